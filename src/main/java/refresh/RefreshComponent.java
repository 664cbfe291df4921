/*
 * Contract for a view driven by a refresh layout. It is initialized with a LayoutBuilder and
 * heights, told as the drag offset and percent change, told on release, animated through a
 * RefreshStateOperator, and finished with a success flag; onFinish returns an int.
 */
package refresh;

import android.view.View;

import kernel.RefreshInternal;
import style.SpinnerStyle;

public interface RefreshComponent extends RefreshInternal{

    void onInitialized(LayoutBuilder layoutBuilder, int height, int maxDragHeight);

    boolean isSupportHorizontalDrag();

    SpinnerStyle getSpinnerStyle();

    void setPrimaryColors(int... colors);

    void onMoved(boolean overscrollScrolling, float percent, int offset, int headerHeight, int extendHeight);

    void onReleased(LayoutBuilder layoutBuilder, int headHeight, int extendHeight);

    void onStartAnimator(RefreshStateOperator operator, int headerHeight, int extendHeight);

    int onFinish(LayoutBuilder layoutBuilder, boolean success);

    boolean onStateChange(int oldState, float oldPercent, boolean newState);

    void onMoving(float percent, int offset, int height);

    View getView();
}
