/*
 * Inflates or binds a chat panel layout and exposes its views as final fields. The inflate
 * overloads load the layout detached, optionally add it to a parent, then hand the root to bind.
 * bind looks up twelve child views in a fixed order and wraps one of them in a nested
 * SimpleTextBinding. A missing view aborts binding with an exception naming the first absent ID,
 * so callers get either every field set or no binding.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res2.LayoutIds;
import app.res2.ResourceIds;

import com.ixlevel.whochat.imkit.keyboard.PanelExtension;
import com.ixlevel.whochat.ui.view.OcToolBar;

public final class ChatPanelBinding implements ViewBinding {
  public final LinearLayoutCompat rootView;

  public final FrameLayout contentFrame;

  /**
   * Holds the binding that SimpleTextBinding.bind built for the included child view, not the raw
   * view itself.
   */
  public final SimpleTextBinding includedLayout;

  public final AppCompatImageView firstIcon;

  public final AppCompatImageView secondIcon;

  public final LinearLayoutCompat panelLayout;

  public final PanelExtension extensionPanel;

  public final RecyclerView recyclerView;

  public final RecyclerView secondRecyclerView;

  public final ViewStub firstStub;

  public final OcToolBar toolBar;

  public final TextView titleText;

  public final ViewStub secondStub;

  public ChatPanelBinding(LinearLayoutCompat rootView,
      FrameLayout contentFrame, SimpleTextBinding includedLayout,
      AppCompatImageView firstIcon, AppCompatImageView secondIcon,
      LinearLayoutCompat panelLayout, PanelExtension extensionPanel,
      RecyclerView recyclerView, RecyclerView secondRecyclerView,
      ViewStub firstStub, OcToolBar toolBar, TextView titleText,
      ViewStub secondStub) {
    this.rootView = rootView;
    this.contentFrame = contentFrame;
    this.includedLayout = includedLayout;
    this.firstIcon = firstIcon;
    this.secondIcon = secondIcon;
    this.panelLayout = panelLayout;
    this.extensionPanel = extensionPanel;
    this.recyclerView = recyclerView;
    this.secondRecyclerView = secondRecyclerView;
    this.firstStub = firstStub;
    this.toolBar = toolBar;
    this.titleText = titleText;
    this.secondStub = secondStub;
  }

  @Override
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  /**
   * Shorthand with no parent and no attaching, so the root gets no container layout params and the
   * caller must add it somewhere.
   */
  public static ChatPanelBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ChatPanelBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build layout params from it without
    // adding the view; the addView below attaches it, so it is added at most once. A null parent
    // with attachToParent true throws.
    View root = inflater.inflate(LayoutIds.chatPanel, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must itself be a LinearLayoutCompat, or the cast at the end throws ClassCastException
   * after all lookups succeed.
   */
  public static ChatPanelBinding bind(View rootView) {
    // Each lookup that finds no view breaks out to the exception below.
    int id;
    missingId: {
      // id is reassigned before every lookup, so after a break it still holds the ID that failed,
      // which the message below reports.
      id = ResourceIds.chatContentFrame;
      FrameLayout contentFrame = ViewBindings.findChildViewById(rootView, id);
      if (contentFrame == null) {
        break missingId;
      }

      id = ResourceIds.chatIncludedLayout;
      View includedLayout = ViewBindings.findChildViewById(rootView, id);
      if (includedLayout == null) {
        break missingId;
      }
      // The nested binding is built here, before the later lookups run.
      SimpleTextBinding binding_includedLayout = SimpleTextBinding.bind(includedLayout);

      id = ResourceIds.chatFirstIcon;
      AppCompatImageView firstIcon = ViewBindings.findChildViewById(rootView, id);
      if (firstIcon == null) {
        break missingId;
      }

      id = ResourceIds.chatSecondIcon;
      AppCompatImageView secondIcon = ViewBindings.findChildViewById(rootView, id);
      if (secondIcon == null) {
        break missingId;
      }

      id = ResourceIds.chatPanelLayout;
      LinearLayoutCompat panelLayout = ViewBindings.findChildViewById(rootView, id);
      if (panelLayout == null) {
        break missingId;
      }

      id = ResourceIds.extensionPanel;
      PanelExtension extensionPanel = ViewBindings.findChildViewById(rootView, id);
      if (extensionPanel == null) {
        break missingId;
      }

      id = ResourceIds.chatRecyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = ResourceIds.chatSecondRecyclerView;
      RecyclerView secondRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (secondRecyclerView == null) {
        break missingId;
      }

      id = ResourceIds.chatFirstStub;
      ViewStub firstStub = ViewBindings.findChildViewById(rootView, id);
      if (firstStub == null) {
        break missingId;
      }

      id = ResourceIds.toolBar;
      OcToolBar toolBar = ViewBindings.findChildViewById(rootView, id);
      if (toolBar == null) {
        break missingId;
      }

      id = ResourceIds.chatTitleText;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = ResourceIds.chatSecondStub;
      ViewStub secondStub = ViewBindings.findChildViewById(rootView, id);
      if (secondStub == null) {
        break missingId;
      }

      return new ChatPanelBinding((LinearLayoutCompat) rootView, contentFrame, binding_includedLayout, firstIcon, secondIcon, panelLayout, extensionPanel, recyclerView, secondRecyclerView, firstStub, toolBar, titleText, secondStub);
    }
    // getResourceName turns the numeric ID into a package:type/entry name. Only the first missing
    // view is reported, even if several are absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
