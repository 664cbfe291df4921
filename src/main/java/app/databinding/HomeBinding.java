/*
 * Binds a home screen layout whose root is a LinearLayoutCompat: a tool bar, a title, a
 * ViewPager2, a tab container with three tab items, four icons and three labels. inflate and
 * inflateInto create the hierarchy from LayoutIds.home and pass its root to bind. bind looks up
 * each child by id, throws naming the first absent one, and otherwise builds the instance. Fields
 * are final and set only by the constructor, so one instance always refers to the same views;
 * getRoot returns the view handed to bind.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import app.res2.LayoutIds;
import app.res2.ResourceIds;

import com.ixlevel.whochat.ui.view.OcToolBar;

public final class HomeBinding implements ViewBinding {
    public final LinearLayoutCompat rootLayout;
    public final LinearLayoutCompat tabContainer;
    public final LinearLayoutCompat tabItem1;
    public final LinearLayoutCompat tabItem2;
    public final LinearLayoutCompat tabItem3;
    public final TextView label1;
    public final TextView label2;
    public final TextView label3;
    public final AppCompatImageView icon1;
    public final AppCompatImageView icon2;
    public final AppCompatImageView icon3;
    public final AppCompatImageView icon4;
    public final AppCompatTextView title;
    public final ViewPager2 pager;
    /**
     * Looked up with the unprefixed ResourceIds.tool_bar id, which ProfileBinding5 and
     * SearchBinding2 also use, so changing that id affects all three bindings.
     */
    public final OcToolBar toolBar;

    /**
     * bind calls this positionally in exactly this order. The four icons, three tab items and
     * three labels each share a type, so a swapped argument still compiles but binds the wrong
     * view.
     */
    public HomeBinding(
            LinearLayoutCompat rootLayout,
            AppCompatImageView icon1,
            AppCompatImageView icon2,
            AppCompatImageView icon3,
            AppCompatImageView icon4,
            LinearLayoutCompat tabContainer,
            LinearLayoutCompat tabItem1,
            LinearLayoutCompat tabItem2,
            LinearLayoutCompat tabItem3,
            ViewPager2 pager,
            OcToolBar toolBar,
            AppCompatTextView title,
            TextView label1,
            TextView label2,
            TextView label3
    ) {
        this.rootLayout = rootLayout;
        this.icon1 = icon1;
        this.icon2 = icon2;
        this.icon3 = icon3;
        this.icon4 = icon4;
        this.tabContainer = tabContainer;
        this.tabItem1 = tabItem1;
        this.tabItem2 = tabItem2;
        this.tabItem3 = tabItem3;
        this.pager = pager;
        this.toolBar = toolBar;
        this.title = title;
        this.label1 = label1;
        this.label2 = label2;
        this.label3 = label3;
    }

    /**
     * With a null parent the inflater has no parent to build layout params from, so the root's
     * layout_ attributes are not applied until some container later adds the view.
     */
    public static HomeBinding inflate(LayoutInflater inflater) {
        return inflateInto(inflater, null, false);
    }

    /**
     * attachToParent true requires a non-null parent, since addView is called on it directly.
     */
    public static HomeBinding inflateInto(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflating with attachToRoot false makes inflate return the layout's own root rather than
        // the parent, and that root is what bind must receive; parent still supplies layout
        // params. Attaching is done separately on the next line.
        View rootView = inflater.inflate(LayoutIds.home, parent, false);
        if (attachToParent) parent.addView(rootView);
        return bind(rootView);
    }

    public static HomeBinding bind(View view) {
        // Holds the id of the most recent lookup, so the exception below can name the first child
        // that was absent.
        int viewId;
        AppCompatImageView icon1 = ViewBindings.findChildViewById(view, viewId = ResourceIds.home_icon1);
        if (icon1 != null) {
            AppCompatImageView icon2 = ViewBindings.findChildViewById(view, viewId = ResourceIds.home_icon2);
            if (icon2 != null) {
                AppCompatImageView icon3 = ViewBindings.findChildViewById(view, viewId = ResourceIds.home_icon3);
                if (icon3 != null) {
                    AppCompatImageView icon4 = ViewBindings.findChildViewById(view, viewId = ResourceIds.home_icon4);
                    if (icon4 != null) {
                        LinearLayoutCompat tabContainer = ViewBindings.findChildViewById(view, viewId = ResourceIds.home_tab_container);
                        if (tabContainer != null) {
                            LinearLayoutCompat tabItem1 = ViewBindings.findChildViewById(view, viewId = ResourceIds.home_tab_item1);
                            if (tabItem1 != null) {
                                LinearLayoutCompat tabItem2 = ViewBindings.findChildViewById(view, viewId = ResourceIds.home_tab_item2);
                                if (tabItem2 != null) {
                                    LinearLayoutCompat tabItem3 = ViewBindings.findChildViewById(view, viewId = ResourceIds.home_tab_item3);
                                    if (tabItem3 != null) {
                                        ViewPager2 pager = ViewBindings.findChildViewById(view, viewId = ResourceIds.home_pager);
                                        if (pager != null) {
                                            OcToolBar toolBar = ViewBindings.findChildViewById(view, viewId = ResourceIds.tool_bar);
                                            if (toolBar != null) {
                                                AppCompatTextView title = ViewBindings.findChildViewById(view, viewId = ResourceIds.home_title);
                                                if (title != null) {
                                                    TextView label1 = ViewBindings.findChildViewById(view, viewId = ResourceIds.home_label1);
                                                    if (label1 != null) {
                                                        TextView label2 = ViewBindings.findChildViewById(view, viewId = ResourceIds.home_label2);
                                                        if (label2 != null) {
                                                            TextView label3 = ViewBindings.findChildViewById(view, viewId = ResourceIds.home_label3);
                                                            if (label3 != null) {
                                                                // Runs only after all fourteen lookups returned
                                                                // non-null. The cast throws ClassCastException if
                                                                // the root is not a LinearLayoutCompat.
                                                                return new HomeBinding((LinearLayoutCompat) view, icon1, icon2, icon3, icon4, tabContainer, tabItem1, tabItem2, tabItem3, pager, toolBar, title, label1, label2, label3);
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Example: when the inflated layout has no home_pager child, every lookup up to tabItem3
        // succeeds, viewId ends as home_pager, and the message carries that id's resource name.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(viewId)));
    }

    /**
     * Returns the same view that was passed to bind, typed as LinearLayoutCompat.
     */
    @Override
    public LinearLayoutCompat getRoot() {
        return rootLayout;
    }
}
