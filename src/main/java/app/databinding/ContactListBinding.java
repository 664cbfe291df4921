/*
 * Declares the abstract data binding for the contact list layout, exposing a nested header
 * binding, a RecyclerView, a constraint Group, a nested empty-state binding, a FrameLayout
 * container, a SideBar, a toolbar and a title. Both inflate methods end in
 * ViewDataBinding.inflateInternal, which creates the concrete instance for the layout.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Group;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import app.res2.LayoutIds;

import com.ixlevel.whochat.ui.view.OcToolBar;
import com.ixlevel.whochat.ui.view.sort.SideBar;

public abstract class ContactListBinding extends ViewDataBinding {
  /**
   * header and emptyView are themselves bindings rather than views, so the children inside them
   * are reached through their own fields.
   */
  @NonNull
  public final TwoTextBaseBinding header;

  @NonNull
  public final RecyclerView list;

  @NonNull
  public final Group group;

  @NonNull
  public final ExternalMemberBinding emptyView;

  @NonNull
  public final FrameLayout container;

  @NonNull
  public final SideBar sideBar;

  @NonNull
  public final OcToolBar toolBar;

  @NonNull
  public final TextView title;

  public ContactListBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TwoTextBaseBinding header, RecyclerView list, Group group, ExternalMemberBinding emptyView,
      FrameLayout container, SideBar sideBar, OcToolBar toolBar, TextView title) {
    super(_bindingComponent, _root, _localFieldCount);
    this.header = header;
    this.list = list;
    this.group = group;
    this.emptyView = emptyView;
    this.container = container;
    this.sideBar = sideBar;
    this.toolBar = toolBar;
    this.title = title;
  }

  @NonNull
  public static ContactListBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates using whatever default component DataBindingUtil currently holds.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ContactListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and no attach, so the returned root is detached and the caller must
    // place it in a hierarchy itself.
    return ViewDataBinding.<ContactListBinding>inflateInternal(inflater, LayoutIds.contactList, null, false, component);
  }
}
