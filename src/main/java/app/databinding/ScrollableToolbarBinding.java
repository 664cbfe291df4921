/*
 * Binds a screen with a LinearLayoutCompat root, a NestedScrollView, an OcToolBar, a bottom view
 * and three included sub-layouts. Each include is handed to its own binding class: CardBinding,
 * ProfileBinding3 and ThreeTextBinding. Both inflate overloads build the tree and pass the root to
 * bind. bind walks the children in a fixed order. A missing child throws a NullPointerException
 * naming its id. A missing view inside an include throws from that include's own bind instead.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res2.LayoutIds;
import app.res2.ResourceIds;

import com.ixlevel.whochat.ui.view.OcToolBar;

public final class ScrollableToolbarBinding implements ViewBinding {
  @NonNull
  public final LinearLayoutCompat rootView;

  @NonNull
  public final NestedScrollView contentScrollView;

  @NonNull
  public final CardBinding cardInclude;

  @NonNull
  public final ProfileBinding3 profileInclude;

  @NonNull
  public final ThreeTextBinding threeTextInclude;

  @NonNull
  public final OcToolBar toolbar;

  @NonNull
  public final View bottomView;

  public ScrollableToolbarBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull NestedScrollView contentScrollView, @NonNull CardBinding cardInclude,
      @NonNull ProfileBinding3 profileInclude, @NonNull ThreeTextBinding threeTextInclude,
      @NonNull OcToolBar toolbar, @NonNull View bottomView) {
    this.rootView = rootView;
    this.contentScrollView = contentScrollView;
    this.cardInclude = cardInclude;
    this.profileInclude = profileInclude;
    this.threeTextInclude = threeTextInclude;
    this.toolbar = toolbar;
    this.bottomView = bottomView;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static ScrollableToolbarBinding bind(@NonNull View rootView) {
    // id is declared before the labelled block so that it survives a break and names the failed
    // lookup in the error message.
    int id;
    missingId: {
      id = ResourceIds.contentScrollView;
      NestedScrollView contentScrollView = ViewBindings.findChildViewById(rootView, id);
      if (contentScrollView == null) {
        break missingId;
      }

      id = ResourceIds.cardInclude;
      // The include is first found as a plain View under its include id. It is bound only after it
      // is known to be present.
      View cardView = ViewBindings.findChildViewById(rootView, id);
      CardBinding cardInclude;
      if (cardView != null) {
        // If a required view inside the card is absent, CardBinding.bind throws from there, so the
        // profile and three-text includes are not bound.
        cardInclude = CardBinding.bind(cardView);
      } else {
        break missingId;
      }

      id = ResourceIds.profileInclude;
      View profileView = ViewBindings.findChildViewById(rootView, id);
      ProfileBinding3 profileInclude;
      if (profileView != null) {
        profileInclude = ProfileBinding3.bind(profileView);
      } else {
        break missingId;
      }

      id = ResourceIds.threeTextInclude;
      View threeTextView = ViewBindings.findChildViewById(rootView, id);
      ThreeTextBinding threeTextInclude;
      if (threeTextView != null) {
        threeTextInclude = ThreeTextBinding.bind(threeTextView);
      } else {
        break missingId;
      }

      id = ResourceIds.toolbar;
      // A view under this id that is not an OcToolBar fails with ClassCastException on assignment,
      // not with the missing-id error.
      OcToolBar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = ResourceIds.bottomView;
      View bottomView = ViewBindings.findChildViewById(rootView, id);
      if (bottomView == null) {
        break missingId;
      }

      // Every child and all three nested bindings succeeded before this point. Only the root's
      // class remains unchecked until this cast.
      return new ScrollableToolbarBinding((LinearLayoutCompat) rootView, contentScrollView,
          cardInclude, profileInclude, threeTextInclude, toolbar, bottomView);
    }
    // Example: if profileInclude is absent, the card is already bound, id holds
    // ResourceIds.profileInclude, and that single name is reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static ScrollableToolbarBinding inflate(@NonNull LayoutInflater inflater) {
    // The null parent gives the root no layout parameters from a container and leaves it
    // unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ScrollableToolbarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent set to true with a null parent would call addView on null, so attaching needs
    // a real parent.
    View root = inflater.inflate(LayoutIds.scrollableToolbar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
