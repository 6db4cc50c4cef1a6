/*
 * Edits a list of charge entries; each row shows the item name, or a placeholder when none is set,
 * and an amount field. Text typed into that field is written back into the entry's price as the
 * user types. checkShouldAdd reports whether every entry already has an item id and a non-zero
 * price, and getServiceList copies out only entries with both an item id and a price. setItemList
 * keeps the pay items and builds a matching array of their names.
 */
package com.solrodor.driver.vm.adapter;

import android.app.Activity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import cn.trinea.android.common.adapter.CommonAdapter;

import com.solrodor.driver.R;
import com.solrodor.driver.http.model.OrderService;
import com.solrodor.driver.http.model.PayItem;

import java.util.ArrayList;
import java.util.List;

public class OrderServiceAdapter extends CommonAdapter<OrderService> {
	
	// parameter
	private OrderService orderService;
	private List<PayItem> itemList;
	private String[] items = null;

	public OrderServiceAdapter(Activity activity, List<OrderService> list) {
		super(activity, list);
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		// A new row is inflated on every call instead of reusing the recycled view, so each
		// EditText carries only the one TextWatcher added below.
		view = getLayoutInflater().inflate(R.layout.item_order_service, parent, false);
		
		TextView tvServiceTypeName = findView(view, R.id.service_type_name);
		final EditText etServiceAmount = findView(view, R.id.service_amount);
		
		orderService = getItem(position);
		
		tvServiceTypeName.setText(isEmpty(orderService.getName()) ? "选择收费项目" : orderService.getName());
		if (orderService.getPrice() != null) {
			// A null price shows an empty field.
			etServiceAmount.setText("" + orderService.getPrice());
		} else {
			etServiceAmount.setText("");
		}
		// The position is stored on the field and read in afterTextChanged to find the entry to
		// update.
		etServiceAmount.setTag(position);
		etServiceAmount.addTextChangedListener(new TextWatcher(){

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// 限制小数点后2位
				String temp = s.toString();
	            int posDot = temp.indexOf(".");  
	            // A dot at index 0, or no dot at all, goes through this branch. An empty string or a
	            // lone dot clears the price to null.
	            if (posDot <= 0) {
	            	// Text without a dot, such as 12, is parsed as a float. Text starting with a
	            	// dot, such as .5, also lands here, parses to 0.5, and is not cut to two
	            	// decimals.
	            	if (isEmpty(temp) || temp.equals(".")) {
	            		getList().get(Integer.valueOf(etServiceAmount.getTag().toString())).setPrice(null);
	            	} else {
	            		getList().get(Integer.valueOf(etServiceAmount.getTag().toString())).setPrice(Float.valueOf(temp.trim()));
	            	}
	            } else {
	            	// This trims to 2 decimals by deleting the third digit after the dot. The edit
	            	// fires afterTextChanged again; temp still holds the text from before the
	            	// delete, so the price is read from s.
	            	if(temp.length()-posDot-1>2){
	                    s.delete(posDot+3,posDot+4);
	                }
	            	
	            	// Example: typing 1.234 deletes the 4, the nested pass sees 1.23 and stores
	            	// 1.23, and this outer pass then stores 1.23 again.
	            	if (s!=null&&isNotEmpty(s.toString())) {
	            		getList().get(Integer.valueOf(etServiceAmount.getTag().toString())).setPrice(Float.valueOf(s.toString().trim()));
	            	}
	            }             
			}
			
		});
		return view;
	}

	/**
	 * Stops at the first entry that lacks an item id or price or has a price of 0; an empty list
	 * returns true.
	 */
	public boolean checkShouldAdd() {
		boolean should = true;
		for (OrderService o : getList()) {
			if (o.getItemId() == null || o.getPrice() == null || o.getPrice() == 0) {
				should = false;
				break;
			}
		}
		return should;
	}
	
	public void setItemList(List<PayItem> itemList) {
		this.itemList = itemList;
		// The names array lines up with itemList by index.
		items = new String[getSize(itemList)];
		for (int i = 0; i < getSize(itemList); i++) {
			items[i] = itemList.get(i).getName();
		}
	}
	
	/**
	 * Builds new OrderService objects holding only the item id and price, and skips incomplete
	 * entries; a price of 0 is kept here, unlike in checkShouldAdd.
	 */
	public List<OrderService> getServiceList() {

		List<OrderService> orderServiceList = new ArrayList<OrderService>();
		
		for (OrderService o : getList()) {
			if (o.getItemId() != null && o.getPrice() != null) {
				OrderService orderService = new OrderService();
				orderService.setItemId(o.getItemId());
				orderService.setPrice(o.getPrice());
				orderServiceList.add(orderService);
			}
		}
		
		return orderServiceList;
	}

}
