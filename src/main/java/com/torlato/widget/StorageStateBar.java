/*
 * Builds a storage footer panel and fills it from the card that SDCardManager reports as selected:
 * a progress bar of used space out of 100 and one line of total and free size. The constructor
 * inflates the layout, caches the bar, the text view and two localized prefixes, then calls update
 * once. Callers add getView to a parent and call update again whenever the card or its free space
 * may have changed.
 */
package com.torlato.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.torlato.application.XKApplication;
import com.torlato.movie.R;
import com.torlato.movie.sdcard.FormatData;
import com.torlato.movie.sdcard.SdCardInfo;
import com.torlato.movie.sdcard.SDCardManager;

public class StorageStateBar {
    private View bottomView = null;      // 底部View
    private TextView ratioTextView = null;  // 容量文字
    private ProgressBar progressBar = null;  // 进度条
    private String prefixTotal = "";
    private String prefixFree="";

    public StorageStateBar(Context pContext){
        bottomView = LayoutInflater.from(pContext).inflate(
                R.layout.offline_bottom_pannel, null);
        ratioTextView = (TextView) bottomView.findViewById(R.id.ratioTextView);
        progressBar = (ProgressBar) bottomView.findViewById(R.id.ratioProgressBar);
        progressBar.setMax(100);
        bottomView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        prefixTotal = XKApplication.getAppContext().getResources().getString(R.string.sdcard_total_size);
        prefixFree = XKApplication.getAppContext().getResources().getString(R.string.free_space);
        update();
    }

    /**
     * 界面
     */
    public View getView(){
        return bottomView;
    }
    /**
     * 更新信息
     */
    public void update(){
        SdCardInfo sdCardInfo = SDCardManager.getInstance().getSelectedSdcard();
        // With no selected card, the bar and text are reset and the whole panel is hidden; a later
        // update that finds a card shows it again.
        if(sdCardInfo == null){
            progressBar.setProgress(0);
            ratioTextView.setText("");
            bottomView.setVisibility(View.GONE);
        }else{  
        	bottomView.setVisibility(View.VISIBLE);
            long freeSize = sdCardInfo.getAvailableSpace();
            long totalSize = sdCardInfo.getTotalSpace();

            // A zero total would divide by zero, so the bar shows 0 instead.
            if(totalSize == 0) {
                progressBar.setProgress(0);
            } else {
                // Used share in whole percent, rounded down: a total of 16,000 and free space of
                // 4,000 give 12,000 * 100 / 16,000 = 75.
                progressBar.setProgress((int) ((totalSize - freeSize) * 100 / totalSize));
            }

            String totalSizeStr = FormatData.FormatDownloadSize(totalSize);
            String freeSizeStr = FormatData.FormatDownloadSize(freeSize);
            // Text is prefixTotal, the total, "/", prefixFree, then the free size, each size
            // formatted by FormatDownloadSize.
            ratioTextView.setText(prefixTotal+totalSizeStr+"/"+prefixFree+freeSizeStr);
        }
    }
}
