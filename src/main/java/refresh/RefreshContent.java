/*
 * Contract for the scrollable content of a refresh layout. It reports whether refresh or load-more
 * is possible, receives touch events and spinner offsets, and is attached with a
 * RefreshStateOperator and optional fixed header and footer views.
 */
package refresh;

import android.animation.ValueAnimator;
import android.view.MotionEvent;
import android.view.View;

import kernel.RefreshKernel;

public interface RefreshContent {

    void setNestedScrollingEnabled(boolean enabled);

    boolean canRefresh();


    void attached(RefreshStateOperator state, View fixedHeader, View fixedFooter);

    View getScrollableView();

    boolean canLoadMore();



    View getView();

    void onTouchEvent(MotionEvent e);

    ValueAnimator.AnimatorUpdateListener scrollContentWhenFinished(int spinner);

    void moveSpinner(int spinner, int headerOffset, int footerOffset);

    void setRefreshKernel(RefreshKernel refreshKernel);
}
