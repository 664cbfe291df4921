/*
 * Binds the two_text layout: an icon, a body layout, and title and subtitle text views under a
 * LinearLayoutCompat root. inflate inflates detached, optionally adds the root to parent, then
 * calls bind. bind resolves four ids in order and throws with the resource name of the first one
 * missing. Only the three-argument inflate exists, so callers must always pass a parent choice.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res2.LayoutIds;
import app.res2.ResourceIds;

/**
 * ViewBinding class providing access to the icon, title text,
 * and subtitle text.
 */
public final class TwoTextBinding implements ViewBinding {
  @NonNull
  public final androidx.appcompat.widget.LinearLayoutCompat rootView;

  /**
   * Bound from the icon id.
   */
  @NonNull
  public final androidx.appcompat.widget.AppCompatImageView iconView;

  /**
   * Bound from body_layout.
   */
  @NonNull
  public final androidx.appcompat.widget.LinearLayoutCompat bodyLayout;

  @NonNull
  public final TextView titleView;

  @NonNull
  public final TextView subtitleView;

  /**
   * The two TextView parameters share a type, so swapping title and subtitle would compile but
   * bind the wrong views.
   */
  public TwoTextBinding(
      @NonNull androidx.appcompat.widget.LinearLayoutCompat rootView,
      @NonNull androidx.appcompat.widget.AppCompatImageView iconView,
      @NonNull androidx.appcompat.widget.LinearLayoutCompat bodyLayout,
      @NonNull TextView titleView,
      @NonNull TextView subtitleView) {
    this.rootView = rootView;
    this.iconView = iconView;
    this.bodyLayout = bodyLayout;
    this.titleView = titleView;
    this.subtitleView = subtitleView;
  }

  @Override
  @NonNull
  public androidx.appcompat.widget.LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static TwoTextBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached, so the returned root is the inflated view. When attachToParent is true,
    // parent must be non-null for addView.
    View root = inflater.inflate(LayoutIds.two_text, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TwoTextBinding bind(@NonNull View rootView) {
    int id;
    // Order of checks: icon, body_layout, title_text, subtitle_text; the first null ends the
    // chain.
    id = ResourceIds.icon;
      androidx.appcompat.widget.AppCompatImageView iconView = ViewBindings.findChildViewById(rootView, id);
      if (iconView != null) {
      id = ResourceIds.body_layout;
      androidx.appcompat.widget.LinearLayoutCompat bodyLayout = ViewBindings.findChildViewById(rootView, id);
      if (bodyLayout != null) {
      id = ResourceIds.title_text;
      TextView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView != null) {
      id = ResourceIds.subtitle_text;
      TextView subtitleView = ViewBindings.findChildViewById(rootView, id);
      if (subtitleView != null) {
      // The root must be a LinearLayoutCompat or this cast throws.
      return new TwoTextBinding((androidx.appcompat.widget.LinearLayoutCompat) rootView, iconView, bodyLayout,
          titleView, subtitleView);
}
      }
      }
      }
    // Example: with subtitle_text missing, id equals subtitle_text here, because the three earlier
    // lookups already succeeded.
    throw new NullPointerException("Missing required view with ID: ".concat(
       rootView.getResources().getResourceName(id)));
  }
}
