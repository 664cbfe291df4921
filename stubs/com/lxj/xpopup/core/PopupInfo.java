// Stand-in for XPopup's PopupInfo (com.lxj.xpopup, not served here): the options that
// XPopup.Builder collects and that a popup reads when it shows.
package com.lxj.xpopup.core;

import android.view.View;
import com.lxj.xpopup.enums.PopupAnimation;
import com.lxj.xpopup.enums.PopupPosition;
import com.lxj.xpopup.interfaces.XPopupCallback;

public class PopupInfo {
    public View atView;
    public boolean hasShadowBg = true;
    public boolean dismissOnTouchOutside = true;
    public boolean dismissOnBackPressed = true;
    public boolean isCenterHorizontal;
    public boolean isTouchThrough;
    public boolean isClickThrough;
    public boolean isRequestFocus = true;
    public boolean autoOpenSoftInput;
    public boolean isDestroyOnDismiss;
    public boolean isViewMode;
    public boolean autoDismiss = true;
    public boolean hasStatusBar = true;
    public int shadowBgColor;
    public int maxHeight;
    public int popupWidth;
    public int offsetY;
    public float borderRadius;
    public PopupAnimation popupAnimation;
    public PopupPosition popupPosition;
    public XPopupCallback xPopupCallback;
}
