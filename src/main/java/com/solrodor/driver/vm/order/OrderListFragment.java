/*
 * Lists orders for the driver, refreshing them together with the group list kept in RuntimeHelper,
 * and routes reply events to the detail or role-selection screen. initData registers an empty
 * group list and, when online, starts loadGroup, whose onFinish hook calls loadData, so orders are
 * requested once the group request ends. A GroupUpdateEvent repeats that same two-step chain. An
 * OrderReplyEvent reloads orders and may open the detail screen, and an OrderReplyIsDoubleEvent
 * opens SelectRoleActivity with the order, group and employee list. orderList is the adapter's
 * backing list and is only changed in place.
 */
package com.solrodor.driver.vm.order;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.solrodor.driver.AppApplication;
import com.solrodor.driver.R;
import com.solrodor.driver.base.BaseStatusFragment;
import com.solrodor.driver.event.GroupUpdateEvent;
import com.solrodor.driver.event.OrderReplyEvent;
import com.solrodor.driver.event.OrderReplyIsDoubleEvent;
import com.solrodor.driver.http.HttpConstant;
import com.solrodor.driver.http.entity.GroupResp;
import com.solrodor.driver.http.entity.OrderEmployeeSearchResp;
import com.solrodor.driver.http.entity.getDoubleRoleReq;
import com.solrodor.driver.http.model.Employee;
import com.solrodor.driver.http.model.Order;
import com.solrodor.driver.http.model.Row;
import com.solrodor.driver.http.util.HttpHandler;
import com.solrodor.driver.utils.RuntimeHelper;
import com.solrodor.driver.vm.adapter.OrderListAdapter;
import com.solrodor.driver.vm.user.SelectRoleActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 订单列表界面
 */
public class OrderListFragment extends BaseStatusFragment{

    private Handler handler = new Handler();
    private int page = 1;
    private Context context;
    private List<Order> orderList;
    private List<Employee> employeeList;
    private OrderListAdapter orderListAdapter;
    private ListView lvOrderList;
    private RelativeLayout layoutTitle;
    private getDoubleRoleReq req;
    private  Integer groupId;
    private Integer employeeId;

    /**
     * Group rows shared with RuntimeHelper through setRowList. They are refilled in place by
     * loadGroup and by the GroupUpdateEvent handler.
     */
    private List<Row> rowList;

    @Override
    public View bootView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        return inflater.inflate(R.layout.fragment_order_list, container, false);
    }

    @Override
    public void initBoot() {

    }

    @Override
    public void initViews() {
        layoutTitle = findView(R.id.layout_title);

        lvOrderList = findView(R.id.order_list);
    }

    @Override
    public void initData(Bundle arguments) {
        setTitle("订单列表");

        context = getActivity();
        ((AppApplication)context.getApplicationContext()).setIsReply(false);
        employeeList = new ArrayList<>();
        orderList = new ArrayList<>();

        orderListAdapter = new OrderListAdapter(activity, orderList);
        lvOrderList.setAdapter(orderListAdapter);

        rowList = new ArrayList<Row>();
        // Registers the still-empty group list before any request, so RuntimeHelper holds an empty
        // list rather than nothing while groups load.
        RuntimeHelper.getInstance().setRowList(rowList);
        // Without network neither groups nor orders are requested, and the list stays empty.
        if(hasNetWork()){
            loadGroup();
        }
    }

    @Override
    public void initEvents() {
        lvOrderList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Bundle bundle = new Bundle();
                // Uses getOrderId as the detail key, where MineFragment uses getId. The position
                // indexes orderList directly because the adapter is built on it.
                bundle.putInt("id", orderList.get(position).getOrderId());
                startActivity(OrderDetailActivity.class, bundle);
            }
        });
    }

    /**
     * 获取分组列表，完成后加载订单列表
     */
    private void loadGroup(){
        // Groups are fetched before orders. The order request is chained from onFinish rather than
        // onSuccess, so it is not tied to the group response parsing.
        getHttpClient().sendGet(HttpConstant.URL_GROUP, new HttpHandler() {
            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                GroupResp resp = parseObject(content, GroupResp.class);
                if (resp != null) {
                    // An empty or missing group list leaves the previous rowList untouched. The
                    // event handler below behaves differently because it clears first.
                    if (isNotEmpty(resp.getRows())) {
                        rowList.clear();
                        rowList.addAll(resp.getRows());
                        RuntimeHelper.getInstance().setRowList(rowList);
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, String content, Throwable error) {
                super.onFailure(statusCode, content, error);
                handleFailure(content);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                loadData();
            }
        });
    }

    /**
     * 获取订单列表
     */
    private void loadData(){
        getHttpClient().sendPost(HttpConstant.URL_ORDER_EMPLOYEE_SEARCH, new HttpHandler() {
            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                OrderEmployeeSearchResp resp = parseObject(content, OrderEmployeeSearchResp.class);
                if (resp != null) {
                    // Same replace-in-place pattern as MineFragment: a response without rows
                    // empties the list, and a null parse keeps the old rows.
                    orderList.clear();
                    if(isNotEmpty(resp.getRows())){
                        orderList.addAll(resp.getRows());
                    }
                    orderListAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(int statusCode, String content, Throwable error) {
                super.onFailure(statusCode, content, error);
                handleFailure(content);
            }
        });
    }

    /**
     * 分组更新后重新获取分组列表并刷新订单列表
     */
    public void onEvent(GroupUpdateEvent event){
        getHttpClient().sendGet(HttpConstant.URL_GROUP, new HttpHandler() {
            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                GroupResp resp = parseObject(content, GroupResp.class);
                if (resp != null) {
                    // Unlike loadGroup, this clears before checking rows, so an update that
                    // returns no groups leaves rowList empty. setRowList is only called again when
                    // rows are present.
                    rowList.clear();

                    if(isNotEmpty(resp.getRows())){
                        rowList.addAll(resp.getRows());
                        RuntimeHelper.getInstance().setRowList(rowList);
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, String content, Throwable error) {
                super.onFailure(statusCode, content, error);
                handleFailure(content);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                loadData();
            }
        });
    }

    /**
     * 抢单成功后 刷新列表 并跳转到订单详情
     */
    public void onEvent(OrderReplyEvent event){
        // The reload is asynchronous, so the detail screen may open before the list has refreshed.
        loadData();
        // A null order id means only the list is refreshed and no screen is opened.
        if (event.getOrderId() != null){
            Bundle bundle = new Bundle();
            bundle.putInt("id", event.getOrderId());
            startActivity(OrderDetailActivity.class, bundle);
        }
    }

    /**
     * 抢单后弹出选择角色界面跳转并且传递orderId过去
     */
    public void onEvent(OrderReplyIsDoubleEvent event){
        //跳转
        Intent myIntent = new Intent();
        Bundle bundle = new Bundle();
        // The order id is stored twice, under "id" and "OrderId", so the target screen can read
        // either key.
        bundle.putInt("id",event.getOrderId());

        bundle.putInt("GroupId", event.getGroupId());
        bundle.putInt("OrderId",event.getOrderId());
        // The cast requires the event's employee list to be Serializable at runtime. Otherwise it
        // throws ClassCastException here.
        bundle.putSerializable("list",(Serializable) event.getEmployeeList());
        myIntent.putExtras(bundle);
        myIntent.setClass(getActivity(), SelectRoleActivity.class);
        startActivity(myIntent);
    }

    @Override
    public Class<?> getClazz() {
        return OrderListFragment.class;
    }
}
