// Stand-in for XPopup's BubbleHorizontalAttachPopupView (com.lxj.xpopup, not served here): the
// content shows next to the view given by atView (no bubble frame is drawn).
package com.lxj.xpopup.core;

import android.content.Context;

public class BubbleHorizontalAttachPopupView extends BasePopupView {
    public BubbleHorizontalAttachPopupView(Context context) {
        super(context);
        kind = ATTACH;
    }
}
