/*
 * Turns each MenuGroup into a vertical block of menu rows separated by divider images, one
 * inflated row per MenuItem. getItemViewType returns the group's item count, so a recycled block
 * has as many rows as the group it receives, and getView then fills each row through bindItem.
 * Rows for cached videos and play history show a horizontal strip sized by sizeListView, a summary
 * line can show the category from setCategory, and a tap on a row starts the item's target
 * activity or opens the app store page.
 */
package com.torlato.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torlato.utils.LogUtils;
import com.torlato.R;
import com.torlato.database.entity.PlayRecordInfo;
import com.torlato.download.impl.manager.DownloadManager;
import com.torlato.menu.MenuGroup;
import com.torlato.menu.MenuItem;
import com.torlato.utils.DisplayUtils;
import com.torlato.utils.ToastUtils;
import com.torlato.utils.UmengClickUtils;
import com.torlato.widget.HorizantaListView;

import java.util.ArrayList;

public class PlayRecordAdapter extends BaseListAdapter<MenuGroup> implements
		View.OnClickListener, CompoundButton.OnCheckedChangeListener {

	private ArrayList<PlayRecordInfo> records = new ArrayList<PlayRecordInfo>();
	private Context context;
	public String category = null;
	private DownloadManager downloadManager;
	/**
	 * Width in pixels of one strip cell, set by sizeListView.
	 */
	private int selectedSize;

	private String getCategory() {
		return category;
	}

	public PlayRecordAdapter(Context context) {
		super();
		this.context = context;
		downloadManager = DownloadManager.getInstance();
	}

	public void sizeListView(int nums, HorizantaListView horizontalList) {
		// Nothing is resized until the list has an adapter, which is why bindItem sets the adapter
		// first.
		if (null != horizontalList.getAdapter()) {
			// A cell is the screen width divided by 3.9: on a 1080-pixel screen, 1080 / 3.9 =
			// 276.9, truncated to 276.
			selectedSize = (int) (DisplayUtils.getScreenWidth(context) / 3.9);
			int lvwidth = selectedSize * nums; // 计算子项View 的宽度
			ViewGroup.LayoutParams params = horizontalList.getLayoutParams();
			// With 276-pixel cells, 3 entries give an 828-pixel-wide strip 193 pixels tall (276 *
			// 0.7 = 193.2, truncated).
			params.height = (int) (selectedSize * 0.7);// 设置拉伸的高度
			params.width = lvwidth; // 设置lvwidth
			horizontalList.setLayoutParams(params);
		}
	}

	private void bindItem(ItemHolder holder, int position) {

		Resources r = holder.titleText.getResources();
		if (holder.item.titleRes > 0) {
			holder.titleText.setText(holder.item.titleRes);
		}
		// subtitleRes is read as a color resource for the title; without it the title is black.
		if (holder.item.subtitleRes > 0) {
			holder.titleText.setTextColor(r
					.getColor(holder.item.subtitleRes));
		} else {
			holder.titleText.setTextColor(Color.BLACK);
		}

		if (holder.item.enabled) {
			holder.icon.setVisibility(View.VISIBLE);
		} else {
			holder.icon.setVisibility(View.GONE);
		}

		// A positive extra turns the row into a badge alone, hiding the title, icon, switch and
		// strip and giving the row an orange background.
		if (holder.item.extra > 0) {
			holder.badge.setVisibility(View.VISIBLE);
			holder.horizontalList.setVisibility(View.GONE);
			holder.horizontalScroll.setVisibility(View.GONE);
			holder.icon.setVisibility(View.GONE);
			holder.switchBox.setVisibility(View.GONE);
			holder.titleText.setVisibility(View.GONE);
			holder.badge.setText(holder.item.extra);
			holder.container.setBackgroundResource(R.color.orange);

			holder.container.setPadding(10, 5, 10, 3);

		} else {
			holder.badge.setVisibility(View.GONE);
			holder.titleText.setVisibility(View.VISIBLE);
			// Restores the background saved in the container's tag at inflation, undoing an
			// earlier badge background on a recycled row.
			holder.container.setBackgroundDrawable((Drawable) holder.container
					.getTag(R.id.item_container));
		}

		/**
		 * 加载历史缓存列表数据绑定适配器
		 */
		if (holder.item.titleRes == R.string.com_manager_cached_video
				&& downloadManager.getFinishedCount() > 0) {
			// A new DownloadAdapter over the finished downloads is built on every bind, and the
			// strip width follows the finished count.
			holder.horizontalScroll.setVisibility(View.VISIBLE);
			DownloadAdapter adapter1 = new DownloadAdapter(
					downloadManager.getFinishedList());
			holder.horizontalList.setAdapter(adapter1);
			sizeListView(downloadManager.getFinishedCount(),
					holder.horizontalList);
		} else if (holder.item.titleRes == R.string.com_history
				&& records.size() > 0) {
			/**
			 * 加载 历史播放记录之数据的绑定
			 */
			holder.horizontalScroll.setVisibility(View.VISIBLE);
			// The history strip appears only when setRecords has supplied at least one record.
			PlayRecordAdapter2 recardAdatper = new PlayRecordAdapter2();
			holder.horizontalList.setAdapter(recardAdatper);
			sizeListView(records.size(), holder.horizontalList);
		} else {
			holder.horizontalScroll.setVisibility(View.GONE);
		}

		// A positive altTitleRes shows the category string; otherwise the item's text is shown
		// when present, and the summary is hidden when both are absent.
		if (holder.item.altTitleRes > 0) {
			holder.summary.setText(getCategory());
			holder.summary.setVisibility(View.VISIBLE);
		} else {
			if (!TextUtils.isEmpty(holder.item.text)) {
				holder.summary.setText(holder.item.text);
				holder.summary.setVisibility(View.VISIBLE);
			} else {
				holder.summary.setVisibility(View.GONE);
			}
		}
		Drawable icon = null;
		if (holder.item.iconRes > 0) {
			icon = r.getDrawable(holder.item.iconRes);
		}
		// setCompoundDrawables draws with the drawable's own bounds, so they are set to its
		// minimum size first.
		if (icon != null) {
			icon.setBounds(0, 0, icon.getMinimumWidth(),
					icon.getMinimumHeight());
		}
		holder.titleText.setCompoundDrawables(icon, null, null, null);
		// Items flagged hidden get the switch, checked from item.visible, with the item in its
		// tag; other items clear the tag so a recycled switch holds no stale item.
		if (holder.item.hidden) {
			holder.switchBox.setVisibility(View.VISIBLE);
			holder.switchBox.setOnCheckedChangeListener(this);
			holder.switchBox.setChecked(holder.item.visible);
			holder.switchBox.setTag(holder.item);
		} else {
			holder.switchBox.setVisibility(View.GONE);
			holder.switchBox.setTag(null);
		}
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public void setRecords(ArrayList<PlayRecordInfo> recordList) {
		records = recordList;
		notifyDataSetChanged();
	}

	@Override
	public int getItemViewType(int position) {
		// The view type is the number of items in the group, or 0 for a missing group, so blocks
		// of equal length share recycled views.
		MenuGroup group = (MenuGroup) getItem(position);
		if (group == null) {
			return 0;
		}
		return group.getItemCount();

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ArrayList<ItemHolder> holderList = null;
		MenuGroup group = (MenuGroup) getItem(position);
		int lenth = getItemViewType(position);
		if (group != null) {
			if (convertView == null) {
				LinearLayout groupView = new LinearLayout(parent.getContext());
				groupView.setOrientation(LinearLayout.VERTICAL);
				holderList = new ArrayList<ItemHolder>();
				for (int i = 0; i < lenth; i++) {
					if (i > 0) {
						ImageView divider = new ImageView(parent.getContext());
						divider.setImageResource(R.drawable.com_divider_line);
						groupView.addView(divider);
					}

					ItemHolder holder = new ItemHolder();

					View itemView = LayoutInflater.from(parent.getContext())
							.inflate(R.layout.menu_item_resource, groupView,
									false);
					holder.switchBox = (CheckBox) itemView
							.findViewById(R.id.item_switch);
					holder.titleText = (TextView) itemView
							.findViewById(R.id.text1);
					holder.summary = (TextView) itemView
							.findViewById(R.id.item_summary);
					holder.icon = (ImageView) itemView.findViewById(R.id.icon);
					holder.badge = (TextView) itemView
							.findViewById(R.id.item_badge);
					holder.horizontalScroll = (HorizontalScrollView) itemView
							.findViewById(R.id.mViewHeader);
					holder.horizontalList = (HorizantaListView) itemView
							.findViewById(R.id.my_horizontal_list);
					holder.container = (LinearLayout) itemView
							.findViewById(R.id.item_container);
					// Saves the inflated background under the container id so bindItem can restore
					// it after badge mode.
					holder.container.setTag(R.id.item_container,
							holder.container.getBackground());
					itemView.setTag(holder);
					itemView.setClickable(true);
					// Every row shares this adapter's onClick, which finds the MenuItem through
					// the row's ItemHolder tag.
					itemView.setOnClickListener(this);
					holderList.add(holder);
					groupView.addView(itemView);
				}
				groupView.setTag(holderList);

				convertView = groupView;
			} else {
				holderList = (ArrayList<ItemHolder>) convertView.getTag();
			}
			for (int i = 0; i < lenth; i++) {
				// The size check skips any index beyond the rows the block holds.
				if (holderList != null && i < holderList.size()) {
					ItemHolder holder = holderList.get(i);

					if (holder != null) {
						holder.item = group.getItem(i);
						bindItem(holder, i);
					}
				}
			}
		} else {
			convertView = null;
		}
		return convertView;
	}

	@Override
	public int getViewTypeCount() {
		// This allows up to ten times the group count as view types, and never fewer than one;
		// it must exceed every item count returned by getItemViewType.
		return Math.max(1, getCount() * 10);
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

	}

	@Override
	public void onClick(View v) {
		if (null != v) {
			ItemHolder holder = (ItemHolder) v.getTag();
			if (null != holder && holder instanceof ItemHolder) {
				MenuItem item = holder.item;
				if (item != null && item.targetActivity != null) {
					Intent intent = new Intent(v.getContext(),
							item.targetActivity);
					String declare_type = null;
					// declare_type is agreement or license for those two titles and null for every
					// other target.
					if (item.titleRes == R.string.com_agreement)
						declare_type = "agreement";
					else if (item.titleRes == R.string.com_license)
						declare_type = "license";
					intent.putExtra("declare_type", declare_type);
					context.startActivity(intent);
				} else if (item.titleRes == R.string.com_comment_score) {
					openMarket();
				}

				// The item's click handler name is also logged as an analytics event.
				if (!TextUtils.isEmpty(item.clickHandlerName)) {
					UmengClickUtils.onEvent(item.clickHandlerName);
				}
			}
		}
	}

	private void openMarket() {
		try {
			String str = "market://details?id=" + context.getPackageName();
			Uri uri = Uri.parse(str);
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			// The new-task flag lets the store open when context is not an Activity.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		} catch (Exception e) {
			ToastUtils.show(context, "该设备暂时不支持评分!");
			e.printStackTrace();
			LogUtils.d("评分 error  ,可能没有市场");
		}
	}

}
