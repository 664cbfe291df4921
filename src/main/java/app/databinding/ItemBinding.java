/*
 * Abstract data binding base that holds three text views and a divider view. A concrete subclass
 * finds these views in its layout and passes them into this constructor. localFieldCount goes
 * unchanged to ViewDataBinding, which sizes its tracking of observable fields with it.
 */
package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Views of dialog_del_external_member.xml; ItemDataBinding binds them.
 */
public abstract class ItemBinding extends ViewDataBinding {
  @NonNull
  public final TextView thirdText;

  @NonNull
  public final TextView secondText;

  @NonNull
  public final View divider;

  @NonNull
  public final TextView firstText;

  protected ItemBinding(Object bindingComponent, View root, int localFieldCount,
      TextView thirdText, TextView secondText, View divider, TextView firstText) {
    super(bindingComponent, root, localFieldCount);
    this.thirdText = thirdText;
    this.secondText = secondText;
    this.divider = divider;
    this.firstText = firstText;
  }
}
