/*
 * Dialog that shows why a reply failed, adds a question about changing the user's position, and
 * reports the yes or no choice through OnSelectCodeListener. The views exist only after onCreate,
 * and the button handlers are attached only when initEvents is called. The show override keeps a
 * repeated call from showing it again while it is visible.
 */
package com.solrodor.driver.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.solrodor.driver.R;

import java.util.Calendar;

public class ReplyFalseDialog extends Dialog {

	/**
	 * 确认按钮
	 */
	private Button btnOk;

	/**
	 * 取消按钮
	 */
	private Button btnCancel;

	private OnSelectCodeListener onSelectCodeListener;

	private String errorMessage;
	private TextView tvMessage;
	private boolean flag;

	/**
	 * oldRole is accepted but not stored; only the message is kept.
	 */
	public ReplyFalseDialog(Context context, String errorMessage, int oldRole) {
		super(context);
		this.errorMessage = errorMessage;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_reply_false);
		tvMessage = findViewById(R.id.message);
		btnOk = findViewById(R.id.btn_ok);
		btnCancel = findViewById(R.id.btn_cancel);
		setTitle("无法应答");
		// The fixed question is appended directly, with no separator after errorMessage.
		tvMessage.setText(errorMessage + "是否要更改您的职位");

	}

	@Override
	public void show() {
		// Repeated show requests while the dialog is visible are ignored.
		if (!isShowing()) {
			super.show();
		}
	}

	/**
	 * Must run after onCreate, since the buttons are found there, and the listener must be set
	 * before a tap; neither button dismisses the dialog.
	 */
	public void initEvents() {
		btnOk.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onSelectCodeListener.onSelected(true);
			}
		});
		btnCancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onSelectCodeListener.onSelected(false);
			}
		});
	}

	public void setOnSelectCodeListener(OnSelectCodeListener onSelectCodeListener) {
		this.onSelectCodeListener = onSelectCodeListener;
	}

	public interface DateTimeListener {

		public void onSet(Calendar date);

		public void onCancel();
	}

	public interface OnSelectCodeListener {

		/**
		 * true for the OK button, false for cancel.
		 */
		public void onSelected(boolean flag);

	}

}
