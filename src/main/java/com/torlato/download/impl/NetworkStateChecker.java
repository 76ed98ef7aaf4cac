/*
 * Reports network availability to the download library's status checks. Both isActive and
 * isFinished return whether NetworkUtils sees a usable network on the application context captured
 * at construction. setMobileAllowed just stores the flag it is given.
 */
package com.torlato.download.impl;

import android.content.Context;

import com.qihoo.download.StatusChecker;
import com.torlato.application.XKApplication;
import com.torlato.utils.NetworkUtils;

public class NetworkStateChecker implements StatusChecker {

	private Context context;
	private boolean mobileAllowed;

	public NetworkStateChecker() {
		context = XKApplication.getAppContext();
	}

	public void setMobileAllowed(boolean allowed) {
		this.mobileAllowed = allowed;
	}

	@Override
	public boolean isActive() {
		// Returns false while no application context was available at construction, instead of
		// querying NetworkUtils.
		return context != null ? NetworkUtils.isNetworkAvailable(context) : false;
	}

	@Override
	public boolean isFinished() {
		return NetworkUtils.isNetworkAvailable(context);
	}
}
