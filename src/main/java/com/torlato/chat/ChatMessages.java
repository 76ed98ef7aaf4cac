/*
 * Static helpers for a socket chat room. They turn incoming JSON into message models, build the
 * login, num, load and pub requests, and turn messages into danmaku comments. The room id and
 * video type are shared static state set through setRoomId and setVideoType; pub and load requests
 * come back null until both are set, while login and num are built regardless. The token comes
 * from UserManager, URL-encoded; login and num send "xxx" when it is empty, and load always sends
 * "xxx". Parsing also records the mute end time when the server reports the current user as
 * disabled.
 */
package com.torlato.chat;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.talmerex.danmaku.Comment;
import com.talmerex.danmaku.DanmakuStyles;
import com.talmerex.danmaku.DanmakuView;
import com.torlato.utils.LogUtils;
import com.torlato.application.XKApplication;
import com.torlato.manager.UserManager;
import com.torlato.model.MassageContentModel;
import com.torlato.model.ReceiveMassageModel;
import com.torlato.model.SocketMessageModel;
import com.torlato.utils.DateUtil;
import com.torlato.utils.Md5Util;
import com.torlato.utils.TimeUtils;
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

public class ChatMessages {

	/**
	 * Mute end time in milliseconds, set by parseMessages from the disable value; it starts at 0.
	 */
	public static Long muteUntil = 0L;
	/**
	 * 发射弹幕的背景颜色
	 */
	public static String ownBgColor = "#DADADA";

	/**
	 * 发射弹幕的字体颜色
	 */
	public static String ownTextColor = "#686868";

	/**
	 * 双方弹幕的透明度，默认0.3
	 */
	public static float textAlpha = 0.30f;

	/**
	 * 收到弹幕的背景颜色
	 */
	public static String otherBgColor = "#999999";

	/**
	 * 收到弹幕的字体颜色
	 */
	public static String otherTextColor = "#D7D7D7";

	public static String videoType; // 直播或者电影
	public static int roomId; // 房间id

	/**
	 * 解析socket数据，保存到List<ReceiveMassageModel>
	 */
	public static List<ReceiveMassageModel> parseMessages(String msg) {
		List<ReceiveMassageModel> messages = new ArrayList<ReceiveMassageModel>();
		try {
			List<ReceiveMassageModel> list = JSONArray.parseArray(msg, ReceiveMassageModel.class);
			// 解析成功后再出错时，返回已解析的集合
			messages = list;
			LogUtils.logInfo("ChatMessages", "webSocket", "接受到的数据数量:" + list.size());
			// A batch of exactly one message for the current user with a non-zero disable value
			// yields an empty list and a toast; the disable value is taken as seconds and stored
			// in milliseconds, so 90 becomes 90000.
			if (list.size() == 1 && UserManager.getInstance().getUserId().equals("" + list.get(0).getInfo().getUid())
					&& list.get(0).getInfo().getDisable() != 0) {
				if (list.get(0).getInfo().getDisable() != 0) {
					muteUntil = list.get(0).getInfo().getDisable() * 1000L;
				} else {
					muteUntil = 0L;
				}
				LogUtils.logInfo("ChatMessages", 
						"webSocket",
						"您已被禁言，无法发布弹幕:"
								+ TimeUtils.formatTime(list.get(0).getInfo().getDisable() * 1000L,
										TimeUtils.DATE_TIME_FORMAT));
				ToastUtils.show(XKApplication.getAppContext(), "您已被禁言，无法发布弹幕");
				return new ArrayList<ReceiveMassageModel>();
			}
			return list;
		} catch (Exception e) {
			e.printStackTrace();
			LogUtils.logInfo("webSocket", "解析socket Exception  返回数据data:" + msg);
			String errorMsg = "解析socket返回数据失败!" + e.getMessage();
			LogUtils.logInfo("webSocket", errorMsg);
			return messages;
		}
	}

	/**
	 * 封装pub消息实体
	 * 
	 * @param content
	 *            消息内容
	 * @param timestamp
	 *            时间戳
	 */
	public static SocketMessageModel buildPubMessage(String content, int timestamp) {
		// Returns null unless the token, the room id and the video type are all set. In the movie
		// branch the position in milliseconds becomes whole seconds rounded up, so 1500 becomes 2;
		// the live branch uses the current timestamp. Amount, start and end stay null for a pub.
		String token = getEncodedToken();
		SocketMessageModel socketMsg = null;
		if (!TextUtils.isEmpty(token) && roomId != 0 && !TextUtils.isEmpty(videoType)) {
			socketMsg = new SocketMessageModel();
			socketMsg.setType(videoType);
			socketMsg.setAction("pub");
			socketMsg.setToken(token);
			socketMsg.setId(roomId + "");

			MassageContentModel msgContent = new MassageContentModel();
			msgContent.setBg(ownBgColor);
			msgContent.setColor(ownTextColor);
			msgContent.setContent(content);
			msgContent.setAmount(null);
			msgContent.setEnd(null);
			msgContent.setStart(null);
			socketMsg.setMsg(msgContent);

			if (videoType == "直播") {
				// 直播
				socketMsg.setTime(DateUtil.getCurrentTimestamp());
			} else if (videoType == "电影") {
				socketMsg.setTime((long) Math.ceil(timestamp / 1000f));
			}
		}
		return socketMsg;
	}

	/**
	 * 封装num消息
	 */
	public static SocketMessageModel buildNumMessage(int partnerId) {
		// The id is room_partner when a partner is given, so room 12 with partner 34 gives
		// "12_34", and just the room otherwise; the time is fixed at 10.
		String token = getEncodedToken();

		SocketMessageModel socketMsg = new SocketMessageModel();
		socketMsg.setType(videoType);
		socketMsg.setAction("num");
		if (TextUtils.isEmpty(token)) {
			socketMsg.setToken("xxx");
		} else {
			socketMsg.setToken(token);
		}
		if (partnerId != 0) {
			socketMsg.setId(roomId + "_" + partnerId);
		} else {
			socketMsg.setId(roomId + "");
		}

		MassageContentModel msgContent = new MassageContentModel();
		msgContent.setBg("#000");
		msgContent.setColor("#fff");
		msgContent.setContent("login");
		socketMsg.setMsg(msgContent);
		socketMsg.setTime(10L);
		return socketMsg;
	}

	/**
	 * 封装加入房间login消息
	 */
	public static SocketMessageModel buildLoginMessage() {
		// Same shape as the num message, always with the bare room id.
		String token = getEncodedToken();
		SocketMessageModel socketMsg = new SocketMessageModel();
		socketMsg.setType(videoType);
		socketMsg.setAction("login");
		if (TextUtils.isEmpty(token)) {
			socketMsg.setToken("xxx");
		} else {
			socketMsg.setToken(token);
		}
		socketMsg.setId(roomId + "");

		MassageContentModel msgContent = new MassageContentModel();
		msgContent.setBg("#000");
		msgContent.setColor("#fff");
		msgContent.setContent("login");
		socketMsg.setMsg(msgContent);
		socketMsg.setTime(10L);
		return socketMsg;
	}

	/**
	 * Returns null unless the room id and video type are set. Start and end arrive in milliseconds
	 * and go out as seconds rounded up, so start 1500 and end 61000 give 2 and 61, while start 0
	 * stays 0; the amount is fixed at 7500.
	 */
	public static SocketMessageModel buildLoadMessage(int start, int end) {
		SocketMessageModel socketMsg = null;
		if (roomId != 0 && !TextUtils.isEmpty(videoType)) {
			socketMsg = new SocketMessageModel();
			socketMsg.setType(videoType);
			socketMsg.setAction("load");
			socketMsg.setToken("xxx");
			socketMsg.setId(roomId + "");

			MassageContentModel msgContent = new MassageContentModel();
			msgContent.setAmount(7500L);
			if (start == 0) {
				msgContent.setStart(0L);
			} else {
				long time = (long) Math.ceil(start / 1000f);
				msgContent.setStart(time);
			}
			long endTime = (long) Math.ceil(end / 1000f);
			msgContent.setEnd(endTime);
			LogUtils.logInfo("ChatMessages", "webSocket", "load 数据   start:" + msgContent.getStart() + "--------end:" + msgContent.getEnd());
			socketMsg.setMsg(msgContent);
			socketMsg.setTime(10L);
		}
		return socketMsg;
	}

	public static BaseDanmakuParser parseDanmakuStream(InputStream stream) {
		// without a stream an empty parser is used, otherwise a bili parser
		// loaded from the stream
		
		BaseDanmakuParser danmakuParser = null;
		if (stream == null) {
			danmakuParser = new BaseDanmakuParser() {
				@Override
				protected Danmakus parse() {
					return new Danmakus();
				}
			};
		} else {
			ILoader loader = DanmakuLoaderFactory.create(DanmakuLoaderFactory.TAG_BILI);
			try {
				loader.load(stream);
			} catch (IllegalDataException e) {
				e.printStackTrace();
			}
			danmakuParser = new BiliDanmukuParser();
			
			IDataSource<?> dataSource = loader.getDataSource();
			danmakuParser.load(dataSource);
		}
		
		return danmakuParser;
	}

	/**
	 * 获取token并encode编码
	 */
	public static String getEncodedToken() {
		// Encodes the UserManager token as UTF-8 URL text; if the charset is rejected the result
		// is an empty string, which the builders treat as having no token.
		String token = UserManager.getInstance().getToken();
		String newToken = "";
		try {
			newToken = URLEncoder.encode(token, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return newToken;
	}

	/**
	 * 设置视频类型
	 */
	public static void setVideoType(int type) {
		// 1 and 2 select the two video types and any other value clears it, which makes
		// buildPubMessage and buildLoadMessage return null.
		if (type == 1) {
			videoType = "直播";
		} else if (type == 2) {
			videoType = "电影";
		} else {
			videoType = "";
		}
	}

	/**
	 * 设置房间id
	 */
	public static void setRoomId(int room) {
		roomId = room;
	}

	/**
	 * 根据socket消息构建弹幕对象
	 */
	public static Comment buildDanmaku(ReceiveMassageModel data) {
		// Null when the message has no body. The comment time is the message time in seconds
		// converted to milliseconds plus 300, so 12 gives 12300, and it uses the colours for
		// received messages.
		Comment danmuConent = new Comment();
		if (data.getMsg() == null) {
			danmuConent = null;
		} else {
			danmuConent.id = "111";
			danmuConent.content = data.getMsg().getContent();
			danmuConent.nickName = data.getInfo().getUname();
			danmuConent.avatarUrl = data.getInfo().getIcon();
			danmuConent.userName = data.getInfo().getUname();
			danmuConent.timestamp = data.getTime() * 1000L + 300L;
			danmuConent.textSizeName = "m";
			danmuConent.borderColorName = otherBgColor;
			danmuConent.colorName = otherTextColor;
			danmuConent.bold = "false";
			danmuConent.alpha = "auto";
			danmuConent.type = DanmakuStyles.typeScroll;
			danmuConent.speed = "0.6";
			danmuConent.agreed = false;
			LogUtils.logInfo("ChatMessages", "webSocket", "添加单条弹幕  time:" + data.getTime());
		}
		return danmuConent;
	}
	
	/**
	 * Like buildDanmaku, but it also drops messages the current user published (pub 1 with a
	 * matching uid), and times the comment 150 ms after the view's current position instead of at
	 * the message time.
	 */
	public static Comment buildDanmakuWithTime(ReceiveMassageModel data, DanmakuView view) {
		Comment danmuConent = new Comment();
		if (data.getMsg() == null) {
			danmuConent = null;
		} else if (data.getPub() == 1 
		        && UserManager.getInstance().getUserId().equals(data.getInfo().getUid()+"")) { // 自己发送的弹幕，舍弃
			danmuConent = null;
		} else {
			danmuConent.id = "111";
			danmuConent.content = data.getMsg().getContent();
			danmuConent.nickName = data.getInfo().getUname();
			danmuConent.avatarUrl = data.getInfo().getIcon();
			danmuConent.userName = data.getInfo().getUname();
			danmuConent.timestamp = view.getCurrentTime() + 150L;
			danmuConent.textSizeName = "m";
			danmuConent.borderColorName = otherBgColor;
			danmuConent.colorName = otherTextColor;
			danmuConent.bold = "false";
			danmuConent.alpha = "auto";
			danmuConent.type = DanmakuStyles.typeScroll;
			danmuConent.speed = "0.6";
			danmuConent.agreed = false;
			LogUtils.logInfo("ChatMessages", "webSocket", "添加单条弹幕  time:" + data.getTime());
		}
		return danmuConent;
	}
	
	/**
	 * Null when the content is empty or isLogin2 returns false. It uses the own-message colours
	 * and bold text, builds the avatar URL from the MD5 of the head picture value, and places the
	 * comment 150 ms after the view's current time.
	 */
	public static Comment buildOwnDanmaku(String content, DanmakuView view) {
		Comment danmuConent = new Comment();
		if (TextUtils.isEmpty(content) || !UserManager.getInstance().isLogin2()) {
			danmuConent = null;
		} else {
			danmuConent.id = "111";
			danmuConent.content = content;
			danmuConent.nickName = UserManager.getInstance().getNickName();
			String pic = UserManager.getInstance().getHeadPic();
			danmuConent.avatarUrl = "http://pic.videoapp.example/"
			        + Md5Util.md5(pic) + "_o@100w.png";
			danmuConent.userName = UserManager.getInstance().getNickName();
			danmuConent.timestamp = view.getCurrentTime() + 150L;
			danmuConent.textSizeName = "m";
			danmuConent.borderColorName = ownBgColor;
			danmuConent.colorName = ownTextColor;
			danmuConent.bold = "true";
			danmuConent.alpha = "auto";
			danmuConent.type = DanmakuStyles.typeScroll;
			danmuConent.speed = "0.6";
			danmuConent.agreed = false;
		}
		return danmuConent;
	}
}
