/*
 * Stands in front of another activity while the network is down. startCalledActivity copies the
 * calling activity's extras and data URI into a new intent, adds the caller's class and a title,
 * and launches this screen or the subclass given as clazz. On reload, if the network is available,
 * it relaunches the stored class with the same extras and URI and finishes itself; otherwise the
 * error stays on screen.
 */
package com.torlato.movie;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.torlato.utils.NetworkUtils;
import com.torlato.widget.NetWorkErrorWidget;
import com.torlato.widget.ReloadListener;

public class NetworkErrorActivity extends BackActivity implements
		ReloadListener {

	private static final String KEY_CLASS = "ACTIVITY_CLASS";
	private static final String KEY_TITLE = "ACTIVITY_TITLE";
	private Class mClazz;
	private Uri mData;
	private Bundle mExtras;
	private NetWorkErrorWidget mErrorWidget;

	public static void startNetworkErrorActivity(Activity act, String title) {
		startCalledActivity(act, title, NetworkErrorActivity.class);
	}

	protected static void startCalledActivity(Activity act, String title,
			Class clazz) {
		if (act != null) {
			Intent intent = new Intent(act.getApplicationContext(), clazz);
			Intent actIntent = act.getIntent();
			if (actIntent.getExtras() != null) {
				intent.putExtras(actIntent.getExtras());
			}
			if (actIntent.getData() != null) {
				intent.setData(actIntent.getData());
			}
			// Stored as a Serializable extra and read back in onCreate to know which screen to
			// relaunch.
			intent.putExtra(KEY_CLASS, act.getClass());
			intent.putExtra(KEY_TITLE, title);
			act.startActivity(intent);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.player_error);
		initActionBar(this);
		Intent intent = getIntent();
		// These extras include KEY_CLASS and KEY_TITLE, so both are passed on to the relaunched
		// activity as well.
		mExtras = intent.getExtras();
		mClazz = (Class) mExtras.getSerializable(KEY_CLASS);
		mData = intent.getData();
		mErrorWidget = (NetWorkErrorWidget) findViewById(R.id.errorWidget);
		mErrorWidget.setOnReLoadClickListener(this);
		mErrorWidget.showNetworkError();
		String title = intent.getStringExtra(KEY_TITLE);
		if (title == null) {
			title = "";
		}
		setTitle(title);
	}

	@Override
	public void onReload() {
		if (NetworkUtils.isNetworkAvailable(getApplicationContext())) {
			Intent intent = new Intent();
			// The relaunch starts the stored class fresh, passing only the copied extras and URI.
			intent.setClass(getApplicationContext(), mClazz);
			if (mExtras != null) {
				intent.putExtras(mExtras);
			}
			if (mData != null) {
				intent.setData(mData);
			}
			startActivity(intent);
			finish();
		}
	}
}
