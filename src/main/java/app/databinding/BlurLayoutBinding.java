/*
 * Holds the blur view and constraint layout of one layout as final fields, passing the binding
 * component, root view and local field count up to ViewDataBinding.
 */
package app.databinding;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import eightbitlab.com.blurview.BlurView;

public abstract class BlurLayoutBinding extends ViewDataBinding {
  public final BlurView blurView;

  public final ConstraintLayout rootLayout;

  public BlurLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      BlurView blurView, ConstraintLayout rootLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.blurView = blurView;
    this.rootLayout = rootLayout;
  }
}
