/*
 * Shows a tabbed page of 30 consecutive days starting today, with the title set to today's date.
 * The root view is inflated and set up only once and then cached in mRootView. loadData fills the
 * shared mDatas list, hands it to TabAdapter and binds the tab indicator to the ViewPager.
 * Clicking the title opens or closes a bottom-anchored date picker dialog.
 */
package com.torlato.fragments;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.socks.library.KLog;
import com.torlato.adapter.TabAdapter;
import com.torlato.model.TodayDateListModel;
import com.torlato.movie.R;
import com.torlato.utils.DateUtil;
import com.torlato.utils.TimeUtils;
import com.torlato.widget.DatePickerDialog;
import com.torlato.widget.vpIndicator.TabPageIndicator;

import java.util.ArrayList;
import java.util.List;

public class TodayFragment extends TitleFragment {

    TabAdapter tabAdapter;

    private View mRootView;
    private TabPageIndicator mIndicator;
    private ViewPager mViewPager;
    private List<TodayDateListModel> mDatas;
    private DatePickerDialog mBirthdayDialog;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Setup runs only on the first call; later calls return the cached view, so the tabs and
        // data are not built a second time for this fragment instance.
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.activity_today, container, false);
            KLog.e();

            setUpTitleView(mRootView);

            setTitle(TimeUtils.formatTime(TimeUtils.now(), "yyyy年MM月dd日"));

            setRightRButtonDrawable(R.drawable.film_library_search_selector);

            mIndicator = (TabPageIndicator) mRootView.findViewById(R.id.id_indicator);
            mViewPager = (ViewPager) mRootView.findViewById(R.id.id_pager);

            mDatas = new ArrayList<>();

            // The adapter gets the still-empty mDatas list; loadData fills it and then passes it
            // to the adapter again.
            tabAdapter = new TabAdapter(getChildFragmentManager(), getActivity(), mDatas);

            mViewPager.setAdapter(tabAdapter);

            // This must run after the adapter and ViewPager are created, because loadData uses
            // tabAdapter, mIndicator and mViewPager.
            loadData();

        }
        return mRootView;
    }

    protected void loadData() {
        KLog.e();

        // Builds 30 entries, today and the 29 days after it: the day of the month in two digits,
        // e.g. "07", and its day of the week.
        for (int i = 0; i < 30; i++) {
            TodayDateListModel todayDateListModel = new TodayDateListModel();
            todayDateListModel.setWid(2);

            // The int product i * 24 * 3600 is at most 29 * 86400 = 2,505,600, so it cannot
            // overflow before the long multiply; for example, i = 2 gives now + 172,800,000 ms.
            long day = TimeUtils.now() + i * 24 * 3600 * 1000L;
            todayDateListModel.setDate(TimeUtils.formatTime(day, "dd"));

            todayDateListModel.setWeek(DateUtil.formatDateToWeek(day));

            mDatas.add(todayDateListModel);
        }

        tabAdapter.setDate(mDatas);

        tabAdapter.notifyDataSetChanged();

        // The indicator is bound only after the adapter has all 30 entries, and it starts on tab
        // 0, which is today.
        mIndicator.setViewPager(mViewPager, 0);
    }


    @Override
    void onTitleClick(View view) {
        showSelectBirthdayDialog();
    }

    private void showSelectBirthdayDialog() {
        // The dialog is created once, on first use, and then reused; its gravity and window
        // animation are set only at that point.
        if (null == mBirthdayDialog) {
            mBirthdayDialog = new DatePickerDialog(getActivity());
            mBirthdayDialog.setCanceledOnTouchOutside(true);
            Window dialogWindow = mBirthdayDialog.getWindow();
            dialogWindow.setGravity(Gravity.BOTTOM);
            dialogWindow.setWindowAnimations(R.style.PopupAnimation);
        }
        // Each title click toggles the dialog, dismissing it if it is visible and showing it
        // otherwise.
        boolean isShow = mBirthdayDialog.isShowing();
        if (isShow) {
            mBirthdayDialog.dismiss();
        } else {
            mBirthdayDialog.show();
            WindowManager.LayoutParams lp = mBirthdayDialog.getWindow().getAttributes();
            // The dialog window's width is set to the display's full pixel width.
            lp.width = getResources().getDisplayMetrics().widthPixels;
            mBirthdayDialog.getWindow().setAttributes(lp);
            mBirthdayDialog.hideDay();
        }
        // The confirm listener is set again on every call, including calls that dismiss the
        // dialog. It zero-pads the month and day to two digits, so 3 becomes "03" and 12 stays
        // "12".
        mBirthdayDialog.setConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String birth_month = mBirthdayDialog.getMonth() + "";
                String birth_day = mBirthdayDialog.getDay() + "";
                if (birth_month.length() == 1)
                    birth_month = "0" + birth_month;
                if (birth_day.length() == 1)
                    birth_day = "0" + birth_day;
            }
        });
    }
}
