/*
 * Supplies the pager on the today's-live screen with one page per entry in mDatas. Each page title
 * shows the date over the weekday. Pages are built fresh in getItem from the position alone, and
 * the list is read only for titles and the page count.
 */
package com.torlato.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.StyleSpan;

import com.torlato.fragments.TodayItemFragment;
import com.torlato.model.TodayDateListModel;
import com.torlato.movie.R;

import java.util.List;

/**
 * 今日直播列表适配器
 *
 *
 */
public class TabAdapter extends FragmentPagerAdapter {

    private List<TodayDateListModel> mDatas;
    private final Context context;

    /**
     * 构造
     * @param fm
     * @param context
     * @param mDatas
     */
    public TabAdapter(FragmentManager fm, Context context, List<TodayDateListModel> mDatas) {
        super(fm);
        this.context = context;
        this.mDatas = mDatas;
    }

    /**
     * 设置列表数据
     * @param mDatas
     */
    public void setDate(List<TodayDateListModel> mDatas){
        // Only swaps the list; the pager is not notified here.
        this.mDatas = mDatas;
    }

    @Override
    public Fragment getItem(int arg0) {
    	// Every page is a new TodayItemFragment; its "arg" is the page's day, counted from today.
    	TodayItemFragment fragmet= new TodayItemFragment();
        Bundle args = new Bundle();
        args.putString("arg",String.valueOf(arg0));
        fragmet.setArguments(args);
        return fragmet;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // The modulo keeps the index inside mDatas; for positions below getCount it leaves them
        // unchanged.
        TodayDateListModel todayDateListModel = mDatas.get(position % mDatas.size());
        String dateString = todayDateListModel.getDate()+"\n"+todayDateListModel.getWeek();
        SpannableString spanString = new SpannableString(dateString);
        AbsoluteSizeSpan span = new AbsoluteSizeSpan((int) context.getResources().getDimension(R.dimen.text_size_5));
        // The fixed offsets take the date as two characters. For example, in "12\nMon" indexes 0
        // and 1 get size text_size_5 and bold, index 2 is the line break, and the weekday from
        // index 3 to the end gets text_size_6.
        spanString.setSpan(span, 0, 2,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        AbsoluteSizeSpan span2 = new AbsoluteSizeSpan((int)context.getResources().getDimension(R.dimen.text_size_6));
        spanString.setSpan(span2, 3, spanString.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        StyleSpan span3 = new StyleSpan(Typeface.BOLD);
        spanString.setSpan(span3, 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spanString;
    }

    @Override
    public int getCount() {
        return mDatas.size();
    }
}
