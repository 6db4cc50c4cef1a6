/*
 * Shows the current user's own orders in a list and opens an order's detail screen when a row is
 * tapped. initViews binds the ListView, initData builds the backing list and adapter, and onResume
 * fetches the orders each time the fragment becomes visible. Each refresh changes the list
 * contents in place, so the adapter keeps the same list object. The click handler indexes into
 * that same list, so row positions and list entries stay aligned because every refresh clears,
 * refills and notifies the adapter together.
 */
package com.solrodor.driver.vm.mine;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.solrodor.driver.AppApplication;
import com.solrodor.driver.R;
import com.solrodor.driver.base.BaseStatusFragment;
import com.solrodor.driver.event.OrderUpdateEvent;
import com.solrodor.driver.http.HttpConstant;
import com.solrodor.driver.http.entity.OrderEmployeeSearchMyResp;
import com.solrodor.driver.http.model.Order;
import com.solrodor.driver.http.util.HttpHandler;
import com.solrodor.driver.vm.adapter.MyOrderAdapter;
import com.solrodor.driver.vm.order.OrderDetailActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的订单界面
 */
public class MineFragment extends BaseStatusFragment {

    private Context context;
    private ListView lvMyOrder;
    private MyOrderAdapter myOrderAdapter;
    /**
     * Backing list shared with myOrderAdapter. It is changed in place and never reassigned after
     * initData.
     */
    private List<Order> orderList;

    @Override
    public View bootView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        return inflater.inflate(R.layout.fragment_mine, container, false);
    }

    @Override
    public void initBoot() {

    }

    @Override
    public void initViews() {
        lvMyOrder = findView(R.id.my_order_list);
    }

    @Override
    public void initData(Bundle arguments) {
        setTitle("我的订单");
        context = getActivity();
        ((AppApplication)context.getApplicationContext()).setIsReply(true);
        orderList = new ArrayList<>();
        // Needs lvMyOrder from initViews. If initViews has not run, setAdapter below fails with a
        // NullPointerException.
        myOrderAdapter = new MyOrderAdapter(activity, orderList);
        lvMyOrder.setAdapter(myOrderAdapter);
    }

    @Override
    public void onResume(){
        super.onResume();
        if(hasNetWork()){
            getHttpClient().sendPost(HttpConstant.URL_ORDER_EMPLOYEE_SEARCH_MY, new HttpHandler() {
                @Override
                public void onSuccess(String content) {
                    super.onSuccess(content);
                    OrderEmployeeSearchMyResp resp = parseObject(content, OrderEmployeeSearchMyResp.class);
                    if (resp != null) {
                        // A parsed response with no rows empties the list, while a response that
                        // parses to null leaves the old rows on screen.
                        orderList.clear();
                        if (isNotEmpty(resp.getRows())) {
                            orderList.addAll(resp.getRows());
                        }
                        myOrderAdapter.notifyDataSetChanged();
                    }
                }

                @Override
                public void onFailure(int statusCode, String content, Throwable error) {
                    super.onFailure(statusCode, content, error);
                    handleFailure(content);
                }
            });
        }
    }

    @Override
    public void initEvents() {
        lvMyOrder.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Bundle bundle = new Bundle();
                // Uses the order's getId as the detail key. The position matches orderList because
                // the adapter is built on that list.
                bundle.putInt("id", orderList.get(position).getId());
                startActivity(OrderDetailActivity.class, bundle);
            }
        });
    }

    public void onEvent(OrderUpdateEvent event){

    }
    @Override
    public Class<?> getClazz() {
        return MineFragment.class;
    }
}
