/*
 * Binds a layout with a toolbar, a message list and an IME-animated container to typed fields.
 * inflate builds LayoutIds.imeToolbar, adds it to parent if asked, and calls bind. bind looks up
 * six children in order and throws a NullPointerException naming the first missing id. The
 * containerBoolLayout subtree is not stored as a view: it is wrapped in its own ComposeBarBinding,
 * and callers reach its inner views through that nested binding.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixlevel.whochat.imkit.widget.view.ime.ImeAnimateViewGroup;
import com.ixlevel.whochat.ui.view.OcToolBar;

import app.res2.LayoutIds;
import app.res2.ResourceIds;

public final class ImeToolbarBinding
    implements ViewBinding {
  @NonNull
  public final LinearLayoutCompat root;

  @NonNull
  public final FrameLayout bottomLayout;

  /**
   * A nested binding that ComposeBarBinding.bind creates from the view found under the
   * containerBoolLayout id.
   */
  @NonNull
  public final ComposeBarBinding containerBoolLayout;

  @NonNull
  public final ImeAnimateViewGroup containerLayout;

  @NonNull
  public final RecyclerView messageViewList;

  @NonNull
  public final OcToolBar toolBar;

  @NonNull
  public final TextView toolbarTitle;

  public ImeToolbarBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull FrameLayout bottomLayout, @NonNull RecyclerView messageViewList,
      @NonNull ImeAnimateViewGroup containerLayout,
      @NonNull ComposeBarBinding containerBoolLayout, @NonNull OcToolBar toolBar,
      @NonNull TextView toolbarTitle) {
    this.root = rootView;
    this.bottomLayout = bottomLayout;
    this.messageViewList = messageViewList;
    this.containerLayout = containerLayout;
    this.containerBoolLayout = containerBoolLayout;
    this.toolBar = toolBar;
    this.toolbarTitle = toolbarTitle;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return root;
  }

  @NonNull
  public static ImeToolbarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(LayoutIds.imeToolbar, parent, false);
    // parent only supplies layout params during inflation. addView runs only when attachToParent
    // is true, which then requires a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ImeToolbarBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = ResourceIds.bottomLayout;
      FrameLayout bottomLayout = ViewBindings.findChildViewById(rootView, id);
      if (bottomLayout == null) {
        break missingId;
      }

      id = ResourceIds.messageViewList;
      RecyclerView messageViewList = ViewBindings.findChildViewById(rootView, id);
      if (messageViewList == null) {
        break missingId;
      }

      id = ResourceIds.containerLayout;
      ImeAnimateViewGroup containerLayout = ViewBindings.findChildViewById(rootView, id);
      if (containerLayout == null) {
        break missingId;
      }

      id = ResourceIds.containerBoolLayout;
      // Looked up as a plain View, since only the ComposeBarBinding built from it is kept.
      View containerBoolLayout = ViewBindings.findChildViewById(rootView, id);
      if (containerBoolLayout == null) {
        break missingId;
      }
      // The nested bind runs before toolBar and toolbarTitle are looked up. Any exception it
      // throws propagates from here, and those later ids are never checked.
      ComposeBarBinding binding_containerBoolLayout = ComposeBarBinding.bind(containerBoolLayout);

      id = ResourceIds.toolBar;
      OcToolBar toolBar = ViewBindings.findChildViewById(rootView, id);
      if (toolBar == null) {
        break missingId;
      }

      id = ResourceIds.toolbarTitle;
      TextView toolbarTitle = ViewBindings.findChildViewById(rootView, id);
      if (toolbarTitle == null) {
        break missingId;
      }

      // A root that is not a LinearLayoutCompat throws ClassCastException here, after all lookups
      // have passed.
      return new ImeToolbarBinding((LinearLayoutCompat) rootView, bottomLayout, messageViewList,
          containerLayout, binding_containerBoolLayout, toolBar, toolbarTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
