/*
 * Binds article items from BaseListAdapter into rows of yingxun_item_layout, reusing inflated rows
 * through a ViewHolder kept in each row's tag. getView fills three badges, the text fields, a
 * yyyy-MM-dd date, a formatted comment count and up to three cover images loaded through
 * FinalBitmap. updateItem rewrites only the count text of a row already on screen, so it needs a
 * row that getView has built and tagged.
 */
package com.torlato.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.torlato.application.XKApplication;
import com.torlato.model.YingxunArticleInfo;
import com.torlato.movie.R;
import com.torlato.utils.TimeUtils;

import net.tsz.afinal.FinalBitmap;

public class YingxunAdapter extends BaseListAdapter<YingxunArticleInfo>{
    /**
     * Format string read once in the constructor from the application context; every count in
     * getView and updateItem is rendered with String.format on it.
     */
    private String voteStr;
    public YingxunAdapter(){
        super();
        voteStr = XKApplication.getAppContext().getString(R.string.yingxun_article_comment_count);
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A null convertView means a fresh row: views are looked up once and cached in the holder,
        // and recycled rows skip findViewById entirely.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.yingxun_item_layout, parent, false);
            viewHolder.titleTextView = (TextView) convertView.findViewById(R.id.yxTitleTextView);
            viewHolder.decriptionTextView = (TextView) convertView.findViewById(R.id.yxDescriptionTextView);
            viewHolder.fromTextView = (TextView) convertView.findViewById(R.id.yxfromTextView);
            viewHolder.dateTextView = (TextView) convertView.findViewById(R.id.yxDateTextView);
            viewHolder.commentTextView = (TextView) convertView.findViewById(R.id.ymCommentTextView);
            viewHolder.posterImageView1 = (ImageView) convertView.findViewById(R.id.yximageView1);
            viewHolder.posterImageView2 = (ImageView) convertView.findViewById(R.id.yximageView2);
            viewHolder.posterImageView3 = (ImageView) convertView.findViewById(R.id.yximageView3);
            viewHolder.yximageOfficial = (ImageView) convertView.findViewById(R.id.yximageOfficial);
            viewHolder.yximageHot = (ImageView) convertView.findViewById(R.id.yximageHot);
            viewHolder.yximageDing = (ImageView) convertView.findViewById(R.id.yximageDing);
            convertView.setTag(viewHolder);

        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        final YingxunArticleInfo yingxunInfo = getItem(position);
        // When getItem returns null the row is returned as is, so a recycled row keeps showing the
        // previous item's content.
        if (yingxunInfo != null) {
            viewHolder.yximageOfficial.setVisibility(yingxunInfo.official ? View.VISIBLE :View.GONE);
            viewHolder.yximageHot.setVisibility(yingxunInfo.ishot ? View.VISIBLE :View.GONE);
            viewHolder.yximageDing.setVisibility(yingxunInfo.istop ? View.VISIBLE :View.GONE);
            viewHolder.titleTextView.setText(yingxunInfo.title);
            viewHolder.decriptionTextView.setText(yingxunInfo.summary);
            viewHolder.fromTextView.setText(yingxunInfo.source);
            viewHolder.dateTextView.setText(TimeUtils.formatTime(yingxunInfo.date, "yyyy-MM-dd"));
            viewHolder.commentTextView.setText(String.format(voteStr,yingxunInfo.vote));
            ImageView imageView = viewHolder.posterImageView1;
            // All three posters are reset to the placeholder first, because a recycled row would
            // otherwise keep the previous item's covers in slots the new item has no cover for.
            viewHolder.posterImageView1.setImageResource(R.drawable.home_movie_default);
            viewHolder.posterImageView2.setImageResource(R.drawable.home_movie_default);
            viewHolder.posterImageView3.setImageResource(R.drawable.home_movie_default);
            if(yingxunInfo.covers != null){
                // Cover 0 goes to the first view, cover 1 to the second, and every index from 2 up
                // to the third; with an empty array only the placeholders remain.
                for(int i=0;i<yingxunInfo.covers.length;i++) {
                    if (i == 1) {
                        imageView = viewHolder.posterImageView2;
                    } else if(i==2)
                    {
                        imageView = viewHolder.posterImageView3;
                    }
                    // On a row just inflated and not yet laid out, getWidth and getHeight can
                    // still be 0 when passed as the target size.
                    FinalBitmap.getInstance().display(imageView, yingxunInfo.covers[i], null, R.drawable.home_movie_default, imageView.getWidth(),imageView.getHeight());
                }

            }



        }

        return convertView;
    }

    /**
     * Refreshes only the count; null arguments or a view whose tag is not a ViewHolder are ignored
     * silently.
     */
    public void updateItem(View view,YingxunArticleInfo info){
        if(view == null || info == null){
            return;
        }
        Object obj = view.getTag();
        if(obj == null || !(obj instanceof ViewHolder)){
            return;
        }
        ViewHolder viewHolder = (ViewHolder)obj;
        viewHolder.commentTextView.setText(String.format(voteStr,info.vote));
    }

    static class ViewHolder {
        TextView titleTextView;
        TextView decriptionTextView;
        TextView dateTextView;
        TextView fromTextView;
        TextView commentTextView;
        ImageView posterImageView1;
        ImageView posterImageView2;
        ImageView posterImageView3;
        ImageView yximageOfficial;
        ImageView yximageHot;
        ImageView yximageDing;
    }
}
