/*
 * Lists payment items with name, formatted price and paid or unpaid status, followed by one
 * summary row with the total, the paid sum and either the unpaid sum or a refund. calculateTotal
 * fills the three sums from the list. When isPaid is 0, it also moves paid sub-payment amounts
 * from unpaid to paid. The constructor runs it once, so callers that change subPayList, isPaid or
 * the list must call it again before the view refreshes.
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

public class OrderPayAdapter extends CommonAdapter<Pay> {

	// widget
	private TextView tvPayName;
	private TextView tvPayPrice;
	private TextView tvPayStatus;

	// parameter
	private Pay pay;
	private float total = 0;
	private float payTotal = 0;
	private float noPayTotal = 0;
	
	public List<Pay> subPayList;
	public int isPaid = 1;

	public OrderPayAdapter(Activity activity, List<Pay> list) {
		super(activity, list);
		calculateTotal();
	}
	
	@Override
	public int getCount() {
		// An empty list shows no rows at all, not even the summary.
		if (super.getCount() == 0) {
			return 0;
		}
		return super.getCount() + 1;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		if (view == null) {
			view = getLayoutInflater()
					.inflate(R.layout.item_order_pay, parent, false);
		}
		tvPayName = get(view, R.id.pay_name);
		tvPayPrice = get(view, R.id.pay_price);
		tvPayStatus = get(view, R.id.pay_status);

		// Every position but the last maps to a list item; the last is the summary row, which has
		// no item behind it.
		if (position < getCount() - 1) {
			pay = getItem(position);
			tvPayName.setText(pay.getName());
			tvPayPrice.setText(NumberUtils.getAmount(pay.getPrice()));
			// Status 0 is unpaid and any other value counts as paid, matching calculateTotal.
			tvPayStatus.setText(pay.getStatus() == 0 ? "未支付" : "已支付");
		} else {
			tvPayName.setText("共计" + NumberUtils.getAmount(total));
			tvPayPrice.setText("已支付" + NumberUtils.getAmount(payTotal));
			// noPayTotal goes negative when paid sub-payments exceed the unpaid sum, and is then
			// shown as a refund of its absolute value.
			if (noPayTotal >= 0) {
				tvPayStatus.setText("未支付" + NumberUtils.getAmount(noPayTotal));
			} else {
				tvPayStatus.setText("退款" + NumberUtils.getAmount(Math.abs(noPayTotal)));
			}
		}

		return view;
	}
	
	public void calculateTotal() {
		total = 0;
		noPayTotal = 0;
		payTotal = 0;
		if (isNotEmpty(getList())) {
			for (Pay pay : getList()) {
				total += pay.getPrice();
				if (pay.getStatus() == 0) {
					noPayTotal += pay.getPrice();
				} else {
					payTotal += pay.getPrice();
				}
			}
		}
		
		// 未支付时，子支付项中已支付的金额计入已支付
		if (isNotEmpty(subPayList) && isPaid == 0) {
			// Example: items of 10 paid and 5 unpaid give total 15, paid 10 and unpaid 5. A paid
			// sub-payment of 8 with isPaid 0 makes paid 18 and unpaid -3, shown as a refund of 3.
			// total is not changed by sub-payments.
			for (Pay pay : subPayList) {
				if (pay.getStatus() == 1) {
					payTotal = payTotal + pay.getPrice();
					noPayTotal = noPayTotal - pay.getPrice();
				}
			}
		}
		
	}
}
