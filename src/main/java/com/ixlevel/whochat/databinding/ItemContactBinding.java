/*
 * Binds the item_contact layout, a LinearLayoutCompat root with six required children. inflate
 * builds the view tree and passes it to bind. bind looks up each child by id and either throws,
 * naming the first one missing, or hands all of them to the private constructor. Because the
 * constructor is reachable only from bind, every instance holds a non-null reference in each
 * field. Callers that already have an inflated row view can call bind directly instead of inflate.
 */
package com.ixlevel.whochat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixlevel.whochat.R;
import com.ixlevel.whochat.imkit.widget.view.AvatarImageView;

/**
 * View Binding 类：简化视图访问
 */
public final class ItemContactBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final LinearLayoutCompat ctlRoot;

  @NonNull
  public final AvatarImageView ivHeader;

  @NonNull
  public final TextView tvIdentify;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final AppCompatImageView tvSelectBox;

  @NonNull
  public final View viewLine;

  private ItemContactBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull LinearLayoutCompat ctlRoot, @NonNull AvatarImageView ivHeader,
      @NonNull TextView tvIdentify, @NonNull TextView tvName,
      @NonNull AppCompatImageView tvSelectBox, @NonNull View viewLine) {
    this.rootView = rootView;
    this.ctlRoot = ctlRoot;
    this.ivHeader = ivHeader;
    this.tvIdentify = tvIdentify;
    this.tvName = tvName;
    this.tvSelectBox = tvSelectBox;
    this.viewLine = viewLine;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemContactBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root gets no layout parameters from a container and is returned
    // unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemContactBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is forced to false here so the parent only supplies layout parameters.
    // Attaching happens separately through addView, so parent must be non-null whenever
    // attachToParent is true.
    View root = inflater.inflate(R.layout.item_contact, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemContactBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.ctl_root;
      LinearLayoutCompat ctlRoot = ViewBindings.findChildViewById(rootView, id);
      if (ctlRoot == null) {
        break missingId;
      }

      id = R.id.iv_header;
      AvatarImageView ivHeader = ViewBindings.findChildViewById(rootView, id);
      if (ivHeader == null) {
        break missingId;
      }

      id = R.id.tv_identify;
      TextView tvIdentify = ViewBindings.findChildViewById(rootView, id);
      if (tvIdentify == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tv_select_box;
      AppCompatImageView tvSelectBox = ViewBindings.findChildViewById(rootView, id);
      if (tvSelectBox == null) {
        break missingId;
      }

      id = R.id.view_line;
      View viewLine = ViewBindings.findChildViewById(rootView, id);
      if (viewLine == null) {
        break missingId;
      }

      // Reached only after all six lookups returned a view. The root is cast rather than looked
      // up, so a view whose root is not a LinearLayoutCompat throws ClassCastException even when
      // every child exists.
      return new ItemContactBinding((LinearLayoutCompat) rootView, ctlRoot, ivHeader, tvIdentify,
          tvName, tvSelectBox, viewLine);
    }
    // Example: if ctl_root is found but iv_header is not, id still holds R.id.iv_header. The
    // message then names that resource, and the remaining four lookups never run.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
