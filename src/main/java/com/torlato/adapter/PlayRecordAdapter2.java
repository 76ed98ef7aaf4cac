/*
 * Lists play-history entries from PlayRecordStore as cover-and-name cells, each a quarter of the
 * screen width. Tapping a cell opens MovieDetailPlayActivity with the record's video id. The
 * record list is fetched once in the constructor, and getCount and getView read that same list
 * object afterward.
 */
package com.torlato.adapter;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.torlato.utils.LogUtils;
import com.torlato.database.entity.PlayRecordInfo;
import com.torlato.movie.R;
import com.torlato.movie.storage.PlayRecordStore;
import com.torlato.play.MovieDetailPlayActivity;
import com.torlato.utils.DisplayUtils;
import com.torlato.utils.ImageUrlUtils;

import image.loader.core.ImageLoader;

import java.util.List;

public class PlayRecordAdapter2 extends BaseListAdapter {

    List<PlayRecordInfo> records = null;
    private PlayRecordStore recordManager;

    public PlayRecordAdapter2() {
        recordManager = PlayRecordStore.getInstance();
        // getRecords is called only here, so the adapter shows whatever this list object holds.
        // getCount overrides the base count with its size.
        records = recordManager.getRecords();
    }

    public int getCount() {
        return records.size();
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        PlayRecordViewHolder holder;
        if (convertView == null) {
            holder = new PlayRecordViewHolder(this);
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_movie_record, parent, false);
            holder.ivCover = (ImageView) convertView.findViewById(R.id.record_iv_movie);
            holder.tvName = (TextView) convertView.findViewById(R.id.record_tv_name);
            convertView.setTag(holder);
        } else {
            holder = (PlayRecordViewHolder) convertView.getTag();
        }

        holder.tvName.setText(records.get(position).mVideoName);
        ViewGroup.LayoutParams layoutParams = holder.ivCover.getLayoutParams();
        // Each cell is a quarter of the screen width minus 50px, with a height of half that. For a
        // 1080px screen, 1030 / 4 gives 257 wide and 128 high after int truncation. The name gets
        // the same width so it lines up under the cover.
        int pxWidth = (int) DisplayUtils.getScreenWidth(parent.getContext()) - 50;
        layoutParams.width = pxWidth / 4;
        layoutParams.height = (int) ((pxWidth / 4) * 0.5);
        holder.ivCover.setLayoutParams(layoutParams);
        holder.tvName.setWidth(pxWidth / 4);

        // 图片
        String url = ImageUrlUtils.resizeImageUrl(records.get(position).mRecimgUrl, layoutParams.width, 1.7f);
        // The URL is already sized from the computed cell width, while the loader gets the view's
        // current size, which is 0 before the first layout.
        ImageLoader.getInstance().displayImage(holder.ivCover, url, null, R.drawable.s_error, holder.ivCover.getWidth(), holder.ivCover.getHeight());

        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks for a null record and a null context before building the intent. The
                // position is the one captured at bind time.
                if (records.get(position) != null && parent.getContext() != null) {
                    Intent intent = new Intent(parent.getContext(), MovieDetailPlayActivity.class);
                    intent.putExtra("id", records.get(position).mVideoId);
                    parent.getContext().startActivity(intent);
                }
                LogUtils.d("bofangjilu", "sfffffffffffdasasasasasasasasasasasasasas");
            }
        });

        return convertView;
    }

}
