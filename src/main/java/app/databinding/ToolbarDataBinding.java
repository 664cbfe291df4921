/*
 * Abstract data-binding base for a layout with a toolbar, a RecyclerView and two included layouts
 * exposed as nested bindings. Both static inflate methods end in ViewDataBinding.inflateInternal
 * with LayoutIds.toolbarList, no parent and no attaching. The result is cast to this type, so the
 * layout must map to a concrete subclass or the cast fails.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.ixlevel.whochat.ui.view.OcToolBar;

import app.res2.LayoutIds;

public abstract class ToolbarDataBinding extends ViewDataBinding {
  @NonNull
  public final TwoTextBaseBinding headerLayout;

  @NonNull
  public final ExternalMemberBinding footerLayout;

  @NonNull
  public final RecyclerView listView;

  @NonNull
  public final OcToolBar toolBar;

  public ToolbarDataBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TwoTextBaseBinding headerLayout, ExternalMemberBinding footerLayout,
      RecyclerView listView, OcToolBar toolBar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.headerLayout = headerLayout;
    this.footerLayout = footerLayout;
    this.listView = listView;
    this.toolBar = toolBar;
  }

  @NonNull
  public static ToolbarDataBinding inflate(@NonNull LayoutInflater inflater) {
    // Without an explicit component, the default component set in DataBindingUtil is used, which
    // may be null.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ToolbarDataBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object bindingComponent) {
    return (ToolbarDataBinding) ViewDataBinding.inflateInternal(inflater, LayoutIds.toolbarList, null, false, bindingComponent);
  }
}
