/*
 * Fills each message row with a status label and the message title, reusing a recycled row view
 * when one is passed in.
 */
package com.solrodor.driver.vm.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.trinea.android.common.adapter.CommonAdapter;

import com.solrodor.driver.R;
import com.solrodor.driver.http.model.Message;

import java.util.List;

/**
 * 消息列表adapter
 * 
 */
public class MessageAdapter extends CommonAdapter<Message> {

	private Message message;
	private TextView tvMessageStatus;
	private TextView tvMessageContent;

	public MessageAdapter(Activity activity, List<Message> list) {
		super(activity, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = getLayoutInflater().inflate(R.layout.item_message,
					parent, false);
		}

		tvMessageStatus = get(convertView, R.id.message_status);
		tvMessageContent = get(convertView, R.id.message_content);

		message = getItem(position);

		// Only statuses 0, 1 and 2 set the label; for any other value a reused view keeps the
		// label it showed last.
		if (message.getStatus() == 0) {
			tvMessageStatus.setText("未处理");
		} else if (message.getStatus() == 1) {
			tvMessageStatus.setText("已处理");
		} else if (message.getStatus() == 2) {
			tvMessageStatus.setText("已拒绝");
		}

		tvMessageContent.setText(message.getTitle());

		return convertView;
	}
}
