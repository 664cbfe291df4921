/*
 * Inflates and binds a search screen: a ClearEditText input, a search icon, result and history
 * lists, an empty view and a count text. inflate inflates the layout detached, attaches it on
 * request and calls bind. bind looks the six views up below the root in that order, records each
 * id before its lookup, and reports the first missing one by resource name in a
 * NullPointerException.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res2.LayoutIds;
import app.res2.ResourceIds;

import com.ixlevel.whochat.ui.view.ClearEditText;

public final class SearchBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ClearEditText searchInput;

  @NonNull
  public final AppCompatImageView searchIcon;

  @NonNull
  public final RecyclerView resultList;

  @NonNull
  public final RecyclerView historyList;

  @NonNull
  public final TextView emptyView;

  @NonNull
  public final TextView countText;

  public SearchBinding(@NonNull ConstraintLayout rootView, @NonNull ClearEditText searchInput,
      @NonNull AppCompatImageView searchIcon, @NonNull RecyclerView resultList,
      @NonNull RecyclerView historyList, @NonNull TextView emptyView,
      @NonNull TextView countText) {
    this.rootView = rootView;
    this.searchInput = searchInput;
    this.searchIcon = searchIcon;
    this.resultList = resultList;
    this.historyList = historyList;
    this.emptyView = emptyView;
    this.countText = countText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params even though attachment is left to the check below. A true
    // flag with a null parent throws at addView.
    View root = inflater.inflate(LayoutIds.search, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SearchBinding bind(@NonNull View rootView) {
    // A missing required view breaks out of the block with its id.
    int id;
    missingId: {
      id = ResourceIds.searchInput;
      ClearEditText searchInput = ViewBindings.findChildViewById(rootView, id);
      if (searchInput == null) {
        break missingId;
      }

      // The icon shares the iconImage id with the image-list binding, and the count text below
      // shares infoText with the image-list and profile bindings.
      id = ResourceIds.iconImage;
      AppCompatImageView searchIcon = ViewBindings.findChildViewById(rootView, id);
      if (searchIcon == null) {
        break missingId;
      }

      id = ResourceIds.resultList;
      // resultList and historyList are both RecyclerViews with separate ids, so swapping the ids
      // in the layout would swap what these fields hold without any error.
      RecyclerView resultList = ViewBindings.findChildViewById(rootView, id);
      if (resultList == null) {
        break missingId;
      }

      id = ResourceIds.historyList;
      RecyclerView historyList = ViewBindings.findChildViewById(rootView, id);
      if (historyList == null) {
        break missingId;
      }

      id = ResourceIds.emptyView;
      TextView emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }

      id = ResourceIds.infoText;
      TextView countText = ViewBindings.findChildViewById(rootView, id);
      if (countText == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout only after all six views are found.
      return new SearchBinding((ConstraintLayout) rootView, searchInput, searchIcon, resultList,
          historyList, emptyView, countText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
