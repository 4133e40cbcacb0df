// Stand-in for the Tencent QQ Connect SDK's IUiListener (QQ login is not rebuilt).
package com.tencent.tauth;

public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}
