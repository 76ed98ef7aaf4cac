/*
 * Turns a JSON array of comment records into a Danmakus collection. parse accepts only a
 * JSONSource and returns an empty collection for any other source. doParse walks the array, and
 * _parse wraps each object in a MovieDanmuInfo. addDanmakus then builds an item through the
 * context's factory, using the scroll type, alpha and agree flag given to the constructor. A
 * record that throws JSONException or NumberFormatException is skipped, and the rest are still
 * parsed.
 */
package master.flame.danmaku.danmaku.parser.android;

import android.content.Context;

import com.talmerex.danmu.ArcDanmuConfig;
import com.talmerex.danmu.MovieDanmuInfo;

import master.flame.danmaku.danmaku.model.AlphaValue;
import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.Duration;
import master.flame.danmaku.danmaku.model.android.Danmakus;
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser;
import master.flame.danmaku.danmaku.util.DanmakuUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 弹幕解析类
 *
 */
public class ArcDanmakuParser extends BaseDanmakuParser {

    private Context mActivity = null;

    private int mScrollType = 0;

    private boolean mIsAgree = false;

    private float mAlphaValue = 0.0f;

    public ArcDanmakuParser(Context activity, int scrollType, float alpha, boolean isAgree) {
        mActivity = activity;
        mScrollType = scrollType;
        mIsAgree = isAgree;
        mAlphaValue = alpha;
    }

    /*
     * 入口方法
     */
    @Override
    public Danmakus parse() {
        if (mDataSource != null && mDataSource instanceof JSONSource) {
            JSONSource jsonSource = (JSONSource) mDataSource;
            Danmakus danmakus = doParse(jsonSource.data());
            return danmakus;
        } else {
            return new Danmakus();
        }
    }

    private Danmakus doParse(JSONArray danmakuListData) {
        Danmakus danmakus = new Danmakus();
        // A null or empty array yields an empty, non-null collection.
        if (null == danmakuListData || danmakuListData.length() == 0) {
            return danmakus;
        }
        for (int i = 0; i < danmakuListData.length(); i++) {
            // Each element is parsed inside its own try, so a bad entry is logged and the loop
            // moves on.
            try {
                // 转换为可用对象
                JSONObject danmakuObject = danmakuListData.getJSONObject(i);
                if (null != danmakuObject) {
                    danmakus = _parse(danmakuObject, danmakus);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return danmakus;
    }

    private Danmakus _parse(JSONObject jsonObject, Danmakus result) {
        if (result == null) {
            result = new Danmakus();
        }
        if (null == jsonObject || jsonObject.length() == 0) {
            return result;
        }
        try {
            // A NumberFormatException raised here or in addDanmakus drops only this record and
            // leaves result as it was.
            MovieDanmuInfo danmuInfo = new MovieDanmuInfo(jsonObject.toString());
            result = addDanmakus(result, danmuInfo);
        } catch (NumberFormatException e) {
        }

        return result;
    }

    public Danmakus addDanmakus(Danmakus danmakuList, MovieDanmuInfo danmuInfo) {
        long time = danmuInfo.mTimestamp;
        // The alpha bits are forced to opaque; transparency is applied through setAlpha instead.
        int color = ArcDanmuConfig.getColor(danmuInfo.mTextColor) | 0xff000000;
        float textSize = ArcDanmuConfig.getTextSize(danmuInfo.mSize);
        int backgroundColor = ArcDanmuConfig.getColor(danmuInfo.mBackgroundColor) | 0xff000000;
        // If the factory returns no item for this scroll type, the record is skipped.
        BaseDanmaku item = mContext.mDanmakuFactory.createDanmaku(mScrollType, mContext);
        if (null == item) {
            return danmakuList;
        }
        item.id = danmuInfo.mId;
        item.mLocation = danmuInfo.mLocation;
        item.time = time;
        item.priority = 1;
        item.textSize = textSize;
        item.textColor = color;
        item.backgroundColor = backgroundColor;
        item.textShadowColor = 0;
        // Own comments get priority 8 instead of 1 and full alpha. Others use the constructor's
        // fraction of AlphaValue.MAX.
        if (danmuInfo.mIsMine.equals("true")) {
            item.isOwn = true;
            item.priority = 8;
        }else {
            item.isOwn = false;
        }
        if (item.isOwn == true) {
            item.setAlpha(AlphaValue.MAX);
        } else {
            item.setAlpha((int) (mAlphaValue * AlphaValue.MAX));
        }
        item.isLive = danmuInfo.mIsLive;
        DanmakuUtils.fillText(item, mActivity, mIsAgree, danmuInfo);
        item.info = danmuInfo; // 赋予详细信息
        // mSpeed scales a 3000 ms base: speed 1.5 gives 2000 ms. Text that is not a number throws
        // before addItem, so the record is dropped.
        float scale = Float.valueOf(danmuInfo.mSpeed);
        item.setDuration(new Duration((long) ((float) 3000.0 / scale)));
        item.setTimer(mTimer);
        danmakuList.addItem(item);
        return danmakuList;
    }
}
