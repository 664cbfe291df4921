/*
 * Gives typed references to the views of the avatar item layout so callers reach them without
 * repeated id lookups. inflate builds the layout from LayoutIds.avatarItem and hands it to bind,
 * which resolves the children in a fixed order and stops at the first one it cannot find, throwing
 * with that id's resource name. A successful bind sets every field once, and the binding keeps no
 * other state.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res2.LayoutIds;
import app.res2.ResourceIds;

import com.ixlevel.whochat.imkit.widget.view.AvatarImageView;

/**
 * Fields are final and set only by the constructor; when built by bind, root and contentLayout are
 * the same ConstraintLayout object.
 */
public final class AvatarItemBinding4 implements ViewBinding {
    @NonNull
    public final ConstraintLayout root;

    @NonNull
    public final FrameLayout leftFrame;

    @NonNull
    public final FrameLayout rightFrame;

    @NonNull
    public final Guideline startGuideline;

    @NonNull
    public final Guideline endGuideline;

    @NonNull
    public final AvatarImageView avatarImage;

    @NonNull
    public final ImageView badgeImage;

    @NonNull
    public final ConstraintLayout contentLayout;

    @NonNull
    public final TextView firstText;

    @NonNull
    public final TextView secondText;

    @NonNull
    public final TextView thirdText;

    @NonNull
    public final View divider;

    @NonNull
    public final TextView tvBarTitle;

    @NonNull
    public final TextView tvNavigationTitle;

    /**
     * Found with the toolbar header id, the only id in bind that is not taken from ResourceIds.
     */
    @NonNull
    public final AvatarImageView header;

    public AvatarItemBinding4(@NonNull ConstraintLayout root, @NonNull FrameLayout leftFrame,
                               @NonNull FrameLayout rightFrame, @NonNull Guideline startGuideline,
                               @NonNull Guideline endGuideline, @NonNull AvatarImageView avatarImage,
                               @NonNull ImageView badgeImage, @NonNull ConstraintLayout contentLayout,
                               @NonNull TextView firstText, @NonNull TextView secondText,
                               @NonNull TextView thirdText, @NonNull View divider,
                               @NonNull TextView tvBarTitle, @NonNull TextView tvNavigationTitle,
                               @NonNull AvatarImageView header) {
        this.root = root;
        this.leftFrame = leftFrame;
        this.rightFrame = rightFrame;
        this.startGuideline = startGuideline;
        this.endGuideline = endGuideline;
        this.avatarImage = avatarImage;
        this.badgeImage = badgeImage;
        this.contentLayout = contentLayout;
        this.firstText = firstText;
        this.secondText = secondText;
        this.thirdText = thirdText;
        this.divider = divider;
        this.tvBarTitle = tvBarTitle;
        this.tvNavigationTitle = tvNavigationTitle;
        this.header = header;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    /**
     * The inflater is always told not to attach, so it returns the new view itself while parent
     * still supplies layout params; attaching happens afterwards through addView, so
     * attachToParent true needs a non-null parent.
     */
    @NonNull
    public static AvatarItemBinding4 inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                             boolean attachToParent) {
        View root = inflater.inflate(LayoutIds.avatarItem, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Each lookup runs only when every earlier one succeeded, and id is overwritten just before
     * it, so when the chain falls through, id names the first missing view. For example, if
     * leftFrame and rightFrame are found but startGuideline is not, id stays
     * ResourceIds.startGuideline and the message names it. A view with the right id but the wrong
     * class fails with ClassCastException instead.
     */
    @NonNull
    public static AvatarItemBinding4 bind(@NonNull View rootView) {
        int id = ResourceIds.leftFrame;
        FrameLayout leftFrame = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
        if (leftFrame != null) {
            id = ResourceIds.rightFrame;
            FrameLayout rightFrame = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
            if (rightFrame != null) {
                id = ResourceIds.startGuideline;
                Guideline startGuideline = (Guideline) ViewBindings.findChildViewById(rootView, id);
                if (startGuideline != null) {
                    id = ResourceIds.endGuideline;
                    Guideline endGuideline = (Guideline) ViewBindings.findChildViewById(rootView, id);
                    if (endGuideline != null) {
                        id = ResourceIds.avatarImage;
                        AvatarImageView avatarImage = (AvatarImageView) ViewBindings.findChildViewById(rootView, id);
                        if (avatarImage != null) {
                            id = ResourceIds.badgeImage;
                            ImageView badgeImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
                            if (badgeImage != null) {
                                // The root is cast here, mid-chain, so a root that is not a
                                // ConstraintLayout throws ClassCastException before the text views
                                // are searched; the same object is later passed as both root and
                                // contentLayout.
                                ConstraintLayout root = (ConstraintLayout) rootView;
                                id = ResourceIds.avatarFirstText;
                                TextView firstText = (TextView) ViewBindings.findChildViewById(rootView, id);
                                if (firstText != null) {
                                    id = ResourceIds.avatarSecondText;
                                    TextView secondText = (TextView) ViewBindings.findChildViewById(rootView, id);
                                    if (secondText != null) {
                                        id = ResourceIds.avatarThirdText;
                                        TextView thirdText = (TextView) ViewBindings.findChildViewById(rootView, id);
                                        if (thirdText != null) {
                                            id = ResourceIds.avatarDivider;
                                            View divider = ViewBindings.findChildViewById(rootView, id);
                                            if (divider != null) {
                                                // The title, navigation title and header avatar that
                                                // OcToolBar shows.
                                                TextView tvBarTitle = (TextView) ViewBindings.findChildViewById(rootView, id = ResourceIds.tvBarTitle);
                                                // The id is assigned inside each lookup expression,
                                                // and each ternary skips its lookup when the
                                                // previous view is null, so id keeps pointing at the
                                                // first missing toolbar view: if tvBarTitle is null,
                                                // neither later lookup runs and the message names
                                                // tvBarTitle.
                                                TextView tvNavigationTitle = tvBarTitle == null ? null : (TextView) ViewBindings.findChildViewById(rootView, id = ResourceIds.tvNavigationTitle);
                                                AvatarImageView header = tvNavigationTitle == null ? null : (AvatarImageView) ViewBindings.findChildViewById(rootView, id = com.ixlevel.whochat.R.id.toolbar_header);
                                                // If any of the three is null, control drops through
                                                // to the throw below instead of building the
                                                // binding.
                                                if (tvBarTitle != null && tvNavigationTitle != null && header != null) {
                                                    return new AvatarItemBinding4(root, leftFrame, rightFrame,
                                                            startGuideline, endGuideline, avatarImage,
                                                            badgeImage, root, firstText, secondText, thirdText, divider,
                                                            tvBarTitle, tvNavigationTitle, header);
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
        // Reached only when some lookup returned null; getResourceName turns the numeric id into
        // its package:type/name text for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
