// Stand-in for the QQ sign-in SDK (com.tencent.tauth.IUiListener): result of a sign-in or API call.
package com.tencent.tauth;

public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}
