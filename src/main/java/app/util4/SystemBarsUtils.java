package app.util4;

import android.content.Context;
import com.google.android.material.color.MaterialColors;
import android.graphics.Color;
import android.os.Build;
import android.view.Window;

import androidx.core.graphics.ColorUtils;
import androidx.core.view.WindowCompat;

public abstract class SystemBarsUtils{
    /**
     * 在 Edge-to-Edge 和清单颜色模式之间切换。
     *
     * @param window 应用或停用 Edge-to-Edge 的 {@link Window}。
     * @param edgeToEdge 如果为 true，则启用 Edge-to-Edge 模式；如果应用清单颜色，则为 false。
     */
    public static void setEdgeToEdge(Window window, boolean edgeToEdge){
        // With both colors null, the bars get getStatusBarColor/getNavigationBarColor and the
        // theme background only steers icon contrast.
        applyBarColors(window, edgeToEdge, null, null);
    }

    /**
     * 在当前 Edge-to-Edge 状态下应用状态栏和导航栏颜色的自定义方法。
     * 如果某条色条或两条色条的值为空（或为 0），则使用主题背景色作为其参考颜色。
     *
     * <p>此方法会同时设置状态栏和导航栏的颜色，并处理图标颜色以确保可见性。
     *
     * @param window 当前活动窗口。
     * @param edgeToEdge 一个布尔值，指示是否启用 Edge-to-Edge 模式。
     * @param statusBarColor 状态栏的期望颜色。如果为 null 或透明（0），或者 {@code edgeToEdge} 为 true，则使用默认或基于 Edge-to-Edge 的颜色。
     * @param navigationBarColor 导航栏的期望颜色。如果为 null 或透明（0），或者 {@code edgeToEdge} 为 true，则使用默认或基于 Edge-to-Edge 的颜色。
     */
    public static void applyBarColors(Window window, boolean edgeToEdge, Integer statusBarColor, Integer navigationBarColor){
        // Despite the name, Color.TRANSPARENT (0) makes this false, exactly like null.
        boolean isStatusBarColorProvidedOrTransparent = statusBarColor != null && statusBarColor != Color.TRANSPARENT;
        boolean isNavBarColorProvided = navigationBarColor != null && navigationBarColor != Color.TRANSPARENT;
        int finalStatusBarColor;
        int finalNavigationBarColor;

        // 1. 确定初始的条栏颜色。
        // 如果未提供自定义颜色或它们是透明的，则使用默认颜色。
        if(!isStatusBarColorProvidedOrTransparent || !isNavBarColorProvided){
            // Queried only when at least one bar lacks a usable color; Color.BLACK is passed as
            // fallback.
            int defaultBarColor = MaterialColors.getColor(window.getContext(), android.R.attr.colorBackground, Color.BLACK);

            finalStatusBarColor = isStatusBarColorProvidedOrTransparent ? statusBarColor : defaultBarColor;
            finalNavigationBarColor = isNavBarColorProvided ? navigationBarColor : defaultBarColor;
        }
        else{
            // 如果两种颜色都已提供，则使用它们。
            finalStatusBarColor = statusBarColor;
            finalNavigationBarColor = navigationBarColor;
        }

        // 2. 切换 fitsSystemWindows（在 Edge-to-Edge 的 false 上设置）。
        // setFitsSystemWindows(true) 会让系统处理插入，这通常在禁用 Edge-to-Edge 时是理想的。
        // setFitsSystemWindows(false) 会让应用主内容接管。
        WindowCompat.setDecorFitsSystemWindows(window, !edgeToEdge);

        // 3. 根据 Edge-to-Edge 状态确定最终的条栏颜色。
        // 如果提供了自定义颜色且 Edge-to-Edge 被禁用，则直接使用该颜色；
        // 否则使用 getStatusBarColor/getNavigationBarColor 的结果（启用 Edge-to-Edge 时通常为透明）。
        int statusBarColorSet = (isStatusBarColorProvidedOrTransparent && !edgeToEdge) ? finalStatusBarColor : getStatusBarColor(window.getContext(), edgeToEdge);
        // With edgeToEdge true a custom color is dropped here, yet
        // finalStatusBarColor/finalNavigationBarColor still carry it into the icon choice below.
        int navigationBarColorSet = (isNavBarColorProvided && !edgeToEdge) ? finalNavigationBarColor : getNavigationBarColor(window.getContext(), edgeToEdge);

        // 4. 应用最终的条栏颜色。
        window.setStatusBarColor(statusBarColorSet);
        window.setNavigationBarColor(navigationBarColorSet);

        // 5. 根据条栏颜色调整条栏图标的浅色/深色外观以确保可见性。
        // statusBarColorSet 最终将是 statusBarColor（如果提供）或系统默认栏颜色或透明。
        // finalStatusBarColor 和 finalNavigationBarColor 包含用于 contrastWithStatusColor 逻辑的“潜在”颜色。
        setLightStatusBars(window, needsLightIcons(statusBarColorSet, MaterialColors.isColorLight(finalStatusBarColor)));
        // Each bar is decided on its own: a transparent bar takes its icon style from its own
        // final color, never the other bar's.
        setLightNavigationBars(window, needsLightIcons(navigationBarColorSet, MaterialColors.isColorLight(finalNavigationBarColor)));
    }

    /**
     * 判断条栏是否应使用浅色外观（即在浅色背景上显示深色图标）。
     *
     * @param barColorSet 条栏将被设置的颜色
     * @param contrastWithStatusColor 当 {@code barColorSet} 为透明时，参考颜色是否为浅色。
     * @return 如果条栏颜色为浅色，或为透明且参考颜色为浅色，则为 true。
     */
    public static boolean needsLightIcons(int barColorSet, boolean contrastWithStatusColor){
        // && binds tighter than ||; a barColorSet of exactly 0 with a false flag yields false
        // unless the first check passes.
        return MaterialColors.isColorLight(barColorSet) || barColorSet == Color.TRANSPARENT && contrastWithStatusColor;
    }

    /**
     * 根据 Edge-to-Edge 状态计算导航栏颜色。
     *
     * <p>如果 Edge-to-Edge 已启用，则在 Android O_MR1 (API 27) 之前的版本上，使用半透明的清单导航栏颜色。
     * 在更高版本上，则为透明色。
     * <p>如果未启用 Edge-to-Edge，则该函数为导航栏获取清单指定的颜色。
     *
     * @param edgeToEdge 一个标志，指示屏幕是应该默认为不透明还是透明的导航栏颜色。
     * @return 导航栏的颜色。
     */
    public static int getNavigationBarColor(Context context, boolean edgeToEdge){
        // Alpha 128 of 255 shows the themed color at about half opacity below API 27.
        if(edgeToEdge && Build.VERSION.SDK_INT < Build.VERSION_CODES.O_MR1){
            return ColorUtils.setAlphaComponent(MaterialColors.getColor(context, android.R.attr.navigationBarColor, Color.BLACK), 128);
        }
        else if(edgeToEdge){
            return Color.TRANSPARENT;
        }
        // Used whenever edgeToEdge is false, on every API level.
        return MaterialColors.getColor(context, android.R.attr.navigationBarColor, Color.BLACK);
    }

    /**
     * 根据 Edge-to-Edge 状态计算状态栏颜色。
     *
     * <p>如果 Edge-to-Edge 已启用，这将返回透明色，因为 Edge-to-Edge 会负责。
     * <p>如果未启用 Edge-to-Edge，则该函数从清单中获取默认状态栏颜色。
     *
     * @param edgeToEdge 一个标志，指示默认状态栏颜色是应该是透明还是不透明。
     * @return 状态栏的颜色。
     */
    public static int getStatusBarColor(Context context, boolean edgeToEdge){
        if(edgeToEdge){
            return Color.TRANSPARENT;
        }
        else{
            return MaterialColors.getColor(context, android.R.attr.statusBarColor, Color.BLACK);
        }
    }

    /**
     * 切换导航栏的浅色外观。
     *
     * @param window 当前活动窗口。
     * @param isLight 为 true 时导航栏使用浅色外观（深色图标）。
     */
    public static void setLightNavigationBars(Window window, boolean isLight){
        // 获取窗口的 InsetsController 来管理系统栏外观。
        WindowCompat.getInsetsController(window, window.getDecorView()).setAppearanceLightNavigationBars(isLight);
    }

    /**
     * 切换状态栏的浅色外观。
     *
     * @param window 当前活动窗口。
     * @param isLight 为 true 时状态栏使用浅色外观（深色图标）。
     */
    public static void setLightStatusBars(Window window, boolean isLight){
        // 获取窗口的 InsetsController 来管理系统栏外观
        WindowCompat.getInsetsController(window, window.getDecorView()).setAppearanceLightStatusBars(isLight);
    }
}
