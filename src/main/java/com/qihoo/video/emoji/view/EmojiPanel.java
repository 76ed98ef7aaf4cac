/*
 * A paged emoji picker: the constructor reads column and row counts, splits EmojiManager's emojis
 * into pages, builds one grid and adapter per page and one indicator dot per page, and hands the
 * grids to a view pager. Each page ends with a delete cell, and the last page is padded with empty
 * cells. Clicks on normal cells arrive through onItemClick and delete presses through
 * onEmojiLongClick, and both forward the cell to the one EmojiSelectListener.
 */
package com.qihoo.video.emoji.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.qihoo.video.emoji.EmojiDimen;
import com.qihoo.video.emoji.EmojiDrawable;
import com.qihoo.video.emoji.EmojiId;
import com.qihoo.video.emoji.EmojiLayout;
import com.qihoo.video.emoji.EmojiManager;
import com.qihoo.video.emoji.EmojiStyleable;
import com.qihoo.video.emoji.model.EmojiItem;
import com.torlato.adapter.SimpleViewPagerAdapter;
import com.torlato.widget.MyGridView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EmojiPanel extends RelativeLayout implements AdapterView.OnItemClickListener, OnEmojiLongClickListener {
    private ArrayList<View> pageViews;
    private EmojiSelectListener itemClickListener;
    private int itemsPerPage = 15;//每页显示数目
    private int columns = 5;//每行显示个数
    WrapContentHeightViewPager pager;
    LinearLayout indicatorLayout;

    public EmojiPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(EmojiLayout.layout_emojipanel, this);

        pager = findViewById(EmojiId.emoji_container);
        indicatorLayout = findViewById(EmojiId.indicator_image);
        if (attrs != null) {
            TypedArray tb = context.obtainStyledAttributes(attrs, EmojiStyleable.EmojiPanel);
            columns = tb.getInt(0, columns);
            // Attribute 1 is read as a row count, so itemsPerPage is rows times columns; for
            // example, 7 columns with no row value give 15 / 7 = 2 rows and 14 cells.
            itemsPerPage = tb.getInt(1, itemsPerPage / columns) * columns;
            tb.recycle();
        }

        // Order matters: each step reads what the previous one built (itemsPerPage, emojiPages,
        // pageViews).
        loadEmojis();
        createGrids();
        createIndicators();
        setupPager();
    }

    List<List<ExtEmoji>> emojiPages;

    private void loadEmojis() {
        Map<String, EmojiItem> map;
        // In the layout editor an empty map is used, which gives one page of empty cells and a
        // delete cell.
        if (isInEditMode()) {
            map = new HashMap<String, EmojiItem>();
        } else {
            map = EmojiManager.getInstance().getItemMap();
        }
        emojiPages = new ArrayList<List<ExtEmoji>>();

        int index = 0;
        List<ExtEmoji> emojis = new ArrayList<ExtEmoji>();
        // Emojis are placed in the order the map's values() iteration yields them.
        for (EmojiItem item : map.values()) {
            // A page is closed only when another item arrives after itemsPerPage - 1 emojis, so no
            // empty extra page is made; with 15 per page and 30 emojis, the pages hold 14, 14 and
            // 2 emojis.
            if (index == (itemsPerPage - 1)) {
                emojis.add(new ExtEmoji(null, ExtEmoji.ExtEmojiType.TYPE_DEL));
                emojiPages.add(emojis);
                emojis = new ArrayList<ExtEmoji>();
                index = 0;
            }
            emojis.add(new ExtEmoji(item, ExtEmoji.ExtEmojiType.TYPE_NORMAL));
            index++;
        }
        // For that last page offset is 15 - 1 - 2 = 12 empty cells before the delete cell; 28
        // emojis would fill both pages with no padding.
        int offset = itemsPerPage - 1 - index;
        for (int i = 0; i < offset; i++) {
            emojis.add(new ExtEmoji(null, ExtEmoji.ExtEmojiType.TYPE_NULL));
        }
        emojis.add(new ExtEmoji(null, ExtEmoji.ExtEmojiType.TYPE_DEL));
        emojiPages.add(emojis);
    }

    private void createGrids() {
        pageViews = new ArrayList<View>();
        for (int i = 0; i < emojiPages.size(); ++i) {
            MyGridView grid = new MyGridView(getContext());
            EmojiGridAdapter adapter = new EmojiGridAdapter(getContext(), emojiPages.get(i));
            grid.setAdapter(adapter);
            grid.setOnItemClickListener(this);
            grid.setNumColumns(columns);
            grid.setBackgroundColor(Color.TRANSPARENT);
            grid.setHorizontalSpacing(1);
            grid.setVerticalSpacing(1);
            grid.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
            grid.setCacheColorHint(Color.TRANSPARENT);
            // Padding and spacing are raw pixels, not scaled for density.
            grid.setPadding(5, 0, 5, 0);
            grid.setSelector(new ColorDrawable(Color.TRANSPARENT));
            grid.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            grid.setGravity(Gravity.CENTER);
            adapter.setOnLongTouchListener(this);
            pageViews.add(grid);
        }
    }

    private void createIndicators() {
        int size = getContext().getResources().getDimensionPixelSize(
                EmojiDimen.emoji_indicator_dot_height);
        for (int i = 0; i < pageViews.size(); ++i) {
            ImageView image = new ImageView(getContext());
            int resId = i == 0 ?
                    EmojiDrawable.emoji_indicator_check : EmojiDrawable.emoji_indicator_uncheck;
            image.setImageResource(resId);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
            // Half the dot size on each side puts one dot size between neighbouring dots.
            params.leftMargin = size / 2;
            params.rightMargin = size / 2;
            indicatorLayout.addView(image, params);
        }
        // A single page gets no visible indicator row.
        if (pageViews.size() == 1) {
            indicatorLayout.setVisibility(View.GONE);
        }
    }

    private void setupPager() {
        pager.setAdapter(new SimpleViewPagerAdapter(pageViews));
        pager.setCurrentItem(0);
        pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int arg0) {
                setIndicator(arg0);
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });
    }

    /**
     * Checks only the dot at index and clears the rest; it relies on indicatorLayout holding one
     * child per page, added in page order.
     */
    final void setIndicator(int index) {
        for (int i = 0; i < pageViews.size(); ++i) {
            ImageView image = (ImageView) indicatorLayout.getChildAt(i);
            int resId = i == index ?
                    EmojiDrawable.emoji_indicator_check : EmojiDrawable.emoji_indicator_uncheck;
            image.setImageResource(resId);
        }
    }

    public void setOnEmojiItemClickListener(EmojiSelectListener listener) {
        this.itemClickListener = listener;
    }

    @Override
    public void onEmojiLongClick(ImageView image) {
        // Reached on each tap and each hold repeat of a delete cell, so a hold deletes one
        // character per callback.
        Log.i("jpk", "onLongTouch");
        ExtEmoji ext = (ExtEmoji) image.getTag();
        if (ext != null && itemClickListener != null) {
            itemClickListener.onEmojiSelected(ext);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Expects each grid item's root to be a RelativeLayout whose first child is the icon, and
        // any other root is ignored; empty cells reach the listener too, with type TYPE_NULL.
        if (view instanceof RelativeLayout) {
            ImageView image = (ImageView) ((RelativeLayout) view).getChildAt(0);
            ExtEmoji ext = (ExtEmoji) image.getTag();
            if (ext != null && itemClickListener != null) {
                itemClickListener.onEmojiSelected(ext);
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Integer.MAX_VALUE >> 2 fits the size bits of a MeasureSpec, so this AT_MOST pass lets
        // the panel take its full content height whatever the parent asked for.
        int heightSize = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, heightSize);
        int measuredHeight = MeasureSpec.getMode(heightMeasureSpec);
        int heightMax = MeasureSpec.getSize(heightMeasureSpec);
        Log.e("emoji", "measuredHeight: " + getMeasuredHeight());
        //给定的固定高度小于内容高度且面板不可见时，按给定的高度重新测量
        if (measuredHeight == View.MeasureSpec.EXACTLY && heightMax < getMeasuredHeight()
                && getVisibility() == INVISIBLE) {
            // An exact 600 px from the parent with 700 px of content keeps 700 while the panel is
            // VISIBLE and uses 600 only while it is INVISIBLE.
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }


    /**
     * Pairs an EmojiItem with a cell type; emojiItem is null for the TYPE_DEL and TYPE_NULL cells
     * built in loadEmojis.
     */
    public static class ExtEmoji {
        public EmojiItem emojiItem;
        private ExtEmojiType type;

        public ExtEmoji(EmojiItem item, ExtEmojiType type) {
            this.emojiItem = item;
            this.type = type;
        }

        public ExtEmojiType getType() {
            return type;
        }

        public enum ExtEmojiType {
            TYPE_NORMAL, TYPE_DEL, TYPE_NULL;
        }
    }
}
