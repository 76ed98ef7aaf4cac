/*
 * Sends one click statistic as query parameters on a GET to the stats log URL and returns whether
 * the reply's error code is 0.
 */
package com.torlato.httprequest;

import com.torlato.utils.LogUtils;
import com.torlato.model.XKClickStat;

public class ClickStatRequest extends BaseApiRequest {

	public ClickStatRequest() {
		super("http://log.stats.media.example/xka");
	}

	protected Boolean sendClickStat(Object... params) {
		if (params.length > 0) {
			XKClickStat stat = (XKClickStat) params[0];
			// setUrl replaces the builder, and only the common parameters are added, so the API
			// host and the constructor's path are never applied here.
			setUrl("http://log.stats.media.example/xka");
			addCommonParams();

			addQueryParam("uid", stat.uid);
			addQueryParam("curAct", stat.curAct);
			addQueryParam("ref",stat.ref);
			addQueryParam("status", stat.status);
			addQueryParam("msg", stat.msg);
			getDataObject(parseJson(executeGetGZipResult()));
			LogUtils.logInfo("XKClickStatRequest", stat);
			if (errorCode == 0) {
				return true;
			}
		}
		return false;
	}

	@Override
	protected Object doInBackground(Object[] params) {
		return sendClickStat(params);
	}
}
