/*
 * Shows one day of box-office figures. The constructor first asks the server for the current time
 * and then requests that day's data. The "previous" and "next" labels step one day back or forward
 * from the day on screen. Both replies come back through OnRequestReturn, which tells them apart
 * by comparing each against the stored request and clears that field when done. A non-null request
 * field means a call is in flight, so new calls are dropped until it returns. The reload button
 * retries the time request if no server time is known yet, and otherwise retries the last day
 * requested.
 */
package com.torlato.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torlato.adapter.BoxOfficeAdapter;
import com.torlato.httprequest.BaseHttpRequest;
import com.torlato.httprequest.BoxOfficeRequest;
import com.torlato.httprequest.GetCurrentTimeRequest;
import com.torlato.model.BoxOfficeBean;
import com.torlato.movie.R;
import com.torlato.utils.DateUtil;
import com.torlato.utils.TextParser;

import java.util.ArrayList;

public class BoxOfficeWidget extends RelativeLayout implements View.OnClickListener, BaseHttpRequest.HttpRequestCallback{
	/**
	 * One day in seconds (86400). Bean times and mCurrentTime are kept in seconds and multiplied
	 * by 1000 before they reach DateUtil.
	 */
	public static final int DAY = 24 * 60 *60;
	private TextView mShowDateText, mLastText, mAfterText, mTotalText;
	private BoxOfficeRequest mRequest;
	private GetCurrentTimeRequest mTimeRequest;
	/**
	 * mCurrentTime stays 0 until the time request succeeds, and reload uses that to choose what to
	 * retry. mRequestData keeps the time of the last day requested.
	 */
	private long mCurrentTime, mRequestData;
	private BoxOfficeAdapter mAdapter;
	private ListView mListView;
	/**
	 * Five fixed column headers, filled in order from the bean's titleList.
	 */
	private ArrayList<TextView> mDataTitleList = new ArrayList<TextView>(5);
	private int mType;
	private BoxOfficeBean mBoxOfficeBean;
	private NetWorkErrorWidget mNetWorkErrorWidget;
	
	/**
	 * init must run before requestCurrentTime, because the request shows the loading state on a
	 * view found in init.
	 */
	public BoxOfficeWidget(Context context, int type) {
		super(context);
		mType = type;
		init();
		requestCurrentTime();
	}

	private void init(){
		LayoutInflater.from(getContext()).inflate(R.layout.widget_boxoffice, this);
		setBackgroundColor(getResources().getColor(R.color.back_ground));

		mShowDateText = (TextView)findViewById(R.id.widget_boxoffice_showday_text);
		mLastText = (TextView)findViewById(R.id.widget_boxoffice_lastday_text);
		mAfterText = (TextView)findViewById(R.id.widget_boxoffice_afterday_text);
		mTotalText = (TextView)findViewById(R.id.widget_boxoffice_total_text);
		mNetWorkErrorWidget = (NetWorkErrorWidget)findViewById(R.id.widget_boxoffice_networkerrorwidget);
		mDataTitleList.add((TextView)findViewById(R.id.widget_boxoffice_data_title1));
		mDataTitleList.add((TextView)findViewById(R.id.widget_boxoffice_data_title2));
		mDataTitleList.add((TextView)findViewById(R.id.widget_boxoffice_data_title3));
		mDataTitleList.add((TextView)findViewById(R.id.widget_boxoffice_data_title4));
		mDataTitleList.add((TextView)findViewById(R.id.widget_boxoffice_data_title5));
		mListView = (ListView)findViewById(R.id.widget_boxoffice_listview);
		
		mAfterText.setOnClickListener(this);
		mLastText.setOnClickListener(this);

		mAdapter = new BoxOfficeAdapter(getContext());
		mListView.setAdapter(mAdapter);
		
		mNetWorkErrorWidget.setOnReLoadClickListener(new ReloadListener() {
			
			@Override
			public void onReload() {
				if (mCurrentTime == 0){
					requestCurrentTime();	
				} else {
					requestData(mRequestData);
				}
			}
		});
	}

	/**
	 * 功能描述 ：http请求线上时间
	 */
	private void requestCurrentTime(){
		// Only one time request runs at a time; a call while one is pending does nothing.
		if (mTimeRequest == null){
			mTimeRequest = new GetCurrentTimeRequest();
			mTimeRequest.setHttpRequestCallback(this);
			mTimeRequest.execute();
			
			mNetWorkErrorWidget.showLoading();
		}
	}
	
	private void requestData(long time){
		// mRequestData is recorded only when a request really starts, so taps that arrive while
		// loading neither change the day nor queue a request.
		if (mRequest == null){
			mRequestData = time;
			mRequest = new BoxOfficeRequest(mType);
			mRequest.setHttpRequestCallback(this);
			mRequest.execute(Long.valueOf(time));
			
			mNetWorkErrorWidget.showLoading();
		}
	}
	
	@Override
	public void onClick(View view) {
		int id = view.getId();
		if (mBoxOfficeBean == null){
			return;
		}
		// Steps from the shown bean's currtime, not the server time, so each accepted tap moves
		// exactly one day from what is displayed.
		if (id == R.id.widget_boxoffice_lastday_text){
			// mBoxOfficeBean is set only after a successful response, so a tap before the first
			// result arrives is ignored.
			requestData(mBoxOfficeBean.currtime - DAY);
		}else if (id == R.id.widget_boxoffice_afterday_text){
			requestData(mBoxOfficeBean.currtime + DAY);
		}
	}

	@Override
	public void OnRequestReturn(BaseHttpRequest request, Object data) {
		// Requests are matched by identity. The field is set to null after handling, which is what
		// lets the next call through.
		if (request == mRequest){
			mNetWorkErrorWidget.hideAll();
			if (data != null && data instanceof BoxOfficeBean){
				mBoxOfficeBean = (BoxOfficeBean)data;
				//showDate
				String year = DateUtil.formatDateToString(mBoxOfficeBean.currtime * 1000);
				// Compares calendar days in milliseconds, while the branches below compare raw
				// second differences.
				boolean isToday = DateUtil.isSameDay(mBoxOfficeBean.currtime * 1000, mCurrentTime * 1000);
				Log.i("wlc", "isToday:" + isToday + ";mBoxOfficeBean.currtime:" + mBoxOfficeBean.currtime + 
						";mCurrentTime:" + mCurrentTime);
				if (isToday){ //是今天
					mAfterText.setEnabled(false);
					mLastText.setEnabled(true);
					mShowDateText.setText(getResources().getString(R.string.today) + " " +  year);
				}else{//不是今天
					
					// Example: server time 1,000,000 and currtime 950,000 give a difference of
					// 50,000 ≤ 86,400, which counts as yesterday. A difference of 600,000 falls
					// between 6 and 8 days (518,400–691,200), so "previous" is disabled and
					// stepping back stops there.
					if ((mCurrentTime- mBoxOfficeBean.currtime) <= DAY){//昨天
						mAfterText.setEnabled(true);
						mLastText.setEnabled(true);
						mShowDateText.setText(getResources().getString(R.string.play_record_watch_play_date2) + " " + year);
					}else if ((mCurrentTime - mBoxOfficeBean.currtime) > 6 * DAY 
							&& (mCurrentTime - mBoxOfficeBean.currtime) < 8 * DAY){//7天前
						mLastText.setEnabled(false);
						mAfterText.setEnabled(true);
						mShowDateText.setText(DateUtil.formatDateToWeek(mBoxOfficeBean.currtime * 1000) + " " + year);
					}else{
						mLastText.setEnabled(true);
						mAfterText.setEnabled(true);
						mShowDateText.setText(DateUtil.formatDateToWeek(mBoxOfficeBean.currtime * 1000) + " " + year);
					}
				}
				//total
				if (TextUtils.isEmpty(mBoxOfficeBean.total)){
					mTotalText.setVisibility(View.GONE);
				}else{
					String dateText = year;
					if (isToday){
						dateText = getResources().getString(R.string.boxoffice_today);
					}
					mTotalText.setVisibility(View.VISIBLE);
					mTotalText.setText(TextParser.getTextSpannable(getContext(), getResources()
							.getString(R.string.boxoffice, dateText),
							mBoxOfficeBean.total, R.color.white, R.color.torlato_pink));
				}
				//mDataTitleList
				if (mBoxOfficeBean.titleList != null && mBoxOfficeBean.titleList.size() > 0){
					for (int i = 0; i < mDataTitleList.size(); i++) {
						if (i < mBoxOfficeBean.titleList.size()){
							BoxOfficeBean.Title title = mBoxOfficeBean.titleList.get(i);
							mDataTitleList.get(i).setVisibility(View.VISIBLE);
							mDataTitleList.get(i).setText(title.title 
									+ (TextUtils.isEmpty(title.subtitle) ? "" : 
										("\n" + title.subtitle)));
						}else{
							mDataTitleList.get(i).setVisibility(View.GONE);
						}
					}
				}
				// The list data is set even when no titles came back.
				mAdapter.setData(mBoxOfficeBean.dataList);
			}else{
				mNetWorkErrorWidget.showNetworkError();
			}
			// Cleared on success and on failure alike, so the day buttons and reload work again.
			mRequest = null;
		}else if (mTimeRequest == request){
			if (data != null){
				// The reply is cast to Long and treated as seconds, then used straight away as the
				// first day to load.
				mCurrentTime = (Long)data;
				requestData(mCurrentTime);
			}else{
				// Clears the loading state before showing the error.
				mNetWorkErrorWidget.hideAll();
				mNetWorkErrorWidget.showNetworkError();
			}
			mTimeRequest = null;
		}
	}
}
