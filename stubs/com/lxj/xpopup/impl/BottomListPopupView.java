// Stand-in for XPopup's BottomListPopupView (com.lxj.xpopup, not served here): a list of texts at the
// bottom of the window; a tap reports the position and text to the OnSelectListener and dismisses.
package com.lxj.xpopup.impl;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.interfaces.OnSelectListener;

public class BottomListPopupView extends BasePopupView {
    private final CharSequence title;
    private final String[] data;
    private final OnSelectListener selectListener;

    public BottomListPopupView(Context context, CharSequence title, String[] data, OnSelectListener selectListener) {
        super(context);
        kind = BOTTOM;
        this.title = title;
        this.data = data;
        this.selectListener = selectListener;
    }

    @Override
    protected void initPopupContent() {
        LinearLayout list = new LinearLayout(getContext());
        list.setOrientation(LinearLayout.VERTICAL);
        list.setBackground(roundedBackground(Color.WHITE));
        if (!TextUtils.isEmpty(title)) list.addView(textLine(title, Color.GRAY));
        for (int i = 0; i < data.length; i++) {
            final int position = i;
            TextView item = textLine(data[i], Color.BLACK);
            item.setOnClickListener(v -> {
                if (selectListener != null) selectListener.onSelect(position, data[position]);
                if (popupInfo.autoDismiss) dismiss();
            });
            list.addView(item);
        }
        addView(list);
    }
}
