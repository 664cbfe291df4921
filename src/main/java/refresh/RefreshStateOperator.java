/*
 * Operations that components and content use to drive the layout. Six of its eight methods return
 * the operator for chaining, animateTo returns a ValueAnimator, and getLayoutBuilder exposes the
 * LayoutBuilder.
 */
package refresh;

import android.animation.Animator;
import android.animation.ValueAnimator;

import com.scwang.smart.refresh.layout.constant.RefreshState;

public interface RefreshStateOperator {
    LayoutBuilder getLayoutBuilder();

    ValueAnimator animateTo(int constant);

    RefreshStateOperator setRefreshFooter(RefreshComponent refreshFooter, int i);

    RefreshStateOperator setState(RefreshState loading);

    RefreshStateOperator resetLayout();

    RefreshStateOperator setReboundDuration(int reboundDuration, boolean isLoadMoreReboundDuration);

    RefreshStateOperator setRefreshHeader(RefreshComponent refreshHeader);

    RefreshStateOperator attachAnimator(Animator animator, boolean interrupt);
}
