/*
 * Shows the driver's wallet, with the total amount and the list of withdrawal entries, and lets
 * the driver request a withdrawal under a name. initData prefills the name from the red_name
 * preference, falling back to real_name, binds an empty redList to a RedAdapter and calls loadRed.
 * loadRed replaces total and the list contents from the search response. The exchange button
 * checks total, asks for confirmation and POSTs a RedExchangeReq holding the trimmed name. On
 * success the name is stored as red_name and loadRed runs again. btnRed opens RedDetailActivity.
 */
package com.solrodor.driver.vm.red;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import cn.trinea.android.common.util.SoftInputUtils;

import com.solrodor.driver.R;
import com.solrodor.driver.base.BaseActivity;
import com.solrodor.driver.http.HttpConstant;
import com.solrodor.driver.http.entity.RedExchangeReq;
import com.solrodor.driver.http.entity.RedSearchResp;
import com.solrodor.driver.http.model.Red;
import com.solrodor.driver.http.util.HttpHandler;
import com.solrodor.driver.utils.NumberUtils;
import com.solrodor.driver.vm.adapter.RedAdapter;

import java.util.ArrayList;
import java.util.List;

public class RedActivity extends BaseActivity {

    // 返回键、红包按钮，标题，姓名输入框，兑换按钮，提现列表
    private ImageButton btnBack;
    private Button btnRed;
    private TextView tvTitle;
    private TextView tvRedAmount;
    private EditText etName;
    private Button btnExchange;
    private ListView lvRed;

    // 红包提现适配器，红包提现列表，金额
    private RedAdapter redAdapter;
    private List<Red> redList;
    /**
     * Set only by loadRed from the response. It stays 0 until a load succeeds, which keeps the
     * exchange button on its zero-amount dialog.
     */
    private float total = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, R.layout.activity_red);
    }

    @Override
    public void initBoot() {

    }

    @Override
    public void initViews() {
        btnBack = findView(R.id.btn_back);
        btnRed = findView(R.id.btn_red);
        tvTitle = findView(R.id.title);
        tvRedAmount = findView(R.id.red_amount);
        etName = findView(R.id.name);
        btnExchange = findView(R.id.btn_exchange);
        lvRed = findView(R.id.red_list);
    }

    @Override
    public void initData(Intent intent) {
        btnRed.setVisibility(View.VISIBLE);
        tvTitle.setText("我的钱包");

        String redName = getPreferenceHelper().getString("red_name", "");
        // isEmpty catches both a missing red_name and an empty one, so a driver with no earlier
        // withdrawal sees the stored real_name instead.
        etName.setText(isEmpty(redName) ? getPreferenceHelper().getString("real_name", "") : redName);

        // loadRed clears and refills this same list object and then notifies redAdapter, which was
        // built with it. Reassigning redList would break that link.
        redList = new ArrayList<>();
        redAdapter = new RedAdapter(activity, redList);
        lvRed.setAdapter(redAdapter);
        if (hasNetWork()) {
            // 加载红包提现列表
            loadRed();
        } else {
            showNetWorkError();
        }

        // 清除焦点，关闭软件盘
        etName.clearFocus();
        SoftInputUtils.closeSoftInput(this);
    }

    @Override
    public void initEvents() {
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // 兑换按钮点击事件->兑换对话框->输入姓名->加载提现红包列表
        btnExchange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This catches the starting 0 before any load, as well as a load that failed or
                // never ran while offline.
                if (total <= 0) {
                    // 如果提现金额小于等于0，不可操作
                    new AlertDialog.Builder(activity).setTitle("提示").setMessage("金额为0无法提现")
                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    dialogInterface.dismiss();
                                }
                            }).show();
                } else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                    builder.setTitle("信息提示");
                    builder.setMessage("是否提现");
                    builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            // The network and the name are checked only after the driver confirms.
                            // An empty name shows a toast and no request is sent.
                            if (noNetWork()) {
                                showNetWorkError();
                            } else {
                                // The trimmed text is tested for emptiness and is what gets sent.
                                final String name = getTextTrim(etName);
                                if (isEmpty(name)) {
                                    showToast("请输入姓名");
                                } else {
                                    RedExchangeReq exchangeReq = new RedExchangeReq();
                                    exchangeReq.setName(getTextTrim(etName));

                                    getHttpClient().sendPost(HttpConstant.URL_RED_EXCHANGE, toJSONString(exchangeReq), new HttpHandler() {
                                        @Override
                                        public void onStart() {
                                            super.onStart();
                                            // The progress dialog opened here is dismissed in
                                            // onFinish, not in onSuccess or onFailure.
                                            getHttpDialog().show();
                                        }

                                        @Override
                                        public void onSuccess(String content) {
                                            super.onSuccess(content);
                                            showToast("提现成功");
                                            // Saving the name makes it the prefill next time. The
                                            // field is then reset from the stored value, so it
                                            // shows the trimmed form.
                                            getPreferenceHelper().putString("red_name", name);
                                            etName.setText(getPreferenceHelper().getString("red_name", ""));
                                            // Reloads so that total and the list show the server
                                            // state after the withdrawal.
                                            loadRed();
                                        }

                                        @Override
                                        public void onFailure(int code, String content, Throwable error) {
                                            super.onFailure(code, content, error);
                                            handleFailure(content);
                                        }

                                        @Override
                                        public void onFinish() {
                                            super.onFinish();
                                            getHttpDialog().dismiss();
                                        }
                                    });
                                }
                            }
                        }
                    });

                    builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.dismiss();
                        }
                    });
                    builder.show();
                }
            }
        });

        btnRed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(RedDetailActivity.class);
            }
        });
    }

    @Override
    public Class<?> getClazz() {
        return RedActivity.class;
    }

    // 加载红包提现列表
    private void loadRed() {
        // The POST carries no body. Every call replaces the screen's data with whatever the
        // response holds.
        getHttpClient().sendPost(HttpConstant.URL_RED_SEARCH, new HttpHandler() {
            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                RedSearchResp resp = parseObject(content, RedSearchResp.class);
                if (resp != null) {
                    // A non-null response always overwrites total and the amount text, even when
                    // rows is empty.
                    total = resp.getTotal();
                    tvRedAmount.setText(NumberUtils.getAmount(total));
                    // The list is cleared before the emptiness check, so an empty rows list
                    // empties the visible list instead of keeping the old rows.
                    redList.clear();
                    if (isNotEmpty(resp.getRows())) {
                        redList.addAll(resp.getRows());
                    }
                    redAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(int code, String content, Throwable error) {
                super.onFailure(code, content, error);
                handleFailure(content);
            }
        });
    }
}
