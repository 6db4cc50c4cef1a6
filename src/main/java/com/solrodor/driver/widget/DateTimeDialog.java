/*
 * A dialog that shows a date picker and a 24-hour time picker and reports the choice to the
 * DateTimeListener given to the constructor. The OK button builds a Calendar from both pickers and
 * calls onSet, the cancel button calls onCancel, and each button then dismisses the dialog.
 */
package com.solrodor.driver.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.TimePicker;

import com.solrodor.driver.R;

import java.util.Calendar;

/**
 * Picks a date and a time; confirm hands them to the listener with seconds and milliseconds at
 * zero, so two times in the same minute compare equal.
 */
public class DateTimeDialog extends Dialog {

	private DatePicker datePicker;
	private TimePicker timePicker;
	private DateTimeListener dateTimeListener;

	public DateTimeDialog(Context context, DateTimeListener dateTimeListener) {
		super(context);
		this.dateTimeListener = dateTimeListener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_date_time);
		setTitle("选择时间");
		datePicker = findViewById(R.id.date_picker);
		timePicker = findViewById(R.id.time_picker);
		timePicker.setIs24HourView(true);
		Button btnOk = findViewById(R.id.btn_ok);
		Button btnCancel = findViewById(R.id.btn_cancel);

		btnOk.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// getInstance starts from the current moment in the default time zone; every field
				// that matters is overwritten next.
				Calendar c = Calendar.getInstance();
				// DatePicker.getMonth is already 0-based like Calendar's month, so it is passed
				// unchanged; a March pick gives 2.
				c.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth(),
						timePicker.getCurrentHour(), timePicker.getCurrentMinute(), 0);
				c.set(Calendar.MILLISECOND, 0);
				// The listener runs before dismiss.
				dateTimeListener.onSet(c);
				dismiss();
			}
		});
		btnCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only this button calls the listener's onCancel; closing the dialog another way
				// does not reach it.
				dateTimeListener.onCancel();
				dismiss();
			}
		});
	}

	public interface DateTimeListener {

		public void onSet(Calendar c);

		public void onCancel();
	}
}
