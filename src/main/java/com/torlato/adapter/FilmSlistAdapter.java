/*
 * Fills a grid of short-film cells, each with a cover image and a name. Tapping a cover starts
 * ShortMovieDetailPlayActivity with the film's id in the "id" extra. NewFilmAdapter creates one of
 * these for each upcoming film, from that film's sub-list.
 */
package com.torlato.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.torlato.model.FilmFastSlistModel;
import com.torlato.movie.R;
import com.torlato.play.ShortMovieDetailPlayActivity;

import image.loader.core.ImageLoader;

import java.util.List;

public class FilmSlistAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    Context context;

    private List<FilmFastSlistModel> films = null;

    public FilmSlistAdapter(Context context, List<FilmFastSlistModel> list) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.films = list;
    }

    public int getCount() {
        // A null list counts as zero cells, which covers a film whose sub-list is null when
        // NewFilmAdapter passes it in.
        return (films == null) ? 0 : films.size();
    }

    public Object getItem(int position) {
        return films.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        FilmSlistViewHolder holder;
        if (convertView == null) {
            // The holder is stored as the row's tag, so the else branch can recover it without
            // another findViewById.
            convertView = inflater.inflate(R.layout.item_film_slist, null);
            holder = new FilmSlistViewHolder(this);
            holder.ivCover = (ImageView) convertView.findViewById(R.id.newfilm_iv_slist);
            holder.tvName = (TextView) convertView.findViewById(R.id.newfilm_tv_slist);
            convertView.setTag(holder);
        } else {
            holder = (FilmSlistViewHolder) convertView.getTag();
        }

        final FilmFastSlistModel items = films.get(position);
        ImageLoader.getInstance().displayImage(holder.ivCover, items.getPicUrl(), null, R.drawable.s_error,
                holder.ivCover.getWidth(), holder.ivCover.getHeight());
        // Appending "" turns a null name into the text "null" instead of passing null to setText.
        holder.tvName.setText(items.getName() + "");

        // Only the cover is clickable, not the whole cell. The listener is reset on each bind so
        // it captures this position's item.
        holder.ivCover.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ShortMovieDetailPlayActivity.class);
                intent.putExtra("id", items.getId());
                context.startActivity(intent);
            }
        });

        return convertView;
    }

}
