/*
 * Builds a settings-style list in which each entry is a group of MyItem rows stacked in one
 * vertical LinearLayout, with divider images between them. A position's view type is its group's
 * item count, so a recycled column always has exactly as many row holders as the group needs.
 * getView copies each MyItem into its holder, and setItemView applies titles, colours, icons,
 * subtitles, checkboxes and tip styling. Offline-cache and play-history rows also show a
 * horizontal thumbnail strip sized by setGriveViewCount and then setGridViewWidth. Row taps reach
 * onClick, which opens the item's activity or the store rating page and logs an analytics event.
 */
package com.torlato.adapter;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.socks.library.KLog;
import com.torlato.database.entity.PlayRecordInfo;
import com.torlato.download.impl.video.CommonProvider;
import com.torlato.modelmanager.MyItem;
import com.torlato.modelmanager.MyItemGroup;
import com.torlato.movie.R;
import com.torlato.utils.DisplayUtils;
import com.torlato.utils.ToastUtils;
import com.torlato.utils.UMengClickAgentUtils;

import java.util.ArrayList;

public class MyAdapter extends BaseListAdapter<MyItemGroup> implements View.OnClickListener,
        CompoundButton.OnCheckedChangeListener {

    /**
     * One inflated setting row. The row's original background and padding are kept so that a row
     * once styled as a tip can be restored.
     */
    public static class ItemViewHolder {
        CheckBox statusCheckBox;
        TextView titleTextView;
        ImageView nextImageView;
        TextView subTitleTextView;
        MyItem item;
        TextView tipstingTextView;
        HorizontalScrollView hengxiang;
        GridView hx_gridview;
        LinearLayout latyout_item;
        Drawable itemBackground;
        int[] itemPadding;
    }

    private Context mContect;

    /**
     * The string shown as the subtitle of every item whose subTitle is positive.
     */
    public String privage = null;

    /**
     * Play records shown in the play-history strip; setPlayData replaces the whole list.
     */
    private ArrayList<PlayRecordInfo> playrecordList = new ArrayList<PlayRecordInfo>();

    /**
     * Column width in pixels, written by setGriveViewCount and read by setGridViewWidth, so it
     * holds the value from the most recently sized strip.
     */
    private int length;

    private CommonProvider commonProvider; //下载缓存

    public MyAdapter(Context context) {
        mContect = context;
        commonProvider = CommonProvider.getInstance();
    }

    @Override
    public int getItemViewType(int position) {
        MyItemGroup group = getItem(position);
        return group == null ? 0 : group.getCount();
    }

    //每组item数量不同，布局也不同，类型数取分组数*10
    @Override
    public int getViewTypeCount() {
        // Types range from 0 up to the group size, so every group size must stay below count * 10.
        // For example, 3 groups allow sizes 0 to 29. A size outside that range breaks ListView
        // recycling. Never fewer than one, which an empty list would otherwise give.
        return Math.max(1, super.getCount() * 10);
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        MyItemGroup group = getItem(position);
        // The type also serves as the number of rows to build and bind.
        int count = getItemViewType(position);
        if (group != null) {
            ArrayList<ItemViewHolder> viewHolders;
            // A new column gets one holder per item, each tagged on its own row, while the column
            // itself is tagged with the holder list. onClick relies on this to tell rows from
            // columns.
            if (view == null) {
                LinearLayout linearLayout = new LinearLayout(parent.getContext());
                linearLayout.setOrientation(LinearLayout.VERTICAL);
                viewHolders = new ArrayList<>();
                for (int i = 0; i < count; i++) {
                    // Dividers go between rows only, so a group of n rows gets n - 1 dividers.
                    if (i > 0) {
                        ImageView v = new ImageView(parent.getContext());
                        v.setImageResource(R.drawable.listview_splite_line_drawable);
                        linearLayout.addView(v);
                    }
                    ItemViewHolder viewHolder = new ItemViewHolder();
                    View newView = LayoutInflater.from(parent.getContext()).inflate(R.layout.setting_item_layout, linearLayout, false);
                    viewHolder.statusCheckBox = (CheckBox) newView.findViewById(R.id.statusCheckBox);
                    viewHolder.titleTextView = (TextView) newView.findViewById(R.id.titleTextView);
                    viewHolder.subTitleTextView = (TextView) newView.findViewById(R.id.subTitleTextView);
                    viewHolder.nextImageView = (ImageView) newView.findViewById(R.id.nextImageView);
                    viewHolder.tipstingTextView = (TextView) newView.findViewById(R.id.tipsting);
                    viewHolder.hengxiang = (HorizontalScrollView) newView.findViewById(R.id.hengxiang);
                    viewHolder.hx_gridview = (GridView) newView.findViewById(R.id.hx_grid);
                    viewHolder.latyout_item = (LinearLayout) newView.findViewById(R.id.latyout_item);
                    viewHolder.itemBackground = viewHolder.latyout_item.getBackground();
                    viewHolder.itemPadding = new int[]{viewHolder.latyout_item.getPaddingLeft(), viewHolder.latyout_item.getPaddingTop(),
                            viewHolder.latyout_item.getPaddingRight(), viewHolder.latyout_item.getPaddingBottom()};
                    newView.setTag(viewHolder);
                    linearLayout.addView(newView);
                    newView.setClickable(true);
                    newView.setOnClickListener(this);
                    viewHolders.add(viewHolder);
                }
                view = linearLayout;
                view.setTag(viewHolders);
            } else {
                viewHolders = (ArrayList<ItemViewHolder>) view.getTag();
            }
            // The item is reassigned on every bind because recycled holders still point at the
            // previous group's items.
            for (int i = 0; i < count; i++) {
                if (viewHolders != null && i < viewHolders.size()/* 取的是view集合的size */) {
                    ItemViewHolder itemViewHolder = viewHolders.get(i);
                    if (itemViewHolder != null) {
                        itemViewHolder.item = group.getMyItem(i);
                        setItemView(itemViewHolder, i);
                    }
                }
            }
        } else {
            // A null group yields a null view.
            view = null;
        }
        return view;
    }


    private void setItemView(ItemViewHolder holder, int position) {
        Resources res = holder.titleTextView.getResources();
        // Values of zero or below mean unset for titleId and titleColor. An unset title keeps the
        // text already on the view, while an unset colour falls back to black.
        if (holder.item.titleId > 0) {
            holder.titleTextView.setText(holder.item.titleId);
        }
        if (holder.item.titleColor > 0) {
            holder.titleTextView.setTextColor(res.getColor(holder.item.titleColor));
        } else {
            holder.titleTextView.setTextColor(Color.BLACK);
        }
        if (holder.item.showNext) {
            holder.nextImageView.setVisibility(View.VISIBLE);
        } else {
            holder.nextImageView.setVisibility(View.GONE);
        }
        // Tip rows hide the title, arrow, checkbox and grid and take a coloured background.
        // The else branch restores them, so a recycled tip view can show a normal row.
        if (holder.item.tipcontext > 0) {
            holder.tipstingTextView.setVisibility(View.VISIBLE);
            holder.hx_gridview.setVisibility(View.GONE);
            holder.hengxiang.setVisibility(View.GONE);
            holder.nextImageView.setVisibility(View.GONE);
            holder.statusCheckBox.setVisibility(View.GONE);
            holder.titleTextView.setVisibility(View.GONE);
            holder.tipstingTextView.setText(holder.item.tipcontext);
            holder.latyout_item.setBackgroundResource(R.color.item_cheng_bg);
            holder.latyout_item.setPadding(10, 5, 10, 3);
        } else {
            holder.tipstingTextView.setVisibility(View.GONE);
            holder.titleTextView.setVisibility(View.VISIBLE);
            holder.hx_gridview.setVisibility(View.VISIBLE);
            holder.latyout_item.setBackgroundDrawable(holder.itemBackground);
            holder.latyout_item.setPadding(holder.itemPadding[0], holder.itemPadding[1], holder.itemPadding[2], holder.itemPadding[3]);
        }

        //下载缓存
        if (holder.item.titleId == R.string.offlinecach && commonProvider.getDownloadedCount() > 0) {
            holder.hengxiang.setVisibility(View.VISIBLE);
            DlhxAdapter dlhxadapter = new DlhxAdapter(commonProvider.getDownloadedlist());
            setGriveViewCount(commonProvider.getDownloadedCount(), holder);
            holder.hx_gridview.setAdapter(dlhxadapter);
            setGridViewWidth(holder.hx_gridview);
        } else if (holder.item.titleId == R.string.playrecod && playrecordList.size() > 0) {
            //播放记录
            holder.hengxiang.setVisibility(View.VISIBLE);
            PlayRechxAdapter playreadapter = new PlayRechxAdapter();
            setGriveViewCount(playrecordList.size(), holder);
            holder.hx_gridview.setAdapter(playreadapter);
            setGridViewWidth(holder.hx_gridview);
        } else {
            holder.hengxiang.setVisibility(View.GONE);
        }

        // A positive subTitle is only a flag: the text shown is the privage string. Otherwise
        // subTitleStr is used when non-empty, and the subtitle is hidden when neither applies.
        if (holder.item.subTitle > 0) {
            holder.subTitleTextView.setText(getPrivage());
            holder.subTitleTextView.setVisibility(View.VISIBLE);
        } else if (!TextUtils.isEmpty(holder.item.subTitleStr)) {
            holder.subTitleTextView.setText(holder.item.subTitleStr);
            holder.subTitleTextView.setVisibility(View.VISIBLE);
        } else {
            holder.subTitleTextView.setVisibility(View.GONE);
        }

        Drawable dra;
        if (holder.item.resid > 0) {
            dra = res.getDrawable(holder.item.resid);
        } else {
            dra = null;
        }
        // setCompoundDrawables needs explicit bounds, so the icon gets its minimum size. A null
        // drawable clears the left icon.
        if (dra != null) {
            dra.setBounds(0, 0, dra.getMinimumWidth(), dra.getMinimumHeight());
        }
        holder.titleTextView.setCompoundDrawables(dra, null, null, null);

        // The item is stored on the checkbox tag so it can be found from the button. A hidden
        // checkbox has its tag cleared.
        if (holder.item.showCheck) {
            holder.statusCheckBox.setVisibility(View.VISIBLE);
            holder.statusCheckBox.setOnCheckedChangeListener(this);
            holder.statusCheckBox.setChecked(holder.item.checkedstatus);
            holder.statusCheckBox.setTag(holder.item);
        } else {
            holder.statusCheckBox.setVisibility(View.GONE);
            holder.statusCheckBox.setTag(null);
        }
    }

    /**
     * Replaces the list and redraws, so the play-history strip appears once the list is non-empty.
     */
    public void setPlayData(ArrayList<PlayRecordInfo> list) {
        playrecordList = list;
        notifyDataSetChanged();
    }


    public void setPrivage(String str) {
        privage = str;
    }

    private String getPrivage() {
        return privage;
    }

    @Override
    public void onClick(View v) {
        if (v == null) {
            return;
        }
        Object object = v.getTag();
        // Only item rows carry an ItemViewHolder tag, so taps on any other view are ignored.
        if (object == null || !(object instanceof ItemViewHolder)) {
            return;
        }
        ItemViewHolder holder = (ItemViewHolder) object;
        MyItem item = holder.item;
        // An item with an activity class opens it with a declare_type extra. The extra is
        // "agreement" or "license" for those two titles and null for all others.
        if (item != null && item.activityClass != null) {
            Intent intent = new Intent(v.getContext(), item.activityClass);
            String  intentdata = null;
            if(item.titleId == R.string.agreement){
                intentdata = "agreement";
            }else if(item.titleId == R.string.software_licensing_agreement){
                intentdata = "license";
            }
            intent.putExtra("declare_type",intentdata);
            mContect.startActivity(intent);
        } else if (item.titleId == R.string.to_grade) {
            Grade();
        }
        // The analytics event is sent after either action, whenever the item has a non-empty key.
        if (!TextUtils.isEmpty(item.eventKey)) {
            UMengClickAgentUtils.onEvent(item.eventKey);
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

    }

    /**
     * Example: on a 1080-pixel-wide screen, menusize is 1060 and a column is 1060 / 4 = 265
     * pixels. Three items then give a 795-pixel-wide, parent-high grid with 265 / 15 = 17 pixels
     * of spacing. All items sit in one row of groupnum columns, which the enclosing horizontal
     * scroll view scrolls.
     */
    public void setGriveViewCount(int groupnum, ItemViewHolder holder) {

        int divsprice = 15;//menusize/列宽度比列

        int menusize = (int) DisplayUtils.getScreenWidth(mContect) - 20;

        length = menusize / 4;//列宽度

        int gridviewWidth = groupnum * length;//列数*列宽度

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams
                (gridviewWidth, -1);
        holder.hx_gridview.setLayoutParams(params); // 重点
        holder.hx_gridview.setColumnWidth(length); // 重点
        holder.hx_gridview.setHorizontalSpacing(length / divsprice);
        holder.hx_gridview.setStretchMode(GridView.NO_STRETCH);
        holder.hx_gridview.setNumColumns(groupnum);//列数
    }


    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public void setGridViewWidth(GridView gridView) {
        Adapter ListAdapter = gridView.getAdapter();
        if (ListAdapter != null) {
            ViewGroup.LayoutParams params = gridView.getLayoutParams();
            int colwidth = (ListAdapter.getCount() - 1) * (length / 15);
            params.width = ((length) * ListAdapter.getCount()) + colwidth + 10;//总长度 +间隔距离
            gridView.setLayoutParams(params);
        }
    }

    /**
     * Opens this app's own store listing by package name. If starting it throws, for example when
     * no installed app handles market links, a toast is shown and the error is logged.
     */
    private void Grade() {
        try {
            Uri uri = Uri.parse("market://details?id=" + mContect.getPackageName());
            Intent inte = new Intent(Intent.ACTION_VIEW, uri);
            inte.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContect.startActivity(inte);
        } catch (Exception e) {
            ToastUtils.show(mContect, "该设备暂时不支持评分!");
            e.printStackTrace();
            KLog.e("评分 error  ,可能没有市场");
        }

    }

}
