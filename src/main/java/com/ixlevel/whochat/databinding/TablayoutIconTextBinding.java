/*
 * Binds the tab item layout, a RelativeLayout with an icon, a label and an unread text view.
 * inflate inflates detached, adds the root to the parent only when asked, and passes it to bind.
 * bind finds tab_icon, tab_label and tv_unread in turn and throws, naming the first absent id.
 */
package com.ixlevel.whochat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixlevel.whochat.R;

public final class TablayoutIconTextBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView tabIcon;

  @NonNull
  public final TextView tabLabel;

  @NonNull
  public final TextView tvUnread;

  private TablayoutIconTextBinding(@NonNull RelativeLayout rootView, @NonNull ImageView tabIcon,
      @NonNull TextView tabLabel, @NonNull TextView tvUnread) {
    this.rootView = rootView;
    this.tabIcon = tabIcon;
    this.tabLabel = tabLabel;
    this.tvUnread = tvUnread;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TablayoutIconTextBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TablayoutIconTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach false lets its LayoutParams apply to the root while the returned
    // view stays this layout's root.
    View root = inflater.inflate(R.layout.tablayout_icon_text, parent, false);
    // A null parent with attachToParent true fails at addView with NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TablayoutIconTextBinding bind(@NonNull View rootView) {
    // Breaks out to the error below with the id of the first missing view.
    int id;
    // Each failed lookup breaks with id set to that view; if tab_icon and tab_label exist but
    // tv_unread does not, the message names R.id.tv_unread via getResourceName.
    missingId: {
      id = R.id.tab_icon;
      ImageView tabIcon = ViewBindings.findChildViewById(rootView, id);
      if (tabIcon == null) {
        break missingId;
      }

      id = R.id.tab_label;
      TextView tabLabel = ViewBindings.findChildViewById(rootView, id);
      if (tabLabel == null) {
        break missingId;
      }

      id = R.id.tv_unread;
      TextView tvUnread = ViewBindings.findChildViewById(rootView, id);
      if (tvUnread == null) {
        break missingId;
      }

      return new TablayoutIconTextBinding((RelativeLayout) rootView, tabIcon, tabLabel, tvUnread);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
