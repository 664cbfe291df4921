/*
 * Inflates the layout LayoutIds.searchBar, whose root is a LinearLayoutCompat, and resolves seven
 * required children into final fields. Both inflate methods end in bind. bind checks each id in
 * the order the fields are declared and throws NullPointerException naming the first one absent,
 * so a returned instance never holds a null view.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;

import app.res2.LayoutIds;
import app.res2.ResourceIds;

public final class SearchBarBinding3 implements ViewBinding {
  @NonNull
  public final LinearLayoutCompat rootView;

  /**
   * A Material TextInputEditText; nothing in this class links what is typed here to resultList.
   */
  @NonNull
  public final TextInputEditText searchInput;

  @NonNull
  public final ImageView searchIcon;

  /**
   * A RecyclerView that this class neither gives an adapter nor configures.
   */
  @NonNull
  public final RecyclerView resultList;

  @NonNull
  public final TextView searchTextOne;

  @NonNull
  public final TextView searchTextTwo;

  @NonNull
  public final TextView searchTextThree;

  @NonNull
  public final View searchDivider;

  public SearchBarBinding3(@NonNull LinearLayoutCompat rootView,
      @NonNull TextInputEditText searchInput, @NonNull ImageView searchIcon,
      @NonNull RecyclerView resultList, @NonNull TextView searchTextOne,
      @NonNull TextView searchTextTwo, @NonNull TextView searchTextThree,
      @NonNull View searchDivider) {
    this.rootView = rootView;
    this.searchInput = searchInput;
    this.searchIcon = searchIcon;
    this.resultList = resultList;
    this.searchTextOne = searchTextOne;
    this.searchTextTwo = searchTextTwo;
    this.searchTextThree = searchTextThree;
    this.searchDivider = searchDivider;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  /**
   * If searchIcon is absent, id equals ResourceIds.searchIcon at the break and the message names
   * it. searchInput was already found, and resultList and the later ids are not checked.
   */
  @NonNull
  public static SearchBarBinding3 bind(@NonNull View rootView) {
    // Any missing child view breaks out to the exception below.
    int id;
    missingId: {
      id = ResourceIds.searchInput;
      TextInputEditText searchInput = ViewBindings.findChildViewById(rootView, id);
      if (searchInput == null) {
        break missingId;
      }

      id = ResourceIds.searchIcon;
      ImageView searchIcon = ViewBindings.findChildViewById(rootView, id);
      if (searchIcon == null) {
        break missingId;
      }

      id = ResourceIds.resultList;
      RecyclerView resultList = ViewBindings.findChildViewById(rootView, id);
      if (resultList == null) {
        break missingId;
      }

      id = ResourceIds.searchTextOne;
      TextView searchTextOne = ViewBindings.findChildViewById(rootView, id);
      if (searchTextOne == null) {
        break missingId;
      }

      id = ResourceIds.searchTextTwo;
      TextView searchTextTwo = ViewBindings.findChildViewById(rootView, id);
      if (searchTextTwo == null) {
        break missingId;
      }

      id = ResourceIds.searchTextThree;
      TextView searchTextThree = ViewBindings.findChildViewById(rootView, id);
      if (searchTextThree == null) {
        break missingId;
      }

      id = ResourceIds.searchDivider;
      View searchDivider = ViewBindings.findChildViewById(rootView, id);
      if (searchDivider == null) {
        break missingId;
      }

      // The root is cast only after all seven lookups succeed, so a root of another type fails
      // here with ClassCastException.
      return new SearchBarBinding3((LinearLayoutCompat) rootView, searchInput, searchIcon,
          resultList, searchTextOne, searchTextTwo, searchTextThree, searchDivider);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static SearchBarBinding3 inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attachment, so the returned root has no container
    // LayoutParams.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SearchBarBinding3 inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches; parent only shapes LayoutParams. The addView below does the
    // attaching and requires a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(LayoutIds.searchBar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
