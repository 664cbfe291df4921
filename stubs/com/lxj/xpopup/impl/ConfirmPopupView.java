// Stand-in for XPopup's ConfirmPopupView (com.lxj.xpopup, not served here): title, content and the
// cancel and confirm buttons in the centre of the window. A bound layout is looked up by the ids
// tv_title, tv_content, tv_cancel and tv_confirm; without one, or without a tv_confirm in it, the
// popup builds its own views.
package com.lxj.xpopup.impl;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.interfaces.OnCancelListener;
import com.lxj.xpopup.interfaces.OnConfirmListener;

public class ConfirmPopupView extends BasePopupView {
    private final CharSequence title, content, cancelText, confirmText;
    private final OnConfirmListener confirmListener;
    private final OnCancelListener cancelListener;
    private final boolean isHideCancel;
    private final int bindLayoutId;

    public ConfirmPopupView(Context context, CharSequence title, CharSequence content, CharSequence cancelText,
                            CharSequence confirmText, OnConfirmListener confirmListener,
                            OnCancelListener cancelListener, boolean isHideCancel, int bindLayoutId) {
        super(context);
        this.title = title;
        this.content = content;
        this.cancelText = cancelText;
        this.confirmText = confirmText;
        this.confirmListener = confirmListener;
        this.cancelListener = cancelListener;
        this.isHideCancel = isHideCancel;
        this.bindLayoutId = bindLayoutId;
    }

    @Override
    protected void initPopupContent() {
        TextView titleView = null, contentView = null, cancelView = null, confirmView = null;
        if (bindLayoutId != 0) {
            LayoutInflater.from(getContext()).inflate(bindLayoutId, this, true);
            titleView = (TextView) viewNamed(this, "tv_title");
            contentView = (TextView) viewNamed(this, "tv_content");
            cancelView = (TextView) viewNamed(this, "tv_cancel");
            confirmView = (TextView) viewNamed(this, "tv_confirm");
        }
        if (confirmView == null) {
            removeAllViews();
            LinearLayout box = new LinearLayout(getContext());
            box.setOrientation(LinearLayout.VERTICAL);
            box.setBackground(roundedBackground(Color.WHITE));
            box.addView(titleView = textLine(null, Color.BLACK));
            box.addView(contentView = textLine(null, Color.DKGRAY));
            LinearLayout buttons = new LinearLayout(getContext());
            LinearLayout.LayoutParams half = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
            buttons.addView(cancelView = textLine("取消", Color.GRAY), half);
            buttons.addView(confirmView = textLine("确定", Color.BLUE), half);
            box.addView(buttons);
            addView(box);
        }
        set(titleView, title);
        set(contentView, content);
        set(cancelView, cancelText);
        set(confirmView, confirmText);
        if (cancelView != null) {
            cancelView.setVisibility(isHideCancel ? View.GONE : View.VISIBLE);
            cancelView.setOnClickListener(v -> {
                if (cancelListener != null) cancelListener.onCancel();
                dismiss();
            });
        }
        if (confirmView != null) {
            confirmView.setOnClickListener(v -> {
                if (confirmListener != null) confirmListener.onConfirm();
                dismiss();
            });
        }
    }

    private static void set(TextView view, CharSequence text) {
        if (view == null) return;
        if (text == null || text.length() == 0) {
            if (view.getText().length() == 0) view.setVisibility(View.GONE);
        } else {
            view.setText(text);
        }
    }
}
