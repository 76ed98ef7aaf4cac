/*
 * Shows a year, month and day picker on three wheels in a dialog, and reads the chosen date back
 * as numbers. The wheels are only looked up in onCreate, so setDate, hideDay and the getters need
 * the dialog created first. Year positions count from 1950, while months and days count from 1.
 * The day wheel's adapter is rebuilt whenever the year or month wheel stops scrolling, so its
 * length follows the selected month. Cancel and confirm each call their listener, if one is set,
 * and then dismiss the dialog.
 */
package com.torlato.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import java.util.Calendar;

public class DatePickerDialog extends Dialog implements View.OnClickListener {
    WheelView yearWheel;
    WheelView monthWheel;
    private WheelView dayWheel;
    private View.OnClickListener confirmListener;
    private View.OnClickListener cancelListener;
    private int currentYear;

    public DatePickerDialog(Context context) {
        super(context, R.style.dialog);
    }

    /**
     * Swaps in a new day adapter running from 1 to the month's length, formatted as two digits,
     * and drops the old adapter. For example, year 2023 and month 2 give the days 01 to 28.
     */
    final void updateDayWheel(int year, int month) {
        NumberWheelAdapter dayWheelAdapter = new NumberWheelAdapter(
                getContext(), 1, getDaysInMonth(year, month), "%02d");
        dayWheelAdapter.setSuffix("日");
        dayWheelAdapter.setItemResource(R.layout.wheel_text_item);
        dayWheelAdapter.setTextColor(getContext().getResources().getColor(R.color.Grey));
        dayWheel.setViewAdapter(dayWheelAdapter);
        dayWheelAdapter.setItemTextResource(R.id.text);
    }

    /**
     * Month is 1-based here. Any year divisible by 4 counts as a leap year, so (2024, 2) gives 29
     * and (2023, 2) gives 28. Months outside 1 to 12 fall to the default of 30.
     */
    private int getDaysInMonth(int year, int month) {
        boolean isLeap = false;
        switch (year % 4) {
            case 0:
                isLeap = true;
                break;
            default:
                isLeap = false;
                break;
        }
        int daysInMonth = 30;

        switch (month) {
            case 1:
            case 3:
            case 5:
            case 7:
            case 8:
            case 10:
            case 12:
                daysInMonth = 31;
                break;
            case 2:
                daysInMonth = isLeap ? 29 : 28;
                break;
            default:
                daysInMonth = 30;
                break;
        }

        return daysInMonth;
    }

    private void initViews() {
        yearWheel = (WheelView) findViewById(R.id.year);
        monthWheel = (WheelView) findViewById(R.id.month);
        dayWheel = (WheelView) findViewById(R.id.day);

        Calendar calendar = Calendar.getInstance();
        currentYear = calendar.get(Calendar.YEAR);
        int currentMonth = calendar.get(Calendar.MONTH); // 0-based

        // Years run from 1950 through the current year, so wheel position p means year 1950 + p.
        // The scroll listeners, setDate and getYear all use that offset.
        NumberWheelAdapter yearWheelAdapter = new NumberWheelAdapter(getContext(), 1950, currentYear);
        yearWheelAdapter.setSuffix("年");
        yearWheelAdapter.setItemResource(R.layout.wheel_text_item);
        yearWheelAdapter.setItemTextResource(R.id.text);
        yearWheelAdapter.setTextColor(getContext().getResources().getColor(R.color.Grey));
        yearWheel.setViewAdapter(yearWheelAdapter);
        yearWheel.setCyclic(true);


        NumberWheelAdapter monthWheelAdapter = new NumberWheelAdapter(getContext(), 1, 12, "%02d");
        monthWheelAdapter.setSuffix("月");
        monthWheelAdapter.setItemResource(R.layout.wheel_text_item);
        monthWheelAdapter.setItemTextResource(R.id.text);
        monthWheelAdapter.setTextColor(getContext().getResources().getColor(R.color.Grey));
        monthWheel.setViewAdapter(monthWheelAdapter);
        monthWheel.setCyclic(true);

        // Calendar months run from 0 to 11, so one is added before sizing the day wheel. For
        // example, Calendar month 2 becomes March, with 31 days.
        updateDayWheel(currentYear, currentMonth + 1);

        dayWheel.setCyclic(true);
        yearWheel.setVisibleItems(7);
        monthWheel.setVisibleItems(7);
        dayWheel.setVisibleItems(7);

        findViewById(R.id.cancel).setOnClickListener(this);
        findViewById(R.id.confirm).setOnClickListener(this);

        yearWheel.addScrollingListener(new OnWheelScrollListener() {
            @Override
            public void onScrollingStarted(WheelView wheel) {
            }

            @Override
            public void onScrollingFinished(WheelView wheel) {
                // Positions are turned back into values the same way the getters do. For example,
                // positions 70 and 1 mean February 2020, which gives a 29-day wheel.
                int selectedYear = yearWheel.getCurrentItem() + 1950;
                int selectedMonth = monthWheel.getCurrentItem() + 1;
                updateDayWheel(selectedYear, selectedMonth);
            }
        });

        monthWheel.addScrollingListener(new OnWheelScrollListener() {
            @Override
            public void onScrollingStarted(WheelView wheel) {
            }

            @Override
            public void onScrollingFinished(WheelView wheel) {
                int selectYear = yearWheel.getCurrentItem() + 1950;
                int selectMonth = monthWheel.getCurrentItem() + 1;

                updateDayWheel(selectYear, selectMonth);
            }
        });

    }

    public int getYear(){
        return yearWheel.getCurrentItem() + 1950;
    }

    public void setConfirmListener(View.OnClickListener listener){
        this.confirmListener = listener;
    }

    /**
     * An empty or null string selects January 1 of the current year. Any other string is read as
     * year-month-day separated by hyphens.
     */
    public void setDate(String date){
        if (TextUtils.isEmpty(date)){
            yearWheel.setCurrentItem(currentYear - 1950);
            monthWheel.setCurrentItem(0);
            dayWheel.setCurrentItem( 0);
        } else {
            // A malformed string is only logged, and wheels set before the failure keep their new
            // positions. For example, "2020-05" moves the year and month wheels, then ymd[2]
            // throws and the day wheel stays where it was.
            try {
                String[] ymd = date.split("-");
                int year = Integer.parseInt(ymd[0]);
                yearWheel.setCurrentItem(year - 1950);
                int month = Integer.parseInt(ymd[1]);
                monthWheel.setCurrentItem(month - 1);
                int day = Integer.parseInt(ymd[2]);
                // The day wheel is rebuilt for the parsed month before the day is selected, so a
                // day such as 31 has a position to land on.
                updateDayWheel(year, month);
                dayWheel.setCurrentItem(day - 1);
            } catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    public void hideDay() {
        dayWheel.setVisibility(View.GONE);
    }

    public int getMonth(){
        return monthWheel.getCurrentItem() + 1;

    }

    public int getDay(){
        return dayWheel.getCurrentItem() + 1;
    }

    /**
     * The caller's listener, if any, runs first, and the dialog is dismissed either way. Clicks
     * from other views do nothing.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.cancel){
            if (cancelListener != null){
                cancelListener.onClick(v);
            }
            dismiss();
        } else if (id == R.id.confirm){
            if (confirmListener != null){
                confirmListener.onClick(v);
            }
            dismiss();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.date_picker_dialog);
        initViews();
    }
}
