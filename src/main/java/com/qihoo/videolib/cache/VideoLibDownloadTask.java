/*
 * Download task for the library zip that suits the device CPU. The constructor picks the zip name
 * and ABI tag. startDownloadWork then asks DownloadUrlTask for a URL, sending the version and tag.
 * onTaskResult either adds the URL and calls prepareDownload, or marks the task failed.
 */
package com.qihoo.videolib.cache;

import android.content.Context;

import com.qihoo.download.BaseDownloadTask;
import com.qihoo.download.api.DownloadUrlTask;
import com.qihoo.download.api.SoRequestParams;
import com.qihoo.qplayer.utils.CpuInfo;
import com.qihoo.qplayer.utils.LibUtils;
import com.qihoo.xstmcrack.request.CallbackTask;
import com.qihoo.xstmcrack.request.TaskCallback;

class VideoLibDownloadTask extends BaseDownloadTask implements TaskCallback {

    private String zipPath;
    private String libVersion;
    private String abiTag;

    public VideoLibDownloadTask(Context context) {
        String zipName;
        // ARMv7 with NEON gets the neon zip and ARMv7 without it the plain v7 zip; any other CPU
        // falls back to armeabi with tag arm-v6.
        CpuInfo mCpuInfo = LibUtils.getCpuInfo();
        if (mCpuInfo.hasArmV7) {
            if (mCpuInfo.hasNeon) {
                zipName = "armeabi-v7a-neon.zip";
                abiTag = "arm-v7-neon";
            } else {
                zipName = "armeabi-v7a.zip";
                abiTag = "arm-v7";
            }
        } else {
            zipName = "armeabi.zip";
            abiTag = "arm-v6";
        }
        zipPath = context.getFilesDir().getPath() + "/" + zipName;
        // Keep equal to VideoLibCache.LIB_VERSION, which names the directory the zip is unzipped
        // into.
        libVersion = "4.5.0";
    }

    @Override
    protected String buildSavePath() {
        return zipPath;
    }

    @Override
    protected void startDownloadWork() {
        SoRequestParams soRequestParams = new SoRequestParams();
        soRequestParams.soVersion = libVersion;
        soRequestParams.soType = abiTag;
        DownloadUrlTask downloadUrlTask = new DownloadUrlTask();
        downloadUrlTask.setCallback(this);
        downloadUrlTask.executeTask(soRequestParams);
    }

    @Override
    public void onTaskResult(CallbackTask task, Object result) {
        // Any non-String result, null included, takes the failure branch.
        if (result != null && result instanceof String) {
            addUrl((String) result);
            prepareDownload();
        } else {
            // no download url: mark the task as failed
            status = 50;
            notifyTaskChanged();
        }
    }
}
