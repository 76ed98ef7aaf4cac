/*
 * Turns a list of T into RecyclerView rows, with an optional header view at adapter position 0 and
 * an optional footer view at the last position. Data rows sit in between, so a row's data index is
 * its adapter position minus one when a header is set. onCreateViewHolder wraps the header or
 * footer view, or builds a row from the layout resource or from createItemView. It attaches click
 * dispatchers only if listeners were set before that row was created. onBindViewHolder tags each
 * data row with its holder and passes the item to the subclass's abstract bindViewHolder, and
 * listeners receive data indices rather than adapter positions.
 */
package com.torlato.movie.ui.view;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * 通用性的{@link RecyclerView.Adapter}子类，用于包装数据体和相关行为。
 */
public abstract class RecyclerViewAdapter<T> extends RecyclerView.Adapter {

    /**
     * Data rows get the default type from super.getItemViewType, which is 0, so this value and the
     * footer's stay apart from it.
     */
    private static final int HEADER_TYPE = 1 << 12;

    /**
     * Differs from the header type only in the lowest bit.
     */
    private static final int FOOTER_TYPE = 1 << 12 | 1 << 0;

    /**
     * The list is kept by reference, so changes made through getData or by the caller show up only
     * after a notify call.
     */
    private List<T> data;

    /**
     * instance inflater used to inflate view
     */
    private LayoutInflater inflater;

    /**
     * Item view layout resource，-1 means the item view is created by {@link #createItemView}
     */
    private int layoutResId = -1;

    /**
     * Item view background resource
     */
    private int backgroundResId = -1;

    //nullable
    private View headerView;
    private View footerView;

    // 定义Item相关事件监听者----------------------------
    private OnItemClickListener itemClickListener;

    private OnItemLongClickListener itemLongClickListener;

    public RecyclerViewAdapter() {
        this(-1);
    }

    public RecyclerViewAdapter(int layoutResId) {
        this(null, layoutResId);
    }

    /**
     * A null list is replaced by an empty one, so the other methods never check data for null.
     */
    public RecyclerViewAdapter(List<T> data, int layoutResId) {
        if (data != null) {
            this.data = data;
        } else {
            this.data = new ArrayList<>();
        }
        this.layoutResId = layoutResId;
    }

    // provide Internal Public method-------------------

    public void setData(List<T> data) {
        // A null list is ignored and the current list stays.
        if (null != data) {
            this.data = data;
            notifyDataSetChanged();
        }
    }

    public void addData(List<T> addition) {
        if (null != addition) {
            data.addAll(addition);
            notifyDataSetChanged();
        }
    }

    public void removeItem(int position) {
        removeItemNotify(position, false);
    }

    /**
     * position is a data index, so with a header the adapter position is one higher: data index 2
     * is adapter row 3. With notify false the whole list is refreshed instead.
     */
    public void removeItemNotify(int position, boolean notify) {
        data.remove(position);
        if (notify) {
            int adapterPos = position;
            if (headerView != null) {
                adapterPos = position + 1;
            }
            notifyItemRemoved(adapterPos);
        } else {
            notifyDataSetChanged();
        }
    }

    public void clear() {
        data.clear();
        notifyDataSetChanged();
    }

    /**
     * return data entity of position
     */
    public T getItem(int position) {
        return data.get(position);
    }

    public List<T> getData() {
        return data;
    }

    /**
     * No notify is made here, so a new header or footer changes the row count only on the next
     * refresh.
     */
    public void setHeaderView(View headerView) {
        this.headerView = headerView;
    }

    public void setFooterView(View footerView) {
        this.footerView = footerView;
    }

    public void setBackgroundRes(int bgRes) {
        this.backgroundResId = bgRes;
    }

    /**
     * item点击事件监听
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        itemClickListener = listener;
    }

    /**
     * item长按事件监听
     */
    public void setOnItemLongClickListener(OnItemLongClickListener listener) {
        itemLongClickListener = listener;
    }

    /**
     * Convenient function for subclass to override
     * 子类实现具体在ViewHolder上绑定数据T
     *
     * @param holder The ViewHolder which should be updated to represent the item
     * @param item   data entity of the item
     */
    public abstract void bindViewHolder(RecyclerViewHolder holder, T item);

    /**
     * The view type picks the source view: the header view, the footer view, or a new data row.
     */
    public final RecyclerViewHolder createRecyclerViewHolder(ViewGroup parent, int viewType) {
        RecyclerViewHolder vh;
        if (viewType == HEADER_TYPE) {
            vh = new RecyclerViewHolder(headerView);
        } else if (viewType == FOOTER_TYPE) {
            vh = new RecyclerViewHolder(footerView);
        } else {
            View view;
            // -1 means no layout resource was given, so the subclass supplies the view.
            if (layoutResId == -1) {
                view = createItemView(parent, viewType);
            } else {
                // The inflater is made once from the first parent's context and reused for later
                // rows.
                if (inflater == null) {
                    inflater = LayoutInflater.from(parent.getContext());
                }
                // attachToRoot is false because RecyclerView adds the row view itself.
                view = inflater.inflate(layoutResId, parent, false);
            }

            if (backgroundResId != -1) {
                view.setBackgroundResource(backgroundResId);
            }

            //如果设置了事件监听Listener就应用到每一个item的OnClickListener上，并表示该itemView(ViewType)可点击。
            if (itemClickListener != null) {
                view.setClickable(true);
                view.setOnClickListener(new ClickDispatcher());
            }
            if (itemLongClickListener != null) {
                view.setClickable(true);
                view.setOnLongClickListener(new LongClickDispatcher());
            }

            //返回原生的ViewHolder。如果需要使用封装的ViewHolder，那么就需要继承并重写newViewHolder()函数来创建实例。
            vh = newViewHolder(view);
        }
        return vh;
    }

    /**
     * Override to create the item view when no layout resource is given
     */
    public View createItemView(ViewGroup parent, int viewType) {
        return null;
    }

    public final void bindViewHolder(RecyclerViewHolder holder,
                                     int position) {
        // Header and footer rows have no data item, so nothing is bound for them.
        int type = getItemViewType(position);
        if (type != HEADER_TYPE && type != FOOTER_TYPE) {
            int dataPosition = getDataPosition(holder);
            // The holder is stored on the item view so the click dispatchers can read its data
            // index at click time, after rows have moved without being bound again.
            holder.itemView.setTag(holder);
            bindViewHolder(holder, getItem(dataPosition));
        }
    }

    /**
     * 重写该方法可以更换封装的ViewHolder类
     */
    public RecyclerViewHolder newViewHolder(View itemView) {
        return new RecyclerViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((RecyclerViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createRecyclerViewHolder(parent, viewType);
    }

    @Override
    public int getItemCount() {
        // Each present header or footer adds one row: 5 items with both gives 7, and with only one
        // gives 6.
        if (headerView == null && footerView == null) {
            return data.size();
        } else {
            if (headerView == null || footerView == null) {
                return data.size() + 1;
            } else {
                return data.size() + 2;
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        // With 5 items and both extras, position 0 is the header, 1 to 5 are data and 6 is the
        // footer.
        if (position == 0 && headerView != null) {
            return HEADER_TYPE;
        } else if (footerView != null && position == getItemCount() - 1) {
            return FOOTER_TYPE;
        } else {
            return super.getItemViewType(position);
        }
    }

    /**
     * 返回holder对应的item在数据集中的位置，有header时减去header占用的位置。
     */
    public int getDataPosition(RecyclerViewHolder holder) {
        // getAdapterPosition can return RecyclerView.NO_POSITION (-1), which with a header gives
        // -2, so callers check for NO_POSITION first.
        if (headerView == null) {
            return holder.getAdapterPosition();
        } else {
            return holder.getAdapterPosition() - 1;
        }
    }

    /**
     * Rows already created keep their dispatchers, but the dispatchers check for a null listener,
     * so clicks then do nothing.
     */
    public void clearListeners() {
        itemClickListener = null;
        itemLongClickListener = null;
    }

    public interface OnItemClickListener {
        /**
         * 在数据集中的位置
         */
        void onItemClick(int position);
    }

    public interface OnItemLongClickListener {
        /**
         * 在数据集中的位置
         */
        void onItemLongClick(int position);
    }

    private final class ClickDispatcher implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            // A null tag means the row was never bound as a data row, so the click is ignored, as
            // is a click on a row whose position is not known until the next layout.
            RecyclerViewHolder holder = (RecyclerViewHolder) view.getTag();
            if (itemClickListener != null && holder != null && holder.getAdapterPosition() != RecyclerView.NO_POSITION) {
                itemClickListener.onItemClick(getDataPosition(holder));
            }
        }
    }

    /**
     * 默认的ItemLongClick事件分发者。
     */
    private final class LongClickDispatcher implements View.OnLongClickListener {
        @Override
        public boolean onLongClick(View v) {
            // true is returned only when the long click reached the listener; otherwise the event
            // is not consumed.
            RecyclerViewHolder holder = (RecyclerViewHolder) v.getTag();
            if (itemLongClickListener != null && holder != null && holder.getAdapterPosition() != RecyclerView.NO_POSITION) {
                itemLongClickListener.onItemLongClick(getDataPosition(holder));
                return true;
            }
            return false;
        }
    }
}
