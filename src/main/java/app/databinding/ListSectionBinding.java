/*
 * Abstract data binding base holding the four views a list section exposes: a header background, a
 * footer view, a RecyclerView and a title TextView. Subclasses such as CompactListSectionBinding
 * cast them from their mapped slots and pass them in with the observed local field count, which
 * ViewDataBinding receives unchanged.
 */
package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class ListSectionBinding extends ViewDataBinding {
  @NonNull
  public final View headerBackground;

  @NonNull
  public final View footerView;

  @NonNull
  public final RecyclerView sectionList;

  @NonNull
  public final TextView titleText;

  public ListSectionBinding(Object _bindingComponent, View _root, int _localFieldCount,
      View headerBackground, View footerView, RecyclerView sectionList, TextView titleText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.headerBackground = headerBackground;
    this.footerView = footerView;
    this.sectionList = sectionList;
    this.titleText = titleText;
  }
}
