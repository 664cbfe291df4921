/*
 * Gives typed access to a layout whose root is a LinearLayout with no child views bound by id, so
 * bind only casts the root. inflate inflates without attaching, adds the view to the parent only
 * when attachToParent is true, then calls bind.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.ixlevel.whochat.R;

/**
 * Binds frame_column_header.xml.
 */
public final class FrameColumnHeaderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private FrameColumnHeaderBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FrameColumnHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FrameColumnHeaderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflating unattached keeps the layout root as the result. With attachToParent true, a null
    // parent makes addView throw.
    View root = inflater.inflate(R.layout.frame_column_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FrameColumnHeaderBinding bind(@NonNull View rootView) {
    // The cast throws ClassCastException if the view is not a LinearLayout. Since no children are
    // looked up, the missing-view error cannot occur here.
    return new FrameColumnHeaderBinding((LinearLayout) rootView);
  }
}
