// Stand-in for DanmakuFlameMaster (master.flame.danmaku), which isn't served: reads Bilibili's XML, one <d p="seconds,mode,size,color,...">text</d> per danmaku.
// Mode 6 (left to right) becomes this app's type 2; every other mode scrolls right to left.
package master.flame.danmaku.danmaku.parser.android;

import android.util.Log;
import android.util.Xml;

import java.io.IOException;

import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.android.Danmakus;
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class BiliDanmukuParser extends BaseDanmakuParser {

    private static final String TAG = "BiliDanmukuParser";
    private static final int BILI_MODE_LEFT_TO_RIGHT = 6;
    private static final int TYPE_RIGHT_TO_LEFT = 1;
    private static final int TYPE_LEFT_TO_RIGHT = 2;

    @Override
    protected Danmakus parse() {
        Danmakus result = new Danmakus();
        if (!(mDataSource instanceof AndroidFileSource) || mContext == null) {
            return result;
        }
        try {
            XmlPullParser xml = Xml.newPullParser();
            xml.setInput(((AndroidFileSource) mDataSource).data(), "UTF-8");
            for (int event = xml.getEventType(); event != XmlPullParser.END_DOCUMENT;
                    event = xml.next()) {
                if (event == XmlPullParser.START_TAG && "d".equals(xml.getName())) {
                    String attributes = xml.getAttributeValue(null, "p");
                    result.addItem(toDanmaku(attributes, xml.nextText()));
                }
            }
        } catch (XmlPullParserException | IOException e) {
            Log.w(TAG, "danmaku XML could not be read", e);
        }
        return result;
    }

    private BaseDanmaku toDanmaku(String attributes, String text) {
        if (attributes == null) {
            return null;
        }
        String[] values = attributes.split(",");
        if (values.length < 4) {
            return null;
        }
        try {
            int mode = Integer.parseInt(values[1].trim());
            int type = mode == BILI_MODE_LEFT_TO_RIGHT ? TYPE_LEFT_TO_RIGHT : TYPE_RIGHT_TO_LEFT;
            BaseDanmaku item = mContext.mDanmakuFactory.createDanmaku(type, mContext);
            item.time = (long) (Float.parseFloat(values[0].trim()) * 1000f);
            item.textSize = Float.parseFloat(values[2].trim());
            item.textColor = (int) (Long.parseLong(values[3].trim()) | 0xFF000000L);
            item.text = text;
            item.setTimer(mTimer);
            return item;
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
