/*
 * Untitled dialog that summarizes which roles an order still lacks, built from a list of
 * OrderStructure entries. Each entry adds its role name, its amount written as a Chinese numeral
 * and a measure word to one line after a leading "缺少". The search button only shows an
 * "unavailable" toast, while the add button posts a GroupEvent on the default EventBus and closes
 * the dialog.
 */
package com.solrodor.driver.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import cn.trinea.android.common.util.ToastUtils;

import com.solrodor.driver.R;
import com.solrodor.driver.event.GroupEvent;
import com.solrodor.driver.http.model.OrderStructure;
import com.solrodor.driver.utils.ArabicToChineseUtil;
import com.solrodor.driver.utils.RoleTypeUtil;

import de.greenrobot.event.EventBus;

import java.util.List;

public class OrderStructureDialog extends Dialog {

	private TextView tvResult;
	private Button btnSearch;
	private Button btnAdd;
	private List<OrderStructure> structureList;
	private AutoListener autoListener;

	/**
	 * The only constructor that sets structureList, which the summary loop in onCreate iterates.
	 */
	public OrderStructureDialog(Context context, List<OrderStructure> structureList, AutoListener autoListener) {
		super(context);
		this.structureList = structureList;
		this.autoListener = autoListener;
	}

	public OrderStructureDialog(Context context, int theme) {
		super(context, theme);
	}

	public OrderStructureDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Requested before setContentView, as window features must be.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_order_structure);
		setTitle("");
		tvResult = findViewById(R.id.result);
		btnSearch = findViewById(R.id.btn_search);
		btnAdd = findViewById(R.id.btn_add);

		StringBuilder builder = new StringBuilder();
		builder.append("缺少");
		// With two entries, the text is "缺少" followed by each role, numeral and "名", each part
		// ending in a space, so the final string has a trailing space.
		for (OrderStructure structure : structureList) {
			builder.append(RoleTypeUtil.getRole(structure.getRoleType()) + ArabicToChineseUtil.formatInteger(structure.getAmount()) + "名");
			builder.append(" ");
		}
		tvResult.setText(builder.toString());

		btnSearch.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ToastUtils.show(getContext(), "该功能不可用");
			}
		});

		btnAdd.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Subscribers on the default bus receive the event before the dialog closes.
				EventBus.getDefault().post(new GroupEvent());
				dismiss();
			}
		});

	}

	public interface AutoListener {

		public void onAutoSearch();
	}
}
