package com.ixlevel.whochat.imkit.widget.view.ime;

import android.view.View;

/**
 * The layout under the chat input that holds the panels; ImePanelAnimateManager moves its wrapper
 * view and tells it which panel to show and how high the keyboard is.
 */
public interface ImeFuncViewController {
    View getWrapperView();

    void onFuncPanelChanged(ImePanelType newPanelType);

    void onPanelHeightChanged(float height);
}
