/*
 * Gives typed access to the toolbar, name edit field and count label of a LinearLayout-rooted
 * screen. The inflate overloads load the layout and delegate to bind. bind resolves the three
 * children in a fixed order and throws on the first one it cannot find.
 */
package com.ixlevel.whochat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.ixlevel.whochat.R;
import com.ixlevel.whochat.ui.view.OcToolBar;

/**
 * Binds activity_update_name.xml.
 */
public final class ActivityUpdateNameBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final OcToolBar toolbar;

  @NonNull
  public final AppCompatEditText etName;

  @NonNull
  public final TextView tvCount;

  private ActivityUpdateNameBinding(@NonNull LinearLayout rootView,
      @NonNull OcToolBar toolbar,
      @NonNull AppCompatEditText etName,
      @NonNull TextView tvCount) {
    this.rootView = rootView;
    this.toolbar = toolbar;
    this.etName = etName;
    this.tvCount = tvCount;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityUpdateNameBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityUpdateNameBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The root is added to parent only after inflation, so addView needs a non-null parent when
    // attachToParent is true, and the binding still wraps the layout's own root.
    View root = inflater.inflate(R.layout.activity_update_name, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityUpdateNameBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run toolbar, et_name, tv_count, and id is updated before each one. If et_name is
    // missing, the block is left there and tv_count is never searched.
    missingId: {
      id = R.id.toolbar;
      OcToolBar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.et_name;
      AppCompatEditText etName = ViewBindings.findChildViewById(rootView, id);
      if (etName == null) {
        break missingId;
      }

      id = R.id.tv_count;
      TextView tvCount = ViewBindings.findChildViewById(rootView, id);
      if (tvCount == null) {
        break missingId;
      }

      return new ActivityUpdateNameBinding((LinearLayout) rootView, toolbar, etName, tvCount);
    }
    // getResourceName turns the last id tried into a readable name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
