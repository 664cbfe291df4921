/*
 * Setters return the LayoutBuilder itself so calls chain, and getLayout exposes the underlying
 * ViewGroup.
 */
package refresh;

import android.view.ViewGroup;

public interface LayoutBuilder {
    ViewGroup getLayout();

    LayoutBuilder setEnableLoadMore(boolean b);

    LayoutBuilder setHeaderHeight(int headHeight);

    LayoutBuilder setEnableRefresh(boolean b);

    LayoutBuilder setFooterHeight(int footerHeight);
}
