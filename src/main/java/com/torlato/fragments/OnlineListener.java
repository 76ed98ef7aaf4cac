/*
 * Receives web socket replies to the online-count messages that
 * LiveDetailFragment.loadOnlineCounts sends, and writes them into that fragment's shared counters.
 */
package com.torlato.fragments;

import com.torlato.utils.LogUtils;
import com.torlato.chat.MuteListener;
import com.torlato.model.LiveDetailPlayerModel;

import java.util.List;

/**
 * Collects one online count per camera and refreshes the list once all of them have arrived.
 */
class OnlineListener implements MuteListener {

    final LiveDetailFragment fragment;

    OnlineListener(LiveDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onMuteTimeChanged(Long count) {
        fragment.loadedCount++;
        // Counts are stored in arrival order, so with 3 cameras the replies land in slots 0, 1 and
        // 2 as they come.
        fragment.onlineCounts[fragment.loadedCount - 1] = count;
        LogUtils.d("webSocket:tempCount:" + fragment.loadedCount);
        if (fragment.loadedCount == fragment.cameraCount) {
            LogUtils.d("webSocket:刷新人数:" + fragment.loadedCount);
            List cameras = this.fragment.adapter.cameraAdapter.getCameras();
            // Counts are copied onto the cameras only if the camera list still has as many entries
            // as when the round started; the label uses the selected camera's slot.
            if (cameras != null && cameras.size() > 0 && this.fragment.onlineCounts.length == cameras.size()) {
                for (int i = 0; i < cameras.size(); ++i) {
                    ((LiveDetailPlayerModel.Camera) cameras.get(i)).setOnviews(this.fragment.onlineCounts[i] + "");
                }
            }

            this.fragment.onlineCountView.setText("在线人数" + this.fragment.onlineCounts[this.fragment.adapter.cameraAdapter.getSelectedPosition()]);
            this.fragment.adapter.cameraAdapter.notifyDataSetChanged();
        }

    }
}
