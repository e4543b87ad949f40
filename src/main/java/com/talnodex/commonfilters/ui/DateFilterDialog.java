/*
 * Builds an AlertDialog that lets the user pick a reporting period by month, quarter or year. The
 * constructor only stores settings; createDialog inflates the layout, hides the DatePicker's day
 * column, and wires the mode and quarter pickers through bindPickers. Its OK and Cancel buttons
 * then report the result to the DateSelectListener. The mode picker's change listener shows or
 * hides the month column and the quarter picker. The static labels are read from application
 * resources when the class loads, so the application context must already exist when the class is
 * first touched.
 */
package com.talnodex.commonfilters.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.DatePicker;
import android.widget.NumberPicker;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.talnodex.StringResolver;
import com.talnodex.application.SOSApplication;
import com.talnodex.mgm.R;

import java.util.Date;

public class DateFilterDialog {
	private Activity activity;
	private int themeId;
	private String title;
	private int initialYear;
	private int initialMonth;
	private DateSelectListener listener;

	
	/**
	 * Read once at class init; the options become "1"+label … "4"+label, and index 0..3 stands for
	 * quarters 1..4.
	 */
	private static final String quarterLabel =SOSApplication.getAppContext().getResources().getString(R.string.jidu);
	public static final String[] quarterOptions = {"1"+quarterLabel, "2"+quarterLabel, "3"+quarterLabel, "4"+quarterLabel};
	/**
	 * Its length sets the mode picker's maximum, and index 0, 1 and 2 are read by onClick as
	 * month, quarter and year.
	 */
	private static final String[] modeNames = SOSApplication.getAppContext().getResources().getStringArray(R.array.time_select_mode);
	// 0：按月，1：按季度，2：按年
	private static final int[] modeValues = new int[] { 0, 1, 2 };

	public DateFilterDialog(Activity activity, int themeId, String title, int initialYear, int initialMonth,
			DateSelectListener listener) {
		this.activity = activity;
		this.themeId = themeId;
		this.title = title;
		this.initialYear = initialYear;
		this.initialMonth = initialMonth;
		this.listener = listener;
	}
	/**
	 * Delegates with isFutureEnable true, so no maximum date is set.
	 */
	public AlertDialog createDialog(boolean isClickTrigger) {
		return createDialog(isClickTrigger,true);
	}
	/**
	 * When isClickTrigger is false the mode picker is hidden but keeps the value 0 from
	 * bindPickers, so OK always reports month mode.
	 */
	public AlertDialog createDialog(boolean isClickTrigger,boolean isFutureEnable) {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity, themeId);
		View dialogView = LayoutInflater.from(builder.getContext()).inflate(R.layout.report_date_picker,
				null);
		// Just below, the day column is hidden by looking up the framework's "day" id, leaving
		// only year and month.
		final DatePicker datePicker = (DatePicker) dialogView.findViewById(R.id.date_picker);
		//屏蔽 datePicker 的 day 选项
		datePicker.findViewById(
                Resources.getSystem().getIdentifier("day", "id", "android")).setVisibility(
                View.GONE);
		final NumberPicker modePicker = (NumberPicker) dialogView.findViewById(R.id.np_mode_select);
		final NumberPicker quarterPicker = (NumberPicker) dialogView.findViewById(R.id.np_jidu);

		// Runs before init so the mode is 0 and the quarter picker already matches initialMonth.
		bindPickers(datePicker, modePicker, quarterPicker);

		datePicker.setCalendarViewShown(false);
		if (isClickTrigger) {
			modePicker.setVisibility(View.VISIBLE);
		} else {
			modePicker.setVisibility(View.GONE);
		}
		// DatePicker months are zero-based, so a month of 1-12 is shifted down by one; the day is
		// fixed at 1.
		datePicker.init(initialYear, initialMonth - 1, 1, null);
		if(!isFutureEnable){
			// Caps selection at the current moment.
			datePicker.setMaxDate(new Date().getTime());
		}
		builder.setView(dialogView);
		builder.setTitle(title);
		builder.setPositiveButton(StringResolver.getString(R.string.queding),
				new DialogInterface.OnClickListener() {
					@Override
					@Instrumented
					public void onClick(DialogInterface dialog, int which) {
						VdsAgent.onClick(this, dialog, which);
						dialog.cancel();
						if (null != listener) {
							// Month mode sends getMonth()+1 (1-12); quarter mode sends index*3,
							// e.g. index 1 gives 3 with label "2"+label; any other value sends
							// month -1 and null extra.
							switch (modePicker.getValue()) {
							case 0:
								listener.onDateSelected(0, datePicker.getYear(),
										datePicker.getMonth() + 1, null);
								break;
							case 1:
								listener.onDateSelected(1, datePicker.getYear(),
										quarterPicker.getValue() * 3, quarterOptions[quarterPicker.getValue()]);
								break;
							default:
								listener.onDateSelected(2, datePicker.getYear(),
										-1, null);
							}
						}
					}
				});
		// Cancel only notifies onCancel; no date is passed.
		builder.setNegativeButton(StringResolver.getString(R.string.quxiao), new DialogInterface.OnClickListener() {
			@Override
			@Instrumented
			public void onClick(DialogInterface dialog, int which) {
				VdsAgent.onClick(this, dialog, which);
				dialog.cancel();
				if (null != listener) {
					listener.onCancel();
				}

			}
		});
		// The dialog is created but not shown; the caller must show it.
		return builder.create();
	}

	private void bindPickers(final DatePicker datePicker, final NumberPicker modePicker,
			final NumberPicker quarterPicker) {
		modePicker.setDisplayedValues(modeNames);
		modePicker.setMinValue(modeValues[0]);
		// The maximum comes from the label count, so the resource array decides how many modes
		// exist.
		modePicker.setMaxValue(modeNames.length - 1);
		modePicker.setValue(modeValues[0]);

		modePicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
			@Override
			public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
				// The day column is hidden in every branch; quarter and year modes also hide the
				// month column, and only quarter mode shows the quarter picker.
				switch (newVal) {
				case 1:
					quarterPicker.setVisibility(View.VISIBLE);
					//屏蔽 datePicker 的 day 选项
					datePicker.findViewById(
			                Resources.getSystem().getIdentifier("day", "id", "android")).setVisibility(
			                View.GONE);
					//屏蔽 datePicker 的 month 选项
					datePicker.findViewById(
			                Resources.getSystem().getIdentifier("month", "id", "android")).setVisibility(
			                View.GONE);
					break;
				case 2:
					quarterPicker.setVisibility(View.GONE);
					//屏蔽 datePicker 的 day 选项
					datePicker.findViewById(
			                Resources.getSystem().getIdentifier("day", "id", "android")).setVisibility(
			                View.GONE);
					//屏蔽 datePicker 的 month 选项
					datePicker.findViewById(
			                Resources.getSystem().getIdentifier("month", "id", "android")).setVisibility(
			                View.GONE);
					break;
				default:
					quarterPicker.setVisibility(View.GONE);
					//屏蔽 datePicker 的 day 选项
					datePicker.findViewById(
			                Resources.getSystem().getIdentifier("day", "id", "android")).setVisibility(
			                View.GONE);
					//显示 datePicker 的 month 选项
					datePicker.findViewById(
			                Resources.getSystem().getIdentifier("month", "id", "android")).setVisibility(
			                View.VISIBLE);
				}
			}
		});

		quarterPicker.setDisplayedValues(quarterOptions);
		quarterPicker.setMinValue(0);
		quarterPicker.setMaxValue(quarterOptions.length - 1);
		// Maps the starting month to a quarter index, e.g. month 5 gives (5-1)/3 = 1, the second
		// quarter; month 12 gives 3.
		quarterPicker.setValue((initialMonth - 1) / 3);
	}

	/**
	 * The meaning of month depends on mode (1-12, index*3, or -1); extra is a quarter label only
	 * in mode 1.
	 */
	public interface DateSelectListener {
		void onDateSelected(int mode, int year, int month, String extra);
		
		void onCancel();
	}
}
