/*
 * Gives typed access to the fragment host layout: inflate builds the tree from
 * LayoutIds.fragment_host and passes it to bind, which finds nine required descendants by their
 * ResourceIds entries and stores them in final fields, together with the root cast to
 * LinearLayoutCompat. bind also works on a tree inflated elsewhere. The first lookup that fails
 * ends the search with an exception naming that view's resource, so an instance returned by bind
 * holds no null field.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res2.LayoutIds;
import app.res2.ResourceIds;

public final class FragmentHostBinding2 implements ViewBinding {

    @NonNull
    public final LinearLayoutCompat rootLayout;

    @NonNull
    public final ConstraintLayout contentLayout;

    @NonNull
    public final FragmentContainerView fragmentContainer;


    @NonNull
    public final AppCompatImageView backIcon;

    @NonNull
    public final AppCompatImageView moreIcon;

    @NonNull
    public final RecyclerView topList;

    @NonNull
    public final RecyclerView bottomList;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final TextView subtitleText;

    @NonNull
    public final TextView footerText;

    /**
     * Only stores its arguments and does no lookup or check, so code that calls it directly
     * instead of bind must supply the views itself; the mineIcon argument ends up in moreIcon.
     */
    public FragmentHostBinding2(@NonNull LinearLayoutCompat rootLayout,
                                @NonNull ConstraintLayout contentLayout,
                                @NonNull FragmentContainerView fragmentContainer,
                                @NonNull AppCompatImageView backIcon,
                                @NonNull AppCompatImageView mineIcon,
                                @NonNull RecyclerView topList,
                                @NonNull RecyclerView bottomList,
                                @NonNull TextView titleText,
                                @NonNull TextView subTitleText,
                                @NonNull TextView footerText) {
        this.rootLayout = rootLayout;
        this.contentLayout = contentLayout;
        this.fragmentContainer = fragmentContainer;
        this.backIcon = backIcon;
        this.moreIcon = mineIcon;
        this.topList = topList;
        this.bottomList = bottomList;
        this.titleText = titleText;
        this.subtitleText = subTitleText;
        this.footerText = footerText;
    }

    /**
     * get root view
     */
    @Override
    @NonNull
    public LinearLayoutCompat getRoot() {
        // Returns the root that bind cast from its argument; every other field was found among its
        // descendants.
        return rootLayout;
    }

    @NonNull
    public static FragmentHostBinding2 inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentHostBinding2 inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing the parent with attachToRoot false lets the inflater create LayoutParams suited
        // to that parent while leaving attachment to the addView below; with a null parent the
        // root gets no such LayoutParams.
        View root = inflater.inflate(LayoutIds.fragment_host, parent, false);
        // A true attachToParent needs a non-null parent, since addView is called on it directly.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentHostBinding2 bind(@NonNull View rootView) {
        int id;
        // id always holds the resource looked up last, so breaking out of this labeled block
        // leaves it naming the first missing view. If the back icon is absent, id is still
        // host_back_icon after the block, and the six later lookups never run.
        missingId:
        {
            id = ResourceIds.host_content_layout;
            // findChildViewById searches the descendants of rootView, not rootView itself, and
            // returns null on no match. A view found with another class fails at this assignment
            // with ClassCastException rather than reaching the missing-view message.
            ConstraintLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
            if (contentLayout == null) {
                break missingId;
            }
            id = ResourceIds.host_fragment_container;
            FragmentContainerView fragmentContainer = ViewBindings.findChildViewById(rootView, id);
            if (fragmentContainer == null) {
                break missingId;
            }
            id = ResourceIds.host_back_icon;
            AppCompatImageView backIcon = ViewBindings.findChildViewById(rootView, id);
            if (backIcon == null) {
                break missingId;
            }
            id = ResourceIds.host_more_icon;
            AppCompatImageView moreIcon = ViewBindings.findChildViewById(rootView, id);
            if (moreIcon == null) {
                break missingId;
            }
            id = ResourceIds.host_top_list;
            RecyclerView topList = ViewBindings.findChildViewById(rootView, id);
            if (topList == null) {
                break missingId;
            }
            id = ResourceIds.host_bottom_list;
            RecyclerView bottomList = ViewBindings.findChildViewById(rootView, id);
            if (bottomList == null) {
                break missingId;
            }
            id = ResourceIds.host_title_text;
            TextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }
            id = ResourceIds.host_subtitle_text;
            TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
            if (subtitleText == null) {
                break missingId;
            }
            id = ResourceIds.host_footer_text;
            TextView footerText = ViewBindings.findChildViewById(rootView, id);
            if (footerText == null) {
                break missingId;
            }

            // Reached only after all nine lookups succeed; the cast throws ClassCastException if
            // the root is not a LinearLayoutCompat.
            return new FragmentHostBinding2((LinearLayoutCompat) rootView,
                    contentLayout,
                    fragmentContainer,
                    backIcon,
                    moreIcon,
                    topList,
                    bottomList,
                    titleText,
                    subtitleText,
                    footerText);
        }
        // getResourceName expands the id into its package:type/entry name for the message, and
        // itself throws Resources.NotFoundException for an id these resources do not know.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
