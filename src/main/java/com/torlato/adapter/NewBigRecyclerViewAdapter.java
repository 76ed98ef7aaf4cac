/*
 * Renders a mixed list of TodayMovieListModel.Info entries in a RecyclerView, where each entry's
 * getType() picks one of three layouts: a title row, a normal picture card or a big picture card.
 * getItemViewType passes that type to onCreateViewHolder, which inflates the matching layout into
 * a holder. onBindViewHolder switches on the same type again to fill that holder from the entry at
 * that position. The list reference is shared by every callback, and setData swaps it and forces a
 * full rebind. Both picture cards share the same image-and-tag logic, and the normal card also
 * sizes its image to half the screen width.
 */
package com.torlato.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.torlato.model.TodayMovieListModel;
import com.torlato.movie.R;
import com.torlato.utils.DisplayUtils;

import java.util.List;

import image.loader.core.ImageLoader;

public class NewBigRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    /**
     * getType() in the data must return one of these constants; any other value matches no case in
     * onBindViewHolder, so nothing gets bound.
     */
    public static final int ITEM_VIEW_TYPE_TITLE = 0;
    public static final int ITEM_VIEW_TYPE_NORMAL = 1;
    public static final int ITEM_VIEW_TYPE_BIG = 2;
    private final Context context;
    private LayoutInflater mInflater;

    /**
     * Must be non-null before the RecyclerView queries the adapter, because getItemCount and every
     * bind path read it directly.
     */
    private List<TodayMovieListModel.Info> mDatas;

    public NewBigRecyclerViewAdapter(Context context, List<TodayMovieListModel.Info> mDatas) {
        this.context = context;
        mInflater = LayoutInflater.from(context);
        this.mDatas = mDatas;

    }
    /**
     * Replaces the list reference rather than copying entries. notifyDataSetChanged then makes
     * RecyclerView re-query count and types and rebind every visible row.
     */
    public void setData(List<TodayMovieListModel.Info> mDatas){
        this.mDatas = mDatas;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    /**
     * The view type comes straight from the data entry, so the same value drives both holder
     * creation and binding for that position.
     */
    public int getItemViewType(int position) {
        return mDatas.get(position).getType();
    }


    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {

            case ITEM_VIEW_TYPE_TITLE:
                holder = new TitleViewHolder(mInflater.inflate(R.layout.today_item_title, viewGroup, false));
                break;
            case ITEM_VIEW_TYPE_NORMAL:
                holder = new NormalViewHolder(mInflater.inflate(R.layout.today_item_live, viewGroup, false));
                break;
            case ITEM_VIEW_TYPE_BIG:
                holder = new BigViewHolder(mInflater.inflate(R.layout.today_item_movie, viewGroup, false));
                break;
            default:
                break;
        }
        return holder;

    }


    /**
     * Each case re-checks the holder class before casting, so a holder whose class doesn't match
     * the entry's current type is left unbound instead of throwing ClassCastException.
     */
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        switch (getItemViewType(position)) {
            case ITEM_VIEW_TYPE_TITLE:
                if (viewHolder instanceof TitleViewHolder) {
                    TitleViewHolder h = (TitleViewHolder) viewHolder;
                    h.mTxt.setText(mDatas.get(position).getTitle());
                }
                break;

            case ITEM_VIEW_TYPE_NORMAL:
                if (viewHolder instanceof NormalViewHolder) {
                    NormalViewHolder h = (NormalViewHolder) viewHolder;
                    TodayMovieListModel.Info info = mDatas.get(position);
                    ViewGroup.LayoutParams params = h.img.getLayoutParams();
                    if (params instanceof ViewGroup.MarginLayoutParams) {

                        // 获取控件的MarginLayoutParams参数
                        ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) h.img.getLayoutParams();

                        if (p != null) {

                            //给ImageView设置宽度，但实际设置是该控件的参数
                            p.width = (int) ((DisplayUtils.getScreenWidth(context) - DisplayUtils.dip2px(context, 30)) / 2F);

                            // Even positions get 10 left and 5 right and odd positions the mirror,
                            // so each pair of margins sums to 30 dp, the amount subtracted from
                            // the screen width above. For example, with a 1080 px screen and
                            // dip2px(context, 30) returning 90, each card is (1080 - 90) / 2 = 495
                            // px wide.
                            if (h.getPosition() % 2 == 0) {
                                p.leftMargin = DisplayUtils.dip2px(context, 10);
                                p.rightMargin = DisplayUtils.dip2px(context, 5);
                            } else {
                                p.leftMargin = DisplayUtils.dip2px(context, 5);
                                p.rightMargin = DisplayUtils.dip2px(context, 10);
                            }
                        }
                    }

                    // Loads the entry's picture URL through the ImageLoader singleton, passing the
                    // view's current width and height as the size arguments.
                    ImageLoader.getInstance().displayImage(h.img, info.getPicUrl(), null, R.drawable.common_default_portrait_645, h.img.getWidth(), h.img.getHeight());

                    String tag = info.getTag();
                    // The tag is hidden when empty and set back to VISIBLE otherwise, so a
                    // recycled holder shows it again for later items that do have a tag.
                    if (!TextUtils.isEmpty(tag)) {
                        h.today_normal_tag.setText(tag);
                        h.today_normal_tag.setVisibility(View.VISIBLE);
                    } else {
                        h.today_normal_tag.setVisibility(View.GONE);
                    }
                    // The tag stays visible only when both its text and a usable color are
                    // present; an empty color hides it even when the text shown above is
                    // non-empty.
                    if(!TextUtils.isEmpty(info.getTagcolor())){
                        try {
                            // mutate() gives this view its own drawable state, so the new color
                            // doesn't spread to other views sharing the same background. A
                            // background that isn't a GradientDrawable, or a string
                            // Color.parseColor rejects, lands in the catch and hides the tag.
                            GradientDrawable bgShape = (GradientDrawable)h.today_normal_tag.getBackground().mutate();
                            bgShape.setColor(Color.parseColor(info.getTagcolor()));
                        }catch (Exception e){
                            e.printStackTrace();
                            h.today_normal_tag.setVisibility(View.GONE);
                        }

                    }else{
                        h.today_normal_tag.setVisibility(View.GONE);
                    }

                }
                break;

            // Bound like the normal card, with the same image call and tag rules, but the image
            // keeps the layout params its layout defines.
            case ITEM_VIEW_TYPE_BIG:
                if (viewHolder instanceof BigViewHolder) {

                    BigViewHolder h = (BigViewHolder) viewHolder;
                    TodayMovieListModel.Info info = mDatas.get(position);

                    ImageLoader.getInstance().displayImage(h.img, info.getPicUrl(), null, R.drawable.common_default_portrait_645, h.img.getWidth(), h.img.getHeight());
                    String tag = info.getTag();
                    if (!TextUtils.isEmpty(tag)) {
                        h.today_big_tag.setText(tag);
                        h.today_big_tag.setVisibility(View.VISIBLE);
                    } else {
                        h.today_big_tag.setVisibility(View.GONE);
                    }
                    if(!TextUtils.isEmpty(info.getTagcolor())){
                        try{
                            GradientDrawable bgShape = (GradientDrawable)h.today_big_tag.getBackground().mutate();
                            bgShape.setColor(Color.parseColor(info.getTagcolor()));
                        } catch (Exception e) {
                            e.printStackTrace();
                            h.today_big_tag.setVisibility(View.GONE);
                        }

                    }else{
                        h.today_big_tag.setVisibility(View.GONE);
                    }

                }
                break;

        }
    }


    /**
     * Static, so it holds no adapter reference. onBindViewHolder writes mTxt directly, and render
     * performs the same setText.
     */
    public static class TitleViewHolder extends RecyclerView.ViewHolder {
        TextView mTxt;

        public TitleViewHolder(View view) {
            super(view);
            mTxt = (TextView) view.findViewById(R.id.today_text);
        }

        public void render(String title) {
            mTxt.setText(title);

        }
    }


    /**
     * Inner holder for the normal card, keeping the picture view and the tag label that
     * onBindViewHolder sizes, fills and colors.
     */
    public class NormalViewHolder extends RecyclerView.ViewHolder {
        ImageView img;
        TextView today_normal_tag;
        public NormalViewHolder(View view) {

            super(view);
            img = (ImageView) view.findViewById(R.id.today_img);
            today_normal_tag = (TextView) view.findViewById(R.id.today_normal_tag);

        }

        public void render(String title) {

        }
    }


    /**
     * Looks up the image under the same id as the normal card, so both card layouts must define
     * R.id.today_img.
     */
    public class BigViewHolder extends RecyclerView.ViewHolder {
        ImageView img;
        TextView today_big_tag;

        public BigViewHolder(View view) {
            super(view);
            img = (ImageView) view.findViewById(R.id.today_img);
            today_big_tag = (TextView) view.findViewById(R.id.today_big_tag);
        }

        public void render(String title) {

        }
    }


}
