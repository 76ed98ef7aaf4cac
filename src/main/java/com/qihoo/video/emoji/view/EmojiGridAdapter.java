/*
 * Binds one page of emoji cells to image views and, for the delete cell, turns a press into one or
 * more callbacks. A press posts a delayed message; if it fires before release, longPressed is set,
 * the listener is called once, and a second handler keeps calling it at a fixed interval until
 * release removes the pending messages. Releasing before the first message fires gives a single
 * callback instead, so a tap and a hold both reach the same listener.
 */
package com.qihoo.video.emoji.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.qihoo.video.emoji.EmojiDrawable;
import com.qihoo.video.emoji.EmojiId;
import com.qihoo.video.emoji.EmojiLayout;

import java.util.List;

public class EmojiGridAdapter extends BaseAdapter implements View.OnTouchListener {

    private List<EmojiPanel.ExtEmoji> emojis;
    private LayoutInflater inflater;
    private float upX;

    private float upY;

    private float downX;

    private float downY;
    /**
     * Scale type of the first inflated icon, restored on normal cells because a recycled view may
     * still carry the delete cell's CENTER_INSIDE.
     */
    private ImageView.ScaleType normalScaleType;
    OnEmojiLongClickListener longTouchListener;
    /**
     * Delay in milliseconds between the first long-press callback and the first repeat;
     * repeatDelay is both the hold time before that first callback and the gap between later
     * repeats.
     */
    long firstRepeatDelay = 300;
    long repeatDelay = 100;
    private final int repeatMessage = 0x123;
    protected boolean longPressed;
    /**
     * Both handlers use the looper of the thread that builds the adapter, so all callbacks run on
     * that thread.
     */
    private Handler startHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Log.i("jpk", "mHandlerControl");
            longPressed = true;
            Message message = obtainMessage(repeatMessage);
            message.what = repeatMessage;
            message.obj = msg.obj;
            if (longTouchListener != null) {
                longTouchListener.onEmojiLongClick((ImageView) message.obj);
            }
            // With the defaults, holding for 450 ms gives callbacks at 100 and 400 ms, and the
            // release then removes the one queued for 500 ms.
            repeatHandler.sendMessageDelayed(message, firstRepeatDelay);
        }
    };

    Handler repeatHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Log.i("jpk", "mHandler");
            // Stops rescheduling once a release clears longPressed or when no listener is set.
            if (longTouchListener != null && longPressed) {
                longTouchListener.onEmojiLongClick((ImageView) msg.obj);
                Message message = repeatHandler.obtainMessage(repeatMessage);
                message.what = repeatMessage;
                message.obj = msg.obj;
                repeatHandler.sendMessageDelayed(message, repeatDelay);
            }
        }
    };

    public EmojiGridAdapter(Context context, List<EmojiPanel.ExtEmoji> data) {
        inflater = LayoutInflater.from(context);
        this.emojis = data;
    }

    public void setOnLongTouchListener(OnEmojiLongClickListener listener) {
        this.longTouchListener = listener;
    }

    @Override
    public int getCount() {
        return emojis.size();
    }

    @Override
    public Object getItem(int position) {
        return emojis.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewgroup) {
        EmojiViewHolder holder;
        EmojiPanel.ExtEmoji extEmoji = emojis.get(i);
        if (view == null) {
            holder = new EmojiViewHolder(this);
            view = inflater.inflate(EmojiLayout.item_emoji, null);
            holder.icon = view.findViewById(EmojiId.item_image_emoji);
            normalScaleType = holder.icon.getScaleType();
            view.setTag(holder);
        } else {
            holder = (EmojiViewHolder) view.getTag();
        }

        // TYPE_NULL cells are only hidden; their tag and image are left as they were.
        switch (extEmoji.getType()) {
            case TYPE_NORMAL:
                holder.icon.setTag(extEmoji);
                holder.icon.setImageBitmap(extEmoji.emojiItem.bitmap);
                holder.icon.setScaleType(normalScaleType);
                holder.icon.setVisibility(View.VISIBLE);
                break;
            case TYPE_DEL:
                holder.icon.setTag(extEmoji);
                holder.icon.setImageResource(EmojiDrawable.emoji_del_ico_dafeult);
                holder.icon.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                holder.icon.setVisibility(View.VISIBLE);
                break;
            case TYPE_NULL:
                holder.icon.setVisibility(View.INVISIBLE);
                break;
        }

        // Set on each bind, new or recycled; onTouch reads the cell's type from the icon's tag.
        holder.icon.setOnTouchListener(this);
        return view;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        boolean handle = false;
        EmojiPanel.ExtEmoji ext = (EmojiPanel.ExtEmoji) view.getTag();

        // Only the delete cell consumes touches; for other cells false is returned so the grid's
        // item click handles them.
        if (ext.getType() == EmojiPanel.ExtEmoji.ExtEmojiType.TYPE_DEL) {
            handle = true;
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    view.setBackgroundResource(EmojiDrawable.image_emoji_pressed);
                    Message message = startHandler.obtainMessage();
                    message.what = repeatMessage;
                    message.obj = view;
                    startHandler.sendMessageDelayed(message, repeatDelay);
                    downX = event.getX();
                    downY = event.getY();
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    view.setBackgroundResource(android.R.color.transparent);
                    // Both handlers are cleared, since the pending message sits in one or the
                    // other depending on whether the first callback has fired.
                    repeatHandler.removeMessages(repeatMessage);
                    startHandler.removeMessages(repeatMessage);
                    upX = event.getX();
                    upY = event.getY();
                    int offsetX = (int) Math.sqrt((downX - upX) * (downX - upX)
                            + (downY - upY) * (downY - upY));

                    // With longPressed still false the first delayed message never fired, so this
                    // release counts as a tap and gives the one callback.
                    if (longTouchListener != null && !longPressed) {
                        longTouchListener.onEmojiLongClick((ImageView) view);
                        Log.i("jpk", "onLongTouch invoked");
                    } else {
                        Log.i("jpk", "mOnLongTouchEvent");
                    }
                    // Reset so the next press starts out as a tap.
                    longPressed = false;
                    break;
            }
        }

        return handle;
    }

}
