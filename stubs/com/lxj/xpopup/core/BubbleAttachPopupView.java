// Stand-in for XPopup's BubbleAttachPopupView (com.lxj.xpopup, not served here): the content shows
// next to the view given by atView, on a rounded background of the bubble colour (no arrow or
// shadow is drawn).
package com.lxj.xpopup.core;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;

public class BubbleAttachPopupView extends BasePopupView {
    private int bubbleColor;
    private int bubbleRadius;

    public BubbleAttachPopupView(Context context) {
        super(context);
        kind = ATTACH;
    }

    public BubbleAttachPopupView setBubbleBgColor(int color) {
        bubbleColor = color;
        return this;
    }

    public BubbleAttachPopupView setBubbleRadius(int radius) {
        bubbleRadius = radius;
        return this;
    }

    public BubbleAttachPopupView setBubbleShadowSize(int size) {
        return this;
    }

    public BubbleAttachPopupView setArrowWidth(int width) {
        return this;
    }

    public BubbleAttachPopupView setArrowHeight(int height) {
        return this;
    }

    @Override
    protected void onShow() {
        super.onShow();
        if (getChildCount() > 0 && bubbleColor != 0) {
            GradientDrawable background = new GradientDrawable();
            background.setColor(bubbleColor);
            background.setCornerRadius(bubbleRadius);
            getChildAt(0).setBackground(background);
        }
    }
}
