// Stand-in for XPopup's BasePopupView (com.lxj.xpopup, not served here). A popup is a view laid
// over the activity's window: show() adds it to the decor view and dismiss() removes it. The
// subclasses choose where the content sits (centre, bottom, drawer, full screen, next to a view).
package com.lxj.xpopup.core;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;
import com.lxj.xpopup.enums.PopupPosition;
import com.lxj.xpopup.util.KeyboardUtils;

/**
 * The content is inflated once, on the first show(). Each show() then places the first child by
 * kind and by the anchor taken from atView, and draws the shadow behind it. A show() while already
 * showing, or from a context with no Activity behind it, returns without effect.
 */
public class BasePopupView extends FrameLayout implements LifecycleOwner {
    protected static final int CENTER = 0, BOTTOM = 1, DRAWER = 2, FULL = 3, ATTACH = 4, PART_SHADOW = 5, POSITION = 6;
    private static final int SHADOW = 0x7F000000;

    public PopupInfo popupInfo = new PopupInfo();
    protected int kind = CENTER;
    private boolean created;
    private boolean showing;
    private View content;
    private final Rect anchor = new Rect();

    /** Resumed while the popup shows, stopped once it is dismissed. */
    private final LifecycleRegistry lifecycle = new LifecycleRegistry(this);

    @NonNull
    @Override
    public Lifecycle getLifecycle() {
        return lifecycle;
    }

    public BasePopupView(Context context) {
        super(context);
        setWillNotDraw(false);
    }

    protected int getInnerLayoutId() {
        return 0;
    }

    protected int getImplLayoutId() {
        return 0;
    }

    protected int getPopupWidth() {
        return 0;
    }

    /** The root of the inflated impl layout; null until the popup is first shown. */
    protected View popupImplView;

    /** The frame that holds the impl layout. */
    protected FrameLayout implContainer() {
        return new FrameLayout(getContext());
    }

    protected void initPopupContent() {
        if (getChildCount() == 0 && getImplLayoutId() != 0) {
            FrameLayout container = implContainer();
            LayoutInflater.from(getContext()).inflate(getImplLayoutId(), container, true);
            popupImplView = container.getChildAt(0);
            addView(container, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        }
    }

    protected void onCreate() {
    }

    protected void onShow() {
    }

    protected void onDismiss() {
    }

    public boolean isShow() {
        return showing;
    }

    /**
     * Unlike XPopup, show() plays no animation and fades in no shadow: the view is laid over the
     * decor view and drawn in its final form at once.
     */
    public BasePopupView show() {
        Activity activity = activityOf(getContext());
        if (showing || activity == null) return this;
        if (!created) {
            created = true;
            if (getInnerLayoutId() != 0) LayoutInflater.from(getContext()).inflate(getInnerLayoutId(), this, true);
            initPopupContent();
            onCreate();
        }
        content = getChildCount() > 0 ? getChildAt(0) : null;
        if (popupInfo.atView != null) {
            int[] at = new int[2];
            popupInfo.atView.getLocationInWindow(at);
            anchor.set(at[0], at[1], at[0] + popupInfo.atView.getWidth(), at[1] + popupInfo.atView.getHeight());
        }
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        decor.addView(this, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        showing = true;
        if (popupInfo.isRequestFocus) {
            setFocusableInTouchMode(true);
            requestFocus();
        }
        lifecycle.handleLifecycleEvent(Lifecycle.Event.ON_RESUME);
        onShow();
        if (popupInfo.autoOpenSoftInput) {
            EditText edit = firstEditText(this);
            if (edit != null) KeyboardUtils.showSoftInput(edit);
        }
        return this;
    }

    /**
     * The view leaves the window, and onDismiss and the callback run at once, without XPopup's
     * closing animation. isDestroyOnDismiss is not read, so the popup is never torn down.
     */
    public void dismiss() {
        if (!showing) return;
        showing = false;
        KeyboardUtils.hideSoftInput(this);
        ViewGroup parent = (ViewGroup) getParent();
        if (parent != null) parent.removeView(this);
        lifecycle.handleLifecycleEvent(Lifecycle.Event.ON_STOP);
        onDismiss();
        if (popupInfo.xPopupCallback != null) popupInfo.xPopupCallback.onDismiss(this);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && popupInfo.dismissOnBackPressed) {
            if (event.getAction() == KeyEvent.ACTION_UP) dismiss();
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (content != null && event.getX() >= content.getLeft() && event.getX() < content.getRight()
                && event.getY() >= content.getTop() && event.getY() < content.getBottom()) {
            return true;
        }
        if (event.getAction() == MotionEvent.ACTION_UP && popupInfo.dismissOnTouchOutside) dismiss();
        return !(popupInfo.isTouchThrough || popupInfo.isClickThrough);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int w = MeasureSpec.getSize(widthMeasureSpec), h = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(w, h);
        if (content == null) return;
        int maxH = kind == PART_SHADOW ? h - anchor.bottom : h;
        if (popupInfo.maxHeight > 0) maxH = Math.min(maxH, popupInfo.maxHeight);
        int width = getPopupWidth();
        int ws, hs;
        if (kind == FULL) {
            ws = MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY);
            hs = MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY);
        } else if (kind == BOTTOM || kind == PART_SHADOW) {
            ws = MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY);
            hs = MeasureSpec.makeMeasureSpec(Math.max(maxH, 0), MeasureSpec.AT_MOST);
        } else if (kind == DRAWER) {
            ws = MeasureSpec.makeMeasureSpec(w, MeasureSpec.AT_MOST);
            hs = MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY);
        } else {
            int fixed = width > 0 ? width : popupInfo.popupWidth;
            ws = MeasureSpec.makeMeasureSpec(fixed > 0 ? Math.min(fixed, w) : w, fixed > 0 ? MeasureSpec.EXACTLY : MeasureSpec.AT_MOST);
            hs = MeasureSpec.makeMeasureSpec(maxH, MeasureSpec.AT_MOST);
        }
        content.measure(ws, hs);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (content == null) return;
        int w = r - l, h = b - t, cw = content.getMeasuredWidth(), ch = content.getMeasuredHeight();
        int x = (w - cw) / 2, y = (h - ch) / 2;
        if (kind == BOTTOM) {
            y = h - ch;
        } else if (kind == DRAWER || kind == FULL) {
            x = 0;
            y = 0;
        } else if (kind == PART_SHADOW) {
            x = 0;
            y = anchor.bottom;
        } else if (kind == POSITION) {
            y = popupInfo.offsetY;
        } else if (kind == ATTACH) {
            x = popupInfo.isCenterHorizontal ? anchor.centerX() - cw / 2 : anchor.left;
            x = Math.max(0, Math.min(x, w - cw));
            boolean above = popupInfo.popupPosition == PopupPosition.Top
                    || (popupInfo.popupPosition == null && anchor.bottom + ch > h);
            y = above ? anchor.top - popupInfo.offsetY - ch : anchor.bottom + popupInfo.offsetY;
        }
        content.layout(x, y, x + cw, y + ch);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (!popupInfo.hasShadowBg) return;
        if (kind == PART_SHADOW) {
            canvas.save();
            canvas.clipRect(0, anchor.bottom, getWidth(), getHeight());
            canvas.drawColor(popupInfo.shadowBgColor != 0 ? popupInfo.shadowBgColor : SHADOW);
            canvas.restore();
        } else {
            canvas.drawColor(popupInfo.shadowBgColor != 0 ? popupInfo.shadowBgColor : SHADOW);
        }
    }

    private static EditText firstEditText(View view) {
        if (view instanceof EditText) return (EditText) view;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                EditText found = firstEditText(group.getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Background of the built-in popups, rounded by borderRadius. */
    protected GradientDrawable roundedBackground(int color) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);
        drawable.setCornerRadius(popupInfo.borderRadius);
        return drawable;
    }

    /** A line of text with 16dp padding, as the built-in popups show it. */
    protected TextView textLine(CharSequence text, int color) {
        TextView view = new TextView(getContext());
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        view.setPadding(pad, pad, pad, pad);
        view.setGravity(Gravity.CENTER);
        view.setTextColor(color);
        view.setText(text);
        return view;
    }

    /** The view under root with the id of the given resource name, as a library looks up its own ids. */
    protected View viewNamed(View root, String idName) {
        int id = getResources().getIdentifier(idName, "id", getContext().getPackageName());
        return id == 0 ? null : root.findViewById(id);
    }

    static Activity activityOf(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) return (Activity) context;
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
