/*
 * Builds the JSON-bound messages for a danmaku websocket and turns received records into
 * MovieDanmuInfo items for an ArcDanmuView. All state is static and shared: id and type are set
 * through setId and setType, and buildPubData and buildLoadData return null until both hold usable
 * values. Every message takes its token from getToken, which URL-encodes the login cookie.
 * parsedData converts incoming JSON to records and records a mute expiry in isDisable when a
 * single record reports that the current user is muted. createParser gives a Bili-format parser
 * for a stream, or an empty parser when there is no stream.
 */
package com.torlato.chat;

import android.graphics.Color;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.talmerex.danmu.ArcDanmuConfig;
import com.talmerex.danmu.ArcDanmuView;
import com.talmerex.danmu.MovieDanmuInfo;
import com.socks.library.KLog;
import com.torlato.application.XKApplication;
import com.torlato.manager.LoginManagerNew;
import com.torlato.model.MassageContentModel;
import com.torlato.model.ReceiveMassageModel;
import com.torlato.model.SocketMessageModel;
import com.torlato.utils.DateUtil;
import com.torlato.utils.DateUtils;
import com.torlato.utils.ToastUtils;

import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import master.flame.danmaku.danmaku.loader.ILoader;
import master.flame.danmaku.danmaku.loader.IllegalDataException;
import master.flame.danmaku.danmaku.loader.android.DanmakuLoaderFactory;
import master.flame.danmaku.danmaku.model.android.Danmakus;
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser;
import master.flame.danmaku.danmaku.parser.IDataSource;
import master.flame.danmaku.danmaku.parser.android.BiliDanmukuParser;

//需要区分电影和直播
public class DanmakuHelper {


    //房间id
    public static int id;

    /**
     * Room id copied into every built message; buildPubData and buildLoadData return null while it
     * is 0.
     */
    public static void setId(int id) {
        DanmakuHelper.id = id;
    }

    //弹幕业务类型：直播或电影
    public static String type;

    /**
     * Maps 1 to live and 2 to movie; any other value sets type to an empty string, which makes
     * buildPubData and buildLoadData return null.
     */
    public static void setType(int type1){
        if (type1 == 1) {
            type="直播";
        }else if (type1 == 2) {
            type="电影";
        }else{
            type="";
        }
    }

    //如果被禁言的时间戳
    public static Long isDisable = 0L ;

    /**
     * 初始化弹幕解析器
     */

    public static BaseDanmakuParser createParser(InputStream stream) {
        // With no stream the returned parser yields an empty Danmakus, so callers always receive a
        // parser.
        if (stream == null) {
            return new BaseDanmakuParser() {
                @Override
                protected Danmakus parse() {
                    return new Danmakus();
                }
            };
        }
        ILoader loader = DanmakuLoaderFactory.create(DanmakuLoaderFactory.TAG_BILI);
        // A load failure is only logged, and parsing still goes ahead with the data source the
        // loader returns.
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

    /**
     * 解析后台返回的json数据成javaBean
     */
    public static List<ReceiveMassageModel> parsedData(String msg) {
        List<ReceiveMassageModel> data = new ArrayList<>();
        try {
            // The message must be a JSON array of ReceiveMassageModel records; if parsing throws,
            // the initial empty list is returned.
            data = JSONArray.parseArray(msg, ReceiveMassageModel.class);
            KLog.d("webSocket", "接受到的数据数量:" + data.size());

            //当接受到的数据只有一条时候
            if (data != null && data.size() == 1) {
                //如果自己被禁言
                if (LoginManagerNew.getInstance().getUserId().equals(""+data.get(0).getInfo().getUid())&&data.get(0).getInfo().getDisable() != 0) {
                    if (data.get(0).getInfo().getDisable() != 0) {
                        // disable is in seconds, and multiplying by 1000 gives the millisecond
                        // timestamp kept in isDisable, e.g. 5 becomes 5000.
                        isDisable = data.get(0).getInfo().getDisable() * 1000L;
                    }else{
                        isDisable = 0L;
                    }

                    KLog.d("webSocket", "您已被禁言，无法发布弹幕:" + DateUtils.date2Str(new Date(data.get(0).getInfo().getDisable() * 1000L),DateUtils.FORMAT_YMDHMS));
                    ToastUtils.show(XKApplication.getAppContext(), "您已被禁言，无法发布弹幕");

                    // The record is dropped, so the caller receives an empty list and draws
                    // nothing for the mute notice.
                    data = new ArrayList<>();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            KLog.e("webSocket", "解析socket返回数据失败!" + e.getMessage());
        }

        return data;
    }


    //构造登录指令数据
    public static SocketMessageModel buildLoginData() {

        String token = getToken();

        SocketMessageModel socketMessageModel = new SocketMessageModel();
        // Unlike pub and load, login is built even when type and id are still unset.
        socketMessageModel.setType(type);
        socketMessageModel.setAction("login");
        // When the encoded cookie is empty, the fixed literal token is sent instead.
        if (TextUtils.isEmpty(token)) {
            socketMessageModel.setToken("xxx");
        } else {
            socketMessageModel.setToken(token);
        }
        socketMessageModel.setId(id + "");


        MassageContentModel msg = new MassageContentModel();
        msg.setBg("#000");
        msg.setColor("#fff");
        msg.setContent("login");
        socketMessageModel.setMsg(msg);
        // Login and load messages both carry a constant time of 10.
        socketMessageModel.setTime(10L);

        return socketMessageModel;
    }

    public static SocketMessageModel buildPubData(String content,int currentTime) {

        String token = getToken();

        SocketMessageModel socketMessageModel =null;
        // Publishing needs a token, a nonzero room id and a nonempty type; otherwise null is
        // returned, and callers must check for it.
        if(!TextUtils.isEmpty(token)&&id!=0 &&!TextUtils.isEmpty(type)){
            socketMessageModel = new SocketMessageModel();
            socketMessageModel.setType(type);
            socketMessageModel.setAction("pub");
            socketMessageModel.setToken(token);
            socketMessageModel.setId(id + "");

            MassageContentModel msg = new MassageContentModel();
            msg.setBg("#FE5932");
            msg.setColor("#ffffff");
            msg.setContent(content);

            socketMessageModel.setMsg(msg);
            //如果是直播
            if (type=="直播") {
                socketMessageModel.setTime(DateUtil.getCurrentTimestamp());
            }else if(type == "电影") {
                // currentTime is in milliseconds and is rounded up to whole seconds, e.g. 12345
                // becomes ceil(12.345) = 13.
                long param = (long)Math.ceil(currentTime/(float)1000);
                socketMessageModel.setTime(param);
            }
        }

        return socketMessageModel;
    }

    public static SocketMessageModel buildLoadData(int startTime,int endTime) {

        getToken();
        SocketMessageModel socketMessageModel =null;
        // Loading needs no login: it requires only a nonzero id and a nonempty type, and it sends
        // the fixed literal token.
        if(id!=0 &&!TextUtils.isEmpty(type)){
            socketMessageModel = new SocketMessageModel();
            socketMessageModel.setType(type);
            socketMessageModel.setAction("load");
            socketMessageModel.setToken("xxx");
            socketMessageModel.setId(id + "");

            MassageContentModel msg = new MassageContentModel();
            msg.setAmount(7500L);
            // Start and end are playback positions in milliseconds rounded up to seconds, e.g.
            // startTime 1 gives 1 and endTime 60000 gives 60, while a start of 0 stays 0.
            if(startTime==0){
                msg.setStart(0L);
            }else{
                msg.setStart((long)Math.ceil(startTime/(float)1000));
            }
            msg.setEnd((long)Math.ceil(endTime/(float)1000));
            KLog.d("webSocket","load 数据   start:"+msg.getStart()+"--------end:"+msg.getEnd());
            socketMessageModel.setMsg(msg);
            socketMessageModel.setTime(10L);
        }
        return socketMessageModel;
    }

    //构建弹幕消息实体类
    public static MovieDanmuInfo addOneDanmu(ReceiveMassageModel data) {
        MovieDanmuInfo danmuInfo = new MovieDanmuInfo();
        // Records without a msg body yield null, so callers must skip null results.
        if (data.getMsg()==null) {
            danmuInfo = null;
        }else{
            danmuInfo.mId = "111";
            danmuInfo.mContent = data.getMsg().getContent();
            danmuInfo.mNickName = data.getInfo().getUname();
            danmuInfo.mPhotoUrl = data.getInfo().getIcon();
            danmuInfo.mUserName = data.getInfo().getUname();
            // Server time is in seconds; it is converted to milliseconds and shifted 300 ms later,
            // e.g. time 12 gives 12300.
            danmuInfo.mTimestamp = data.getTime()*1000L+300L;
            danmuInfo.mSize = "m";

            try {
                // parseColor serves only as validation: a bg that cannot be parsed throws, and the
                // orange default sent by buildPubData is used instead.
                Color.parseColor(data.getMsg().getBg());
                danmuInfo.mBackgroundColor = data.getMsg().getBg();
            } catch (Exception e) {
                e.printStackTrace();
                danmuInfo.mBackgroundColor = "#FE5932";
            }

            danmuInfo.mIsMine = "false";

            try {
                // The text color gets the same validation and falls back to white.
                Color.parseColor(data.getMsg().getColor());
                danmuInfo.mTextColor =  data.getMsg().getColor();
            } catch (Exception e) {
                e.printStackTrace();
                danmuInfo.mTextColor ="#ffffff";
            }
            danmuInfo.mLocation = "auto";
            danmuInfo.mScrollType = ArcDanmuConfig.TYPE_SCROLL_R2L;
            danmuInfo.mSpeed = "0.6";
            danmuInfo.mIsAgree = false;
            KLog.d("webSocket","添加单条弹幕  time:"+data.getTime());
        }

        return danmuInfo;
    }

    //构建弹幕消息实体类
    public static MovieDanmuInfo addOneDanmuImmediate(ReceiveMassageModel data, ArcDanmuView danmuView) {
        MovieDanmuInfo danmuInfo = new MovieDanmuInfo();
        if (data.getMsg()==null) {
            danmuInfo = null;
        }else if(data.getPub()==1&&LoginManagerNew.getInstance().getUserId().equals(""+data.getInfo().getUid())){
            //跳过自己刚发送的弹幕
            danmuInfo = null;

        }else{
            danmuInfo.mId = "111";
            danmuInfo.mContent = data.getMsg().getContent();
            danmuInfo.mNickName = data.getInfo().getUname();
            danmuInfo.mPhotoUrl = data.getInfo().getIcon();
            danmuInfo.mUserName = data.getInfo().getUname();
            // Server time is ignored, and the item is placed 150 ms after the view's current time
            // so it appears just ahead of playback.
            long now = danmuView.getCurrentTime();
            danmuInfo.mTimestamp = now+150;
            danmuInfo.mSize = "m";
            try {
                Color.parseColor(data.getMsg().getBg());
                danmuInfo.mBackgroundColor = data.getMsg().getBg();
            } catch (Exception e) {
                e.printStackTrace();
                danmuInfo.mBackgroundColor = "#FE5932";
            }


            danmuInfo.mIsMine = "false";
            try {
                Color.parseColor(data.getMsg().getColor());
                danmuInfo.mTextColor =  data.getMsg().getColor();
            } catch (Exception e) {
                e.printStackTrace();
                danmuInfo.mTextColor ="#ffffff";
            }
            danmuInfo.mLocation = "auto";
            danmuInfo.mScrollType = ArcDanmuConfig.TYPE_SCROLL_R2L;
            danmuInfo.mSpeed = "0.6";
            danmuInfo.mIsAgree = false;
            KLog.d("webSocket","添加单条弹幕  time:"+data.getTime());
        }

        return danmuInfo;
    }

    //Ui层操作时，直接显示的自己的弹幕
    public static MovieDanmuInfo addOneDanmuImmediate(String content, ArcDanmuView danmuView) {
        MovieDanmuInfo danmuInfo = new MovieDanmuInfo();
        // Empty content or a logged-out user yields null, and nothing is drawn.
        if (TextUtils.isEmpty(content)) {
            danmuInfo = null;
        }else if(!LoginManagerNew.getInstance().isLogin()){
            //没登录不显示
            danmuInfo = null;
        }else{
            danmuInfo.mId = "111";
            danmuInfo.mContent = content;
            danmuInfo.mNickName = LoginManagerNew.getInstance().getUserName();
            danmuInfo.mPhotoUrl = LoginManagerNew.getInstance().getUserHead();
            danmuInfo.mUserName = LoginManagerNew.getInstance().getUserName();
            long now = danmuView.getCurrentTime();
            danmuInfo.mTimestamp = now+150;
            danmuInfo.mSize = "m";
            danmuInfo.mBackgroundColor = "#FE5932";
            // The item is marked as mine and uses the same colors that buildPubData sends, so the
            // local copy matches the published one.
            danmuInfo.mIsMine = "true";
            danmuInfo.mTextColor =  "#ffffff";
            danmuInfo.mLocation = "auto";
            danmuInfo.mScrollType = ArcDanmuConfig.TYPE_SCROLL_R2L;
            danmuInfo.mSpeed = "0.6";
            danmuInfo.mIsAgree = false;
        }

        return danmuInfo;
    }



    //获取URL编码后的用户cookie作为token
    public static String getToken() {
        String token;
        String cookie = LoginManagerNew.getInstance().getCookie();

        try {
            // The cookie is URL-encoded as UTF-8; if encoding fails the token is empty, which
            // buildPubData treats as not logged in.
            token = URLEncoder.encode(cookie,"UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            token = "";
        }

        return token;
    }

}
