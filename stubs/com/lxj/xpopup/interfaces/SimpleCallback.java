// Stand-in for XPopup's SimpleCallback (com.lxj.xpopup, not served here): an XPopupCallback that
// does nothing.
package com.lxj.xpopup.interfaces;

import com.lxj.xpopup.core.BasePopupView;

public class SimpleCallback implements XPopupCallback {
    @Override
    public void onDismiss(BasePopupView popupView) {
    }
}
