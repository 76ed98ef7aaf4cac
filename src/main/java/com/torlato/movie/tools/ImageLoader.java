package com.torlato.movie.tools;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

/** Loads a picture from its URL into a view, showing the placeholder until it arrives or when it fails. */
public class ImageLoader {

    public static void loadImage(ImageView view, String url, int placeHolder) {
        Glide.with(view.getContext()).load(url).placeholder(placeHolder).error(placeHolder).into(view);
    }

    public static void loadCachedImage(ImageView view, String url, int placeHolder) {
        Glide.with(view.getContext()).load(url).diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(placeHolder).error(placeHolder).into(view);
    }

    public static void displayImage(ImageView view, String url, int placeHolder) {
        loadCachedImage(view, url, placeHolder);
    }
}
