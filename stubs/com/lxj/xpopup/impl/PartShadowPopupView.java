// Stand-in for XPopup's PartShadowPopupView (com.lxj.xpopup, not served here): the content spans
// the width right below atView, and only the part of the window below atView is dimmed.
package com.lxj.xpopup.impl;

import android.content.Context;
import com.lxj.xpopup.core.BasePopupView;

public class PartShadowPopupView extends BasePopupView {
    public PartShadowPopupView(Context context) {
        super(context);
        kind = PART_SHADOW;
    }
}
