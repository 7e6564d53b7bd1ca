/*
 * The constructor builds the header and the grid, and update() rebuilds the grid after every
 * change of mode, calendar, page or pick. All buttons change the one Calendar field in place, and
 * the listener receives that same object after the redraw.
 */
package com.garlavo.android.base.component;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Calendar;

/**
 * Date picker with buttons to page back and forth: in mode 1 it shows the month of its calendar
 * and the user picks a day of it, in mode 2 the year and the user picks a month of it. A pick
 * moves the calendar and calls the OnSelectedListener.
 */
public class NCalendar extends LinearLayout {

	/**
	 * c is the widget's own Calendar, not a copy, so later paging or picks move the object the
	 * listener kept.
	 */
	public static interface OnSelectedListener {
		void onSelected(Calendar c);
	}

	/** 1: pick a day, 2: pick a month */
	private int mode = 1;
	/**
	 * Starts at the current date and time. Every mode other than 2 acts as day mode, because only
	 * mode == 2 is tested.
	 */
	private Calendar calendar = Calendar.getInstance();
	private OnSelectedListener onSelectedListener;

	private TextView mTitleText;
	private LinearLayout mGrid;

	private static final String[] MONTHS = { "January", "February", "March", "April", "May", "June", "July",
			"August", "September", "October", "November", "December" };
	private static final String[] WEEKDAYS = { "Sun", "Mon", "Tue", "Wed", "Thu", "Fri", "Sat" };

	public NCalendar(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		setBackgroundColor(Color.BLACK);

		LinearLayout header = new LinearLayout(context);
		header.setGravity(Gravity.CENTER_VERTICAL);
		Button prev = new Button(context);
		prev.setText("<");
		prev.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// Calendar.add carries over: one month back from January gives December of the
				// year before, and one month back from March 31 gives the last day of February.
				calendar.add(mode == 2 ? Calendar.YEAR : Calendar.MONTH, -1);
				update();
			}
		});
		Button next = new Button(context);
		next.setText(">");
		next.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				calendar.add(mode == 2 ? Calendar.YEAR : Calendar.MONTH, 1);
				update();
			}
		});
		mTitleText = new TextView(context);
		mTitleText.setGravity(Gravity.CENTER);
		mTitleText.setTextColor(Color.WHITE);
		mTitleText.setTextSize(18);
		header.addView(prev);
		// Zero width with weight 1 gives the title all the room left between the two buttons.
		header.addView(mTitleText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		header.addView(next);
		addView(header, new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));

		mGrid = new LinearLayout(context);
		mGrid.setOrientation(VERTICAL);
		addView(mGrid, new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
		update();
	}

	public void setMode(int mode) {
		this.mode = mode;
		update();
	}

	/**
	 * Keeps the caller's object, so the buttons then change that same instance.
	 */
	public void setCalendar(Calendar calendar) {
		this.calendar = calendar;
		update();
	}

	public Calendar getCalendar() {
		return calendar;
	}

	public void setOnSelectedListener(OnSelectedListener onSelectedListener) {
		this.onSelectedListener = onSelectedListener;
	}

	/**
	 * Redraws the title and the grid: in mode 1 the weekday row and the days of the shown month, in
	 * mode 2 the twelve months of its year. The calendar's own day or month is highlighted.
	 */
	private void update() {
		// Each call starts from an empty grid, so rows are never appended to an old layout.
		mGrid.removeAllViews();
		Context context = getContext();
		if (mode == 2) {
			mTitleText.setText(String.valueOf(calendar.get(Calendar.YEAR)));
			LinearLayout row = null;
			for (int month = 0; month < 12; month++) {
				// A new row every third month gives four rows of three. Month 0 always creates the
				// first row, so row is never null when used.
				if (month % 3 == 0) {
					row = newRow(context);
				}
				row.addView(newCell(context, MONTHS[month].substring(0, 3), Calendar.MONTH, month,
						month == calendar.get(Calendar.MONTH)));
			}
			return;
		}
		mTitleText.setText(MONTHS[calendar.get(Calendar.MONTH)] + " " + calendar.get(Calendar.YEAR));
		LinearLayout row = newRow(context);
		for (String weekday : WEEKDAYS) {
			TextView label = new TextView(context);
			label.setText(weekday);
			label.setGravity(Gravity.CENTER);
			label.setTextColor(Color.LTGRAY);
			row.addView(label, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		}
		// A clone is moved to the 1st, so the user's date stays untouched.
		Calendar first = (Calendar) calendar.clone();
		first.set(Calendar.DATE, 1);
		// Columns always start on Sunday to match WEEKDAYS. Calendar.SUNDAY is 1, so a month whose
		// 1st is a Wednesday (4) gets 3 blank cells.
		int offset = first.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
		int days = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
		row = newRow(context);
		for (int i = 0; i < offset; i++) {
			row.addView(new View(context), new LayoutParams(0, 0, 1));
		}
		for (int day = 1; day <= days; day++) {
			// A day whose cell index, offset + day - 1, is a multiple of 7 starts a row. Day 1 is
			// excluded because it joins the row already holding the blanks. With offset 3, day 5
			// has index 7 and opens the second week.
			if ((offset + day - 1) % 7 == 0 && day > 1) {
				row = newRow(context);
			}
			row.addView(newCell(context, String.valueOf(day), Calendar.DATE, day,
					day == calendar.get(Calendar.DATE)));
		}
		// Pads the last week to seven cells. With offset 3 and 30 days, 33 % 7 = 5 cells are used,
		// so two spacers follow; a remainder of 0 adds none.
		for (int i = (offset + days) % 7; i > 0 && i < 7; i++) {
			row.addView(new View(context), new LayoutParams(0, 0, 1));
		}
	}

	private LinearLayout newRow(Context context) {
		LinearLayout row = new LinearLayout(context);
		mGrid.addView(row, new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
		return row;
	}

	/** A button that sets field to value and reports the pick. */
	private Button newCell(Context context, String text, final int field, final int value, boolean current) {
		Button cell = new Button(context);
		cell.setText(text);
		cell.setTextColor(current ? Color.BLACK : Color.WHITE);
		cell.setBackgroundColor(current ? Color.rgb(255, 193, 7) : Color.rgb(33, 33, 33));
		cell.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// The day goes to 1 first so a month pick cannot spill over. From January 31,
				// picking April would otherwise give April 31, which the lenient Calendar turns
				// into May 1.
				if (field == Calendar.MONTH) {
					calendar.set(Calendar.DATE, 1);
				}
				calendar.set(field, value);
				// Redraws before notifying, so the grid already shows the pick when the listener
				// runs.
				update();
				if (onSelectedListener != null) {
					onSelectedListener.onSelected(calendar);
				}
			}
		});
		LayoutParams params = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1);
		params.setMargins(1, 1, 1, 1);
		cell.setLayoutParams(params);
		return cell;
	}
}
