// Stand-in for XPopup's PositionPopupView (com.lxj.xpopup, not served here): the content shows at
// the top of the window, centred, offsetY below the top.
package com.lxj.xpopup.core;

import android.content.Context;

public class PositionPopupView extends BasePopupView {
    public PositionPopupView(Context context) {
        super(context);
        kind = POSITION;
    }
}
