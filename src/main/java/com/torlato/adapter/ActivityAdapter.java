/*
 * Binds a list of activity entries into rows of the list_item layout. getView reuses each recycled
 * row through a cached holder and fills in several parts: the title, a state line with its color
 * and thumbnail, two optional text lines, a colored tag badge and a cover image. It then sets a
 * click listener that opens ActivityDetailActivity with that entry's detail URL. The list passed
 * to the constructor is kept by reference and read on every call, so rows reflect its contents at
 * the moment the list view asks.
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

import com.torlato.model.ActivityDataModel;
import com.torlato.movie.R;
import com.torlato.movie.activity.ActivityDetailActivity;

import image.loader.core.ImageLoader;

import java.util.List;

public class ActivityAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    /**
     * Used for color resources and for starting the detail screen from a row click.
     */
    Context context;
    private List<ActivityDataModel> activities;

    public ActivityAdapter(Context context, List<ActivityDataModel> activities) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.activities = activities;
    }

    public int getCount() {
        return (activities.size() == 0) ? 0 : activities.size();
    }

    public Object getItem(int position) {
        return activities.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    /**
     * Rows are recycled, so every field is set on each bind, including empty text and visibility.
     * Otherwise a reused row would keep the previous entry's values.
     */
    public View getView(final int position, View convertView, ViewGroup parent) {
        ListItemHolder holder;
        if (convertView == null) {
            // Inflating with a null root means layout_ attributes on the row's root are not
            // applied. The holder caches the seven child views so later binds skip findViewById.
            convertView = inflater.inflate(R.layout.list_item, null);
            holder = new ListItemHolder(this);
            holder.titleView = (TextView) convertView.findViewById(R.id.aliance_cell_title);
            holder.subtitleView = (TextView) convertView.findViewById(R.id.aliance_cell_subtitle);
            holder.thumbView = (ImageView) convertView.findViewById(R.id.aliance_cell_thumb);
            holder.countView = (TextView) convertView.findViewById(R.id.aliance_cell_count);
            holder.dateView = (TextView) convertView.findViewById(R.id.aliance_cell_date);
            holder.priceView = (TextView) convertView.findViewById(R.id.aliance_cell_price);
            holder.iconView = (ImageView) convertView.findViewById(R.id.aliance_cell_icon);
            convertView.setTag(holder);
        } else {
            holder = (ListItemHolder) convertView.getTag();
        }

        final ActivityDataModel model = activities.get(position);

        holder.titleView.setText(model.getShowTime() + "");
        // State 1 shows the in-progress text in the red color with the in-progress icon. State 0
        // shows the coming-soon text. Any other value, for example 2 or -1, falls to the ended
        // text. State 0 and the fallback share the plain text color and the wait icon.
        if (model.getState() == 1) {
            holder.subtitleView.setText("进行中");
            holder.subtitleView.setTextColor(context.getResources().getColor(
                    R.color.activity_listitem_text_red));
            holder.thumbView.setImageResource(R.drawable.icon_journey_new_process);

        } else if (model.getState() == 0) {
            holder.subtitleView.setText("敬请期待");
            holder.subtitleView.setTextColor(context.getResources().getColor(
                    R.color.activity_listitem_text));
            holder.thumbView.setImageResource(R.drawable.icon_journey_wait);
        } else {
            holder.subtitleView.setText("已结束");
            holder.subtitleView.setTextColor(context.getResources().getColor(
                    R.color.activity_listitem_text));
            holder.thumbView.setImageResource(R.drawable.icon_journey_wait);
        }
        // A null or empty title or comment still sets empty text, so a recycled row does not show
        // stale lines.
        if (TextUtils.isEmpty(model.getTitle())) {
            holder.countView.setText("");
        } else {
            holder.countView.setText(model.getTitle() + "");
        }
        if (TextUtils.isEmpty(model.getComment())) {
            holder.dateView.setText("");
        } else {
            holder.dateView.setText(model.getComment() + "");
        }

        // With no tag the badge is GONE and takes no space. The other branch must set VISIBLE
        // again because the recycled row may have been hidden.
        if (TextUtils.isEmpty(model.getTag())) {
            holder.priceView.setVisibility(View.GONE);
        } else {
            holder.priceView.setVisibility(View.VISIBLE);
            holder.priceView.setText(model.getTag() + "");
            try {
                // mutate gives this view its own copy of the shared background drawable, so
                // recoloring one badge does not recolor every badge built from the same resource.
                GradientDrawable background = (GradientDrawable) holder.priceView.getBackground().mutate();
                background.setColor(Color.parseColor(model.getTagcolor()));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // getWidth and getHeight are 0 until the view has been laid out, so a first bind passes
        // zero sizes to the loader.
        ImageLoader.getInstance().displayImage(holder.iconView, model.getCover(), null, R.drawable.error,
                holder.iconView.getWidth(), holder.iconView.getHeight());
        // The listener is replaced on every bind so it captures this position's model rather than
        // the one the recycled row showed earlier.
        convertView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ActivityDetailActivity.class);
                intent.putExtra(ActivityDetailActivity.EXTRA_DETAIL_URL, model.getDetailUrl());
                intent.putExtra(ActivityDetailActivity.EXTRA_TYPE, ActivityDetailActivity.VALUE_ACTIVITY);
                context.startActivity(intent);
            }
        });
        return convertView;
    }

}
