// Stand-in for XPopup's AttachPopupView (com.lxj.xpopup, not served here): the content shows next
// to the view given by atView.
package com.lxj.xpopup.core;

import android.content.Context;

public class AttachPopupView extends BasePopupView {
    public AttachPopupView(Context context) {
        super(context);
        kind = ATTACH;
    }
}
