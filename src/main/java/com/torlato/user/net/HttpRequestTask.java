/*
 * Runs one HTTP request on a background thread and passes the parsed result back on the UI thread.
 * Subclasses supply the URI, query parameters, headers, client options and upload files, and turn
 * the response text into a result object. requestMode picks a GET (0), a form-encoded POST (1) or
 * a multipart file upload (2); any other value falls back to GET. Each send method sets errorCode
 * and returns null on failure. onPreExecute shows the optional progress dialog, onPostExecute
 * dismisses it and calls the callback, and upload progress goes to progressListener as a running
 * byte count.
 */
package com.torlato.user.net;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.net.Uri;
import android.net.Uri.Builder;
import android.os.Build;
import android.util.Log;

import com.torlato.utils.LogUtils;
import com.torlato.user.util.StreamUtil;
import com.torlato.utils.AppInfo;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.HTTP;

public abstract class HttpRequestTask extends NetAsyncTask {

	/**
	 * Outcome of the last send: 0 on success, -1 for a failed GET or POST, -2 for a multipart
	 * connect timeout, and -4 for any other multipart failure or a non-200 reply.
	 */
	public int errorCode = 0;
	/**
	 * Set with setRequestMode before execute, since doInBackground reads it once to choose the
	 * send method.
	 */
	private int requestMode = 0;
	protected Context context;

	private ProgressListener progressListener;
	public ProgressDialog progressDialog;

	private ResultCallback callback;

	/**
	 * Counts file bytes across every file of one upload, so each published progress value is a
	 * running total rather than a per-file count.
	 */
	private int uploadedBytes;

	private String sendGetRequest() {
		String result = null;

		try {

			Builder builder = new Uri.Builder();
			Map<String, String> params = getQueryParams();

			Set<String> keySet = params.keySet();

			for (String key : keySet) {

				builder.appendQueryParameter(key, params.get(key));

			}

			Builder uriBuilder = getUriBuilder();

			String builderUrl = uriBuilder.build().toString() + builder.build().toString();

			// Logs only the base URI, without the query part.
			LogUtils.logInfo("HttpRequestTask", "get  url --->>" + uriBuilder.build().toString());
			HttpGet request = new HttpGet(builderUrl);

			// addHeader appends rather than replaces, so a Content-Type from getHeaders is sent as
			// a second header next to this one.
			request.addHeader("Content-Type", "application/json");

			Map<String, String> headers = getHeaders();

			Set<String> headerkeySet = headers.keySet();

			for (String headerkey : headerkeySet) {
				request.addHeader(headerkey, headers.get(headerkey));
			}
			result = StreamUtil.readResponseString(createHttpClient().execute(request));

			errorCode = 0;

		} catch (Exception e) {
			errorCode = -1;
			e.printStackTrace();
		}

		return result;

	}

	/**
	 * Sends the parameters as a UTF-8 form-encoded body to the base URI, with the subclass headers
	 * added after the fixed Content-Type.
	 */
	private String sendPostRequest() {

		String result = null;

		Log.e("HttpRequest", "requestPost url: " + getUriBuilder().build().toString());

		try {
			HttpPost request = new HttpPost(getUriBuilder().build().toString());

			request.addHeader("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");

			Map<String, String> headers = getHeaders();

			Set<String> headerkeySet = headers.keySet();

			for (String headerkey : headerkeySet) {
				request.addHeader(headerkey, headers.get(headerkey));
			}

			List<NameValuePair> parms = new ArrayList<NameValuePair>();

			Map<String, String> params = getQueryParams();

			Set<String> keySet = params.keySet();

			for (String key : keySet) {

				parms.add(new BasicNameValuePair(key, params.get(key)));

			}

			request.setEntity(new UrlEncodedFormEntity(parms, HTTP.UTF_8));

			result = StreamUtil.readResponseString(createHttpClient().execute(request));

			errorCode = 0;

		} catch (Exception e) {
			e.printStackTrace();
			errorCode = -1;
		}

		return result;

	}

	/**
	 * Writes the multipart body by hand: one part per query parameter, then one part per upload
	 * file streamed in chunks, then the closing boundary. HttpURLConnection is used here instead
	 * of the HttpClient from createHttpClient.
	 */
	private String sendMultipartRequest() {

		String result = null;

		final String BOUNDARY = "*****"; // 数据分隔线

		final String LINE_END = "\r\n";

		DataOutputStream outputStream = null;

		Log.d("HttpDebug", "doPostForUploadFile  actionUrl = " + getUriBuilder().build().toString());

		HttpURLConnection urlConnection;

		try {

			URL url = new URL(getUriBuilder().toString());

			urlConnection = (HttpURLConnection) url.openConnection();

			urlConnection.setConnectTimeout(30000);

			urlConnection.setDoInput(true);

			urlConnection.setDoOutput(true);

			urlConnection.setUseCaches(false);

			urlConnection.setRequestMethod("POST");

			urlConnection.setRequestProperty("Connection", "Keep-Alive");

			urlConnection.setRequestProperty("Charset", "UTF-8");

			urlConnection.setRequestProperty("Content-Type", "multipart/form-data" + "; boundary=" + BOUNDARY);

			StringBuilder sBuilder = new StringBuilder();

			Map<String, String> params = getQueryParams();

			// A null parameter map is allowed here and simply adds no field parts, unlike the GET
			// and POST paths.
			if (params != null) {
				Set<String> keys = params.keySet();
				for (String key : keys) {
					sBuilder.append("--");
					sBuilder.append(BOUNDARY);
					sBuilder.append(LINE_END);
					// Each field part is the boundary line, the disposition header, a blank line,
					// the value and a CRLF.
					sBuilder.append("Content-Disposition: form-data; " + "name=" + "\"" + key + "\"" + LINE_END + LINE_END);

					sBuilder.append(params.get(key));
					sBuilder.append(LINE_END);

				}

			}

			// 上面加上的是文件上传的时候，自带的动态参数内容

			outputStream = new DataOutputStream(urlConnection.getOutputStream());

			// 第一部分，上面是添加的动态参数部分，下面是添加上传文件的控制标签和内容

			outputStream.write(sBuilder.toString().getBytes()); // header

			// 第二部分，添加上传的文件

			ArrayList<HttpUploadFile> files = getUploadFiles();

			if (files != null && files.size() > 0) {

				for (HttpUploadFile file : files) {

					StringBuilder fileSb = new StringBuilder();

					// HttpUploadFile is passed straight to FileInputStream, so it is a File; its
					// parameter name, file name and content type fill the part headers.
					fileSb.append("Content-Disposition: form-data;" + "name=\"" + file.getParameterName() + "\";" + "filename=\"" + file.getName() + "\"" + LINE_END);

					fileSb.append("Content-Type: " + file.getContentType() + LINE_END + LINE_END);

					String fileHeader = "--" + BOUNDARY + LINE_END + fileSb.toString();

					outputStream.write(fileHeader.getBytes());

					// 读取文件

					FileInputStream input = new FileInputStream(file);

					if (input != null) {
						int readLen = -1;

						byte[] buffer = new byte[1024];

						// Reads in 1024-byte chunks and publishes after each one. A 2500-byte file
						// reports 1024, 2048 and then 2500.
						while ((readLen = input.read(buffer)) != -1) {

							uploadedBytes += readLen;

							publishProgress(uploadedBytes);

							outputStream.write(buffer, 0, readLen);

						}

						input.close();

					}

					// This CRLF ends the file data before the next boundary line.
					outputStream.write(LINE_END.getBytes());

				}

			}

			// The closing delimiter "--*****--" marks the end of the whole body.
			byte[] end_data = ("--" + BOUNDARY + "--" + LINE_END).getBytes();

			outputStream.write(end_data);

			outputStream.flush();

			// Asking for the response code finishes the request and waits for the server's reply.
			int responseCode = urlConnection.getResponseCode();

			Log.i("HttpDebug", "conn.getResponseCode()" + responseCode);

			// Only a 200 reply is read; any other code leaves the result null.
			if (responseCode == HttpURLConnection.HTTP_OK) {

				InputStream inputStream = urlConnection.getInputStream();

				ByteArrayOutputStream sb = new ByteArrayOutputStream();

				int ss;

				// Collects raw bytes and decodes them as UTF-8 only once at the end, so multibyte
				// characters are never split across reads.
				while ((ss = inputStream.read()) != -1) {

					sb.write(ss);

				}

				result = sb.toString("UTF-8");

				outputStream.close();

				urlConnection.disconnect();

				errorCode = 0;

			} else {
				errorCode = -4;
			}

		} catch (ConnectTimeoutException e1) {
			// Sets the timeout code to -2.
			errorCode = -2;
		} catch (Exception e) {

			errorCode = -4;

			e.printStackTrace();

		}

		return result;

	}

	/**
	 * Builds a new client for each request, with 30-second connect and read timeouts.
	 * getClientOptions must not return null. A non-null "userAgent" entry turns on the app's user
	 * agent from AppInfo, but the entry's own value is not used.
	 */
	private DefaultHttpClient createHttpClient() {

		DefaultHttpClient httpClient = new DefaultHttpClient();
		final HttpParams params = httpClient.getParams();
		Map<String, String> clientOptions = getClientOptions();
		// 设置超时
		httpClient.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, 30000);
		httpClient.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, 30000);

		String release = Build.VERSION.RELEASE;
		if (release != null) {
			try {
				release = URLEncoder.encode(release, "UTF-8");
				release = release.replaceAll("\\+", "%20");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
		// 设置UA
		if (clientOptions.get("userAgent") != null) {
			HttpProtocolParams.setUserAgent(httpClient.getParams(), AppInfo.getUserAgent());
		}

		// HTTPS uses TlsSocketFactory over an empty default-type key store. If building it throws,
		// the factory stays null.
		TlsSocketFactory sslFactory = null;
		try {
			KeyStore trustStore = KeyStore.getInstance(KeyStore.getDefaultType());
			trustStore.load(null, null);
			sslFactory = new TlsSocketFactory(trustStore);
		} catch (Exception e) {
			e.printStackTrace();
		}
		SchemeRegistry schemeRegistry = new SchemeRegistry();
		schemeRegistry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
		schemeRegistry.register(new Scheme("https", sslFactory, 443));
		// Reuses the first client's params, so the timeouts and user agent set above carry over to
		// the returned client.
		ThreadSafeClientConnManager manager = new ThreadSafeClientConnManager(params, schemeRegistry);
		return new DefaultHttpClient(manager, params);
	}

	public void setRequestMode(int mode) {
		requestMode = mode;
	}

	public void setContext(Context context) {
		this.context = context;
	}

	public void setCallback(ResultCallback callback) {
		this.callback = callback;
	}

	public abstract Builder getUriBuilder();

	public abstract Map<String, String> getQueryParams();

	public abstract Object parseResponse(String content);

	public abstract Map<String, String> getHeaders();

	public abstract Map<String, String> getClientOptions();

	public abstract ArrayList<HttpUploadFile> getUploadFiles();

	/**
	 * parseResponse also gets null when a send fails, so implementations must handle null and may
	 * check errorCode.
	 */
	@Override
	protected Object doInBackground(Object... params) {

		Object result = null;

		switch (requestMode) {
		case 0:

			// GET请求
			result = parseResponse(sendGetRequest());

			break;
		case 1:

			result = parseResponse(sendPostRequest());// POST请求

			break;
		case 2:

			// 上传文件
			result = parseResponse(sendMultipartRequest());// 上传文件

			break;

		default:

			result = parseResponse(sendGetRequest());

			break;
		}

		return result;

	}

	@Override
	protected void onPostExecute(Object result) {
		super.onPostExecute(result);
		// context is cast to Activity whenever a dialog is set, so it must be an Activity then.
		// The isFinishing check keeps the dialog from being touched while the window is going
		// away.
		if (null != context && null != progressDialog && !((Activity) context).isFinishing()) {
			if (progressDialog.isShowing()) {
				try {
					progressDialog.hide();
					progressDialog.dismiss();
					progressDialog = null;
				} catch (Exception e) {
					Log.d(getClass().toString(), "Exception = " + e + " message = " + e.getMessage() + " getLocalizedMessage = " + e.getLocalizedMessage());
				}
			}
		}
		// The callback runs on failure too, with whatever parseResponse returned for a null
		// response.
		if (callback != null) {
			callback.onComplete(this, result);
		}
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		if (null != context && null != progressDialog && !((Activity) context).isFinishing()) {
			progressDialog.show();
		}
	}

	@Override
	protected void onProgressUpdate(Object... values) {
		// values[0] is the Integer byte total published during a multipart upload.
		if (progressListener != null) {
			progressListener.onProgress(this, (Integer) values[0]);
		}
	}
}
