/*
 * Keeps a local greenDAO table of booked items keyed by id, each with subState 1 after an add or 2
 * after a cancel, and starts SubscribeService for every add or cancel. Separate request objects
 * tell the server, and only when the user is logged in. handleSubscribe ties these together by
 * toggling a stored row, while buildSubscribe turns live or new-film models into rows. If the DAO
 * cannot be obtained, lookups return false or null and saves do nothing.
 */
package com.torlato.manager;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.torlato.application.XKApplication;
import com.torlato.greendao.ben.Subscribe;
import com.torlato.greendao.dao.SubscribeDao;
import com.torlato.httprequest.AppointmentAddRequest;
import com.torlato.httprequest.DelAppointmentRequest;
import com.torlato.model.LiveSubscribeListModel;
import com.torlato.model.NewFilmFastModel;
import com.torlato.service.SubscribeService;
import com.torlato.utils.LogUtils;
import com.torlato.utils.TimeUtils;
import com.torlato.utils.ToastUtils;

import de.greenrobot.dao.query.QueryBuilder;

import java.util.List;

public class SubscribeManager {

    private static SubscribeManager instance;
    private final Context context;
    private SubscribeDao dao;

    /**
     * Set by setPendingSubscribe and read back only through getPendingSubscribe. It is null until
     * set, or when the model type is not handled.
     */
    private Subscribe pendingSubscribe;

    /**
     * Synchronized so only one instance is built, using the application context rather than any
     * caller's context.
     */
    public static synchronized SubscribeManager getInstance() {
        if (instance == null) {
            instance = new SubscribeManager(XKApplication.getAppContext());
        }
        return instance;
    }

    private SubscribeManager(Context context) {
        this.context = context;
        try {
            // A failed lookup leaves dao null, which the DAO-using methods check directly or
            // through the helpers they call.
            dao = XKApplication.getDaoSession().getSession().getSubscribeDao();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 添加一个订阅
     */
    public void addSubscribe(Subscribe mSubscribe) {
        // Any incoming state is overwritten with 1, so a state-2 row passed by handleSubscribe is
        // stored as 1.
        mSubscribe.setSubState(1);// 设置为 订阅 等待服务器返回
        saveSubscribe(mSubscribe);
        Intent _ii=new Intent(context, SubscribeService.class);
        Bundle _bb=new Bundle();
        // 65537 marks an add for the service and 65538 marks a cancel; the row travels as a
        // Serializable extra.
        _bb.putInt("action", 65537);
        _bb.putSerializable("content", mSubscribe);
        _ii.putExtras(_bb);
        // The service is started even when dao is null and the save was skipped.
        context.startService(_ii);
    }

    /**
     * 取消一个订阅
     */
    public void cancelSubscribe(Long subscribeId) {
        // Nothing happens for an id with no stored row. The row is kept with state 2 rather than
        // deleted.
        if(isSubscribed(subscribeId + "")){
            Subscribe subscribe = loadSubscribe(subscribeId+"");
            subscribe.setSubState(2);// 设置为 取消订阅等待服务器返回
            saveSubscribe(subscribe);
            Intent _ii=new Intent(context, SubscribeService.class);
            Bundle _bb=new Bundle();
            _bb.putInt("action", 65538);
            _bb.putSerializable("content", subscribe);
            _ii.putExtras(_bb);
            context.startService(_ii);
        }
    }


    /**
     * 将一个已经订阅的Mobile订阅对象存储起来
     *
     * @param mSubscribe
     */
    public <T>void saveSubscribe(T mSubscribe) {
        if (dao == null || mSubscribe == null) {
            return;
        }
        Subscribe ss =(Subscribe) mSubscribe;
        // The cast throws ClassCastException for anything but a Subscribe. insertOrReplace
        // overwrites any row with the same id.
        dao.insertOrReplace((Subscribe) mSubscribe);
    }

    public void setPendingSubscribe(Object subscribe,int subType) {
        this.pendingSubscribe = buildSubscribe(subscribe,subType);
    }

    public void sendSubscribe(String URL, String id) {
        // URL is passed through as the request's first argument; handleSubscribe passes the
        // subscription type there.
        if (UserManager.getInstance().isLogin2()) {
            AppointmentAddRequest addRequest = new AppointmentAddRequest();
            addRequest.executeSafely(URL, id);
        }
    }


    /**
     * 判断是否正在订阅中
     *
     * @param subscribeId
     * @return
     */
    public boolean isPending(String subscribeId) {
        if (dao == null || TextUtils.isEmpty(subscribeId)) {
            return false;
        }

        // Only state 1 counts as pending; state 2, any other value or a missing row all return
        // false.
        Subscribe subscribe = loadSubscribe(subscribeId);
        if (subscribe == null) {
            return false;
        } else {
            if(subscribe.getSubState() == 1) {
                return true;
            }else if(subscribe.getSubState() == 2){
                return false;
            }
        }
        return false;
    }

    public Subscribe getPendingSubscribe() {
        return pendingSubscribe;
    }

    /**
     * 切换预约状态: state 1 cancels the booking, 2 makes it, under the subscription's own type (1 live, 3 new film).
     */
    public void handleSubscribe(Context context, Subscribe subscribe) {
        // subscribe.getId() must not be null: it is turned into text and parsed back to a Long for
        // cancelSubscribe, and "null" would throw NumberFormatException.
        int status = subscribe.getSubState();
        Long id = subscribe.getId();
        String type = subscribe.getType() + "";
        if (status == 1) {
            if (UserManager.getInstance().isLogin2()) {
                // The server call runs before the local cancel. Both require a stored row, and
                // since cancelSubscribe keeps the row, swapping them would not change that check.
                // When logged out, neither runs and no toast is shown.
                sendUnsubscribe(type, id + "");
                cancelSubscribe(Long.parseLong(id + ""));
                ToastUtils.show(context.getApplicationContext(), "取消预约", 3000);
            }
        } else if (status == 2) {
            if (UserManager.getInstance().isLogin2()) {
                // sendSubscribe does not check for a stored row, so an unstored item can be
                // booked; addSubscribe then stores it with state 1.
                sendSubscribe(type, id + "");
                addSubscribe(subscribe);
                ToastUtils.show(context.getApplicationContext(), "预约成功", 3000);
            }
        } else {
            LogUtils.d("预约状态错误");
        }
    }


    /**
     * 创建Mobile订阅对象
     */

    public Subscribe buildSubscribe(Object mSubscribe, int subType) {
        Subscribe subscribe = null;
        // Null input, or a model of any type other than the two below, returns null.
        if (mSubscribe == null){
            return null;
        }
        if(mSubscribe instanceof LiveSubscribeListModel){
            LiveSubscribeListModel liveSubscribe = (LiveSubscribeListModel) mSubscribe;
            subscribe = new Subscribe();
            subscribe.setTitle(liveSubscribe.getTitle());
            subscribe.setType(1);
            subscribe.setContent(liveSubscribe.getComment());
            // The start time is multiplied by 1000 (for example, 1500 becomes 1500000), the scale
            // removeExpired compares against TimeUtils.now().
            subscribe.setDateTime(liveSubscribe.getStartime() * 1000L);
            subscribe.setPicUrl(liveSubscribe.getCover());
            subscribe.setCreateTime(TimeUtils.now());
            // A non-numeric model id makes parseLong throw NumberFormatException.
            subscribe.setId(Long.parseLong(liveSubscribe.getId() + ""));
            subscribe.setUserId(UserManager.getInstance().getUserId());
            subscribe.setTicker(liveSubscribe.getTitle());
            subscribe.setSubState(subType);
            return subscribe;
        }else if(mSubscribe instanceof NewFilmFastModel){
            NewFilmFastModel subScribe = (NewFilmFastModel) mSubscribe;
            subscribe = new Subscribe();
            subscribe.setTitle(subScribe.getTitle());
            subscribe.setType(3);
            subscribe.setContent(subScribe.getComment());
            subscribe.setDateTime(subScribe.getOnlinetime() * 1000L);
            subscribe.setPicUrl(subScribe.getCover());
            subscribe.setCreateTime(TimeUtils.now());
            subscribe.setId(Long.parseLong(subScribe.getId() + ""));
            subscribe.setUserId(UserManager.getInstance().getUserId());
            subscribe.setTicker(subScribe.getTitle());
            subscribe.setSubState(subType);
        }

        return subscribe;
    }

    /**
     * 查询Mobile订阅对象
     */

    public Subscribe loadSubscribe(String subscribeId) {
        // A non-numeric id throws NumberFormatException; an empty id or a missing DAO returns
        // null.
        return dao == null || TextUtils.isEmpty(subscribeId)?null:dao.load(Long.parseLong(subscribeId));
    }

    public void sendUnsubscribe(String URL, String id) {
        // Unlike sendSubscribe, this needs a stored row for the id as well as a login.
        if (!TextUtils.isEmpty(id) && isSubscribed(id)) {
            if (UserManager.getInstance().isLogin2()) {
                DelAppointmentRequest delRequest = new DelAppointmentRequest();
                delRequest.executeSafely(URL, id);
            }
        }
    }
    /**
     * 移除过期订阅
     */
    public void removeExpired() {
        // Each row whose date is already past is cancelled. Because cancelSubscribe keeps rows, an
        // expired row is matched and cancelled again on every later call.
        List allListens = getAllSubscribes();
        if (allListens != null && allListens.size() > 0) {
            for (int i = 0; i < allListens.size(); i++) {
                Subscribe subscribe = (Subscribe) allListens.get(i);
                if (subscribe.getDateTime() < TimeUtils.now()) {

                    cancelSubscribe(subscribe.getId());
                }
            }
        }
    }

    /**
     * 判断一个Mobile是否已经订阅了
     */
    public boolean isSubscribed(String subscribeId) {
        if (dao == null || TextUtils.isEmpty(subscribeId)) {
            return false;
        }
        QueryBuilder<Subscribe> builder = dao.queryBuilder();
        // Counts rows with this id in any state, so a row cancelled to state 2 still counts as
        // subscribed.
        builder.where(SubscribeDao.Properties.Id.eq(subscribeId));
        long count = builder.buildCount().count();
        if (count > 0) {
            return true;
        }
        return false;
    }

    /**
     * Returns null when dao is missing, which removeExpired treats like an empty table.
     */
    public List getAllSubscribes() {
        if (dao != null) {
            return dao.loadAll();
        }
        return null;
    }
}
