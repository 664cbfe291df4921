/*
 * Binds the pause layout, whose one required child is the TextView live_pause_time under a
 * LinearLayout root. inflate builds the tree and hands it to bind. bind either wraps that view or
 * throws NullPointerException naming live_pause_time.
 */
package com.ixlevel.whochat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.ixlevel.whochat.R;

/**
 * Binds pause.xml.
 */
public final class PauseBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView livePauseTime;

  private PauseBinding(@NonNull LinearLayout rootView,
      @NonNull TextView livePauseTime) {
    this.rootView = rootView;
    this.livePauseTime = livePauseTime;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PauseBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PauseBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflated detached, so the returned root is the inflated layout even when it is then added to
    // parent.
    View root = inflater.inflate(R.layout.pause, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PauseBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The only lookup, so id can hold nothing but live_pause_time on the error path.
      id = R.id.live_pause_time;
      TextView livePauseTime = ViewBindings.findChildViewById(rootView, id);
      if (livePauseTime == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout's top-level view is not a LinearLayout.
      return new PauseBinding((LinearLayout) rootView, livePauseTime);
    }
    // Turns the id into its package:type/entry name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
