/*
 * Resolves the views of the layout LayoutIds.loadingState into final fields, including two child
 * views that are wrapped by their own binding classes. inflate builds the tree and passes its root
 * to bind. bind looks children up one by one and hands the two wrapped roots to
 * ImageTextBinding.bind and SimpleItemBinding.bind. It constructs the object only when every
 * lookup succeeds. The root view serves twice, as rootView and as contentLayout.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res2.LayoutIds;
import app.res2.ResourceIds;

public final class LoadingStateBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * Not looked up by id: bind sets it to the root itself, so it is always the same object as
   * rootView.
   */
  @NonNull
  public final ConstraintLayout contentLayout;

  /**
   * Binding for the subtree under the child with id ResourceIds.imageText, built by
   * ImageTextBinding.bind from that child view.
   */
  @NonNull
  public final ImageTextBinding imageText;

  @NonNull
  public final SimpleItemBinding simpleItem;

  @NonNull
  public final Group contentGroup;

  @NonNull
  public final TextView hintText;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView statusText;

  @NonNull
  public final TextView detailText;

  @NonNull
  public final TextView titleText;

  public LoadingStateBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout contentLayout, @NonNull ImageTextBinding imageText,
      @NonNull SimpleItemBinding simpleItem, @NonNull Group contentGroup,
      @NonNull TextView hintText, @NonNull ProgressBar progressBar, @NonNull TextView statusText,
      @NonNull TextView detailText, @NonNull TextView titleText) {
    this.rootView = rootView;
    this.contentLayout = contentLayout;
    this.imageText = imageText;
    this.simpleItem = simpleItem;
    this.contentGroup = contentGroup;
    this.hintText = hintText;
    this.progressBar = progressBar;
    this.statusText = statusText;
    this.detailText = detailText;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LoadingStateBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out to the exception below.
    int id;
    missingId: {
      // This cast comes before any lookup, so a root that is not a ConstraintLayout throws
      // ClassCastException at once, before a missing child could be reported.
      ConstraintLayout contentLayout = (ConstraintLayout) rootView;

      id = ResourceIds.imageText;
      View imageTextView = ViewBindings.findChildViewById(rootView, id);
      if (imageTextView == null) {
        break missingId;
      }
      // The nested bind runs before the remaining ids are checked. Any exception it throws for its
      // own views propagates out of this bind unchanged, and the later ids are never examined.
      ImageTextBinding imageText = ImageTextBinding.bind(imageTextView);

      id = ResourceIds.simpleItem;
      View simpleItemView = ViewBindings.findChildViewById(rootView, id);
      if (simpleItemView == null) {
        break missingId;
      }
      SimpleItemBinding simpleItem = SimpleItemBinding.bind(simpleItemView);

      // Group is a ConstraintLayout helper that applies visibility and elevation to the views it
      // references; here it is found by id like any other child.
      id = ResourceIds.contentGroup;
      Group contentGroup = ViewBindings.findChildViewById(rootView, id);
      if (contentGroup == null) {
        break missingId;
      }

      id = ResourceIds.hintText;
      TextView hintText = ViewBindings.findChildViewById(rootView, id);
      if (hintText == null) {
        break missingId;
      }

      id = ResourceIds.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = ResourceIds.statusText;
      TextView statusText = ViewBindings.findChildViewById(rootView, id);
      if (statusText == null) {
        break missingId;
      }

      id = ResourceIds.detailText;
      TextView detailText = ViewBindings.findChildViewById(rootView, id);
      if (detailText == null) {
        break missingId;
      }

      id = ResourceIds.titleText;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // The root is cast again here and passed for both rootView and contentLayout.
      return new LoadingStateBinding((ConstraintLayout) rootView, contentLayout, imageText,
          simpleItem, contentGroup, hintText, progressBar, statusText, detailText, titleText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static LoadingStateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LoadingStateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToParent false so that parent only supplies LayoutParams. The manual
    // addView below attaches when asked, which needs a non-null parent.
    View root = inflater.inflate(LayoutIds.loadingState, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
