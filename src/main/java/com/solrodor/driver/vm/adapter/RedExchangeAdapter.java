/*
 * Lists RedExchange records under a fixed header row. The count reports one extra row, row 0 gets
 * three column titles, and every later row shows the record one place earlier in the list. The
 * text views and the current record are instance fields that each getView call overwrites, so they
 * only hold the last row drawn.
 */
package com.solrodor.driver.vm.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.trinea.android.common.adapter.CommonAdapter;

import com.solrodor.driver.R;
import com.solrodor.driver.http.model.RedExchange;
import com.solrodor.driver.utils.NumberUtils;

import java.util.List;

public class RedExchangeAdapter extends CommonAdapter<RedExchange> {
    private TextView tvRedCreateTime;
    private TextView tvRedName;
    private TextView tvRedAmount;
    private RedExchange red;
    public RedExchangeAdapter(Activity activity, List<RedExchange> list) {
        super(activity, list);
    }

    // one extra row for the header
    @Override
    public int getCount() {
        // With three records this returns 4: one header row plus one row per record.
        return super.getCount()+1;
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = getLayoutInflater().inflate(R.layout.item_red_exchange,parent,false);
        }
        tvRedCreateTime = get(convertView,R.id.red_create_time);
        tvRedName = get(convertView,R.id.red_name);
        tvRedAmount = get(convertView,R.id.red_amount);

        if (position == 0){
            tvRedCreateTime.setText("日期");
            tvRedAmount.setText("金额");
            tvRedName.setText("来源");
        }else {
            // Positions are shifted by the header, so position 2 shows the record at index 1, and
            // the last position, equal to the record count, shows the last record.
            red = getItem(position - 1);
            tvRedCreateTime.setText(red.getCreateTime());
            tvRedAmount.setText(NumberUtils.getAmount(red.getAmount()));
            tvRedName.setText(red.getName());
        }


        return convertView;
    }
}
