package com.torlato.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.torlato.model.ContactInfo;
import com.torlato.movie.R;

import image.loader.core.ImageLoader;

/**
 * Grid of the films a user has watched on their home page: cover, title and episode.
 */
public class SeenMovieAdapter extends BaseListAdapter<ContactInfo.SeenMovieInfo> {

    private final LayoutInflater inflater;

    public SeenMovieAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SeenMovieHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.recomvideo_gv_layout, parent, false);
            holder = new SeenMovieHolder();
            holder.cover = (ImageView) convertView.findViewById(R.id.recom_video_img);
            holder.cat = (TextView) convertView.findViewById(R.id.recom_video_describe);
            holder.title = (TextView) convertView.findViewById(R.id.recom_video_title);
            convertView.setTag(holder);
        } else {
            holder = (SeenMovieHolder) convertView.getTag();
        }
        ContactInfo.SeenMovieInfo movie = getItem(position);
        if (movie != null) {
            holder.title.setText(movie.title);
            holder.cat.setText(movie.cat);
            ImageLoader.getInstance().displayImage(holder.cover, movie.cover, R.drawable.item_default_imgbg,
                    R.drawable.item_default_imgbg);
        }
        return convertView;
    }

    static class SeenMovieHolder {
        ImageView cover;
        TextView title;
        TextView cat;
    }
}
