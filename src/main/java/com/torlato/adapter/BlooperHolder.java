/*
 * Holds the cover, title, date, play-count and overlay views of one blooper row, found by id once
 * when the holder is built so LiveDetailAdapter can bind them without repeated lookups.
 */
package com.torlato.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public class BlooperHolder extends RecyclerView.ViewHolder {

    ImageView cover;
    TextView title;
    TextView date;
    TextView playCount;
    View overlay;

    final LiveDetailAdapter adapter;

    public BlooperHolder(LiveDetailAdapter adapter, View view) {
        super(view);
        this.adapter = adapter;
        // These ids match TrailerHolder's lookups, since both holders' adapters inflate the same
        // row layout.
        cover = (ImageView) view.findViewById(2131493437);
        title = (TextView) view.findViewById(2131493439);
        date = (TextView) view.findViewById(2131493440);
        playCount = (TextView) view.findViewById(2131493441);
        overlay = view.findViewById(2131493438);
    }
}
