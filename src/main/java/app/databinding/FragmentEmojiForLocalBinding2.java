/*
 * Gives typed access to the views of an emoji panel layout, using data binding with no bound data.
 * mapBindings finds the root LinearLayout and seven child views by id. The constructor passes the
 * child views to the parent class and keeps the root. The layout declares no variables and
 * observes no fields, so setVariable, onFieldChange and hasPendingBindings all return false.
 * executeBindings does nothing, so the rebind that construction requests changes no view.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import com.ixlevel.whochat.R;

/**
 * Data binding for fragment_emoji_for_local.xml; DataBinderMapperImpl builds it for the layout tag "layout/fragment_emoji_for_local_0".
 */
public class FragmentEmojiForLocalBinding2 extends FragmentEmojiForLocalBinding {
  /**
   * Maps each view id to its slot in the array that mapBindings returns. Slot 0 is the root, so
   * the ids start at 1, and the casts in the private constructor must use the same slots.
   */
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();

  static {
    sViewsWithIds.put(R.id.recent_container, 1);
    sViewsWithIds.put(R.id.tv_recent, 2);
    sViewsWithIds.put(R.id.rv_recent, 3);
    sViewsWithIds.put(R.id.rv_all, 4);
    sViewsWithIds.put(R.id.backspace, 5);
    sViewsWithIds.put(R.id.send_bg, 6);
    sViewsWithIds.put(R.id.send_icon, 7);
  }

  @NonNull
  private final LinearLayout mboundView0;

  public FragmentEmojiForLocalBinding2(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // 8 is the array size: the root plus the seven mapped ids. Adding an id here means raising
    // this count and adding a cast below.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 8, null, sViewsWithIds));
  }

  private FragmentEmojiForLocalBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0, (LinearLayout) bindings[1], (TextView) bindings[2], (RecyclerView) bindings[3], (RecyclerView) bindings[4], (AppCompatImageView) bindings[5], (FrameLayout) bindings[6], (AppCompatImageView) bindings[7]);
    this.mboundView0 = (LinearLayout) bindings[0];
    // Clears the layout tag that mapBindings used to find the root, so that tag is left on no view
    // once binding is done.
    this.mboundView0.setTag(null);
    // Tags the root with this binding so that DataBindingUtil.getBinding can later find it from
    // the view.
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    // With no variables or observed fields there is never anything pending.
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    // Every variable id is rejected, because the layout declares none.
    return false;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
  }

}
