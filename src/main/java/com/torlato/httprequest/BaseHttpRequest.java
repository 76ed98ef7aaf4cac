/*
 * Wraps an Apache HTTP client inside an async task. A URL builder collects scheme, host, path and
 * query parameters, and a list collects form fields. A GET or POST call builds the URL, runs it,
 * returns the body as a string and records an OK, timeout or unknown result code for later parsing
 * to check. When the task finishes, the result goes to the callback if one is set.
 */
package com.torlato.httprequest;

import android.net.Uri;
import android.text.TextUtils;

import com.torlato.user.util.StreamUtil;
import com.torlato.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.message.BasicNameValuePair;

public abstract class BaseHttpRequest extends SafeAsyncTask<Object, Object, Object> {
	public interface HttpRequestCallback extends ResponseCallback {
	}
	/**
	 * Created on the first form field; stays null if none are added.
	 */
	private List<NameValuePair> postParams;
	private Uri.Builder urlBuilder = null;
	private HttpClient httpClient = null;
	protected BaseHttpRequest delegate = null;
	protected ResponseCallback callback = null;
    public static void noOp() {
	}
	/**
	 * Starts as OK and is changed only by post and executeGetGZipResult, so it reflects the last
	 * call made through them.
	 */
	protected HttpResponeCode responseCode = HttpResponeCode.HTTPRESPONE_OK;

	public BaseHttpRequest(HttpClient httpClient){
		super();
		urlBuilder = new Uri.Builder();
		this.httpClient = httpClient;
	}

	protected String buildUrl() {
		return urlBuilder.build().toString();
	}

	/**
	 * A non-null byte array is sent as a JSON body; null sends the collected form fields
	 * URL-encoded as UTF-8. Returns null if the client or URL is missing or the call throws.
	 */
	public String post(byte[] params) {
		String url = buildUrl();
		LogUtils.logInfo("BaseHttpRequest", "http get request url ===== " + url);
		String content = null;
		if (null != httpClient && null != url) {

			HttpResponse httpResponse = null;
			HttpPost httpPost = new HttpPost(url);
			try {
				if (null != params) {
					httpPost.addHeader("Content-Type", "application/json");
					httpPost.setEntity(new ByteArrayEntity(params));
				} else {
					httpPost.setEntity(new UrlEncodedFormEntity(postParams, "UTF-8"));
				}
				httpResponse = httpClient.execute(httpPost);
				content = StreamUtil.readResponseString(httpResponse);
				LogUtils.logInfo("BaseHttpRequest", "http post request body ===== " + content);
				responseCode = HttpResponeCode.HTTPRESPONE_OK;
			} catch (Exception e) {
				e.printStackTrace();
				// No response object means the call failed before a reply arrived, which is
				// recorded as timeout. A failure after a reply, such as while reading it, is
				// recorded as unknown.
				if (httpResponse == null) {
					if (httpPost != null && TextUtils.isEmpty(content)) {
						responseCode = HttpResponeCode.HTTPRESPONE_TIMEOUT;
					}
				} else {
					responseCode = HttpResponeCode.HTTPRESPONE_UNKNOWN;
				}

			}
		}

		return content;
	}
	public String executePostResult(byte[] params) {
		return post(params);
	}

	public void setCallback(ResponseCallback callback) {
		this.callback = callback;
	}

	public void setHttpRequestCallback(ResponseCallback callback) {
		setCallback(callback);
	}

	public void executeOnPoolExecutor(Object... params) {
		executeSafely(params);
	}

	public void send(Object... params) {
		executeSafely(params);
	}

	public void startRequest(Object... params) {
		executeSafely(params);
	}

	public void setParams(Object... params) {
		executeSafely(params);
	}

	public void vote(Object... params) {
		executeSafely(params);
	}

	/**
	 * The int becomes the single argument passed to the task.
	 */
	public void setRequestType(int type) {
		executeSafely(type);
	}

    /**
     * Replaces the whole builder, so query parameters added before are dropped; those inside the
     * given URL are kept.
     */
    protected void setUrl(String url) {
        urlBuilder = Uri.parse(url).buildUpon();
    }

	protected void appendGetParameter(String key, String value) {
		addQueryParam(key, value);
	}

	/**
	 * Empty or null keys are skipped; a repeated key is appended again rather than replaced.
	 */
	protected void addQueryParam(String key, String value) {
		if (!TextUtils.isEmpty(key)) {
			this.urlBuilder.appendQueryParameter(key, value);
		}
	}

    protected void buildUrl(String scheme, String authority, String path) {
        setUrlParts(scheme, authority, path);
    }

    /**
     * Only scheme, authority and path change; query parameters already appended stay.
     */
    protected void setUrlParts(String scheme, String authority, String path) {
        urlBuilder.scheme(scheme);
        urlBuilder.authority(authority);
        urlBuilder.path(path);
    }

	@Override
	protected void onPreExecute() {
	}

	@Override
	protected void onPostExecute(Object result) {
		// Without a callback the result is dropped.
		if (null != callback) {
			callback.OnRequestReturn(this, result);
		}
	}
	public HttpResponeCode getResponseCode() {
		return responseCode;
	}

	public HttpResponeCode getResponeCode() {
		return responseCode;
	}

	protected void appendPostParameter(String key, String value) {
		addPostParam(key, value);
	}

	protected void addPostParam(String key, String value) {
		if (!TextUtils.isEmpty(key)) {

			if (postParams == null) {
				postParams = new ArrayList<NameValuePair>();
			}
			BasicNameValuePair nameValuePair = new BasicNameValuePair(key, value);
			postParams.add(nameValuePair);
		}
	}
	/**
	 * Asks for gzip and returns the body as read by StreamUtil, or null if the client or URL is
	 * missing or the call throws. The result code is set the same way as in post.
	 */
	public String executeGetGZipResult() {
		String url = buildUrl();
		if (null != httpClient && null != url) {
			LogUtils.logInfo("BaseHttpRequest", "http get request url ===== " + url);
			HttpGet httpGet = new HttpGet(url);
			HttpResponse httpResponse = null;
			String content = null;
			try {
				httpGet.addHeader("Accept-Encoding", "gzip");
				httpGet.addHeader("Content-Type", "application/json");
				httpGet.addHeader("Content-Type", "text/html");
				httpResponse = httpClient.execute(httpGet);
				content = StreamUtil.readResponseString(httpResponse);
				responseCode = HttpResponeCode.HTTPRESPONE_OK;
				LogUtils.logInfo("BaseHttpRequest", "http get request body ===== " + content);
			} catch (Exception e) {
				e.printStackTrace();
				if (httpResponse == null) {
					if (httpGet != null && TextUtils.isEmpty(content)) {
						responseCode = HttpResponeCode.HTTPRESPONE_TIMEOUT;
					}
				} else {
					responseCode = HttpResponeCode.HTTPRESPONE_UNKNOWN;
				}
			}
			return content;
		}
		return null;
	}

}
