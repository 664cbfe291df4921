/*
 * Binds the toolbar_text layout: an icon, a body layout, a custom toolbar, and title and subtitle
 * text views under a LinearLayoutCompat root. inflate inflates detached, optionally attaches, then
 * calls bind, which resolves five ids in order and throws with the resource name of the first one
 * missing. It reads the same icon, body_layout, title_text and subtitle_text ids as
 * TwoTextBinding, plus the toolbar.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res2.LayoutIds;
import app.res2.ResourceIds;

/**
 * ViewBinding class for the toolbar text layout. Provides access to toolbar,
 * icon, title text and subtitle text views.
 */
public final class ToolbarTextBinding2 implements ViewBinding {
  @NonNull
  public final androidx.appcompat.widget.LinearLayoutCompat rootView;

  @NonNull
  public final AppCompatImageView iconView;

  @NonNull
  public final androidx.appcompat.widget.LinearLayoutCompat bodyLayout;

  /**
   * Found by the toolbar id, which ToolbarListBinding also uses.
   */
  @NonNull
  public final com.ixlevel.whochat.ui.view.OcToolBar toolbar;

  @NonNull
  public final TextView titleView;

  @NonNull
  public final TextView subtitleView;

  /**
   * bind passes the arguments in this order. Title and subtitle are both TextViews, so swapping
   * them would still compile.
   */
  public ToolbarTextBinding2(
      @NonNull androidx.appcompat.widget.LinearLayoutCompat rootView,
      @NonNull AppCompatImageView iconView,
      @NonNull androidx.appcompat.widget.LinearLayoutCompat bodyLayout,
      @NonNull com.ixlevel.whochat.ui.view.OcToolBar toolbar,
      @NonNull TextView titleView,
      @NonNull TextView subtitleView) {
    this.rootView = rootView;
    this.iconView = iconView;
    this.bodyLayout = bodyLayout;
    this.toolbar = toolbar;
    this.titleView = titleView;
    this.subtitleView = subtitleView;
  }

  @Override
  @NonNull
  public androidx.appcompat.widget.LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static ToolbarTextBinding2 inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ToolbarTextBinding2 inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // When attachToParent is true, parent must be non-null for addView.
    View root = inflater.inflate(LayoutIds.toolbar_text, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ToolbarTextBinding2 bind(@NonNull View rootView) {
    int id;
    // Order of checks: icon, body_layout, toolbar, title_text, subtitle_text.
    id = ResourceIds.icon;
      AppCompatImageView iconView = ViewBindings.findChildViewById(rootView, id);
      if (iconView != null) {
      id = ResourceIds.body_layout;
      androidx.appcompat.widget.LinearLayoutCompat bodyLayout = ViewBindings.findChildViewById(rootView, id);
      if (bodyLayout != null) {
      id = ResourceIds.toolbar;
      com.ixlevel.whochat.ui.view.OcToolBar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar != null) {
      id = ResourceIds.title_text;
      TextView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView != null) {
      id = ResourceIds.subtitle_text;
      TextView subtitleView = ViewBindings.findChildViewById(rootView, id);
      if (subtitleView != null) {
      // The root must be a LinearLayoutCompat or this cast throws.
      return new ToolbarTextBinding2((androidx.appcompat.widget.LinearLayoutCompat) rootView, iconView, bodyLayout, toolbar,
          titleView, subtitleView);
}
      }
      }
      }
      }
    // id names the first of the five ids whose lookup returned null.
    throw new NullPointerException("Missing required view with ID: ".concat(
       rootView.getResources().getResourceName(id)));
  }
}
