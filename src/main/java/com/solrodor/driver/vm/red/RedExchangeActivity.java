/*
 * Shows where one withdrawal's money came from. initData reads the record id from the "id" extra,
 * formats it into the detail URL and sends a GET. It then replaces redExchangeList with the
 * response rows before notifying the adapter, which was built on that same list. The back button
 * only finishes the activity.
 */
package com.solrodor.driver.vm.red;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.solrodor.driver.R;
import com.solrodor.driver.base.BaseActivity;
import com.solrodor.driver.http.HttpConstant;
import com.solrodor.driver.http.entity.RedExchangeResp;
import com.solrodor.driver.http.model.RedExchange;
import com.solrodor.driver.http.util.HttpHandler;
import com.solrodor.driver.vm.adapter.RedExchangeAdapter;

import java.util.ArrayList;
import java.util.List;

public class RedExchangeActivity extends BaseActivity {

    // 返回键，标题
    private ImageButton btnBack;
    private TextView tvTitle;

    // 提现来源明细列表，适配器，ID
    private List<RedExchange> redExchangeList;
    private RedExchangeAdapter redExchangeAdapter;
    private ListView lvRedExchangeList;
    /**
     * Defaults to 0 when the extra is missing. It is substituted into URL_RED_EXCHANGE_DETAIL
     * through format.
     */
    private int id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, R.layout.activity_red_exchange);
    }

    @Override
    public void initBoot() {

    }

    @Override
    public void initViews() {
        btnBack = findView(R.id.btn_back);
        tvTitle = findView(R.id.title);
        lvRedExchangeList = findView(R.id.lv_red_exchange_list);
    }

    @Override
    public void initData(Intent intent) {
        id = intent.getIntExtra("id", 0);
        tvTitle.setText("来源明细");

        redExchangeList = new ArrayList<>();
        redExchangeAdapter = new RedExchangeAdapter(activity, redExchangeList);
        lvRedExchangeList.setAdapter(redExchangeAdapter);
        if (hasNetWork()) {
            // 加载来源明细
            getHttpClient().sendGet(format(HttpConstant.URL_RED_EXCHANGE_DETAIL, id),
                    new HttpHandler() {
                        @Override
                        public void onSuccess(String content) {
                            super.onSuccess(content);
                            final RedExchangeResp resp = parseObject(content, RedExchangeResp.class);
                            // Only a null response is skipped. A non-null response clears the
                            // current rows before adding the new ones.
                            if (resp != null) {
                                redExchangeList.clear();
                                redExchangeList.addAll(resp.getRows());
                                redExchangeAdapter.notifyDataSetChanged();
                            }
                        }

                        @Override
                        public void onFailure(int code, String content, Throwable error) {
                            super.onFailure(code, content, error);
                            handleFailure(content);
                        }
                    });
        } else {
            // When offline, no request is sent, so the list stays empty and only the network error
            // is shown.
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
    }

    @Override
    public Class<?> getClazz() {
        return RedExchangeActivity.class;
    }
}
