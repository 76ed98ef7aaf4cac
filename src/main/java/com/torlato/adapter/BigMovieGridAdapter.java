/*
 * Binds a grid of up to six movie cards from one of two lists, and the non-null list decides which
 * model type is read; when both are given, newfilmList wins in every method. Each card shows a
 * picture scaled through TorlatoPicUtils, an optional colored tag, a title and a comment. Tapping
 * the picture opens MovieDetailPlayActivity with the item's id. Views are recycled through a
 * ViewHolder stored as the row's tag.
 */
package com.torlato.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.torlato.model.BigMovieBean;
import com.torlato.movie.R;
import com.torlato.play.MovieDetailPlayActivity;
import com.torlato.utils.TorlatoPicUtils;

import java.util.ArrayList;

import net.tsz.afinal.FinalBitmap;

public class BigMovieGridAdapter extends BaseAdapter {
    private ArrayList<BigMovieBean.NewfilmModel> newfilmList;
    private ArrayList<BigMovieBean.HotonlineModel> hotonlineList;
    private LayoutInflater inflater;
    private Context context;

    public BigMovieGridAdapter(Context context, ArrayList<BigMovieBean.NewfilmModel> newfilmList, ArrayList<BigMovieBean.HotonlineModel> hotonlineList) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.newfilmList = newfilmList;
        this.hotonlineList = hotonlineList;
    }

    /**
     * Caps the count at six and otherwise rounds down to an even number so the grid's rows stay
     * full: 7 items give 6, 5 give 4, 4 give 4, and 1 gives 0. With both lists null the grid is
     * empty.
     */
    @Override
    public int getCount() {
        if (newfilmList != null) {
            return newfilmList.size() > 6 ? 6 : newfilmList.size() % 2 == 0 ? newfilmList.size() : newfilmList.size() - 1;
        } else if (hotonlineList != null) {
            return hotonlineList.size() > 6 ? 6 : hotonlineList.size() % 2 == 0 ? hotonlineList.size() : hotonlineList.size() - 1;
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        // Reads from the same list getCount chose, so positions stay within the capped range.
        return newfilmList != null ? newfilmList.get(position) : hotonlineList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // Only a new card inflates the layout and caches its four child views; a recycled card
        // takes them back from its tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.bigmovie_griditem, null);
            viewHolder = new ViewHolder();
            viewHolder.imgIcon = (ImageView) convertView.findViewById(R.id.bigmoview_grid_image_icon);
            viewHolder.txtTag = (TextView) convertView.findViewById(R.id.bigmoview_grid_txt_jiaobiao);
            viewHolder.txtName = (TextView) convertView.findViewById(R.id.bigmovie_grid_text_name);
            viewHolder.txtDesc = (TextView) convertView.findViewById(R.id.bigmovie_grid_text_describe);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        if (newfilmList != null) {
            final BigMovieBean.NewfilmModel  Newfilmmodel = newfilmList.get(position);
            // The picture URL is adjusted by TorlatoPicUtils.dealPic with 340 and a 1.77 ratio
            // before it is loaded.
            String picUrl = TorlatoPicUtils.dealPic(Newfilmmodel.getPicUrl(), 340.0F, 1.77F);
            FinalBitmap.getInstance().display(viewHolder.imgIcon, picUrl, null,
                    R.drawable.item_default_imgbg, viewHolder.imgIcon.getWidth(), viewHolder.imgIcon.getHeight());
                // The tag is shown only when both its text and its color are non-empty, and is
                // hidden otherwise so a recycled card does not keep the previous item's tag.
                if (!TextUtils.isEmpty(Newfilmmodel.getTag()) && !TextUtils.isEmpty(Newfilmmodel.getTagcolor())) {
                    viewHolder.txtTag.setVisibility(View.VISIBLE);
                    viewHolder.txtTag.setText("" + Newfilmmodel.getTag());

                    try {
                        // mutate() gives this view its own copy of the background drawable, so
                        // recoloring it does not tint other tags that share the same drawable
                        // resource. A background that is not a GradientDrawable, or a color string
                        // that Color.parseColor rejects, is caught here and leaves the tag with
                        // its prior color.
                        GradientDrawable bgShape = (GradientDrawable) viewHolder.txtTag.getBackground().mutate();
                        bgShape.setColor(Color.parseColor(Newfilmmodel.getTagcolor()));
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                } else {
                    viewHolder.txtTag.setVisibility(View.GONE);
                }
            viewHolder.txtName.setText("" + Newfilmmodel.getTitle());
            viewHolder.txtDesc.setText("" + Newfilmmodel.getComment());
            // The listener is replaced on every bind, so a recycled card opens the item it now
            // shows, passing that item's id under the "id" extra.
            viewHolder.imgIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, MovieDetailPlayActivity.class);
                    intent.putExtra("id", Newfilmmodel.getId());
                    context.startActivity(intent);
                }
            });

        } else {
            // Same binding as above for the hot-online model, used when newfilmList is null.
            final BigMovieBean.HotonlineModel  Hotonlinemodel = hotonlineList.get(position);
            String picUrl = TorlatoPicUtils.dealPic(Hotonlinemodel.getPicUrl(), 340.0F, 1.77F);
            FinalBitmap.getInstance().display(viewHolder.imgIcon, picUrl, null,
                    R.drawable.item_default_imgbg, viewHolder.imgIcon.getWidth(), viewHolder.imgIcon.getHeight());
                if (!TextUtils.isEmpty(Hotonlinemodel.getTag()) && !TextUtils.isEmpty(Hotonlinemodel.getTagcolor())) {
                    viewHolder.txtTag.setVisibility(View.VISIBLE);
                    viewHolder.txtTag.setText("" + Hotonlinemodel.getTag());

                    try {
                        GradientDrawable bgShape = (GradientDrawable) viewHolder.txtTag.getBackground().mutate();
                        bgShape.setColor(Color.parseColor(Hotonlinemodel.getTagcolor()));
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                } else {
                    viewHolder.txtTag.setVisibility(View.GONE);
                }
            viewHolder.txtName.setText("" + Hotonlinemodel.getTitle());
            viewHolder.txtDesc.setText("" + Hotonlinemodel.getComment());
            viewHolder.imgIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, MovieDetailPlayActivity.class);
                    intent.putExtra("id", Hotonlinemodel.getId());
                    context.startActivity(intent);

                }
            });
        }
        return convertView;
    }

    /**
     * Holds the card's views so findViewById runs once per inflated card.
     */
    class ViewHolder {
        ImageView imgIcon;
        TextView txtTag;
        TextView txtName;
        TextView txtDesc;
    }

}
