/*
 * Wraps fragment_live, whose LinearLayout root holds four ViewStubs and a FrameLayout. The stubs
 * are exposed for callers to inflate later; bind only confirms that each one exists. inflate
 * creates the tree and calls bind, which checks the children in a fixed order and fails on the
 * first absent one.
 */
package com.ixlevel.whochat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.ixlevel.whochat.R;

/**
 * Binds fragment_live.xml.
 */
public final class FragmentLiveBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Fields are declared in the order bind looks them up, with stub4 first and stub1 last, not in
   * numeric order. The constructor arguments follow the same order, so swapping two ViewStub
   * arguments would compile yet expose the wrong stubs.
   */
  @NonNull
  public final ViewStub stub4;

  @NonNull
  public final FrameLayout frame;

  @NonNull
  public final ViewStub stub2;

  @NonNull
  public final ViewStub stub3;

  @NonNull
  public final ViewStub stub1;

  private FragmentLiveBinding(@NonNull LinearLayout rootView,
      @NonNull ViewStub stub4,
      @NonNull FrameLayout frame,
      @NonNull ViewStub stub2,
      @NonNull ViewStub stub3,
      @NonNull ViewStub stub1) {
    this.rootView = rootView;
    this.stub4 = stub4;
    this.frame = frame;
    this.stub2 = stub2;
    this.stub3 = stub3;
    this.stub1 = stub1;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLiveBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLiveBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_live, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLiveBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned just before each lookup. If stub4 and frame are found but stub2 is missing,
    // id is R.id.stub2 when the block is left, and the error names stub2.
    missingId: {
      id = R.id.stub4;
      ViewStub stub4 = ViewBindings.findChildViewById(rootView, id);
      if (stub4 == null) {
        break missingId;
      }

      id = R.id.frame;
      FrameLayout frame = ViewBindings.findChildViewById(rootView, id);
      if (frame == null) {
        break missingId;
      }

      id = R.id.stub2;
      ViewStub stub2 = ViewBindings.findChildViewById(rootView, id);
      if (stub2 == null) {
        break missingId;
      }

      id = R.id.stub3;
      ViewStub stub3 = ViewBindings.findChildViewById(rootView, id);
      if (stub3 == null) {
        break missingId;
      }

      id = R.id.stub1;
      ViewStub stub1 = ViewBindings.findChildViewById(rootView, id);
      if (stub1 == null) {
        break missingId;
      }

      return new FragmentLiveBinding((LinearLayout) rootView, stub4, frame, stub2, stub3, stub1);
    }
    // Only reached through a break, since a successful run returns from inside the block.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
