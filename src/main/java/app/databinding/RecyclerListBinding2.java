/*
 * Binds a layout containing an included search bar, two RecyclerViews and a ViewStub. inflate
 * builds LayoutIds.recyclerList, adds it to parent if asked, and passes it to bind. bind finds
 * each child in order and wraps the included layout's view in a SearchBarBinding4. It throws a
 * NullPointerException naming the first missing id.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res2.LayoutIds;
import app.res2.ResourceIds;

public final class RecyclerListBinding2
    implements ViewBinding {
  @NonNull
  public final LinearLayoutCompat root;

  @NonNull
  public final SearchBarBinding4 includedLayout;

  @NonNull
  public final RecyclerView recyclerPrimary;

  @NonNull
  public final RecyclerView recyclerSecondary;

  /**
   * Stays the stub reference. Inflating a ViewStub replaces it in the hierarchy, so this field
   * never points at the inflated content.
   */
  @NonNull
  public final ViewStub stub;

  public RecyclerListBinding2(@NonNull LinearLayoutCompat rootView,
      @NonNull SearchBarBinding4 includedLayout, @NonNull RecyclerView recyclerPrimary,
      @NonNull RecyclerView recyclerSecondary, @NonNull ViewStub stub) {
    this.root = rootView;
    this.includedLayout = includedLayout;
    this.recyclerPrimary = recyclerPrimary;
    this.recyclerSecondary = recyclerSecondary;
    this.stub = stub;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return root;
  }

  @NonNull
  public static RecyclerListBinding2 inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(LayoutIds.recyclerList, parent, false);
    if (attachToParent) {
      // Runs only when attachToParent is true, so parent must then be non-null. Otherwise parent
      // only supplies layout params.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecyclerListBinding2 bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = ResourceIds.includedLayout;
      View includedLayout = ViewBindings.findChildViewById(rootView, id);
      if (includedLayout == null) {
        break missingId;
      }
      // The nested bind runs before the RecyclerViews are looked up. An exception from it
      // propagates from here and skips the remaining checks.
      SearchBarBinding4 binding_includedLayout = SearchBarBinding4.bind(includedLayout);

      id = ResourceIds.recyclerPrimary;
      RecyclerView recyclerPrimary = ViewBindings.findChildViewById(rootView, id);
      if (recyclerPrimary == null) {
        break missingId;
      }

      id = ResourceIds.recyclerSecondary;
      RecyclerView recyclerSecondary = ViewBindings.findChildViewById(rootView, id);
      if (recyclerSecondary == null) {
        break missingId;
      }

      // The stub field is filled from the view carrying the viewStub id.
      id = ResourceIds.viewStub;
      ViewStub stub = ViewBindings.findChildViewById(rootView, id);
      if (stub == null) {
        break missingId;
      }

      return new RecyclerListBinding2((LinearLayoutCompat) rootView, binding_includedLayout,
          recyclerPrimary, recyclerSecondary, stub);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
