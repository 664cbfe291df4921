/*
 * Abstract data-binding base that holds a RecyclerView and two TextViews of one layout. The
 * constructor forwards the binding component, root and count of observed local fields to
 * ViewDataBinding, then stores the views. The binding logic itself is left to subclasses.
 */
package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class DualLabelDataBinding extends ViewDataBinding {
  @NonNull
  public final TextView labelFirst;

  @NonNull
  public final TextView labelSecond;

  @NonNull
  public final RecyclerView recyclerView;

  public DualLabelDataBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView recyclerView, TextView labelFirst, TextView labelSecond) {
    super(_bindingComponent, _root, _localFieldCount);
    this.recyclerView = recyclerView;
    this.labelFirst = labelFirst;
    this.labelSecond = labelSecond;
  }
}
