/*
 * Gives typed handles to the search input, clear button, result list and empty text of a search
 * layout rooted in a ConstraintLayout. inflate creates the layout and hands its root to bind. bind
 * looks up the four children by id in that order and throws on the first one missing. No
 * one-argument inflate exists here, so callers always supply the parent and the attach flag.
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

import com.ixlevel.whochat.ui.view.ClearEditText;

import app.res2.LayoutIds;
import app.res2.ResourceIds;

public final class ClearSearchBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView clearButton;

  @NonNull
  public final TextView emptyText;

  @NonNull
  public final ClearEditText searchInput;

  @NonNull
  public final RecyclerView resultList;

  public ClearSearchBinding(@NonNull ConstraintLayout rootView, @NonNull ClearEditText searchInput,
      @NonNull AppCompatImageView clearButton, @NonNull RecyclerView resultList,
      @NonNull TextView emptyText) {
    this.rootView = rootView;
    this.searchInput = searchInput;
    this.clearButton = clearButton;
    this.resultList = resultList;
    this.emptyText = emptyText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ClearSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach. parent still supplies layout params, and the root
    // is added by hand below, so the returned binding wraps the inflated root rather than the
    // parent.
    View root = inflater.inflate(LayoutIds.clearSearch, parent, false);
    // With attachToParent true, a null parent makes addView throw NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ClearSearchBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = ResourceIds.searchInput;
      ClearEditText searchInput = ViewBindings.findChildViewById(rootView, ResourceIds.searchInput);
      if (searchInput == null) {
        break missingId;
      }

      // clearButton is found by ResourceIds.iconImage, the same id FrameOverlayBinding uses for
      // its image.
      id = ResourceIds.iconImage;
      AppCompatImageView clearButton = ViewBindings.findChildViewById(rootView, ResourceIds.iconImage);
      if (clearButton == null) {
        break missingId;
      }

      id = ResourceIds.resultList;
      RecyclerView resultList = ViewBindings.findChildViewById(rootView, ResourceIds.resultList);
      if (resultList == null) {
        break missingId;
      }

      id = ResourceIds.emptyText;
      TextView emptyText = ViewBindings.findChildViewById(rootView, ResourceIds.emptyText);
      if (emptyText == null) {
        break missingId;
      }

      // The cast requires the inflated root to be a ConstraintLayout; any other root type throws
      // ClassCastException.
      return new ClearSearchBinding((ConstraintLayout) rootView, searchInput, clearButton,
          resultList, emptyText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
