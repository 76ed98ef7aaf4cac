/*
 * Starts the live list's pull-to-refresh from code when run, which triggers its first page load.
 */
package com.torlato.fragments;

class AutoRefreshTask implements Runnable {

    final LiveFragment fragment;

    AutoRefreshTask(LiveFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        this.fragment.refreshLayout.autoRefresh();
    }
}
