/*
 * Sends click statistics. Each call fills a new XKClickStat with the current user id from
 * UserManager and the given action, leaves ref empty, and hands it to a fresh ClickStatRequest.
 */
package com.torlato.utils;

import com.torlato.httprequest.ClickStatRequest;
import com.torlato.manager.UserManager;
import com.torlato.model.XKClickStat;

public class ClickStatUtils {
    public static void uploadClick(String curAct) {
        XKClickStat clickStat = new XKClickStat();
        clickStat.uid = UserManager.getInstance().getUserId();
        clickStat.curAct = curAct;
        clickStat.ref = "";
        clickStat.status = "";
        clickStat.msg = "";
        ClickStatRequest request = new ClickStatRequest();
        request.send(clickStat);
        LogUtils.d("upClickStat", "curAct" + curAct);
    }

    /**
     * Works like the one-argument form but carries the given status and message, and writes no
     * debug log.
     */
    public static void uploadClick(String curAct, String status, String msg) {
        XKClickStat clickStat = new XKClickStat();
        clickStat.uid = UserManager.getInstance().getUserId();
        clickStat.curAct = curAct;
        clickStat.ref = "";
        clickStat.status = status;
        clickStat.msg = msg;
        ClickStatRequest request = new ClickStatRequest();
        request.send(clickStat);

    }
}
