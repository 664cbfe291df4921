/*
 * Turns the contact-search layout into a holder of typed views. inflate builds the view tree and
 * hands its root to bind. bind looks up five required children by resource id and binds the
 * included list-with-title subtree through ListWithTitleBinding. If a child is absent, bind throws
 * a NullPointerException that names its id, so any instance it returns has every field set. The
 * root must be a ConstraintLayout, or the cast in bind fails.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res2.LayoutIds;
import app.res2.ResourceIds;

import com.ixlevel.whochat.ui.view.ClearEditText;

public final class ContactSearchBinding2 implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ClearEditText clearEditText;

  @NonNull
  public final ListWithTitleBinding listWithTitleInclude;

  @NonNull
  public final AppCompatImageView contactSearchIcon;

  @NonNull
  public final RecyclerView contactRecyclerView;

  @NonNull
  public final TextView contactSearchText;

  public ContactSearchBinding2(@NonNull ConstraintLayout rootView,
      @NonNull ClearEditText clearEditText, @NonNull ListWithTitleBinding listWithTitleInclude,
      @NonNull AppCompatImageView contactSearchIcon, @NonNull RecyclerView contactRecyclerView,
      @NonNull TextView contactSearchText) {
    this.rootView = rootView;
    this.clearEditText = clearEditText;
    this.listWithTitleInclude = listWithTitleInclude;
    this.contactSearchIcon = contactSearchIcon;
    this.contactRecyclerView = contactRecyclerView;
    this.contactSearchText = contactSearchText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContactSearchBinding2 bind(@NonNull View rootView) {
    // id is declared outside the labelled block so that after any break it still holds the id
    // whose view was not found, which the lines after the block turn into a readable name.
    int id;
    missingId: {
      id = ResourceIds.clearEditText;
      // findChildViewById searches the descendants of rootView. Its generic result is cast to the
      // declared type on assignment, so a view of another class under this id raises
      // ClassCastException instead of yielding null.
      ClearEditText clearEditText = ViewBindings.findChildViewById(rootView, id);
      if (clearEditText == null) {
        break missingId;
      }

      id = ResourceIds.listWithTitleInclude;
      View listWithTitleView = ViewBindings.findChildViewById(rootView, id);
      ListWithTitleBinding listWithTitleInclude;
      if (listWithTitleView != null) {
        // The included layout's bind checks its own children. If one of them is absent it throws
        // there, naming that inner id, and the lookups below never run.
        listWithTitleInclude = ListWithTitleBinding.bind(listWithTitleView);
      } else {
        break missingId;
      }

      id = ResourceIds.contactSearchIcon;
      AppCompatImageView contactSearchIcon = ViewBindings.findChildViewById(rootView, id);
      if (contactSearchIcon == null) {
        break missingId;
      }

      id = ResourceIds.contactRecyclerView;
      RecyclerView contactRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (contactRecyclerView == null) {
        break missingId;
      }

      id = ResourceIds.contactSearchText;
      TextView contactSearchText = ViewBindings.findChildViewById(rootView, id);
      if (contactSearchText == null) {
        break missingId;
      }

      return new ContactSearchBinding2((ConstraintLayout) rootView, clearEditText,
          listWithTitleInclude, contactSearchIcon, contactRecyclerView, contactSearchText);
    }
    // Lookups stop at the first null, so only the first missing id in this order is reported.
    // getResourceName gives the id as a package:type/entry string.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static ContactSearchBinding2 inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false still lets parent supply layout parameters. The view is
    // then attached by hand, so bind receives the inflated root itself and not the parent.
    View root = inflater.inflate(LayoutIds.contactSearch, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
