// Stand-in for XPopup's BottomPopupView (com.lxj.xpopup, not served here): the content sits at the
// bottom of the window at full width; bottomPopupContainer holds the impl layout.
package com.lxj.xpopup.core;

import android.content.Context;
import android.widget.FrameLayout;

public class BottomPopupView extends BasePopupView {
    protected FrameLayout bottomPopupContainer;

    public BottomPopupView(Context context) {
        super(context);
        kind = BOTTOM;
        bottomPopupContainer = new FrameLayout(context);
    }

    @Override
    protected FrameLayout implContainer() {
        return bottomPopupContainer;
    }
}
