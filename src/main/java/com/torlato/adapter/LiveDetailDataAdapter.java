/*
 * Shows a live detail in a RecyclerView as one header row followed by one row per character from
 * getActcom(). Position 0 is always the header, which binds the title, a collapsible description,
 * the live date and the visibility of the characters heading. Position n maps to character n - 1.
 * The description collapses to LINE_COUNT lines and gets a bottom arrow when its length exceeds
 * the number of characters Paint.breakText fits into that many line widths. Tapping the
 * description then flips the adapter-wide isOpen flag to expand or collapse it. setData swaps the
 * whole model and rebinds every row.
 */
package com.torlato.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.torlato.model.LiveDetailPlayerModel;
import com.torlato.movie.R;
import com.torlato.utils.DisplayUtils;
import com.torlato.utils.TorlatoPicUtils;

import net.tsz.afinal.FinalBitmap;

/**
 * 电影详情Adapter
 * 
 */
public class LiveDetailDataAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

	/**
	 * The two view types returned by getItemViewType and handled by both onCreateViewHolder and
	 * onBindViewHolder.
	 */
	public static final int ITEM_VIEW_TYPE_HEAD = 1;
	public static final int ITEM_VIEW_TYPE_CHARACTERS = 2;
	private LayoutInflater mInflater;
	private LiveDetailPlayerModel.LiveDetailList mData;
	/**
	 * Expanded state of the description, held by the adapter rather than by a holder and flipped
	 * by the header's click listener.
	 */
	private boolean isOpen;

	private Context context;
	/**
	 * Number of description lines shown while collapsed, also used to measure whether collapsing
	 * is needed.
	 */
	public static final int LINE_COUNT = 3;

	public LiveDetailDataAdapter(Context context, LiveDetailPlayerModel.LiveDetailList result) {
		this.context = context;
		this.mInflater = LayoutInflater.from(context);
		this.mData = result;
	}

	public void setData(LiveDetailPlayerModel.LiveDetailList data) {
		this.mData = data;
		notifyDataSetChanged();
	}

	private void clickMovieInfoTextView() {
	}

	/**
	 * Null data gives no rows at all; otherwise there is one header row plus one row per
	 * character. For example, 4 characters give 5 rows, and a null or empty list gives only the
	 * header.
	 */
	@Override
	public int getItemCount() {
		int count = 0;
		if (mData != null) {
			count += 1;
		} else {
			return count;
		}
		if (mData.getActcom() != null && mData.getActcom().size() > 0) {
			count += mData.getActcom().size();
		}
		return count;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		RecyclerView.ViewHolder holder = null;

		switch (viewType) {
		case ITEM_VIEW_TYPE_HEAD:
			holder = new HeadViewHolder(mInflater.inflate(R.layout.live_detail_head_item, parent, false));
			break;
		case ITEM_VIEW_TYPE_CHARACTERS:
			holder = new CharactersViewHolder(mInflater.inflate(R.layout.live_detail_characters_item, parent, false));
			break;
		}

		return holder;
	}

	@Override
	public int getItemViewType(int position) {
		// Only position 0 is the header, matching the offset of one used when reading characters
		// in onBindViewHolder.
		return position == 0 ? ITEM_VIEW_TYPE_HEAD : ITEM_VIEW_TYPE_CHARACTERS;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		switch (getItemViewType(position)) {

		case ITEM_VIEW_TYPE_HEAD:
			if (holder instanceof HeadViewHolder) {
				HeadViewHolder mHolder = ((HeadViewHolder) holder);

				mHolder.live_detail_name.setText(mData.getTitle());
				mHolder.live_detail_live_des.setText(mData.getComment());
				final int textSize = context.getResources().getDimensionPixelSize(R.dimen.text_size_3);
				// lineNum counts characters, not lines: how many fit in LINE_COUNT widths of the
				// view at textSize. If 60 characters fit, an 80-character comment is collapsed
				// with the up arrow, while a 50-character one has its drawables cleared.
				final int lineNum = measureLineTextMaxCount(mData.getComment(), mHolder.live_detail_live_des.getWidth(), LINE_COUNT, textSize);
				if (!TextUtils.isEmpty(mData.getComment()) && mData.getComment().length() > lineNum) {
					mHolder.live_detail_live_des.setMaxLines(LINE_COUNT);
					setCompoundBottomDrawable(mHolder.live_detail_live_des, R.drawable.details_icon_more_up);
				} else {
					// With no bottom drawable the description's click listener does nothing, so
					// short text cannot be toggled.
					mHolder.live_detail_live_des.setCompoundDrawables(null, null, null, null);
				}

				// live_detail_live_time_label is the layout's text, captured in the holder
				// constructor before any bind.
				mHolder.live_detail_live_time.setText(mHolder.live_detail_live_time_label);
				// A null or empty date leaves only the label.
				if (!TextUtils.isEmpty(mData.getLivedate())) {
					SpannableString span = new SpannableString(mData.getLivedate());
					// Only the appended date is coloured torlato_gray3; the label keeps its own
					// colour.
					ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(context.getResources().getColor(R.color.torlato_gray3));
					span.setSpan(foregroundColorSpan, 0, span.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					// The text is reset to the layout's label above, so append adds the date
					// once per bind.
					mHolder.live_detail_live_time.append(span);
				}

				// The characters heading is hidden when no character rows follow it.
				if (mData.getActcom() != null && mData.getActcom().size() > 0) {
					mHolder.live_detail_characters_txt.setVisibility(View.VISIBLE);
				} else {
					mHolder.live_detail_characters_txt.setVisibility(View.GONE);
				}
			}
			break;
		case ITEM_VIEW_TYPE_CHARACTERS:
			if (holder instanceof CharactersViewHolder) {
				// The header takes position 0, so position 1 reads character 0.
				LiveDetailPlayerModel.Characters characters = (LiveDetailPlayerModel.Characters) mData.getActcom().get(position - 1);
				CharactersViewHolder mHolder = ((CharactersViewHolder) holder);
				// The avatar URL is first passed through TorlatoPicUtils.dealPic with an 80dp size
				// converted to pixels, and the holder image's current width and height are passed
				// along.
				FinalBitmap.getInstance().display(mHolder.img, TorlatoPicUtils.dealPic(characters.getAvatar(), DisplayUtils.dip2px(context, 80), 0.73f), null,
						R.drawable.home_movie_default, mHolder.img.getWidth(), mHolder.img.getHeight());
				((CharactersViewHolder) holder).live_detail_characters_des.setText(characters.getDesc());
				((CharactersViewHolder) holder).live_detail_characters_name.setText(characters.getName());
				((CharactersViewHolder) holder).live_detail_characters_role_play.setText("饰演:" + characters.getRolename());
			}

			break;
		}

	}

	/**
	 * breakText measures the text as one run against maxLines * width, so word wrapping is ignored
	 * and the result only estimates what fits. For example, width 200 with 3 lines allows 600
	 * pixels of text. Null or empty text, or any exception, returns 0.
	 */
	private int measureLineTextMaxCount(String text, float width, int maxLines, float textSize) {
		int lineCounts = 0;
		if (!TextUtils.isEmpty(text)) {
			try {
				Paint mMeasure = new Paint();
				float[] widthTextSize = new float[text.length()];
				mMeasure.setTextSize(textSize);
				lineCounts = mMeasure.breakText(text, true, maxLines * width, widthTextSize);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return lineCounts;
	}

	/**
	 * setCompoundDrawables draws a drawable only within its bounds, so the bounds are first set to
	 * its minimum size. The start, top and end drawables are cleared.
	 */
	private void setCompoundBottomDrawable(TextView tv, int drawableId) {
		Drawable bottomDrawable = context.getResources().getDrawable(drawableId);
		bottomDrawable.setBounds(0, 0, bottomDrawable.getMinimumWidth(), bottomDrawable.getMinimumHeight());
		tv.setCompoundDrawables(null, null, null, bottomDrawable);
	}

	public class HeadViewHolder extends RecyclerView.ViewHolder {

		TextView live_detail_name;
		TextView live_detail_live_time;
		TextView live_detail_live_des;
		TextView live_detail_characters_txt;
		CharSequence live_detail_live_time_label;

		public HeadViewHolder(View itemView) {
			super(itemView);

			live_detail_name = (TextView) itemView.findViewById(R.id.live_detail_name);
			live_detail_live_time = (TextView) itemView.findViewById(R.id.live_detail_live_time);
			// Read right after lookup, before any bind changes the text, so it holds the label
			// from the layout.
			live_detail_live_time_label = live_detail_live_time.getText();
			live_detail_live_des = (TextView) itemView.findViewById(R.id.live_detail_live_des);
			live_detail_characters_txt = (TextView) itemView.findViewById(R.id.live_detail_characters_txt);

			live_detail_live_des.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Index 3 is the bottom drawable, which is present only when the bind
					// collapsed the text. Starting from false, the first tap removes the line
					// limit and shows the down arrow; the next tap restores LINE_COUNT lines and
					// the up arrow.
					if (mData.getComment() != null && live_detail_live_des.getCompoundDrawables()[3] != null) {
						isOpen = !isOpen;
						if (isOpen) {
							live_detail_live_des.setMaxLines(Integer.MAX_VALUE);
							setCompoundBottomDrawable(live_detail_live_des, R.drawable.details_icon_more_down);
						} else {
							live_detail_live_des.setMaxLines(LINE_COUNT);
							setCompoundBottomDrawable(live_detail_live_des, R.drawable.details_icon_more_up);
						}
					}
				}
			});
		}
	}

	public class CharactersViewHolder extends RecyclerView.ViewHolder {

		ImageView img;
		TextView live_detail_characters_name;
		TextView live_detail_characters_des;
		TextView live_detail_characters_role_play;

		public CharactersViewHolder(View itemView) {
			super(itemView);
			img = (ImageView) itemView.findViewById(R.id.live_detail_characters_img);
			live_detail_characters_name = (TextView) itemView.findViewById(R.id.live_detail_characters_name);
			live_detail_characters_des = (TextView) itemView.findViewById(R.id.live_detail_characters_des);
			live_detail_characters_role_play = (TextView) itemView.findViewById(R.id.live_detail_characters_role_play);

			itemView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

				}
			});
		}

		public void render(String detailBean) {

		}
	}
}
