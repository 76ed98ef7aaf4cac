/*
 * RecyclerView adapter that places an optional header row before the items and an optional footer
 * row after them. With a header, item i sits at adapter position i+1 and the footer at size+1;
 * without one, at i and size. View type 0 marks the header and 1 the footer, onCreateViewHolder
 * and onBindViewHolder branch on that, and item rows go to the subclass through
 * createItemViewHolder and bindItem.
 */
package com.torlato.widget.recycleviewLoadMore;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public abstract class BaseLoadMoreAdapter<T extends Typed> extends
		RecyclerView.Adapter<RecyclerView.ViewHolder> {
	/**
	 * The caller's list is kept by reference; changes to it need a notify call before the
	 * RecyclerView shows them.
	 */
	public List<T> items = null;

	public BaseLoadMoreAdapter(List<T> mOriNotes) {
		super();

		this.items = mOriNotes;

	}

	// item count, including header and footer
	@Override
	public int getItemCount() {

		int ret = 0;
		if (hasHeader())
			ret++;

		if (hasFooter())
			ret++;

		// Example: header on, footer on and 3 items give 5 rows.
		ret += items.size();

		return ret;

	}

	// view type: 0 header, 1 footer, otherwise the item's type
	@Override
	public int getItemViewType(int position) {

		int size = items.size();

		int ret = 1;
		if (hasHeader()) {

			// Example with a header and 3 items: position 0 gives 0, positions 1 to 3 give the
			// types of items 0 to 2, and position 4 gives 1.
			if (position == 0)
				ret = 0;
			else if (position == size + 1)
				ret = 1;
			else
				ret = items.get(position - 1).getType();

		} else {

			if (position == size)
				ret = 1;
			else
				ret = items.get(position).getType();
		}

		return ret;

	}

	// creates the view holder for a view type
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		RecyclerView.ViewHolder holder = null;

		// With no header or footer, item types 0 and 1 fall through to createItemViewHolder.
		if (hasHeader() && viewType == 0) {
			View header = LayoutInflater.from(parent.getContext()).inflate(getHeaderLayoutId(), parent, false);
			holder = new HeaderViewHolder(header);
		} else if (hasFooter() && viewType == 1) {
			View footer = LayoutInflater.from(parent.getContext()).inflate(getFooterLayoutId(), parent, false);
			holder = new FooterViewHolder(footer);
		} else
			holder = createItemViewHolder(parent, viewType);

		return holder;
	}

	// binds the holder at a position
	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		if (getItemViewType(position) == 0)
			bindHeader(((HeaderViewHolder) holder).itemView);
		else if (getItemViewType(position) == 1)
			bindFooter(((FooterViewHolder) holder).itemView);
		else {
			bindItem(holder, getItemAt(position));
		}

	}

	protected T getItemAt(int position) {

		T ret = null;

		int size = items.size();

		// Subtracts one when a header holds position 0; onBindViewHolder calls this only for item
		// positions.
		if (hasHeader())
			ret = items.get(position - 1);
		else
			ret = items.get(position);
		
		return ret;

	}

	public abstract RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent,
			int viewType);

	protected abstract void bindHeader(View v);

	protected abstract void bindFooter(View v);

	protected abstract void bindItem(RecyclerView.ViewHolder holder, T item);

	public List<T> getItems() {
		return items;
	}

	// header
	public int getHeaderLayoutId() {
		return headerLayoutId;
	}

	protected int headerLayoutId;

	protected boolean hasHeader = false;

	public boolean hasHeader() {
		return hasHeader;

	}

	public boolean isHeaderPosition(int position) {

		return hasHeader() ? position == 0 : false;

	}

	// footer

	public int getFooterLayoutId() {
		return footerLayoutId;
	}

	protected int footerLayoutId;

	public boolean hasFooter() {

		return hasFooter;
	}

	protected boolean hasFooter = false;

	public boolean isFooterPosition(int position) {
		// Example: with a header and 3 items the footer is at 4, without a header at 3; with no
		// footer this is false for every position.
		return hasHeader() ? (hasFooter() ? position == items.size() + 1
				: false) : (hasFooter() ? position == items.size() : false);

	}

	public void setFooterLayoutId(int layoutId) {
		// A layout id of 0 removes the footer; the flag is cleared before notifyItemRemoved, so
		// the count read afterwards is already one smaller.
		if (layoutId == 0) {

			if (hasFooter()) {
				hasFooter = false;
				if (hasHeader())
					notifyItemRemoved(items.size() + 1);
				else
					notifyItemRemoved(items.size());
			}

			return;

		}

		// The id and flag are set before notifyItemInserted, so getItemCount already includes the
		// new row at size or size+1.
		if (!hasFooter()) {
			this.footerLayoutId = layoutId;
			hasFooter = true;

			if (hasHeader())
				notifyItemInserted(items.size() + 1);
			else
				notifyItemInserted(items.size());
			return;
		}

		// The footer is already shown, so only its id changes and every row is marked for
		// rebinding.
		this.footerLayoutId = layoutId;
		notifyDataSetChanged();

	}

}
