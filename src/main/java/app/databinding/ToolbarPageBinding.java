/*
 * Abstract base for a data-bound page with two dividers, a title, two inputs, an OcToolBar and two
 * text views. The inflate overloads hand the layout to the data binding library, which returns the
 * concrete binding for it, typed as this class.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.res2.LayoutIds;

import com.ixlevel.whochat.ui.view.OcToolBar;

public abstract class ToolbarPageBinding extends ViewDataBinding {
  @NonNull
  public final View headerDivider;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final View footerDivider;

  @NonNull
  public final EditText firstInput;

  @NonNull
  public final EditText secondInput;

  @NonNull
  public final OcToolBar toolBar;

  @NonNull
  public final TextView statusText;

  @NonNull
  public final TextView hintText;

  public ToolbarPageBinding(Object _bindingComponent, View _root, int _localFieldCount,
      View headerDivider, TextView titleText, View footerDivider, EditText firstInput,
      EditText secondInput, OcToolBar toolBar, TextView statusText, TextView hintText) {
    // The ViewDataBinding constructor runs first with the local field count; the views are stored
    // afterwards.
    super(_bindingComponent, _root, _localFieldCount);
    this.headerDivider = headerDivider;
    this.titleText = titleText;
    this.footerDivider = footerDivider;
    this.firstInput = firstInput;
    this.secondInput = secondInput;
    this.toolBar = toolBar;
    this.statusText = statusText;
    this.hintText = hintText;
  }

  @NonNull
  public static ToolbarPageBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses whatever default component DataBindingUtil currently holds, which may be null.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ToolbarPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and without attaching, so the caller adds the root itself.
    return ViewDataBinding.<ToolbarPageBinding>inflateInternal(inflater, LayoutIds.toolbar_page, null, false, component);
  }
}
