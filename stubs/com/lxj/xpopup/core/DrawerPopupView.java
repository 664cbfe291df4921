// Stand-in for XPopup's DrawerPopupView (com.lxj.xpopup, not served here): the content slides over
// the left side at full height.
package com.lxj.xpopup.core;

import android.content.Context;

public class DrawerPopupView extends BasePopupView {
    public DrawerPopupView(Context context) {
        super(context);
        kind = DRAWER;
    }
}
