/*
 * Lets a crew employee pick a payment reason for an order, then either opens PayActivity or
 * reports the choice to the server. initData reads the order id from the "id" extra, sends a GET
 * for the reason list and fills the NumberPicker with each reason's show value. payArr,
 * payReasonList and payReasonCount are filled in that callback and read later by the confirm
 * click. The reason shown as 车组代支 forwards the order id to PayActivity. Any other reason asks for
 * confirmation, looks up the reason's real value in payReasonList, POSTs an EmployeePayCompleteReq
 * and then finishes with RESULT_OK.
 */
package com.solrodor.driver.vm.order;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.solrodor.driver.R;
import com.solrodor.driver.base.BaseActivity;
import com.solrodor.driver.http.HttpConstant;
import com.solrodor.driver.http.entity.EmployeePayCompleteReq;
import com.solrodor.driver.http.entity.PayReasonResp;
import com.solrodor.driver.http.model.PayReason;
import com.solrodor.driver.http.util.HttpHandler;

import java.util.List;

public class PayReasonSelectActivity extends BaseActivity {

    // 返回，标题，确认支付按钮
    private ImageButton btnBack;
    private TextView tvTitle;
    private Button btnOk;

    // 支付原因选择器，支付原因数组
    private NumberPicker payReasonSelector;
    private String[] payArr;
    private String payReasonResult;
    /**
     * Starts at 0 and is overwritten from the picker on every confirm click.
     */
    private int selectedIndex = 0;

    // 支付原因列表
    private List<PayReason> payReasonList;
    private int payReasonCount;

    // 订单id，车组员工选择的支付原因
    private int orderId;
    /**
     * Filled from the matching PayReason's real value just before the POST. If no entry matches,
     * it keeps its earlier value, which is 0 at first.
     */
    private int selectedPayType;

    @Override
    public Class<?> getClazz() {
        return OrderServiceActivity.class;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, R.layout.activity_pay_reason);
    }

    @Override
    public void initBoot() {

    }

    @Override
    public void initViews() {
        btnBack = findView(R.id.btn_back);
        tvTitle = findView(R.id.title);
        btnOk = findView(R.id.btn_pay_reason_confirm);

        payReasonSelector = findView(R.id.pay_reason_selector);
    }

    @Override
    public void initData(Intent intent) {
        // Defaults to 0 when the extra is missing. The value is passed unchanged both to
        // PayActivity and to the request.
        orderId = intent.getIntExtra("id", 0);
        tvTitle.setText("选择支付类型");
        if (hasNetWork()) {
            // 获取支付原因列表，动态加载到支付原因选择器上
            getHttpClient().sendGet(HttpConstant.URL_PAY_REASON_SEARCH, new HttpHandler() {
                @Override
                public void onSuccess(String content) {
                    super.onSuccess(content);
                    PayReasonResp resp = parseObject(content, PayReasonResp.class);
                    // A null response or an empty rows list leaves payArr null, so the confirm
                    // button keeps showing the network error.
                    if (resp != null && isNotEmpty(resp.getRows())) {
                        payReasonList = resp.getRows();
                        // payReasonCount is kept so the confirm dialog can walk payReasonList with
                        // the same bound the picker was built from.
                        payReasonCount = resp.getRows().size();
                        payArr = new String[payReasonCount];
                        for (int i = 0; i < payReasonCount; i++) {
                            PayReason payReason = payReasonList.get(i);
                            payArr[i] = payReason.getShowValue();
                        }
                        payReasonSelector.setDisplayedValues(payArr);
                        payReasonSelector.setMinValue(0);
                        // With the range 0..count-1, each picker value is an index into payArr.
                        // For example, three reasons give values 0, 1 and 2, showing payArr[0] to
                        // payArr[2].
                        payReasonSelector.setMaxValue(payReasonCount - 1);
                    }
                }

                @Override
                public void onFailure(int code, String content, Throwable error) {
                    super.onFailure(code, content, error);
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
            public void onClick(View view) {
                finish();
            }
        });

        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without a loaded reason list there is no payArr to pick from.
                if (noNetWork() || payArr == null){
                    showNetWorkError();
                } else {
                    // The picker value is an index into payArr, in the range 0..payReasonCount-1.
                    selectedIndex = payReasonSelector.getValue();
                    payReasonResult = payArr[selectedIndex];

                    // The test is on the displayed text, so this branch is taken only when the
                    // server's show value matches this literal exactly.
                    if (payReasonResult.equals("车组代支")) {
                        Bundle bundle = new Bundle();
                        bundle.putInt("id", orderId);
                        startActivity(PayActivity.class, bundle);
                    } else {
                        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                        builder.setMessage("确认支付方式为" + payReasonResult);
                        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                        builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();

                                // Walks the same payReasonCount entries the picker was built from,
                                // to find the reason whose show value was picked.
                                for (int i=0; i< payReasonCount; i++) {
                                    PayReason payReason = payReasonList.get(i);
                                    if (payReasonResult == (payReason.getShowValue())) {
                                        selectedPayType = payReason.getRealValue();
                                        break;
                                    }
                                }

                                EmployeePayCompleteReq completeReq = new EmployeePayCompleteReq();
                                // The employee id defaults to 0 when no employee_id preference is
                                // stored.
                                int employeeId = getPreferenceHelper().getInt("employee_id", 0);
                                completeReq.setEmployeeId(employeeId);
                                completeReq.setPayType(selectedPayType);
                                completeReq.setOrderId(orderId);
                                // The request is sent as the JSON form of completeReq.
                                getHttpClient().sendPost(HttpConstant.URL_EMPLOYEE_PAY, toJSONString(completeReq), new HttpHandler() {
                                    @Override
                                    public void onSuccess(String content) {
                                        super.onSuccess(content);
                                        // RESULT_OK lets a caller that started this screen with
                                        // startActivityForResult see that the payment was
                                        // recorded.
                                        setResult(RESULT_OK);
                                        finish();
                                    }

                                    @Override
                                    public void onFailure(int code, String content, Throwable error) {
                                        super.onFailure(code, content, error);
                                        handleFailure(content);
                                    }
                                });
                            }
                        });
                        builder.show();
                    }
                }
            }
        });
    }

}
