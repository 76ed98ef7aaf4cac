/*
 * Lists movie sections, each with a title header and a nested grid built by BigMovieGridAdapter. A
 * section whose title equals the fixed literal below is treated as the new-film section and feeds
 * its newfilm list to the grid; every other section feeds its hotonline list. Tapping the header
 * opens NewFilmActivity or HotonLineMovieActivity by the same test and passes the title.
 */
package com.torlato.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torlato.model.BigMovieBean;
import com.torlato.movie.R;
import com.torlato.movie.activity.HotonLineMovieActivity;
import com.torlato.movie.activity.NewFilmActivity;
import com.torlato.widget.MyGridView;

import java.util.List;

public class BigMoviewAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    private List<BigMovieBean> beanList = null;

    public BigMoviewAdapter(Context context, List<BigMovieBean> beanList) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.beanList = beanList;
    }

    @Override
    public int getCount() {
        // A null or empty list yields zero rows.
        return (beanList == null) || (beanList.size() == 0) ? 0 : beanList.size();
    }

    @Override
    public Object getItem(int position) {
        return beanList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // New rows inflate the section layout and cache its three views in a ViewHolder tag;
        // recycled rows reuse them.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.bigmovie_listitem, null);
            viewHolder = new ViewHolder();
            viewHolder.title = (TextView) convertView.findViewById(R.id.bigmovie_itemtext);
            viewHolder.linearlayout = (LinearLayout) convertView.findViewById(R.id.bigmovie_linearlayout);
            viewHolder.gridView = (MyGridView) convertView.findViewById(R.id.bigmovie_gridView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        final BigMovieBean bean = beanList.get(position);
        viewHolder.title.setText("" + bean.getTitle());
        // The title comparison decides which of the grid adapter's two lists is non-null. A fresh
        // grid adapter is set on every bind, so a recycled row never shows the previous section's
        // cards.
        if ("新片速递".equals(bean.getTitle())) {
            BigMovieGridAdapter gridAdapter = new BigMovieGridAdapter(context, bean.getNewfilm(), null);
            viewHolder.gridView.setAdapter(gridAdapter);
        } else {
            BigMovieGridAdapter gridAdapter = new BigMovieGridAdapter(context, null, bean.getHotonline());
            viewHolder.gridView.setAdapter(gridAdapter);
        }

        // The header listener is also replaced on each bind and captures this row's bean,
        // repeating the title test at click time to choose the screen.
        viewHolder.linearlayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ("新片速递".equals(bean.getTitle())) {
                    Intent intent = new Intent(context, NewFilmActivity.class);
                    intent.putExtra("title", bean.getTitle());
                    context.startActivity(intent);
                } else {
                    Intent intent = new Intent(context, HotonLineMovieActivity.class);
                    intent.putExtra("title", bean.getTitle());
                    context.startActivity(intent);
                }
            }
        });
        return convertView;
    }

    /**
     * Cached views of one section row.
     */
    class ViewHolder {
        TextView title;
        LinearLayout linearlayout;
        MyGridView gridView;
    }

}
