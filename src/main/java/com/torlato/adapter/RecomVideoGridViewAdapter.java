/*
 * Shows RecomMoveInfo items in a grid. getView inflates a new recomvideo_gv_layout on every call
 * and binds it through setViewInfo, which sets the title, the comment text and the cover image. A
 * null list counts as empty.
 */
package com.torlato.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.torlato.model.RecomMoveInfo;
import com.torlato.movie.R;

import java.util.List;

import net.tsz.afinal.FinalBitmap;

public class RecomVideoGridViewAdapter extends BaseAdapter {

    public Context mContext;
    public List mList;

    public RecomVideoGridViewAdapter(Context context, List<RecomMoveInfo> list) {
        mContext = context;
        mList = list;
    }

    @Override
    public int getCount() {
        // With a null list the grid reports zero cells, so getView is never asked for a position.
        return mList != null ? mList.size() : 0;
    }

    @Override
    public Object getItem(int position) {

        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {

        // Every item reports id 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        RVViewHolder viewHolder = null;
        // 每次都重新创建条目视图，不复用 convertView
        if (true) {
            viewHolder = new RVViewHolder();
            convertView = View.inflate(parent.getContext(),
                    R.layout.recomvideo_gv_layout, null);
            viewHolder.video_img = (ImageView) convertView
                    .findViewById(R.id.recom_video_img);
            viewHolder.video_describe = (TextView) convertView
                    .findViewById(R.id.recom_video_describe);
            viewHolder.video_title = (TextView) convertView
                    .findViewById(R.id.recom_video_title);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (RVViewHolder) convertView.getTag();
        }
        // The raw list element is cast to RecomMoveInfo before its fields are bound.
        setViewInfo(viewHolder, (RecomMoveInfo) mList.get(position));
        return convertView;
    }

    public void setViewInfo(RVViewHolder viewhodler, RecomMoveInfo recominfo) {
        // A null element leaves the freshly inflated cell with its layout defaults.
        if (recominfo != null) {
            viewhodler.video_title.setText(recominfo.title);
            viewhodler.video_describe.setText(recominfo.comment);
            // h_m_cover is loaded into video_img, with item_default_imgbg passed in both drawable
            // slots.
            FinalBitmap.getInstance().display(viewhodler.video_img,
                    recominfo.h_m_cover, R.drawable.item_default_imgbg,
                    R.drawable.item_default_imgbg);
        }

    }

    class RVViewHolder {

        ImageView video_img;
        TextView video_describe;
        TextView video_title;
    }

}
