/*
 * Looks up the views of one live-list row once, sizes its cover to the screen-width ratio, and
 * makes a tap on the row open the live detail player for that row's item.
 */
package com.torlato.adapter;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.torlato.movie.activity.LiveDetailPlayerActivity;
import com.torlato.utils.DisplayUtils;
import com.torlato.widget.HeadListWidget;

public class LiveListHolder extends RecyclerView.ViewHolder {


    ImageView cover;
    HeadListWidget headList;
    TextView titleView;
    TextView statusLabel;
    TextView commentView;

    final LiveListAdapter adapter;

    public LiveListHolder(final LiveListAdapter adapter, View view) {
        super(view);
        this.adapter = adapter;
        cover = (ImageView) view.findViewById(2131493421);
        headList = (HeadListWidget) view.findViewById(2131493424);
        statusLabel = (TextView) view.findViewById(2131493417);
        titleView = (TextView) view.findViewById(2131493422);
        commentView = (TextView) view.findViewById(2131493423);
        if (cover.getLayoutParams() != null) {
            // Cover height comes from the 1.77 ratio and is skipped when the view has no layout
            // params yet.
            cover.getLayoutParams().height = DisplayUtils.getRatioHeight(adapter.context, 1.77F);
        }
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(adapter.context, LiveDetailPlayerActivity.class);
                // The id is read from the adapter's items at click time through
                // getAdapterPosition, so it matches the holder's current position, and it is sent
                // as a string under "liveId".
                intent.putExtra("liveId", "" + adapter.items.get(getAdapterPosition()).getId());
                adapter.context.startActivity(intent);
            }
        });
    }
}
