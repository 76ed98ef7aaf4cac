/*
 * Downloads the native player package that fits this device's CPU. The package file and type name
 * come from LibUtils.CpuInfo. PlayerDownloadRequest then looks up the address in the background,
 * and that address is handed to the base task's download. A failed lookup sets status 50 and
 * notifies the task listener.
 */
package com.qihoo.download.impl.so;

import android.content.Context;

import com.qihoo.download.BaseDownloadTask;
import com.qihoo.download.http.PlayerDownloadRequest;
import com.qihoo.qplayer.utils.LibUtils;
import com.qihoo.xstmcrack.httpservices.XstmAsyncRequest;

class SoDownloadTask extends BaseDownloadTask implements XstmAsyncRequest.OnXstmRecivedDataListener
{
    private String type;

    private String savePath;

    private String ver;

    public SoDownloadTask(Context context)
    {
        LibUtils.CpuInfo cpuInfo = LibUtils.getCpuInfo();
        String fileName;
        // Example: an ARMv7 CPU with NEON gets armeabi-v7a-neon.zip and type arm-v7-neon; a CPU
        // without ARMv7 falls back to armeabi.zip and arm-v6.
        if (cpuInfo.hasArmV7)
        {
            if (cpuInfo.hasNeon)
            {
                fileName = "armeabi-v7a-neon.zip";
                type = "arm-v7-neon";
            }
            else
            {
                fileName = "armeabi-v7a.zip";
                type = "arm-v7";
            }
        }
        else
        {
            fileName = "armeabi.zip";
            type = "arm-v6";
        }

        savePath = context.getFilesDir().getPath() + "/" + fileName;
        ver = "4.5.0";
    }

    @Override
    protected String createSavePath()
    {
        return savePath;
    }

    @Override
    protected void downloadPrepared()
    {
        PlayerDownloadRequest.PlayerDownloadParam param = new PlayerDownloadRequest.PlayerDownloadParam();
        param.so_ver = ver;
        param.so_type = type;

        PlayerDownloadRequest request = new PlayerDownloadRequest();
        request.setOnXstmRecivedDataListener(this);
        request.executeOnPoolExecutor(param);
    }

    @Override
    public void OnRecivedData(XstmAsyncRequest request, Object object)
    {
        // Any String, including an empty one, is taken as the address; only null or a non-String
        // result counts as failure.
        if (object != null && object instanceof String)
        {
            addDownloadUrl((String) object);
            downloadFile();
        }
        else
        {
            // download failed
            mDownloadStatus = 50;
            notifyTaskStatusChanged();
        }
    }
}
