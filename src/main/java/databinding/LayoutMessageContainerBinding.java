/*
 * Wraps a layout_message_container tree whose root is a LinearLayout and keeps its one required
 * child, content_container, as a FrameLayout. inflate builds the tree and calls bind. bind throws
 * an exception naming content_container if that child is missing.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.ixlevel.whochat.R;

/**
 * Binds layout_message_container.xml.
 */
public final class LayoutMessageContainerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout contentContainer;

  private LayoutMessageContainerBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout contentContainer) {
    this.rootView = rootView;
    this.contentContainer = contentContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutMessageContainerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutMessageContainerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Passing parent with attachToRoot set to false gives the root layout params from parent
    // without adding it. addView below does the attaching when it is asked for.
    View root = inflater.inflate(R.layout.layout_message_container, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutMessageContainerBinding bind(@NonNull View rootView) {
    int id;
    // Even with a single lookup, the labeled block routes a failure to the shared error path with
    // id already set.
    missingId: {
      id = R.id.content_container;
      FrameLayout contentContainer = ViewBindings.findChildViewById(rootView, id);
      if (contentContainer == null) {
        break missingId;
      }

      // Casts the root, so a root of any other type throws ClassCastException.
      return new LayoutMessageContainerBinding((LinearLayout) rootView, contentContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
