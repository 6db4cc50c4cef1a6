/*
 * Shows one order, chosen by the "id" extra, and drives its trip. loadData fetches the order with
 * its crew, log, charges and subscribed charges, refills four lists the adapters already hold, and
 * showOrder picks which action buttons the status allows. Each action goes through ActionHandler,
 * which on success posts OrderUpdateEvent and reloads, so the buttons move on to the next step.
 * Starting stores the id in RuntimeHelper and arriving clears it; the mileage comes from
 * DistanceDao and is redrawn on each OrderDistanceEvent and when the screen opens.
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
import com.solrodor.driver.constant.Constant;
import com.solrodor.driver.db.DistanceDao;
import com.solrodor.driver.event.OrderDistanceEvent;
import com.solrodor.driver.event.OrderUpdateEvent;
import com.solrodor.driver.http.HttpConstant;
import com.solrodor.driver.http.entity.OrderArriveReq;
import com.solrodor.driver.http.entity.OrderEmployeeGetResp;
import com.solrodor.driver.http.entity.OrderReplyReq;
import com.solrodor.driver.http.model.Employee;
import com.solrodor.driver.http.model.Order;
import com.solrodor.driver.http.model.OrderLog;
import com.solrodor.driver.http.model.OrderStructure;
import com.solrodor.driver.http.model.Pay;
import com.solrodor.driver.http.util.HttpHandler;
import com.solrodor.driver.utils.ArabicToChineseUtil;
import com.solrodor.driver.utils.DateTimeUtil;
import com.solrodor.driver.utils.NumberUtils;
import com.solrodor.driver.utils.RoleTypeUtil;
import com.solrodor.driver.utils.RuntimeHelper;
import com.solrodor.driver.vm.adapter.OrderEmployeeAdapter;
import com.solrodor.driver.vm.adapter.OrderLogAdapter;
import com.solrodor.driver.vm.adapter.OrderPayAdapter;
import com.solrodor.driver.vm.adapter.SubscribedPayAdapter;
import com.solrodor.driver.widget.ScrollListView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 订单详情: the order, its crew, log, charges and mileage, and the trip actions its status allows.
 * From 出车 to 到达目的地 the order is tracked: MainActivity adds each location to its mileage.
 */
public class OrderDetailActivity extends BaseActivity {

    /**
     * Request codes for the service and payment screens; onActivityResult does not tell them
     * apart.
     */
    private static final int REQ_SERVICE = 1;
    private static final int REQ_PAY = 2;

    /**
     * Order id from the intent; 0 when the extra is missing, and every request and the mileage
     * lookup use it.
     */
    private int id = 0;

    private ImageButton btnBack;
    private TextView tvTitle;
    private TextView tvBeginPosition;
    private TextView tvEndPosition;
    private TextView tvDate;
    private TextView tvTime;
    private TextView tvCarType;
    private TextView tvOrderStructure;
    private TextView tvDiseaseType;
    private TextView tvName;
    private TextView tvTelephone;
    private TextView tvOrderStatus;
    private TextView tvOrderDistance;
    private ScrollListView lvEmployee;
    private ScrollListView lvLog;
    private ScrollListView lvPay;
    private ScrollListView lvSubscribedPay;
    private Button btnStart;
    private Button btnReceive;
    private Button btnArrive;
    private Button btnAddService;
    private Button btnPay;

    /**
     * Created once in initData and filled in place by refill, so each adapter keeps reading the
     * same list object.
     */
    private List<Employee> employeeList;
    private List<OrderLog> logList;
    private List<Pay> payList;
    private List<Pay> subPayList;
    private OrderEmployeeAdapter employeeAdapter;
    private OrderLogAdapter logAdapter;
    private OrderPayAdapter payAdapter;
    private SubscribedPayAdapter subscribedPayAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, R.layout.activity_order_detail);
    }

    @Override
    public void initBoot() {

    }

    @Override
    public void initViews() {
        btnBack = findView(R.id.btn_back);
        tvTitle = findView(R.id.title);
        tvBeginPosition = findView(R.id.begin_position);
        tvEndPosition = findView(R.id.end_position);
        tvDate = findView(R.id.order_date);
        tvTime = findView(R.id.order_time);
        tvCarType = findView(R.id.order_car_type);
        tvOrderStructure = findView(R.id.order_structure);
        tvDiseaseType = findView(R.id.order_disease_type);
        tvName = findView(R.id.name);
        tvTelephone = findView(R.id.telephone);
        tvOrderStatus = findView(R.id.order_status);
        tvOrderDistance = findView(R.id.order_distance);
        lvEmployee = findView(R.id.employee_list);
        lvLog = findView(R.id.log_list);
        lvPay = findView(R.id.pay_list);
        lvSubscribedPay = findView(R.id.subscribed_pay_list);
        btnStart = findView(R.id.btn_start);
        btnReceive = findView(R.id.btn_receive);
        btnArrive = findView(R.id.btn_arrive);
        btnAddService = findView(R.id.btn_add_service);
        btnPay = findView(R.id.btn_pay);
    }

    @Override
    public void initData(Intent intent) {
        // initData reads the views found in initViews, so it relies on running after it.
        id = intent.getIntExtra("id", 0);
        tvTitle.setText("订单详情");

        employeeList = new ArrayList<Employee>();
        logList = new ArrayList<OrderLog>();
        payList = new ArrayList<Pay>();
        subPayList = new ArrayList<Pay>();
        employeeAdapter = new OrderEmployeeAdapter(activity, employeeList);
        logAdapter = new OrderLogAdapter(activity, logList);
        payAdapter = new OrderPayAdapter(activity, payList);
        // The charge adapter gets the same subPayList object as subscribedPayAdapter, so one
        // refill updates what both see.
        payAdapter.subPayList = subPayList;
        subscribedPayAdapter = new SubscribedPayAdapter(activity, subPayList);
        lvEmployee.setAdapter(employeeAdapter);
        lvLog.setAdapter(logAdapter);
        lvPay.setAdapter(payAdapter);
        lvSubscribedPay.setAdapter(subscribedPayAdapter);

        // Mileage comes from the local store, so it shows even when the network check in loadData
        // stops the load.
        showDistance();
        loadData();
    }

    @Override
    public void initEvents() {
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        btnStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each action checks the network first and sends nothing offline.
                if (noNetWork()) {
                    showNetWorkError();
                    return;
                }
                getHttpClient().sendGet(format(HttpConstant.URL_ORDER_START, id), new ActionHandler() {
                    @Override
                    public void onSuccess(String response) {
                        // From now on MainActivity adds each location to this order's mileage.
                        RuntimeHelper.getInstance().setOrderId(id);
                        // The id is stored before super.onSuccess, which posts OrderUpdateEvent
                        // and reloads, so anything reacting to those already sees the tracked
                        // order.
                        super.onSuccess(response);
                    }
                });
            }
        });

        btnReceive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (noNetWork()) {
                    showNetWorkError();
                    return;
                }
                OrderReplyReq req = new OrderReplyReq();
                // The reply request carries the id as text, unlike the arrive request, which takes
                // the int.
                req.setOrderId(id + "");
                getHttpClient().sendPost(HttpConstant.URL_ORDER_RECEIVE, toJSONString(req), new ActionHandler());
            }
        });

        btnArrive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (noNetWork()) {
                    showNetWorkError();
                    return;
                }
                OrderArriveReq req = new OrderArriveReq();
                req.setOrderId(id);
                // Sends the mileage stored locally for this order, the same value showDistance
                // displays.
                req.setDistance(DistanceDao.getInstance().getOrderDistance(id));
                getHttpClient().sendPost(HttpConstant.URL_ORDER_ARRIVE, toJSONString(req), new ActionHandler() {
                    @Override
                    public void onSuccess(String response) {
                        // The trip is over, so no more locations are added to its mileage.
                        RuntimeHelper.getInstance().setOrderId(null);
                        // Cleared before super.onSuccess for the same reason the start action sets
                        // it first.
                        super.onSuccess(response);
                    }
                });
            }
        });

        btnAddService.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putInt("id", id);
                // Opens the service screen for a result; an OK result reloads the order through
                // onActivityResult.
                startActivity(OrderServiceActivity.class, bundle, REQ_SERVICE);
            }
        });

        btnPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putInt("id", id);
                startActivity(PayReasonSelectActivity.class, bundle, REQ_PAY);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // requestCode is not checked, so an OK result from either the service or the payment
        // screen reloads; a cancelled one leaves the screen as it was.
        if (resultCode == RESULT_OK) {
            loadData();
        }
    }

    /**
     * Called through EventBus for each OrderDistanceEvent this screen receives; it rereads the
     * stored mileage rather than taking it from the event.
     */
    public void onEvent(OrderDistanceEvent event) {
        showDistance();
    }

    private void showDistance() {
        tvOrderDistance.setText("里程:    " + NumberUtils.getDistance(DistanceDao.getInstance().getOrderDistance(id)));
    }

    /**
     * 加载订单详情
     */
    private void loadData() {
        // Offline, only the error is shown and the screen keeps whatever it showed before.
        if (noNetWork()) {
            showNetWorkError();
            return;
        }
        // One GET returns the order together with its crew, log and both charge lists.
        getHttpClient().sendGet(format(HttpConstant.URL_ORDER_EMPLOYEE_GET, id), new HttpHandler() {
            @Override
            public void onSuccess(String response) {
                super.onSuccess(response);
                OrderEmployeeGetResp resp = parseObject(response, OrderEmployeeGetResp.class);
                // A response that fails to parse or lacks an order changes nothing, lists
                // included.
                if (resp != null && resp.getOrder() != null) {
                    showOrder(resp.getOrder());
                    refill(employeeList, resp.getEmployeeList());
                    refill(logList, resp.getLogList());
                    refill(payList, resp.getPayList());
                    refill(subPayList, resp.getSubPayList());
                    // isPaid and all four refilled lists are in place before calculateTotal runs
                    // and before any adapter redraws.
                    payAdapter.isPaid = resp.getIsPaid();
                    payAdapter.calculateTotal();
                    employeeAdapter.notifyDataSetChanged();
                    logAdapter.notifyDataSetChanged();
                    payAdapter.notifyDataSetChanged();
                    subscribedPayAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(int statusCode, String response, Throwable error) {
                super.onFailure(statusCode, response, error);
                handleFailure(response);
            }
        });
    }

    private void showOrder(Order order) {
        tvBeginPosition.setText(order.getBeginPosition());
        tvEndPosition.setText(order.getEndPosition());
        // The hope time is passed as Unix seconds, which DateTimeUtil turns into milliseconds.
        tvDate.setText(DateTimeUtil.getDate(order.getHopeTime()));
        tvTime.setText(DateTimeUtil.getTime(order.getHopeTime()));
        tvCarType.setText(order.getCarType());
        // One entry per crew role, e.g. two roles with amounts 2 and 12 give the first role's name
        // with 二名, a space, then the second's with 十二名; trim drops the last space, and an empty
        // list leaves the text empty.
        StringBuilder sb = new StringBuilder();
        if (isNotEmpty(order.getOrderStructureList())) {
            for (OrderStructure o : order.getOrderStructureList()) {
                sb.append(RoleTypeUtil.getRole(o.getRoleType())
                        + ArabicToChineseUtil.formatInteger(o.getAmount()) + "名 ");
            }
        }
        tvOrderStructure.setText(sb.toString().trim());
        tvDiseaseType.setText("病种:" + order.getDiseaseType());
        tvName.setText(order.getName());
        tvTelephone.setText(order.getTelephone());
        // A status code missing from ORDER_STATUS shows an empty label.
        String status = Constant.ORDER_STATUS.get(order.getStatus());
        tvOrderStatus.setText(status == null ? "" : status);

        // 3 已应答 or 4 首付完成 -> 出车, 5 已出车 -> 接到用户, 6 接到用户 -> 到达目的地; after arrival
        // the service charges are added and paid.
        int s = order.getStatus();
        // Both 3 and 4 allow starting, so the start button shows whether or not the first payment
        // is done.
        btnStart.setVisibility(s == 3 || s == 4 ? View.VISIBLE : View.GONE);
        btnReceive.setVisibility(s == 5 ? View.VISIBLE : View.GONE);
        btnArrive.setVisibility(s == 6 ? View.VISIBLE : View.GONE);
        // Status 7 shows only the service button and 8 shows service and pay; any code outside 3
        // to 8 hides all five buttons.
        btnAddService.setVisibility(s == 7 || s == 8 ? View.VISIBLE : View.GONE);
        btnPay.setVisibility(s == 8 ? View.VISIBLE : View.GONE);
    }

    private <T> void refill(List<T> list, List<T> rows) {
        // Clears in place instead of replacing the list, because the adapters hold this object;
        // when isNotEmpty rejects rows the list stays empty.
        list.clear();
        if (isNotEmpty(rows)) {
            list.addAll(rows);
        }
    }

    /**
     * A trip action: on success the order is reloaded and the other screens are told.
     */
    private class ActionHandler extends HttpHandler {
        @Override
        public void onStart() {
            super.onStart();
            // The dialog opens when the request starts, and onFinish closes it after success and
            // failure alike.
            getHttpDialog().show();
        }

        @Override
        public void onSuccess(String response) {
            super.onSuccess(response);
            // OrderUpdateEvent tells other screens the order changed before this one reloads its
            // own copy.
            EventBus.getDefault().post(new OrderUpdateEvent());
            // The reload brings the new status, which swaps the visible action button.
            loadData();
        }

        @Override
        public void onFailure(int statusCode, String response, Throwable error) {
            super.onFailure(statusCode, response, error);
            handleFailure(response);
        }

        @Override
        public void onFinish() {
            super.onFinish();
            getHttpDialog().dismiss();
        }
    }

    @Override
    public Class<?> getClazz() {
        return OrderDetailActivity.class;
    }
}
