/*
 * Builds two in-memory lists from the app's assets: one Emoji per file in the emoji folder, named
 * by its filename and carrying its decoded bitmap, and one text string per file in the mapping
 * folder. The constructor stores the context and runs init, which creates both lists before
 * loadAllEmoji fills them. loadAllEmoji always ends by calling loadHashMapString, so emojis are
 * filled before the mapping strings. updateEmoji reruns the same load on the stored context
 * without clearing either list.
 */
package com.qihoo.video.emoji;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.qihoo.video.emoji.model.Emoji;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Loads emoji bitmaps and code-mapping JSON strings from asset folders named by EmojiFileUtil;
 * loading runs from the constructor, so subclasses see filled lists.
 */
public abstract class AbsEmojiFactor {
    private static final String TAG = "AbsEmojiFactor";
    protected List<Emoji> emojis;
    protected List<String> hashMapString;
    private Context mContext;

    /**
     * init runs inside this constructor, so an overriding loadAllEmoji executes before any
     * subclass field initializers or constructor body.
     */
    public AbsEmojiFactor(Context context) {
        mContext = context;
        init(context);
    }

    /**
     * Throws IndexOutOfBoundsException for an index outside 0 to getCount() minus one.
     */
    public Emoji getEmoji(int index) {
        return emojis.get(index);
    }

    public int getCount() {
        return emojis.size();
    }

    private void init(Context context) {
        emojis = new ArrayList<Emoji>();
        hashMapString = new ArrayList<String>();
        loadAllEmoji(context);
    }

    public void updateEmoji() {
        loadAllEmoji(mContext);
    }

    /**
     * With a null context both listings are skipped. An exception stops the emoji loop at that
     * file, keeps the emojis already added, and mapping loading still runs afterwards.
     */
    protected void loadAllEmoji(Context context) {
        try {

            if (context != null) {
                String list[] = context.getAssets().list(
                        EmojiFileUtil.getInstance(context).emojiDirName);
                for (String path : list) {
                    if (!TextUtils.isEmpty(path)) {
                        // The name is the text before the last dot, e.g. "smile.png" gives
                        // "smile". A name with no dot makes lastIndexOf return -1, substring
                        // throws, and the catch ends the loop.
                        Emoji e = new Emoji(path.substring(0,
                                path.lastIndexOf(".")));
                        Bitmap b = EmojiFileUtil
                                .loadBitmapAsset(
                                        context,
                                        EmojiFileUtil
                                                .getInstance(context).emojiDirName
                                                + File.separator + path);
                        e.setBitmap(b);

                        addEmoji(e);
                    }
                }
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
        loadHashMapString(context);
    }

    private void loadHashMapString(Context context) {
        try {

            if (context != null) {
                String list[] = context.getAssets().list(
                        EmojiFileUtil.getInstance(context).hashMapDirName);
                for (String path : list) {
                    if (!TextUtils.isEmpty(path)) {
                        String str = EmojiFileUtil
                                .readAssetText(
                                        context,
                                        EmojiFileUtil
                                                .getInstance(context).hashMapDirName
                                                + File.separator + path);
                        // Each file's whole text becomes one entry, in the order the asset listing
                        // returns, so a second load appends duplicates.
                        hashMapString.add(str);
                    }

                }
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Duplicates are detected with List.contains, and so with Emoji's equals. This is what keeps
     * updateEmoji from adding the same emoji twice.
     */
    protected void addEmoji(Emoji e) {
        if (!emojis.contains(e)) {
            emojis.add(e);
        }
    }

    /**
     * Returns the live list, so changes made by callers show up in getEmoji and getCount.
     */
    public List<Emoji> getAll() {
        return emojis;
    }

    public List<String> getHashMapString() {
        return hashMapString;
    }
}
