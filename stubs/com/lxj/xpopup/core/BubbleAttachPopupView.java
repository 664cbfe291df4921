// Stand-in for XPopup's BubbleAttachPopupView (com.lxj.xpopup, not served here): the content shows
// next to the view given by atView (no bubble frame is drawn).
package com.lxj.xpopup.core;

import android.content.Context;

public class BubbleAttachPopupView extends BasePopupView {
    public BubbleAttachPopupView(Context context) {
        super(context);
        kind = ATTACH;
    }
}
