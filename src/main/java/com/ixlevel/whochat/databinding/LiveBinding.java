/*
 * Binds the live layout and gathers six required views: four TextViews (live_title, share,
 * watch_count and time), a SwitchCompat switch_cemara and the TextView end_button. Both inflate
 * overloads lead to bind. bind checks each id in declaration order and constructs the binding with
 * the LinearLayout root only when all are found. The first missing id is otherwise reported by
 * name in a NullPointerException.
 */
package com.ixlevel.whochat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.ixlevel.whochat.R;

/**
 * Binds live.xml.
 */
public final class LiveBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView liveTitle;

  @NonNull
  public final TextView share;

  /**
   * Typed as SwitchCompat, so the layout must declare switch_cemara with that class or a subclass.
   */
  @NonNull
  public final SwitchCompat switchCemara;

  @NonNull
  public final TextView watchCount;

  @NonNull
  public final TextView time;

  @NonNull
  public final TextView endButton;

  /**
   * Private, so instances exist only after bind has found all six views.
   */
  private LiveBinding(@NonNull LinearLayout rootView,
      @NonNull TextView liveTitle,
      @NonNull TextView share,
      @NonNull SwitchCompat switchCemara,
      @NonNull TextView watchCount,
      @NonNull TextView time,
      @NonNull TextView endButton) {
    this.rootView = rootView;
    this.liveTitle = liveTitle;
    this.share = share;
    this.switchCemara = switchCemara;
    this.watchCount = watchCount;
    this.time = time;
    this.endButton = endButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LiveBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LiveBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflates with attachToParent false; a non-null parent supplies layout params only, and
    // attachment happens on the next lines when requested.
    View root = inflater.inflate(R.layout.live, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LiveBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.live_title;
      TextView liveTitle = ViewBindings.findChildViewById(rootView, id);
      if (liveTitle == null) {
        break missingId;
      }

      id = R.id.share;
      TextView share = ViewBindings.findChildViewById(rootView, id);
      if (share == null) {
        break missingId;
      }

      // If this lookup finds a view that is not a SwitchCompat, the inferred cast throws
      // ClassCastException rather than breaking to the missing-id path.
      id = R.id.switch_cemara;
      SwitchCompat switchCemara = ViewBindings.findChildViewById(rootView, id);
      if (switchCemara == null) {
        break missingId;
      }

      id = R.id.watch_count;
      TextView watchCount = ViewBindings.findChildViewById(rootView, id);
      if (watchCount == null) {
        break missingId;
      }

      id = R.id.time;
      TextView time = ViewBindings.findChildViewById(rootView, id);
      if (time == null) {
        break missingId;
      }

      id = R.id.end_button;
      TextView endButton = ViewBindings.findChildViewById(rootView, id);
      if (endButton == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout's top-level view is not a LinearLayout.
      return new LiveBinding((LinearLayout) rootView, liveTitle, share, switchCemara, watchCount, time, endButton);
    }
    // Reached only through a break, with id left at the lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
