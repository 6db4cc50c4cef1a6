/*
 * Lets the user build a list of service charges for one order and submit them to the server.
 * initData reads the order id and shows one blank row at once. It then replaces the rows with the
 * order's items from the server when any come back. The confirm button posts whatever list the
 * adapter reports, and on success returns RESULT_OK to the caller and closes. Validation and
 * submission read from the adapter, so orderServiceList only seeds what the adapter shows.
 */
package com.solrodor.driver.vm.order;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.solrodor.driver.R;
import com.solrodor.driver.base.BaseActivity;
import com.solrodor.driver.http.HttpConstant;
import com.solrodor.driver.http.entity.OrderAddPayReq;
import com.solrodor.driver.http.entity.OrderGetItemResp;
import com.solrodor.driver.http.model.OrderService;
import com.solrodor.driver.http.model.PayItem;
import com.solrodor.driver.http.util.HttpHandler;
import com.solrodor.driver.vm.adapter.OrderServiceAdapter;
import com.solrodor.driver.widget.ScrollListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 添加服务项界面
 */
public class OrderServiceActivity extends BaseActivity {

    /**
     * Order id from the launching intent. It is 0 when the "id" extra is absent, and is used as is
     * in both request URLs.
     */
    private int id = 0;
    private ImageButton btnBack;
    private TextView tvTitle;
    private ScrollListView lvServiceList;
    private Button btnOk;

    private OrderServiceAdapter orderServiceAdapter;
    /**
     * Rows the adapter renders. They are replaced in place so the adapter keeps its reference.
     */
    private List<OrderService> orderServiceList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, R.layout.activity_order_service);
    }

    @Override
    public void initBoot() {

    }

    @Override
    public void initViews() {
        btnBack = findView(R.id.btn_back);
        tvTitle = findView(R.id.title);
        lvServiceList = findView(R.id.service_list);
        btnOk = findView(R.id.btn_ok);
    }

    @Override
    public void initData(Intent intent) {
        id = intent.getIntExtra("id", 0);
        tvTitle.setText("添加服务款");

        orderServiceList = new ArrayList<>();
        orderServiceAdapter = new OrderServiceAdapter(activity, orderServiceList);
        lvServiceList.setAdapter(orderServiceAdapter);

        // Seeds one empty row so the screen has an entry to fill even if the request fails,
        // returns no items or there is no network.
        OrderService orderService = new OrderService();
        orderServiceList.add(orderService);
        orderServiceAdapter.notifyDataSetChanged();

        if(hasNetWork()){
            // The order id is placed into the item URL by format.
            getHttpClient().sendGet(format(HttpConstant.URL_ORDER_GET_ITEM, id),
                    new HttpHandler() {
                        @Override
                        public void onSuccess(String content) {
                            super.onSuccess(content);
                            OrderGetItemResp resp = parseObject(content, OrderGetItemResp.class);
                            // Only a parsed response with at least one item replaces the seed row.
                            // Otherwise the blank row stays.
                            if(resp != null && isNotEmpty(resp.getRows())){
                                orderServiceList.clear();
                                for(PayItem payItem : resp.getRows()){
                                    // Each server item becomes a fresh row carrying only its
                                    // itemId and name. Any other fields start unset for the user
                                    // to fill.
                                    OrderService orderService = new OrderService();
                                    orderService.setItemId(payItem.getItemId());
                                    orderService.setName(payItem.getName());
                                    orderServiceList.add(orderService);
                                }
                                orderServiceAdapter.notifyDataSetChanged();
                            }
                        }

                        @Override
                        public void onFailure(int statusCode, String content, Throwable error) {
                            super.onFailure(statusCode, content, error);
                            handleFailure(content);
                        }
                    });
        }else{
            showNetWorkError();
        }
    }

    @Override
    public void initEvents() {
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in order: network first, then an empty service list, and only then
                // the request, so each tap shows at most one message.
                if(noNetWork()){
                    showNetWorkError();
                } else if (isEmpty(orderServiceAdapter.getServiceList())){
                    showToast("请添加服务款项");
                } else{
                    OrderAddPayReq req = new OrderAddPayReq();
                    req.setId(id);
                    req.setPayList(orderServiceAdapter.getServiceList());
                    getHttpClient().sendPost(HttpConstant.URL_ORDER_ADD_PAY,
                            toJSONString(req), new HttpHandler() {
                                @Override
                                public void onSuccess(String content) {
                                    super.onSuccess(content);
                                    // RESULT_OK tells a caller that started this screen for a
                                    // result that the charges were saved. On failure the screen
                                    // stays open.
                                    setResult(RESULT_OK);
                                    finish();
                                }

                                @Override
                                public void onFailure(int statusCode, String content, Throwable error) {
                                    super.onFailure(statusCode, content, error);
                                    handleFailure(content);
                                }
                            });
                }
            }
        });
    }

    @Override
    public Class<?> getClazz() {
        return OrderServiceActivity.class;
    }
}
