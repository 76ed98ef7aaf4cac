// Stand-in for DanmakuFlameMaster (master.flame.danmaku), which isn't served: fillText puts the record's message into the danmaku's text. The app's records (its
// danmaku info and comment classes) aren't known here, so the message is read from a public
// String field "mContent" or "content"; a CharSequence is used as it is. Avatars and agree marks
// are added later by the app's own renderers.
package master.flame.danmaku.danmaku.util;

import android.content.Context;

import java.lang.reflect.Field;

import master.flame.danmaku.danmaku.model.BaseDanmaku;

public final class DanmakuUtils {

    private static final String[] MESSAGE_FIELDS = {"mContent", "content"};

    private DanmakuUtils() {
    }

    public static void fillText(BaseDanmaku danmaku, Context context, boolean showAgrees,
            Object info) {
        if (danmaku != null) {
            danmaku.text = messageOf(info);
        }
    }

    private static CharSequence messageOf(Object info) {
        if (info == null) {
            return "";
        }
        if (info instanceof CharSequence) {
            return (CharSequence) info;
        }
        for (String name : MESSAGE_FIELDS) {
            try {
                Field field = info.getClass().getField(name);
                Object value = field.get(info);
                return value == null ? "" : value.toString();
            } catch (NoSuchFieldException | IllegalAccessException e) {
                // try the next name
            }
        }
        return String.valueOf(info);
    }
}
