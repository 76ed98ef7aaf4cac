// Stand-in for the QQ SDK (com.tencent.tauth), which isn't served: the answer to a share or sign-in.
package com.tencent.tauth;

public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}
