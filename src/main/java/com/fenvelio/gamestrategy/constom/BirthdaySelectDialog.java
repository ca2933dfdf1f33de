/*
 * Shows a three-wheel year/month/day picker dialog and hands the picked date back as a
 * dash-separated string. The constructor builds the views and then seeds the wheels from the given
 * birthday. onChanged keeps year, month and day in step with the wheels and rebuilds the day wheel
 * when the year or month moves, using maxDay to decide whether the day selection must reset.
 * Confirming calls FinishDialogListener with the joined fields.
 */
package com.fenvelio.gamestrategy.constom;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import com.xunyou.ldxy.R;
import com.fenvelio.gamestrategy.constant.OnWheelChangedListener;

import java.util.Calendar;

import unnamed.NumericWheelAdapter;

public class BirthdaySelectDialog extends Dialog implements View.OnClickListener,OnWheelChangedListener{
	private Context context;
	private WheelView yearWheel;
	private WheelView monthWheel;
	private WheelView dayWheel;
	/**
	 * Day count of the month that was selected before the latest year or month change.
	 * updateDayWheel compares the new count against it, so it is refreshed only after that call.
	 */
	private int maxDay;
	public String year;
	public String month;
	public String day;
	private String birthday;
	private FinishDialogListener finishListener;

	public interface FinishDialogListener {
		void onFinishBirthdayDialog(String birthday);
	}

	public BirthdaySelectDialog(Context context, int theme,String birthday,FinishDialogListener finishListener) {
		super(context, theme);
		this.context = context;
		this.birthday = birthday;
		this.finishListener = finishListener;
		// initViews must run first, because initData calls methods on the wheels that initViews
		// looks up.
		initViews();
		initData();
	}

	/**
	 * Parses both strings as integers, so "02" works but non-numeric text throws
	 * NumberFormatException. February is found by stepping back one day from March 1 of that year:
	 * 2000 gives 29 and 1900 gives 28.
	 */
	public static int getDaysInMonth(String year, String month) {  
		int iy = Integer.valueOf(year);
		int im = Integer.valueOf(month);
	    if (2 == im) {  
	        Calendar calendar = Calendar.getInstance();  
	        // Calendar months are zero-based, so MARCH is 2 even though im counts from 1.
	        calendar.set(iy, Calendar.MARCH, 1);// 2月的总天数（含闰年）  
	        calendar.add(Calendar.DAY_OF_MONTH, -1);  
	        return calendar.get(Calendar.DAY_OF_MONTH);  
	          
	    } else if (1 == im || 3 == im || 5 == im || 7 == im  
	            || 8 == im || 10 == im || 12 == im) {  
	        return 31;  
	    } else {
	        return 30;  
	    }
	}
	
	
	private void initViews() {
		View view = View.inflate(context, R.layout.birthday_select_dialog, null);
		setContentView(view);
		yearWheel = (WheelView) view.findViewById(R.id.year);
		monthWheel = (WheelView) view.findViewById(R.id.month);
		dayWheel = (WheelView) view.findViewById(R.id.day);
		Button cancleBt = (Button) view.findViewById(R.id.cancle_bt);
		Button sureBt = (Button) view.findViewById(R.id.sure_bt);
		cancleBt.setOnClickListener(this);
		sureBt.setOnClickListener(this);
	}
	
	/**
	 * Rebuilds the day wheel from the wheels' current text. If the new month is shorter than
	 * maxDay, the selection goes back to the first day: January (31) to February 2001 (28) resets
	 * to 01, while February to March keeps the index.
	 */
	private void updateDayWheel() {
		String y = yearWheel.getItemText(yearWheel.getCurrentItem());
		String m = monthWheel.getItemText(monthWheel.getCurrentItem());
		dayWheel.setAdapter(new NumericWheelAdapter(1,getDaysInMonth(y, m),"%02d"));
		if (getDaysInMonth(y, m)<maxDay) {
			dayWheel.setCurrentItem(0);
		}
	}

	public void initData() {
		if (TextUtils.isEmpty(birthday)) {
			// An empty or null birthday falls back to this default, so the split below has three
			// parts.
			birthday = "1970-01-01";
		}
		// Expects year-month-day. Input with fewer than two dashes throws
		// ArrayIndexOutOfBoundsException at the array reads.
		String[] array = birthday.split("\\-");
		year = array[0];
		month = array[1];
		day = array[2];
		// The year wheel covers 1950 to 2049, so the selected index is the year minus 1950 (1970
		// gives 20).
		yearWheel.setAdapter(new NumericWheelAdapter(1950, 2049, "%02d"));
		yearWheel.setLabel(context.getString(R.string.year));
		yearWheel.setCyclic(true);
		monthWheel.setAdapter(new NumericWheelAdapter(1, 12, "%02d"));
		monthWheel.setLabel(context.getString(R.string.mouth));
		monthWheel.setCyclic(true);
		maxDay = getDaysInMonth(year, month);
		dayWheel.setAdapter(new NumericWheelAdapter(1, maxDay, "%02d"));
		dayWheel.setLabel(context.getString(R.string.day));
		dayWheel.setCyclic(true);
		
		yearWheel.setCurrentItem(Integer.valueOf(year)-1950);
		monthWheel.setCurrentItem(Integer.valueOf(month)-1);
		dayWheel.setCurrentItem(Integer.valueOf(day)-1);
		
		// Listeners are added only after the initial positions are set, so seeding the wheels does
		// not reach onChanged.
		yearWheel.addChangingListener(this);
		monthWheel.addChangingListener(this);
		dayWheel.addChangingListener(this);
	}

	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		switch (wheel.getId()) {
		case R.id.year:
			year = yearWheel.getItemText(yearWheel.getCurrentItem());
			
			// updateDayWheel runs before maxDay is recomputed, so it compares against the previous
			// month length.
			updateDayWheel();
			maxDay =  getDaysInMonth(year, month);
			break;
		case R.id.month:
			month = monthWheel.getItemText(monthWheel.getCurrentItem());
			updateDayWheel();
			maxDay =  getDaysInMonth(year, month);
			break;

		case R.id.day:
			day = dayWheel.getItemText(dayWheel.getCurrentItem());
			maxDay =  getDaysInMonth(year, month);
			break;
		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.cancle_bt:
			dismiss();
			break;
		case R.id.sure_bt:
			// The result has the same dash-separated shape that initData splits, e.g.
			// "1970-01-01". finishListener is not null-checked.
			dismiss();
			finishListener.onFinishBirthdayDialog(year+"-"+month+"-"+day);
			break;
		default:
			break;
		}
		
	}
	
}
