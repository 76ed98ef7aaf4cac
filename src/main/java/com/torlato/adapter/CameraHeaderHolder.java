/*
 * Caches the views of the live-detail header row (camera grid, more link, blooper container and
 * label, title, live date) for LiveDetailAdapter to bind.
 */
package com.torlato.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.torlato.widget.MyGridView;

public class CameraHeaderHolder extends RecyclerView.ViewHolder {

    MyGridView cameraGrid;
    TextView moreView;
    View blooperContainer;
    TextView title;
    TextView liveDate;
    TextView blooperLabel;
    final LiveDetailAdapter adapter;

    public CameraHeaderHolder(LiveDetailAdapter adapter, View view) {
        super(view);
        this.adapter = adapter;
        cameraGrid = (MyGridView) view.findViewById(2131493445);
        // LiveDetailAdapter.onClick switches on this view's id to open the blooper list.
        moreView = (TextView) view.findViewById(2131493447);
        blooperContainer = view.findViewById(2131493443);
        title = (TextView) view.findViewById(2131493422);
        liveDate = (TextView) view.findViewById(2131493442);
        blooperLabel = (TextView) view.findViewById(2131493446);
    }
}
