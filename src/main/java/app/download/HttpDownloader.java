/*
 * download rejects null arguments and URLs whose trimmed, lower-cased form does not start with
 * "http", then fetchToFile streams the HTTP response body into the file at localPath in 8 KB
 * chunks, overwriting any earlier content. On any exception the partly written file is deleted and
 * false returned. The connection and streams are closed in every case.
 */
package app.download;

import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpDownloader implements Downloader {

    private static final String TAG = HttpDownloader.class.getSimpleName();

    /**
     * fetch url to local file
     *
     * @param urlString  网络图片地址
     * @param localPath 缓存本地磁盘位置
     * @return 成功返回true
     */
    private boolean fetchToFile(String urlString, String localPath) {

        Log.d(TAG, "getFromHttp urlString: " + urlString + ", to localPath: " + localPath);
        File file = new File(localPath);
        // Creates missing parent directories first, since FileOutputStream cannot open a file in a
        // missing directory.
        if (!file.exists()) {
            file.getParentFile().mkdirs();
            file = new File(localPath);
        }
        InputStream input = null;
        FileOutputStream output = null;
        HttpURLConnection urlConnection = null;
        try {
            final URL url = new URL(urlString);
            urlConnection = (HttpURLConnection) url.openConnection();
            input = urlConnection.getInputStream();
            // False truncates an existing file instead of appending to it.
            output = new FileOutputStream(file, false);

            byte buffer[] = new byte[8 * 1024];
            for (; ; ) {

                int read = input.read(buffer);
                // read returns -1 at end of stream and may fill only part of the buffer, so only
                // the bytes read are written.
                if (read == -1) {
                    break;
                }
                output.write(buffer, 0, read);
            }

            output.flush();
            return true;
        } catch (Exception e) {
            Log.e(TAG, "Error in downloadBitmap - " + urlString + " : " + e);
            // Removes the partial file so none is left at localPath.
            if (file.exists()){
                file.delete();
                Log.e(TAG, file.getAbsolutePath() + " has deleted");
            }
        } finally {
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
            try {
                // Errors while closing are ignored; the result was already decided.
                if (input != null) input.close();
                if (output != null) output.close();
            } catch (final IOException e) {
            }
        }
        return false;
    }

    @Override
    public boolean download(String urlString, String localPath) {
        if (urlString == null || localPath == null || !urlString.trim().toLowerCase().startsWith("http")) {
            return false;
        }

        return fetchToFile(urlString, localPath);
    }
}
