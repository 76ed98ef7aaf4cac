/*
 * Repeating task that LiveDetailFragment posts to reload camera images and online counts.
 */
package com.torlato.fragments;

import com.torlato.utils.LogUtils;

class RefreshTask implements Runnable {

    final LiveDetailFragment fragment;

    RefreshTask(LiveDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        try {
            if (fragment.adapter != null && this.fragment.adapter.cameraAdapter != null) {
                this.fragment.adapter.cameraAdapter.setLoadImage(true);
                this.fragment.adapter.cameraAdapter.notifyDataSetChanged();
                fragment.loadOnlineCounts();
                // It reposts itself every refreshInterval. The chain ends when onDestroy removes
                // it, when an adapter is missing, or when an exception is thrown before this line.
                this.fragment.handler.postDelayed(this, this.fragment.refreshInterval);
            }

            LogUtils.d("runnable", "gridAdapter.notifyDataSetChanged()");
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
