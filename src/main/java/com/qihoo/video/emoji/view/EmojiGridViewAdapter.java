/*
 * Supplies grid cells for a list of ExtEmoji items: normal items show their bitmap, delete items
 * show a fixed icon and null items are hidden. Every cell's image view gets this adapter as its
 * touch listener, but onTouch acts only on delete cells and turns a held press into repeated
 * OnLongTouchEvent callbacks. Pressing schedules mHandlerControl after DEL_DELAY, which sets
 * mIsLongPress, fires one callback and hands off to mHandler after LONG_DELAY; mHandler then fires
 * again every DEL_DELAY while mIsLongPress stays set. Release or cancel removes pending messages
 * from both handlers and clears the flag.
 */
package com.qihoo.video.emoji.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;

import com.qihoo.video.emoji.R;

import java.util.List;

public class EmojiGridViewAdapter extends BaseAdapter implements OnTouchListener {
    private List<EmojiPanel.ExtEmoji> data;
    private LayoutInflater inflater;
    protected boolean mIsLongPress;
    /**
     * LONG_DELAY is the gap between the first held callback and the start of repeats; DEL_DELAY is
     * both the hold time before the first callback and the repeat interval.
     */
    private long LONG_DELAY = 300;
    private long DEL_DELAY = 100;
    /**
     * Both handlers use this one what value, so removeMessages(MSG_CODE) on each cancels any
     * pending step of the chain.
     */
    private final int MSG_CODE = 0x123;

    public EmojiGridViewAdapter(Context context, List<EmojiPanel.ExtEmoji> data) {
        inflater = LayoutInflater.from(context);
        this.data = data;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        EmojiPanel.ExtEmoji emoji = data.get(position);
        ViewHolder viewHolder;
        // A new cell inflates the layout and caches its ImageView in a holder set as the view tag;
        // a recycled cell gets the holder back from that tag.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_emoji, null);
            viewHolder.imageView = convertView.findViewById(R.id.item_image_emoji);
            convertView.setTag(viewHolder);

        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        switch (emoji.getType()) {
        case TYPE_NORMAL:
            // The item is stored on the image view so onTouch can read its type from the touched
            // view alone.
            viewHolder.imageView.setTag(emoji);
            viewHolder.imageView.setImageBitmap(emoji.emojiItem.bitmap);
            break;
        case TYPE_DEL:
            viewHolder.imageView.setTag(emoji);
            viewHolder.imageView.setImageResource(R.drawable.emoji_del_ico_dafeult);
            viewHolder.imageView.setScaleType(ScaleType.CENTER_INSIDE);
            break;
        case TYPE_NULL:
            viewHolder.imageView.setVisibility(View.INVISIBLE);
            break;
        default:
            break;
        }
        // Set on every cell; onTouch filters out all but delete cells.
        viewHolder.imageView.setOnTouchListener(this);
        return convertView;
    }

    class ViewHolder {
        public ImageView imageView;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // 只处理删除键的触摸事件
        boolean result = false;
        // The item stored on the view by getView.
        EmojiPanel.ExtEmoji emoji = (EmojiPanel.ExtEmoji) v.getTag();
        if (emoji.getType() == EmojiPanel.ExtEmoji.ExtEmojiType.TYPE_DEL) {
            switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                v.setBackgroundResource(R.drawable.image_emoji_pressed);
                Message message = mHandlerControl.obtainMessage();
                message.what = MSG_CODE;
                message.obj = v;
                // If the finger is still down after DEL_DELAY, mHandlerControl starts the
                // long-press chain.
                mHandlerControl.sendMessageDelayed(message, DEL_DELAY);
                downX = event.getX();
                downY = event.getY();
            }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                v.setBackgroundResource(android.R.color.transparent);
                // Both handlers are cleared so no callback arrives after the finger lifts,
                // whichever stage the chain had reached.
                mHandler.removeMessages(MSG_CODE);
                mHandlerControl.removeMessages(MSG_CODE);
                curX = event.getX();
                curY = event.getY();
                int distance = (int) Math.sqrt((downX - curX) * (downX - curX) + (downY - curY) * (downY - curY));
                // A release before mHandlerControl fired leaves mIsLongPress false, so a short tap
                // yields exactly one callback here; after a long press the callbacks already came
                // from the handlers and none is added. Example: holding for 550 ms gives callbacks
                // at 100, 400 and 500 ms and none on release.
                if (mOnLongTouchEvent != null && !mIsLongPress) {
                    mOnLongTouchEvent.onLongTouch((ImageView) v);
                    Log.i("xwc", "onLongTouch invoked");
                } else {
                    Log.i("xwc", "mOnLongTouchEvent");
                }
                // Cleared so the next press starts as a short tap.
                mIsLongPress = false;
            }
                break;
            }
            // Consuming delete-cell events keeps the rest of the gesture, including the release,
            // coming to this listener; other cells return false.
            result = true;
        }
        return result;
    }

    private float downX;
    private float downY;
    private float curX;
    private float curY;

    /**
     * The no-argument Handler constructor binds to the creating thread's Looper, so the adapter
     * must be built on a thread that has one.
     */
    private Handler mHandlerControl = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Log.i("xwc", "mHandlerControl");
            // Marks the press as long before the handoff; mHandler repeats only while this stays
            // true.
            mIsLongPress = true;
            Message message = obtainMessage(MSG_CODE);
            message.what = MSG_CODE;
            message.obj = msg.obj;
            if (mOnLongTouchEvent != null) {
                mOnLongTouchEvent.onLongTouch((ImageView) message.obj);
            }
            mHandler.sendMessageDelayed(message, LONG_DELAY);
        }
    };

    /**
     * Repeats the callback every DEL_DELAY while mIsLongPress holds; the chain stops when onTouch
     * removes its message or clears the flag.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Log.i("xwc", "mHandler");
            if (mOnLongTouchEvent != null && mIsLongPress) {
                mOnLongTouchEvent.onLongTouch((ImageView) msg.obj);
                Message message = obtainMessage(MSG_CODE);
                message.what = MSG_CODE;
                message.obj = msg.obj;
                mHandler.sendMessageDelayed(message, DEL_DELAY);
            }
        }
    };

    public interface OnLongTouchEvent {
        void onLongTouch(ImageView v);
    }

    private OnLongTouchEvent mOnLongTouchEvent;

    public void setOnLongTouchEvent(OnLongTouchEvent e) {
        mOnLongTouchEvent = e;
    }
}
