// Stand-in for XPopup's XPopupCallback (com.lxj.xpopup, not served here): told when a popup is
// dismissed.
package com.lxj.xpopup.interfaces;

import com.lxj.xpopup.core.BasePopupView;

public interface XPopupCallback {
    void onDismiss(BasePopupView popupView);
}
