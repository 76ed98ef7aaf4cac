package com.torlato.movie.tools.cache;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonParser;
import com.torlato.application.XKApplication;
import com.torlato.movie.database.CacheDatabase;
import com.torlato.movie.model.VideoCacheInfo;
import com.torlato.movie.model.gson.VideoDetailModel;

import java.io.File;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/** Downloads films for offline watching, one thread a film, going on from where a paused one stopped. */
public class CacheUtils {
    private static final String DETAIL_URL = "http://api.vrmovie.example/vr/movie/moviedetail?id=";
    private static CacheUtils instance;
    private final OkHttpClient client = new OkHttpClient();
    private final Handler main = new Handler(Looper.getMainLooper());
    private final Map<String, Thread> running = new HashMap<>();
    private final Map<String, CacheTaskListener> listeners = new HashMap<>();

    public static synchronized CacheUtils getInstance() {
        if (instance == null) {
            instance = new CacheUtils();
        }
        return instance;
    }

    public static String getCachePath() {
        File dir = new File(XKApplication.getAppContext().getFilesDir(), "vr_cache");
        dir.mkdirs();
        return dir.getPath();
    }

    public static String getLocalPath(VideoCacheInfo info) {
        return new File(getCachePath(), info.getVid() + ".mp4").getPath();
    }

    public boolean isCached(String url) {
        VideoCacheInfo info = CacheDatabase.getInstance().findByUrl(url);
        return info != null && info.getStatus() == VideoCacheInfo.DONE;
    }

    public boolean isCaching(String url) {
        VideoCacheInfo info = CacheDatabase.getInstance().findByUrl(url);
        return info != null && info.getStatus() != VideoCacheInfo.DONE;
    }

    public List<VideoCacheInfo> getCachingList() {
        return CacheDatabase.getInstance().getVideos(false);
    }

    public void addListener(String vid, CacheTaskListener listener) {
        listeners.put(vid, listener);
    }

    public void startCache(Context context, String vid, String url, CacheTaskListener listener) {
        VideoCacheInfo info = new VideoCacheInfo(vid, null, null, url, 0, 0, VideoCacheInfo.WAITING);
        if (listener != null) {
            listeners.put(vid, listener);
        }
        post(listener, info, VideoCacheInfo.WAITING, 0);
        resumeCache(context, info);
    }

    public synchronized void resumeCache(Context context, final VideoCacheInfo info) {
        if (running.containsKey(info.getVid())) {
            return;
        }
        info.setStatus(VideoCacheInfo.CONNECTING);
        CacheDatabase.getInstance().save(info);
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                download(info);
            }
        });
        running.put(info.getVid(), thread);
        thread.start();
    }

    /** Pauses a running download, or goes on with a stopped one. */
    public synchronized void toggleCache(String vid) {
        Thread thread = running.remove(vid);
        if (thread != null) {
            thread.interrupt();
            return;
        }
        for (VideoCacheInfo info : getCachingList()) {
            if (info.getVid().equals(vid)) {
                resumeCache(XKApplication.getAppContext(), info);
            }
        }
    }

    public synchronized void deleteCache(VideoCacheInfo info) {
        Thread thread = running.remove(info.getVid());
        if (thread != null) {
            thread.interrupt();
        }
        listeners.remove(info.getVid());
        CacheDatabase.getInstance().delete(info.getVid());
        new File(getLocalPath(info)).delete();
    }

    private void download(final VideoCacheInfo info) {
        final CacheTaskListener listener = listeners.get(info.getVid());
        post(listener, info, VideoCacheInfo.CONNECTING, 0);
        if (info.getTitle() == null) {
            describe(info);
        }
        try (Response response = client.newCall(new Request.Builder().url(info.getUrl())
                .header("Range", "bytes=" + info.getCurrent() + "-").build()).execute()) {
            if (!response.isSuccessful()) {
                throw new java.io.IOException("HTTP " + response.code());
            }
            if (response.code() != 206) {
                info.setCurrent(0);
            }
            info.setLength((int) (info.getCurrent() + response.body().contentLength()));
            post(listener, info, VideoCacheInfo.STARTED, 1);
            try (RandomAccessFile file = new RandomAccessFile(getLocalPath(info), "rw"); InputStream in = response.body().byteStream()) {
                file.seek(info.getCurrent());
                byte[] buffer = new byte[8192];
                long since = System.currentTimeMillis();
                int got = 0;
                for (int n; (n = in.read(buffer)) != -1; ) {
                    if (Thread.currentThread().isInterrupted()) {
                        post(listener, info, VideoCacheInfo.PAUSED, 0);
                        return;
                    }
                    file.write(buffer, 0, n);
                    info.setCurrent(info.getCurrent() + n);
                    got += n;
                    long now = System.currentTimeMillis();
                    if (now - since >= 1000) {
                        post(listener, info, VideoCacheInfo.DOWNLOADING, (int) (got * 1000L / (now - since)));
                        since = now;
                        got = 0;
                    }
                }
            }
            post(listener, info, VideoCacheInfo.DONE, 0);
        } catch (Exception e) {
            post(listener, info, VideoCacheInfo.ERROR, 0);
        }
    }

    /** The detail page hands on only the film's id and stream: the title and picture are those of the film's detail. */
    private void describe(VideoCacheInfo info) {
        try (Response response = client.newCall(new Request.Builder().url(DETAIL_URL + info.getVid()).build()).execute()) {
            VideoDetailModel detail = new Gson().fromJson(JsonParser.parseString(response.body().string()).getAsJsonObject().get("data"), VideoDetailModel.class);
            info.setTitle(detail.getTitle());
            info.setPicture(detail.getHmCover());
        } catch (Exception e) {
            // kept untitled
        }
    }

    /** Keeps the state and tells the listener on the main thread. */
    private void post(final CacheTaskListener listener, final VideoCacheInfo info, final int status, final int value) {
        synchronized (this) {
            if (status != VideoCacheInfo.WAITING && CacheDatabase.getInstance().findByUrl(info.getUrl()) == null) {
                return;
            }
            info.setStatus(status);
            if (status == VideoCacheInfo.DONE || status == VideoCacheInfo.ERROR || status == VideoCacheInfo.PAUSED) {
                if (running.get(info.getVid()) == Thread.currentThread()) {
                    running.remove(info.getVid());
                }
            }
            CacheDatabase.getInstance().save(info);
        }
        if (listener == null) {
            return;
        }
        main.post(new Runnable() {
            @Override
            public void run() {
                switch (status) {
                    case VideoCacheInfo.WAITING: listener.onWaiting(info); break;
                    case VideoCacheInfo.CONNECTING: listener.onConnecting(info); break;
                    case VideoCacheInfo.STARTED: listener.onStarted(info, value); break;
                    case VideoCacheInfo.DOWNLOADING: listener.onProgress(info, value); break;
                    case VideoCacheInfo.PAUSED: listener.onPaused(info); break;
                    case VideoCacheInfo.DONE: listener.onCompleted(info); break;
                    default: listener.onError(status);
                }
            }
        });
    }
}
