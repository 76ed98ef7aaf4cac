/*
 * Runs one HTTP request off the UI thread through ParallelAsyncTask, leaving the URL, parameters,
 * headers, upload files and response parsing to subclasses. doInBackground picks a GET, a
 * form-encoded POST or a multipart file upload from requestMethod. Each of these returns the
 * response text, or null on failure, and records an outcome code in statusCode before the subclass
 * parser turns the text into a result object. An optional ProgressDialog is shown in onPreExecute
 * and dismissed in onPostExecute, which then passes the parsed object to the OnResultListener.
 * During an upload, a running byte count goes through publishProgress to the
 * OnProgressUpdateListener.
 */
package com.torlato.user.net;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import com.socks.library.KLog;
import com.torlato.user.util.StreamUtil;
import com.torlato.utils.AppInfo;

import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.HTTP;

/**
 *  所有http请求的基类
 */
public abstract class AbsHttpRequest extends ParallelAsyncTask{

    /**
     * Read only by retry, which runs up to three extra attempts before resetting the counter.
     */
    public static final int RETRY_MAX_COUNT = 3;
    /**
     * Both timeouts are in milliseconds (30 seconds). HttpURLConnection in the upload path gets
     * only the connect timeout; the HttpClient path also gets SO_TIMEOUT as its read timeout.
     */
    public static final int CONNECTION_TIMEOUT = 30000;
    public static final int SO_TIMEOUT = 30000;

    protected Context mContext;
    public ProgressDialog mLoadingDialog ;
    /**
     * Outcome codes set by the request methods: 0 when a response was read, -1 for any GET or POST
     * exception, -2 for an upload ConnectTimeoutException, and -4 for an upload that got a non-200
     * status or failed otherwise. It is set in the background, so the result listener can read it
     * through req.
     */
    public int statusCode = 0;
    public int retryCount;
    private OnProgressUpdateListener progressUpdateListener;
    private OnResultListener onResultListener;
    /**
     * Set this before the task runs; doInBackground treats any value other than the three
     * RequestMethod constants as GET.
     */
    private int requestMethod = RequestMethod.REQUEST_METHOD_GET;
    /**
     * Never reset, so it counts bytes across every file sent by this instance.
     */
    private int uploadedSize = 0;

    /**
     * Only the "userAgent" key is looked at, and the map must not be null because
     * getThreadSafeClient calls get on it.
     */
    public abstract  Map<String, String> buildHttpClientParameter();
    /**
     * Iterated directly by doGet and doPost, so it must return a non-null map there.
     */
    public abstract  Map<String, String> buildHttpHeadParameter();
    /**
     * Becomes the query string for GET, the form body for POST and the text parts for an upload;
     * only the upload path tolerates null.
     */
    public abstract  Map<String, String> buildUrlParameter();
    /**
     * A null or empty list sends no file parts, only the text fields and the closing boundary.
     */
    public abstract ArrayList<HttpUploadFile> buildUploadFileParameter();
    public abstract  Uri.Builder  buildUrl();
    /**
     * Receives null whenever the request failed, so implementations must handle a null argument.
     */
    public abstract  Object parseJSONObject(String jsonString);

    public AbsHttpRequest(){

    }

    /**
     * A dialog is built only when both title and message are non-null. In that case the context
     * must be an Activity, because onPreExecute and onPostExecute cast it.
     */
    public AbsHttpRequest(Context context,  String title, String message)
    {
        mContext = context;
        retryCount = 0;
        if(title != null && message != null){
            mLoadingDialog = new ProgressDialog(mContext);
            mLoadingDialog.setTitle(title);
            mLoadingDialog.setMessage(message);
            mLoadingDialog.setCancelable(true);
            // The dialog can be dismissed with the back key but not by touching outside it; either
            // way of cancelling triggers the listener below.
            mLoadingDialog.setCanceledOnTouchOutside(false);
            mLoadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener()
            {
                public void onCancel(DialogInterface dialog)
                {
                    // Cancels the task and clears the context, so the dialog checks in
                    // onPostExecute see a null context and skip the dialog.
                    cancel(true);
                    mContext = null;
                }
            });
        }




    }

    /**
     * Lets a context be supplied after the no-argument constructor, which leaves mContext and the
     * dialog unset.
     */
    public void setContext(Context context){
        mContext = context;
    }

    public void setRequestMethod(int requestMethod){
        this.requestMethod = requestMethod;
    }


    public void setOnResultListener(OnResultListener resultListener)
    {
        this.onResultListener = resultListener;
    }

    public void setOnProgressUpdateListener(OnProgressUpdateListener onProgressupdateListener){
        this.progressUpdateListener = onProgressupdateListener;
    }

    protected void onPreExecute(){
        super.onPreExecute();

        // The Activity cast is reached only after both null checks. A dialog is not shown on a
        // finishing Activity, since showing one there can throw.
        if ((mContext != null) && (mLoadingDialog != null) && (!((Activity)mContext).isFinishing())){
            mLoadingDialog.show();
        }

    }


    /**
     * Every branch feeds the raw response string, possibly null, to parseJSONObject, and the
     * parsed object becomes the task result; the varargs are ignored.
     */
    @Override
    protected Object doInBackground(Object... object) {
        Object obj = null;
        switch(requestMethod){
            case  RequestMethod.REQUEST_METHOD_GET:
                String response = doGet();
                obj = parseJSONObject(response);
                break;
            case  RequestMethod.REQUEST_METHOD_POST:
                 response = doPost();
                obj = parseJSONObject(response);
                break;

            case RequestMethod.REQUEST_METHOD_FILEUPLOAD:
                response = doPostForUploadFile();
                obj = parseJSONObject(response);
                break;

            default:
                response = doGet();
                obj = parseJSONObject(response);
                break;
        }



        return obj;
    }


    protected void onPostExecute(Object object){

        super.onPostExecute(object);
        // The dialog is closed under the same conditions it was shown. Clearing the field means a
        // later pass finds no dialog to show or hide.
        if ((mContext != null) && (mLoadingDialog != null) && (!((Activity)mContext).isFinishing()))
        {
            if (mLoadingDialog.isShowing())
            {
                try
                {
                    // Failures while closing are only logged, so the result listener below is
                    // still reached.
                    mLoadingDialog.hide();
                    mLoadingDialog.dismiss();
                    mLoadingDialog = null;
                }
                catch (Exception e)
                {
                    Log.d(getClass().toString(), "Exception = " + e
                            + " message = " + e.getMessage()
                            + " getLocalizedMessage = "
                            + e.getLocalizedMessage());
                }
            }
        }
        // Called whether or not a dialog existed, including when the parsed object is null.
        if(onResultListener != null){
            onResultListener.OnRequestResult(this, object);
        }


    }


    /**
     * values[0] must be an Integer; the upload path publishes its cumulative byte total here.
     */
    protected void onProgressUpdate(Object... values) {
        if(progressUpdateListener != null){
            progressUpdateListener.OnProgressUpdate(this, (Integer) values[0]);
        }
    }

    /**
     * get方式请求
     */
    private String doGet() {

        String responseString = null;

        try {

            Uri.Builder uriBuilder = new Uri.Builder();
            Map<String, String> urlMap = buildUrlParameter();

            Iterator iter = urlMap.keySet().iterator();
            while (iter.hasNext()) {
                Object key = iter.next();
                uriBuilder.appendQueryParameter((String) key, urlMap.get(key));
            }

            Uri params = uriBuilder.build();

            String baseUrl = buildUrl().build().toString();
            String requestUrl = baseUrl + params.toString();
            // 查询参数中可能带有cookie等凭证，只记录基础地址
            KLog.e( "get  url --->>" + baseUrl);
            HttpGet httpGet = new HttpGet(requestUrl);
            // addHeader appends rather than replaces, so a Content-Type entry in the header map
            // results in two such headers.
            httpGet.addHeader("Content-Type", "application/json");


            // 设置头部参数
            Map<String, String> headerParameter = buildHttpHeadParameter();
            Iterator iterator2 = headerParameter.keySet().iterator();
            while (iterator2.hasNext()) {
                Object key = iterator2.next();
                httpGet.addHeader((String) key, headerParameter.get(key));
            }

            // A new client and connection manager is built for every request.
            DefaultHttpClient httpClient = getThreadSafeClient();
            final HttpResponse httpResponse = httpClient.execute(httpGet);
            responseString = StreamUtil.readResponseString(httpResponse);

            // Set to 0 whenever a response was read, whatever its HTTP status, so non-200 replies
            // still count as success here.
            statusCode = 0;
        } catch (Exception e) {
            statusCode = -1;

            e.printStackTrace();
            responseString = null;
        }
        return responseString;
    }

    /**
     * post方式请求
     */
    private String doPost() {
        String responseString = null;

        // Unlike doGet, the full URL is logged, but form values travel in the body and are not
        // logged.
        Log.e("HttpRequest", "requestPost url: " + buildUrl().build().toString());

        try {
            HttpPost httpPost = new HttpPost(buildUrl().build().toString());

            httpPost.addHeader("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");

            // 设置头部参数
            Map<String, String> headerParameter = buildHttpHeadParameter();
            Iterator iterator = headerParameter.keySet().iterator();
            while (iterator.hasNext()) {
                Object key = iterator.next();
                httpPost.addHeader((String) key, headerParameter.get(key));
            }

            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();

            // Parameters are sent as a UTF-8 form body, so {a:"x y"} becomes "a=x+y".
            Map<String, String> urlMap = buildUrlParameter();

            Iterator iter = urlMap.keySet().iterator();
            while (iter.hasNext()) {
                Object key = iter.next();
                nameValuePairs.add(new BasicNameValuePair((String) key, urlMap
                        .get(key)));
            }

            httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs, HTTP.UTF_8));

            DefaultHttpClient httpClient = getThreadSafeClient();
            final HttpResponse response = httpClient.execute(httpPost);
            responseString = StreamUtil.readResponseString(response);
            statusCode = 0;
        } catch (Exception e) {
            e.printStackTrace();
            statusCode = -1;
            responseString = null;
        }

        return responseString;
    }

    /**
     * 文件上传  post请求
     */

    private String doPostForUploadFile() {

        String result = null;
        // Each text part is written as "--*****", CRLF, the Content-Disposition line, a blank
        // line, the value and CRLF, and the body ends with "--*****--".
        final String end = "\r\n";
        final String twoHyphens = "--";
        final String boundary = "*****";
        final String mimeType_formData = "multipart/form-data";

        String actionUrl = buildUrl().toString();

        Log.d("zsn", "doPostForUploadFile  actionUrl = " + actionUrl);

        try {
            URL url = new URL(actionUrl);

            HttpURLConnection conn = null;

            conn = (HttpURLConnection) url.openConnection();

            conn.setConnectTimeout(CONNECTION_TIMEOUT);

            conn.setDoInput(true);// Allow Inputs
            conn.setDoOutput(true);// Allow Outputs
            conn.setUseCaches(false);// Don't use a Cached Copy
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Connection", "Keep-Alive");
            conn.setRequestProperty("Charset", "UTF-8");
            // The boundary declared here must match the delimiter lines written below, or the
            // server cannot split the parts.
            conn.setRequestProperty("Content-Type", mimeType_formData
                    + "; boundary=" + boundary);



            // Upload POST Data
            Map<String, String> params = buildUrlParameter();
           // post text param
           StringBuilder stringBuilder = new StringBuilder();
            if (params != null) {
                    Iterator<String> iter = params.keySet().iterator();
                    while (iter.hasNext()) {
                        String key = (String) iter.next();

                        stringBuilder.append(twoHyphens).append(boundary)
                                .append(end);

                        stringBuilder.append(
                                "Content-Disposition: form-data; name=\"" + key
                                        + "\"").append(end).append(end);

                        stringBuilder.append(params.get(key)).append(end);
                    }
            }
            // Text parts are written first, as bytes in the platform default charset, before any
            // file part.
            DataOutputStream ds = new DataOutputStream(conn.getOutputStream());
            ds.write(stringBuilder.toString().getBytes());


            ArrayList<HttpUploadFile> uploadFileArray = buildUploadFileParameter();
            if (uploadFileArray != null && uploadFileArray.size() > 0) {
                    for (HttpUploadFile uploadFile : uploadFileArray) {
                        // binary files

                        StringBuilder stringBuilder2 = new StringBuilder();
                        stringBuilder2.append(twoHyphens).append(boundary)
                                .append(end);

                        // The header for each file part gives the form field name, the file name
                        // and the content type, followed by a blank line before the raw bytes.
                        stringBuilder2.append("Content-Disposition: form-data;"
                                + "name=\"")
                                .append(uploadFile.getParameterName())
                                .append("\";filename=\"")
                                .append(uploadFile.getName())
                                .append("\"" + end)
                                .toString();

                        stringBuilder2.append(
                                "Content-Type: " + uploadFile.getContentType()
                                        + end).append(end).toString();

                        ds.write(stringBuilder2.toString().getBytes());
                        // HttpUploadFile is passed to the FileInputStream constructor, so it must
                        // be a File whose contents are streamed as the part body.
                        InputStream is = new FileInputStream(uploadFile);

                        if (is != null) {
                            byte[] buffer = new byte[1024];
                            int length = -1;
                            while ((length = is.read(buffer)) != -1) {
                                // Progress is published after each 1 KB chunk as a running total;
                                // a 2500-byte file reports 1024, 2048 and then 2500.
                                this.uploadedSize += length;
                                publishProgress(uploadedSize);
                                ds.write(buffer, 0, length);
                            }
                            is.close();
                        }
                        // The CRLF closes the file part before the next delimiter or the final
                        // boundary.
                        ds.write(end.getBytes());
                    }
            }
                // send multipart form data necesssary after file data...
                StringBuilder endStringbuffer = new StringBuilder();
                // The closing delimiter has trailing hyphens, which mark the end of the multipart
                // body.
                endStringbuffer.append(twoHyphens + boundary + twoHyphens)
                        .append(end);
                byte[] data = endStringbuffer.toString().getBytes();
                ds.write(data);
                // flush stream
                ds.flush();
                // Reading the response code completes the request and waits for the server's
                // status.
                int res = conn.getResponseCode();
                Log.i("zsn", "conn.getResponseCode()" + res);
            // Only a 200 reply has its body read, decoded as UTF-8 one character at a time; any
            // other status yields null with code -4.
            if(res == HttpURLConnection.HTTP_OK){
                InputStreamReader input = new InputStreamReader(conn.getInputStream(), "UTF-8");
                StringBuilder sb1 = new StringBuilder();
                int ss;
                while ((ss = input.read()) != -1) {
                    sb1.append((char) ss);
                }
                ds.close();
                conn.disconnect();
                statusCode = 0;
                result = sb1.toString();
                return result;
            }else {
                statusCode = -4;
                result = null;
                return result;
            }

        } catch (ConnectTimeoutException e)
        {
            statusCode = -2;
            return null;

        }catch (Exception e) {
            statusCode = -4;
            result = null;
            e.printStackTrace();
            return result;
        }
    }



    /**
     * The post-increment compares the old value, so attempts run while the counter is 0, 1 and 2;
     * the fourth call resets it to 0. Each attempt's result is discarded.
     */
    private void retry(){
        if (retryCount++ < RETRY_MAX_COUNT){

            doInBackground();

        }else{
            retryCount = 0;

        }

    }

    /**
     * Timeouts and the user agent are set on a first client's parameters, which are then shared by
     * a second client that uses a thread-safe connection manager.
     */
    private DefaultHttpClient getThreadSafeClient(){

        DefaultHttpClient defaultHttpClient = new DefaultHttpClient();
        Map<String, String> httpClientParameter = buildHttpClientParameter();

        // 设置超时连接时间
        defaultHttpClient.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT,
                CONNECTION_TIMEOUT);

        defaultHttpClient.getParams().setParameter(
                CoreConnectionPNames.SO_TIMEOUT, SO_TIMEOUT);

        String version = android.os.Build.VERSION.RELEASE;
        if (version != null) {
            try {
                version = java.net.URLEncoder.encode(version, "UTF-8");
                String userAgentVinfo = version.replaceAll("\\+", "%20");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

        }

        // 设置userAgent
        if (httpClientParameter.get("userAgent") != null) {
            HttpProtocolParams.setUserAgent(defaultHttpClient.getParams(), AppInfo
                    .getUserAgent());
        }
        HttpParams params = defaultHttpClient.getParams();
        SSLSocketFactory sf = SSLSocketFactory.getSocketFactory();

        // Plain HTTP is routed to port 80 and HTTPS to port 443 with the default SSL socket
        // factory.
        SchemeRegistry schReg = new SchemeRegistry();
        schReg.register(new Scheme("http", PlainSocketFactory
                .getSocketFactory(), 80));
        schReg.register(new Scheme("https", sf, 443));

        ClientConnectionManager tsc = new ThreadSafeClientConnManager(params,
                schReg);

        DefaultHttpClient httpClient = new DefaultHttpClient(tsc, params);


        return httpClient;
    }


    /**
     * Values for setRequestMethod; any other number is handled as GET.
     */
    public class RequestMethod {
        public static final int  REQUEST_METHOD_GET = 0;
        public static final int  REQUEST_METHOD_POST = 1;
        public static final int  REQUEST_METHOD_FILEUPLOAD = 2;
    }


    /**
     * progress is a cumulative byte count, not a percentage.
     */
    public interface OnProgressUpdateListener {
        public void  OnProgressUpdate(AbsHttpRequest req, int progress);
    }


    /**
     * object is whatever parseJSONObject returned and may be null; req gives access to statusCode.
     */
    public interface OnResultListener{
        public void OnRequestResult(AbsHttpRequest req, Object object);
    }



}
