/*
 * Callback that receives the parsed danmaku records from the socket, or an error string.
 */
package com.torlato.chat;

import com.torlato.model.ReceiveMassageModel;

import java.util.List;

public interface ISocketCallback {
    //请求成功的回调，处理弹幕业务返回的数据集合
    void  onReciveMessage (List<ReceiveMassageModel> resulut);
    //请求失败的回调
    void onError(String s);
}
