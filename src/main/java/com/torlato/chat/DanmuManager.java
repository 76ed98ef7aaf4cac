/*
 * Keeps one lazily created shared instance that turns a Bili-format danmaku stream into a parser,
 * and declares a listener that receives danmaku lists split into other users' items and the user's
 * own. init resets state through clearMessage before use.
 */
package com.torlato.chat;

import com.torlato.model.MessageContent;
import com.torlato.model.MovieDanmuInfo;
import com.torlato.user.model.UserInfo;

import java.io.InputStream;
import java.util.ArrayList;

import master.flame.danmaku.danmaku.loader.ILoader;
import master.flame.danmaku.danmaku.loader.IllegalDataException;
import master.flame.danmaku.danmaku.loader.android.DanmakuLoaderFactory;
import master.flame.danmaku.danmaku.model.android.Danmakus;
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser;
import master.flame.danmaku.danmaku.parser.IDataSource;
import master.flame.danmaku.danmaku.parser.android.BiliDanmukuParser;

public class DanmuManager {

    /**
     * volatile lets the double-checked locking in getInstance hand a fully built instance to other
     * threads.
     */
    private static volatile DanmuManager sInstance;

    public static DanmuManager getInstance() {

        if (sInstance == null) {
            synchronized (DanmuManager.class) {
                // The check is repeated inside the lock so that two threads racing past the first
                // check create only one instance.
                if (sInstance == null) {
                    sInstance = new DanmuManager();
                }
            }
        }

        return sInstance;

    }

    private static final String TAG = "MovieDanmuManager";



    /**
     * The constructor is private so that getInstance is the only way to get an instance.
     */
    private DanmuManager() {

    }

    public void init(UserInfo account, String starId, int liveStatus) {
        clearMessage();
    }

    /**
     * 初始化弹幕解析器
     */
    public BaseDanmakuParser createParser(InputStream stream) {
        // A null stream gets a parser that yields an empty Danmakus instead of failing.
        if (stream == null) {
            return new BaseDanmakuParser() {
                @Override
                protected Danmakus parse() {
                    return new Danmakus();
                }
            };
        }
        ILoader loader = DanmakuLoaderFactory.create(DanmakuLoaderFactory.TAG_BILI);
        try {
            loader.load(stream);
        } catch (IllegalDataException e) {
            e.printStackTrace();
        }
        BaseDanmakuParser parser = new BiliDanmukuParser();
        IDataSource<?> dataSource = loader.getDataSource();
        parser.load(dataSource);
        return parser;

    }


    public void clearMessage() {
    }

    public void addMessage(ArrayList<MessageContent> msgModelList) {
    }

    public void addTestDanmu(String content){
    }

    public void addOwnDanmu(String content){
    }


    public  interface IDanmuListener{
        void onReciveDanmu(ArrayList<MovieDanmuInfo> danmuInfos, ArrayList<MovieDanmuInfo> ownDanmuInfos);
    }

}
