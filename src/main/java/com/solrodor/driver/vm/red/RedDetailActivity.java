/*
 * Lists the driver's withdrawal records and opens the source breakdown for a tapped record.
 * initData binds an empty redList to a RedDetailAdapter. When the network is available, it POSTs
 * to the exchange log endpoint and refills the list from the response rows. Tapping an item passes
 * that record's id as the "id" extra to RedExchangeActivity.
 */
package com.solrodor.driver.vm.red;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.solrodor.driver.R;
import com.solrodor.driver.base.BaseActivity;
import com.solrodor.driver.http.HttpConstant;
import com.solrodor.driver.http.entity.RedExchangeLogResp;
import com.solrodor.driver.http.model.Red;
import com.solrodor.driver.http.util.HttpHandler;
import com.solrodor.driver.vm.adapter.RedDetailAdapter;

import java.util.ArrayList;
import java.util.List;

public class RedDetailActivity extends BaseActivity {

    // 返回按钮，标题
    private ImageButton btnBack;
    private TextView tvTitle;

    // 提现明细列表，适配器
    private List<Red> redList;
    private RedDetailAdapter redDetailAdapter;
    private ListView lvRed;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, R.layout.activity_red_detail);
    }

    @Override
    public void initBoot() {

    }

    @Override
    public void initViews() {
        btnBack = findView(R.id.btn_back);
        tvTitle = findView(R.id.title);
        lvRed = findView(R.id.red_list);
    }

    @Override
    public void initData(Intent intent) {
        tvTitle.setText("提现明细");
        redList = new ArrayList<>();
        redDetailAdapter = new RedDetailAdapter(activity, redList);
        lvRed.setAdapter(redDetailAdapter);
        // When offline, no error is shown here and the list simply stays empty.
        if (hasNetWork()){
            // 加载司机提现明细列表
            getHttpClient().sendPost(HttpConstant.URL_RED_EXCHANGE_LOG, new HttpHandler() {
                @Override
                public void onSuccess(String content) {
                    super.onSuccess(content);
                    RedExchangeLogResp resp = parseObject(content, RedExchangeLogResp.class);
                    // A null response or an empty rows list leaves the current list contents
                    // untouched.
                    if (resp != null && isNotEmpty(resp.getRows())) {
                        redList.clear();
                        redList.addAll(resp.getRows());
                        redDetailAdapter.notifyDataSetInvalidated();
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

    @Override
    public void initEvents() {
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // 列表点击事件->跳转红包兑换
        lvRed.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int pos, long l) {
                // Position 0 is ignored, and position pos reads redList at index pos-1. For
                // example, tapping position 3 opens the record at index 2.
                if (pos > 0) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("id", redList.get(pos -1).getId());
                    startActivity(RedExchangeActivity.class, bundle);
                }
            }
        });
    }

    @Override
    public Class<?> getClazz() {
        return RedDetailActivity.class;
    }
}
