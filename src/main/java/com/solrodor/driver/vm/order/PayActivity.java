/*
 * Shows an order's price breakdown and total, then starts a WeChat payment for it. initData loads
 * the price rows and total for the order id taken from the intent. Tapping commit fetches payment
 * parameters from the server, copies them into the shared req field and posts MSG_APPAY to
 * handler, which calls sendPayReq to pass req to the WeChat API. An OrderPayEvent closes the
 * screen. req is written in the network callback and read in sendPayReq, so a payment is only sent
 * after a commit response has filled it.
 */
package com.solrodor.driver.vm.order;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.solrodor.driver.R;
import com.solrodor.driver.base.BaseActivity;
import com.solrodor.driver.event.OrderPayEvent;
import com.solrodor.driver.http.HttpConstant;
import com.solrodor.driver.http.entity.OrderAppPayResp;
import com.solrodor.driver.http.entity.OrderPriceResp;
import com.solrodor.driver.http.model.AppPay;
import com.solrodor.driver.http.model.OrderPrice;
import com.solrodor.driver.http.util.HttpHandler;
import com.solrodor.driver.utils.NumberUtils;
import com.solrodor.driver.vm.adapter.OrderPriceAdapter;
import com.solrodor.driver.widget.ScrollListView;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * 支付界面
 */
public class PayActivity extends BaseActivity {

    /**
     * Taken from the "id" extra. It is 0 when absent, and is then used as is in both URLs.
     */
    private int orderId;
    private ImageButton btnBack;
    private TextView tvTitle;
    private ScrollListView lvOrderPriceList;
    private TextView tvPayAmount;
    private Button btnCommit;

    /**
     * Payment request built from the last server response. Each successful commit response
     * overwrites it.
     */
    private PayReq req;
    /**
     * Created during construction with this activity as context and no app id. The id is supplied
     * later through registerApp.
     */
    private final IWXAPI iwxapi = WXAPIFactory.createWXAPI(this, null);

    private OrderPriceAdapter orderPriceAdapter;
    private List<OrderPrice> orderPriceList;

    /**
     * Message code that handler acts on to send the payment. Any other code is ignored.
     */
    private static final int MSG_APPAY = 3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, R.layout.activity_pay);
    }

    @Override
    public void initBoot() {

    }

    @Override
    public void initViews() {
        btnBack = findView(R.id.btn_back);
        tvTitle = findView(R.id.title);
        lvOrderPriceList = findView(R.id.order_price_list);
        tvPayAmount = findView(R.id.pay_amount);
        btnCommit = findView(R.id.btn_commit);
    }

    @Override
    public void initData(Intent intent) {
        tvTitle.setText("确认支付");
        orderId = intent.getIntExtra("id", 0);

        // Registers the app with the WeChat API before any payment can be sent. sendPayReq
        // registers again right before sending.
        iwxapi.registerApp("YOUR_WECHAT_APP_ID");

        orderPriceList = new ArrayList<>();
        orderPriceAdapter = new OrderPriceAdapter(activity, orderPriceList);
        lvOrderPriceList.setAdapter(orderPriceAdapter);

        if(hasNetWork()){
            getHttpClient().sendGet(format(HttpConstant.URL_ORDER_PRICE, orderId),
                    new HttpHandler() {
                        @Override
                        public void onSuccess(String content) {
                            super.onSuccess(content);
                            OrderPriceResp resp = parseObject(content, OrderPriceResp.class);
                            // The total is displayed whenever the response parses, even if it has
                            // no price rows. Rows are replaced only when present.
                            if(resp != null) {
                                if (isNotEmpty(resp.getRows())) {
                                    orderPriceList.clear();
                                    orderPriceList.addAll(resp.getRows());
                                    orderPriceAdapter.notifyDataSetChanged();
                                }
                                // getTotal is converted to float and formatted by
                                // NumberUtils.getAmount for display.
                                tvPayAmount.setText(NumberUtils.getAmount(resp.getTotal().floatValue()));
                            }
                        }

                        @Override
                        public void onFailure(int statusCode, String content, Throwable error) {
                            super.onFailure(statusCode, content, error);
                            handleFailure(content);
                        }
                    });
        } else {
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

        btnCommit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The commit path requests fresh payment parameters on every tap rather than
                // reusing req.
                if(hasNetWork()) {
                    getHttpClient().sendGet(format(HttpConstant.URL_ORDER_APP_PAY, orderId)
                            , new HttpHandler() {
                                @Override
                                public void onSuccess(String content) {
                                    super.onSuccess(content);
                                    OrderAppPayResp resp = parseObject(content, OrderAppPayResp.class);
                                    if (resp != null) {
                                        AppPay appPay = resp.getResult();
                                        if (appPay != null) {
                                            // Copies each server field into the matching WeChat
                                            // PayReq field. A null result leaves req unchanged and
                                            // nothing is sent.
                                            req = new PayReq();
                                            req.appId = appPay.getAppid();
                                            req.nonceStr = appPay.getNoncestr();
                                            req.packageValue = appPay.getPayPackage();
                                            req.partnerId = appPay.getPartnerid();
                                            req.prepayId = appPay.getPrepayid();
                                            req.timeStamp = appPay.getTimestamp();
                                            req.sign = appPay.getSign();
                                            // Hands off to handler instead of calling sendPayReq
                                            // directly, so the send runs on the thread that
                                            // handler belongs to.
                                            handler.sendEmptyMessage(MSG_APPAY);
                                        }
                                    }
                                }

                                @Override
                                public void onFailure(int statusCode, String content, Throwable error) {
                                    super.onFailure(statusCode, content, error);
                                    handleFailure(content);
                                }
                            });
                } else {
                    showNetWorkError();
                }
            }
        });
    }

    /**
     * Created during construction, so it is bound to the constructing thread's looper, the main
     * thread for an activity. It exists before any commit tap.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_APPAY:
                    sendPayReq();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 发起微信支付
     */
    private void sendPayReq(){
        iwxapi.registerApp("YOUR_WECHAT_APP_ID");
        // Sends whatever req holds. This is only reached through MSG_APPAY, which is posted only
        // after req is set.
        iwxapi.sendReq(req);
    }

    /**
     * Closes the screen when a payment event arrives. The event's contents are not read.
     */
    public void onEvent(OrderPayEvent event){
        finish();
    }

    @Override
    public Class<?> getClazz() {
        return PayActivity.class;
    }
}
