// Stand-in for vivo push's IPushQueryActionListener (com.vivo.push, not served here).
package com.vivo.push.listener;

public interface IPushQueryActionListener {
    void onSuccess(String result);

    void onFail(Integer errorCode);
}
