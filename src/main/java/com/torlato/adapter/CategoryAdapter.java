/*
 * Renders each BigMovieBean as a titled section holding a MovieGridAdapter grid, choosing which of
 * the bean's lists feeds the grid by comparing the title with two fixed strings. Rows are reused
 * through a CategoryViewHolder kept in the row's tag, so every bind sets the title, grid adapter
 * and click listener again. A tap on the section container opens an activity picked by the same
 * title test.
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

import com.torlato.R;
import com.torlato.model.BigMovieBean;
import com.torlato.movie.activity.FilmLibraryActivity;
import com.torlato.movie.activity.HotonLineMovieActivity;
import com.torlato.movie.activity.NewFilmActivity;
import com.torlato.widget.MyGridView;

import java.util.List;

/**
 * 影库列表适配器，展示标签
 */
public class CategoryAdapter extends BaseAdapter {
	private List<BigMovieBean> beans = null;
	Context context;
	private LayoutInflater inflater;

	public CategoryAdapter(Context context, List<BigMovieBean> beans) {
		this.context = context;
		this.inflater = LayoutInflater.from(this.context);
		this.beans = beans;
	}

	@Override
	public int getCount() {
		// Returns 0 for a null or empty list, so the adapter can be built before any data arrives.
		return (beans == null || beans.size() == 0) ? 0 : beans.size();
	}

	@Override
	public Object getItem(int position) {
		return this.beans.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CategoryViewHolder viewHolder;
		if (null == convertView) {
			convertView = inflater.inflate(R.layout.category_item_layout, null);
			viewHolder = new CategoryViewHolder(this);
			viewHolder.title = (TextView) convertView.findViewById(R.id.title_category_item);
			viewHolder.container = (LinearLayout) convertView.findViewById(R.id.title_category_item_container);
			viewHolder.grid = (MyGridView) convertView.findViewById(R.id.category_item_list);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (CategoryViewHolder) convertView.getTag();
		}
		final BigMovieBean bean = this.beans.get(position);

		viewHolder.title.setText("" + bean.getTitle());

		// Only the list matching the title is passed and the other two arguments are null, which
		// makes MovieGridAdapter read from that single list. Any title other than "新片速递" or "热播推荐"
		// falls through to the VR list.
		if ("新片速递".equals(bean.getTitle())) {
			viewHolder.grid.setAdapter(new MovieGridAdapter(this.context, bean.getNewfilm(), null, null));
		} else if ("热播推荐".equals(bean.getTitle())) {
			viewHolder.grid.setAdapter(new MovieGridAdapter(this.context, null, bean.getHotonline(), null));
		} else {
			viewHolder.grid.setAdapter(new MovieGridAdapter(this.context, null, null, bean.getVrfilm()));
		}

		// The listener is replaced on each bind and captures this position's bean, so a recycled
		// container never opens the previous section.
		viewHolder.container.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if ("新片速递".equals(bean.getTitle())) {
					Intent intent = new Intent(CategoryAdapter.this.context, NewFilmActivity.class);
					intent.putExtra("title", bean.getTitle());
					CategoryAdapter.this.context.startActivity(intent);
				} else if ("热播推荐".equals(bean.getTitle())) {
					Intent intent = new Intent(CategoryAdapter.this.context, HotonLineMovieActivity.class);
					intent.putExtra("title", bean.getTitle());
					CategoryAdapter.this.context.startActivity(intent);
				} else {
					// Unlike the two branches above, this one adds no "title" extra.
					Intent intent = new Intent(CategoryAdapter.this.context, FilmLibraryActivity.class);
					CategoryAdapter.this.context.startActivity(intent);
				}
			}
		});
		return convertView;
	}

}
