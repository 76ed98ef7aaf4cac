/*
 * Caches the views of one trailer row and opens the short-movie player for the tapped row's item,
 * passing its title and id.
 */
package com.torlato.adapter;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.torlato.play.ShortMovieDetailPlayActivity;

public class TrailerHolder extends RecyclerView.ViewHolder {

    ImageView cover;
    TextView title;
    TextView date;
    TextView playCount;
    View overlay;

    final TrailerAdapter adapter;

    public TrailerHolder(final TrailerAdapter adapter, View view) {
        super(view);
        this.adapter = adapter;
        cover = (ImageView) view.findViewById(2131493437);
        title = (TextView) view.findViewById(2131493439);
        date = (TextView) view.findViewById(2131493440);
        playCount = (TextView) view.findViewById(2131493441);
        overlay = view.findViewById(2131493438);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent videoPlayIntent = new Intent(adapter.context, ShortMovieDetailPlayActivity.class);
                // Title and id are looked up at click time from the adapter's items by
                // getAdapterPosition, so the intent matches whichever item the holder currently
                // shows.
                videoPlayIntent.putExtra("t", adapter.items.get(getAdapterPosition()).getTitle());
                videoPlayIntent.putExtra("id", adapter.items.get(getAdapterPosition()).getId());
                adapter.context.startActivity(videoPlayIntent);
            }
        });
    }
}
