// Stand-in for XPopup (com.lxj.xpopup, not served here): XPopup.Builder collects the options that
// the app sets and hands them to the popup it builds.
package com.lxj.xpopup;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import java.util.List;
import com.lxj.xpopup.core.ImageViewerPopupView;
import com.lxj.xpopup.interfaces.XPopupImageLoader;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.core.PopupInfo;
import com.lxj.xpopup.enums.PopupAnimation;
import com.lxj.xpopup.enums.PopupPosition;
import com.lxj.xpopup.impl.BottomListPopupView;
import com.lxj.xpopup.impl.ConfirmPopupView;
import com.lxj.xpopup.impl.LoadingPopupView;
import com.lxj.xpopup.interfaces.OnCancelListener;
import com.lxj.xpopup.interfaces.OnConfirmListener;
import com.lxj.xpopup.interfaces.OnSelectListener;
import com.lxj.xpopup.interfaces.XPopupCallback;

/**
 * Each Builder keeps one PopupInfo, and asCustom hands that same object to the popup. Options set
 * on the Builder after an as... call therefore still change a popup that has not yet shown. Popups
 * built from one Builder share these options.
 */
public class XPopup {
    private XPopup() {
    }

    public static class Builder {
        private final Context context;
        private final PopupInfo info = new PopupInfo();

        public Builder(Context context) {
            this.context = context;
        }

        public Builder atView(View view) { info.atView = view; return this; }
        public Builder hasShadowBg(boolean value) { info.hasShadowBg = value; return this; }
        public Builder dismissOnBackPressed(boolean value) { info.dismissOnBackPressed = value; return this; }
        public Builder dismissOnTouchOutside(boolean value) { info.dismissOnTouchOutside = value; return this; }
        public Builder isCenterHorizontal(boolean value) { info.isCenterHorizontal = value; return this; }
        public Builder isRequestFocus(boolean value) { info.isRequestFocus = value; return this; }
        public Builder isTouchThrough(boolean value) { info.isTouchThrough = value; return this; }
        /**
         * isDestroyOnDismiss, isViewMode and hasStatusBar are stored, but no popup in these stubs
         * reads them, so they have no effect here, while XPopup acts on each.
         */
        public Builder isDestroyOnDismiss(boolean value) { info.isDestroyOnDismiss = value; return this; }
        public Builder isViewMode(boolean value) { info.isViewMode = value; return this; }
        public Builder hasStatusBar(boolean value) { info.hasStatusBar = value; return this; }
        public Builder autoOpenSoftInput(boolean value) { info.autoOpenSoftInput = value; return this; }
        public Builder shadowBgColor(int color) { info.shadowBgColor = color; return this; }
        public Builder maxHeight(int value) { info.maxHeight = value; return this; }
        public Builder popupWidth(int value) { info.popupWidth = value; return this; }
        public Builder offsetY(int value) { info.offsetY = value; return this; }
        public Builder borderRadius(float value) { info.borderRadius = value; return this; }
        /**
         * The animation is kept but never played, so popups here appear and vanish at once, unlike
         * XPopup's animated show and dismiss.
         */
        public Builder popupAnimation(PopupAnimation value) { info.popupAnimation = value; return this; }
        public Builder popupPosition(PopupPosition value) { info.popupPosition = value; return this; }
        public Builder setPopupCallback(XPopupCallback callback) { info.xPopupCallback = callback; return this; }

        public BasePopupView asCustom(BasePopupView popupView) {
            popupView.popupInfo = info;
            return popupView;
        }

        /** The viewer shows the urls full screen from currentPosition; the other options are not drawn here. */
        public ImageViewerPopupView asImageViewer(ImageView srcView, int currentPosition, List<?> urls,
                                                  boolean isInfinite, boolean isShowPlaceholder, int placeholderColor,
                                                  int placeholderStroke, int placeholderRadius, boolean isShowSaveBtn,
                                                  int bgColor, Object srcViewUpdateListener, XPopupImageLoader imageLoader,
                                                  Object longPressListener) {
            return (ImageViewerPopupView) asCustom(new ImageViewerPopupView(context, urls, currentPosition, bgColor, imageLoader));
        }

        public LoadingPopupView asLoading() {
            return asLoading(null);
        }

        public LoadingPopupView asLoading(CharSequence title) {
            return (LoadingPopupView) asCustom(new LoadingPopupView(context, title));
        }

        public BottomListPopupView asBottomList(CharSequence title, String[] data, int[] iconIds,
                                                int checkedPosition, OnSelectListener selectListener) {
            // iconIds and checkedPosition are dropped, so the list shows no icons and no checked
            // row, unlike XPopup.
            return asBottomList(title, data, iconIds, checkedPosition, selectListener, 0, 0);
        }

        public BottomListPopupView asBottomList(CharSequence title, String[] data, int[] iconIds, int checkedPosition,
                                                OnSelectListener selectListener, int bindLayoutId, int bindItemLayoutId) {
            return (BottomListPopupView) asCustom(new BottomListPopupView(context, title, data, selectListener,
                    bindLayoutId, bindItemLayoutId));
        }

        public ConfirmPopupView asConfirm(CharSequence title, CharSequence content,
                                          OnConfirmListener confirmListener, OnCancelListener cancelListener) {
            return asConfirm(title, content, null, null, confirmListener, cancelListener, false, 0);
        }

        public ConfirmPopupView asConfirm(CharSequence title, CharSequence content, CharSequence cancelBtnText,
                                          CharSequence confirmBtnText, OnConfirmListener confirmListener,
                                          OnCancelListener cancelListener, boolean isHideCancel, int bindLayoutId) {
            return (ConfirmPopupView) asCustom(new ConfirmPopupView(context, title, content, cancelBtnText,
                    confirmBtnText, confirmListener, cancelListener, isHideCancel, bindLayoutId));
        }
    }
}
