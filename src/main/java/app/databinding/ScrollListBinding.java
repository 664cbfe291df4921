/*
 * Gives typed access to a scrolling layout: a NestedScrollView root holding a LinearLayoutCompat
 * container, a RecyclerView item list and two AppCompatTextViews. inflate builds the tree
 * unattached and optionally adds it to the parent. bind resolves the four children in order,
 * stopping at the first missing one with a NullPointerException that names its id.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res2.ResourceIds;
import app.res2.LayoutIds;

public final class ScrollListBinding implements ViewBinding {
  @NonNull
  public final NestedScrollView rootView;

  @NonNull
  public final LinearLayoutCompat contentContainer;

  @NonNull
  public final RecyclerView itemList;

  @NonNull
  public final AppCompatTextView leftText;

  @NonNull
  public final AppCompatTextView rightText;

  public ScrollListBinding(@NonNull NestedScrollView rootView,
      @NonNull LinearLayoutCompat contentContainer, @NonNull RecyclerView itemList,
      @NonNull AppCompatTextView leftText, @NonNull AppCompatTextView rightText) {
    this.rootView = rootView;
    this.contentContainer = contentContainer;
    this.itemList = itemList;
    this.leftText = leftText;
    this.rightText = rightText;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ScrollListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToParent false gives the root parent-based layout params without
    // attaching it. The explicit addView then needs parent to be non-null.
    View root = inflater.inflate(LayoutIds.scrollList, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ScrollListBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in the order contentContainer, itemList, leftText, rightText. For example, if
    // only rightText is missing, the first three are found and the message names rightText.
    missingId: {
      id = ResourceIds.contentContainer;
      LinearLayoutCompat contentContainer = ViewBindings.findChildViewById(rootView, id);
      if (contentContainer == null) {
        break missingId;
      }

      id = ResourceIds.itemList;
      RecyclerView itemList = ViewBindings.findChildViewById(rootView, id);
      if (itemList == null) {
        break missingId;
      }

      id = ResourceIds.leftText;
      AppCompatTextView leftText = ViewBindings.findChildViewById(rootView, id);
      if (leftText == null) {
        break missingId;
      }

      id = ResourceIds.rightText;
      AppCompatTextView rightText = ViewBindings.findChildViewById(rootView, id);
      if (rightText == null) {
        break missingId;
      }

      // The root is cast to NestedScrollView only after every child is found, so a wrong root type
      // shows up as a ClassCastException, not a missing-view message.
      return new ScrollListBinding((NestedScrollView) rootView, contentContainer, itemList,
          leftText, rightText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
