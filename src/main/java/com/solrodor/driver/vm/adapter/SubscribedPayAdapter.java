/*
 * Lists Pay items with a name, a price formatted through NumberUtils.getAmount, and a paid or
 * unpaid label. The row count equals the base count, and each row binds the item at its own
 * position.
 */
package com.solrodor.driver.vm.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.trinea.android.common.adapter.CommonAdapter;

import com.solrodor.driver.R;
import com.solrodor.driver.http.model.Pay;
import com.solrodor.driver.utils.NumberUtils;

import java.util.List;

public class SubscribedPayAdapter extends CommonAdapter<Pay> {
    private TextView tvPayName;
    private TextView tvPayPrice;
    private TextView tvPayStatus;
    private Pay pay;
    private float total = 0;
    private float payTotal = 0;
    private float noPayTotal = 0;
    public SubscribedPayAdapter(Activity activity, List<Pay> list) {
        super(activity, list);
    }

    @Override
    public int getCount() {
        return super.getCount() == 0 ? 0 : super.getCount();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = getLayoutInflater().inflate(R.layout.item_order_pay,parent,false);
        }
        tvPayName = get(convertView,R.id.pay_name);
        tvPayPrice = get(convertView,R.id.pay_price);
        tvPayStatus = get(convertView,R.id.pay_status);


            // Only positions below the count are bound; for any other position the view is
            // returned as inflated or recycled.
            if(position < getCount()){

                pay = getItem(position);
                tvPayName.setText(pay.getName());
                tvPayPrice.setText(NumberUtils.getAmount(pay.getPrice()));
                // Status 0 shows the unpaid label, and every other value, such as 1, shows the
                // paid label.
                tvPayStatus.setText(pay.getStatus() == 0 ? "未支付" : "已支付");

            }


        return convertView;
    }
}
