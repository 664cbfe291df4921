/*
 * Builds a themed Context for a view from its XML attributes and default style.
 * wrapContextWithTheme first resolves the themeOverlay attribute through the attribute set,
 * defStyleAttr and defStyleRes, then wraps the context in a ContextThemeWrapper with that style.
 * On top of that it forces any android:theme or app theme attribute. With no overlay, or a context
 * already wrapped with the same overlay, the input context comes back unchanged.
 */
package ui.theme.attrs;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.view.ContextThemeWrapper;

import attrs.ThemeAttrIds;

public abstract class ThemeUtils {
    /**
     * The order matters: resolveThemeStyleResId reads index 0 as android:theme and index 1 as the
     * app attribute.
     */
    public static final int[] themeAttrs = new int[]{android.R.attr.theme, ThemeAttrIds.theme};
    public static final int[] styleAttrs = new int[]{ThemeAttrIds.themeOverlay};

    public static int resolveThemeStyleResId(Context context, AttributeSet attributeSet) {
        TypedArray obtainStyledAttributes = context.obtainStyledAttributes(attributeSet, themeAttrs);
        // A result of 0 means the attribute is unset, which lets the fallback below pick the other
        // one.
        int androidThemeResId = obtainStyledAttributes.getResourceId(0, 0);
        int appThemeResId = obtainStyledAttributes.getResourceId(1, 0);
        obtainStyledAttributes.recycle();
        // android:theme takes precedence over the app's own theme attribute
        return androidThemeResId != 0 ? androidThemeResId : appThemeResId;
    }

    public static int resolveStyleResId(Context context, AttributeSet attributeSet, int defStyleAttr, int defStyleRes) {
        TypedArray obtainStyledAttributes = context.obtainStyledAttributes(attributeSet, styleAttrs, defStyleAttr, defStyleRes);
        int resourceId = obtainStyledAttributes.getResourceId(0, 0);
        obtainStyledAttributes.recycle();
        return resourceId;
    }

    public static Context wrapContextWithTheme(Context context, AttributeSet attributeSet, int defStyleAttr, int defStyleRes) {
        int resolveStyleResId = resolveStyleResId(context, attributeSet, defStyleAttr, defStyleRes);
        // Skips a second wrapper holding the same overlay.
        boolean alreadyThemed = (context instanceof ContextThemeWrapper) && ((ContextThemeWrapper) context).getThemeResId() == resolveStyleResId;
        if (resolveStyleResId == 0 || alreadyThemed) {
            return context;
        }
        ContextThemeWrapper contextThemeWrapper = new ContextThemeWrapper(context, resolveStyleResId);
        int resolveThemeStyleResId = resolveThemeStyleResId(context, attributeSet);
        if (resolveThemeStyleResId != 0) {
            // With force set to true, values from the view's theme attribute replace those the
            // overlay already defined.
            contextThemeWrapper.getTheme().applyStyle(resolveThemeStyleResId, true);
        }
        return contextThemeWrapper;
    }
}
