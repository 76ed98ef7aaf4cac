/*
 * Lets the user book a private screening of the movie passed under DATA. On creation it loads the
 * booking limits and unit price, quotes a total whenever the typed head count falls inside those
 * limits, and on confirm opens the payment screen with that quote. A successful payment is
 * reported to PayQueryManager and leads to a share screen, and an OK from sharing finishes this
 * activity with the booking id. mRequest and mPriceRequest are set to null when their replies
 * arrive, so null means no request of that kind is running. A connectivity receiver repeats the
 * first load while no booking data is held.
 */
package com.torlato.movie;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.torlato.httprequest.BaseHttpRequest;
import com.torlato.httprequest.MoviePriceRequest;
import com.torlato.httprequest.MoviePrivateRequest;
import com.torlato.manager.PayQueryManager;
import com.torlato.model.MovieDetailBean;
import com.torlato.model.MoviePrivate;
import com.torlato.model.MovieQueryInfo;
import com.torlato.model.ShareInputData;
import com.torlato.model.PayParam;
import com.torlato.utils.NetworkUtils;
import com.torlato.utils.UMengClickAgentUtils;

public class MoviePrivateActivity extends BackActivity implements
		View.OnClickListener, BaseHttpRequest.HttpRequestCallback, TextWatcher {
	public static final String DATA = "data";
	public static final int REQUEST_SHARE = 1;
	public static final int REQUEST_PAY = 2;

	private EditText mPersonCountEdit;
	private TextView mPriceText, mTotalPriceText;
	private MovieDetailBean mMovie;
	private MoviePrivateRequest mRequest;
	private MoviePriceRequest mPriceRequest;
	private MoviePrivate mMoviePrivate;
	private String totalPrice = "";
	private Dialog mDialog;

	private BroadcastReceiver receiver = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_movie_private);
		initView();
		requestData();
		registerNetWorkListener();
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("MoviePrivateActivity");
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("MoviePrivateActivity");
		MobclickAgent.onPause(this);
	}

	/**
	 * Does nothing when no movie was passed or a load is already running, so the network receiver
	 * can call it repeatedly without starting duplicate loads.
	 */
	private void requestData() {
		if (mMovie == null) {
		} else {
			if (mRequest == null) {
				mRequest = new MoviePrivateRequest();
				mRequest.setHttpRequestCallback(this);
				mRequest.execute(mMovie.id);
			}
		}
	}

	/**
	 * Any price request still running is cancelled first, so a quote for an older count is not
	 * shown over a newer one. It is called from afterTextChanged, and from payMovie when no quote
	 * is held, in both cases once the count has parsed and is within range.
	 */
	private void requestPrice() {
		if (mMovie == null) {
		} else {
			if (mPriceRequest != null) {
				mPriceRequest.cancel(true);
			}
			mPriceRequest = new MoviePriceRequest();
			mPriceRequest.setHttpRequestCallback(this);
			mPriceRequest.execute(mMovie.id,
					Integer.parseInt(mPersonCountEdit.getText().toString()));
		}
	}

	private void initView() {
		// mMovie is null if the extra is missing; requestData and requestPrice then do nothing,
		// and confirming shows the network error toast.
		mMovie = (MovieDetailBean) getIntent().getSerializableExtra(DATA);
		mPersonCountEdit = (EditText) findViewById(R.id.movie_private_person_edit);
		mTotalPriceText = (TextView) findViewById(R.id.movie_private_total_price_text);
		mTotalPriceText.setText(getString(R.string.money) + "0");
		findViewById(R.id.movie_private_commit_btn).setOnClickListener(this);
		mPersonCountEdit.addTextChangedListener(this);
		setTitle(R.string.movie_rich);
		mPriceText = (TextView) findViewById(R.id.movie_private_price_text);

		mDialog = new Dialog(this, R.style.movie_dialog);
		mDialog.setCanceledOnTouchOutside(true);
		mDialog.setCancelable(true);

		mDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

			@Override
			public void onCancel(DialogInterface dialog) {
				mDialog.dismiss();
			}
		});

	}

	private void setViewData() {
		if (mMoviePrivate == null) {
		} else {
			mPriceText.setText("" + mMoviePrivate.price);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.movie_private_commit_btn:
			// A null mMoviePrivate means the limits have not loaded, so the count cannot be
			// checked yet and the user is told to retry.
			if (mMovie == null || mMoviePrivate == null) {
				toastNetError();
			} else {
				if (TextUtils.isEmpty(mPersonCountEdit.getText().toString())) {
					Toast.makeText(this,
							R.string.movie_private_tips_count_empty,
							Toast.LENGTH_SHORT).show();
				} else {
					try {
						// Reset first so that when parsing throws, mCount holds 0 rather than the
						// count from an earlier click.
						mCount = 0;
						mCount = Long.parseLong(mPersonCountEdit.getText()
								.toString());
						// Example with limits 10 to 50: 5 gives the minimum toast and a fail
						// event, 60 gives the maximum toast and a fail event, and 20 logs success
						// and goes on to payment.
						if (mCount < mMoviePrivate.minCount) {
							Toast.makeText(
									this,
									getString(
											R.string.movie_private_tips_min,
											mMoviePrivate.minCount),
									Toast.LENGTH_SHORT).show();
							UMengClickAgentUtils
								.onEvent(
										"BlockBookingConfirm",
										"movieName",mMovie.title+"_"+mMovie.id+"_fail");
						} else if (mCount > mMoviePrivate.maxCount) {
							Toast.makeText(
									this,
									getString(
											R.string.movie_private_tips_max,
											mMoviePrivate.maxCount),
									Toast.LENGTH_SHORT).show();
							UMengClickAgentUtils
								.onEvent(
										"BlockBookingConfirm",
										"movieName",mMovie.title+"_"+mMovie.id+"_fail");
						} else {
							UMengClickAgentUtils
								.onEvent(
										"BlockBookingConfirm",
										"movieName",mMovie.title+"_"+mMovie.id+"_success");
							payMovie();
						}
					} catch (Exception e) {
						// Reached for non-numeric text or a number too large for a long; the toast
						// shows both limits.
						Toast.makeText(
								this,
								getString(R.string.movie_private_tips_limit,
										mMoviePrivate.minCount,
										mMoviePrivate.maxCount),
								Toast.LENGTH_SHORT).show();
						e.printStackTrace();
					}
				}
			}
			break;

		default:
			break;
		}
	}

	/**
	 * Local clock reading taken when the booking data arrived, used to age the server's curtime.
	 */
	private long mFirstTime;

	/**
	 * 剩余预定时间（秒）：截止时间 - 服务器当前时间 - 本地已流逝时间
	 * 
	 * @param time
	 * @return
	 */
	public long getSelectTimeExpiration(long time) {
		// Example: time 1000, curtime 400 and 100 seconds elapsed locally since receipt give 1000
		// - 400 - 100 = 500. Returns 0 before booking data arrives.
		return mMoviePrivate == null ? 0 : time - mMoviePrivate.curtime
				- (System.currentTimeMillis() - mFirstTime) / 1000;
	}

	/**
	 * Count that last passed the range check on confirm; it is sent to payment as num.
	 */
	private long mCount;

	/**
	 * totalPrice is the last quoted total plus the yuan suffix. It stays "" if no quote has come
	 * back, and it is cleared whenever the count changes. Payment waits until the quote for the
	 * current count has returned.
	 */
	private void payMovie() {
		// With a quote still running, or none held, one is started only if none is running; the
		// user is shown the network toast and has to tap confirm again after the quote lands.
		if (mPriceRequest != null || TextUtils.isEmpty(totalPrice)) {
			if (mPriceRequest == null) {
				requestPrice();
			}
			toastNetError();
			return;
		}
		PayParam param = new PayParam();
		param.title = mMovie.title;
		param.price = totalPrice;
		param.type = 2;
		param.vid = mMovie.id;
		param.num = "" + mCount;
		Intent intent = new Intent(this, PayInfoActivity.class);
		intent.putExtra("extra_param", param);
		startActivityForResult(intent, REQUEST_PAY);
	}

	private void toastNetError() {
		Toast.makeText(this, R.string.network_invaild, Toast.LENGTH_SHORT)
				.show();
	}

	private void showLoadingDialog() {
		if (mDialog != null) {
			mDialog.setContentView(R.layout.dialog_pay_loading_view);
			mDialog.show();
		}
	}
	/**
	 * Booking id taken from the payment result, returned to the caller once sharing ends with OK.
	 */
	private String privateId;
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUEST_SHARE) {
			if (resultCode == RESULT_OK) {
				// The caller gets the share result code together with this activity's own intent,
				// with the booking id added under "id".
				setResult(resultCode,getIntent().putExtra("id", privateId));
				finish();
			}
		} else if (requestCode == REQUEST_PAY) {
			// Only a MovieQueryInfo under "result" counts as success; any other result leaves the
			// user on this screen.
			if (resultCode == RESULT_OK && data != null
					&& (data.getSerializableExtra("result") instanceof MovieQueryInfo)) {
				MovieQueryInfo queryInfo = (MovieQueryInfo) data
						.getSerializableExtra("result");
				privateId = queryInfo.id;
				PayQueryManager.PayQuery payQuery = new PayQueryManager.PayQuery();
				payQuery.orderTime = queryInfo.ordertime;
				PayQueryManager.getInstance().notifyPaySuccess(payQuery);

				Intent intent = new Intent(this, TorlatoShareActivity.class);
				ShareInputData bean = new ShareInputData();
				bean.movieId = mMovie.id;
				bean.movieTitle = mMovie.title;
				bean.shareDescription = queryInfo.shareContent;
				bean.shareImgUrl = queryInfo.shareImage;
				bean.shareTitle = queryInfo.shareTitle;
				bean.shareWebUrl = queryInfo.shareUrl;
				intent.putExtra("input_data", bean);
				startActivityForResult(intent, REQUEST_SHARE);
			}

		}
	}

	@Override
	public void onBackClick() {
		finish();
	}

	@Override
	public void OnRequestReturn(BaseHttpRequest request, Object data) {
		// Replies are matched by identity, so a reply from a price request that has since been
		// replaced matches neither field and is ignored.
		if (request == mRequest) {
			if (data == null) {
			} else if (data instanceof MoviePrivate) {
				// Stamped together with mMoviePrivate so getSelectTimeExpiration counts elapsed
				// time from the moment the server's curtime was received.
				mFirstTime = System.currentTimeMillis();
				mMoviePrivate = (MoviePrivate) data;
				setViewData();
			}
			// Cleared even when data is null, so a later requestData call can retry the load.
			mRequest = null;
		} else if (request == mPriceRequest) {
			// The quote is kept with the yuan suffix for payment and shown with the money prefix.
			totalPrice = data + getString(R.string.yuan);
			mTotalPriceText.setText(getString(R.string.money) + data);
			mPriceRequest = null;
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		// Clearing on every edit keeps payMovie from paying a total quoted for an earlier count.
		totalPrice = "";
		// Before the limits load, an edit only clears the quote. Example with limits 10 to 50:
		// typing "1" shows 0, then "15" requests a quote.
		if (mMoviePrivate != null) {
			try {
				int count = Integer.parseInt(s.toString());
				if (count >= mMoviePrivate.minCount
						&& count <= mMoviePrivate.maxCount) {
					requestPrice();
				} else {
					mTotalPriceText.setText(getString(R.string.money) + "0");
				}
			} catch (Exception e) {
				e.printStackTrace();
				mTotalPriceText.setText(getString(R.string.money) + "0");
			}
		}
	}

	/**
	 * 注册网络监听
	 */
	private void registerNetWorkListener() {
		// Unregistering first keeps a repeated call from leaving an older receiver registered.
		unregisterNetWorkListener();
		receiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				// Reloads only when connected and booking data is still missing; requestData
				// itself skips a load already running.
				if (NetworkUtils.isNetworkAvailable(MoviePrivateActivity.this)) {
					if (mMoviePrivate == null) {
						requestData();
					}
				}
			}
		};
		IntentFilter filter = new IntentFilter();
		filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
		registerReceiver(receiver, filter);
	}

	private void unregisterNetWorkListener() {
		if (receiver != null) {
			try {
				unregisterReceiver(receiver);
			} catch (java.lang.IllegalArgumentException e) {
				e.printStackTrace();
			}
			receiver = null;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the registration made in onCreate so the receiver does not outlive the
		// activity.
		unregisterNetWorkListener();
	}
}
