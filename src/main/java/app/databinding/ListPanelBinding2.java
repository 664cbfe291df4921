/*
 * Binds an existing LinearLayoutCompat-rooted view that holds a RecyclerView and a TextView. bind
 * looks up the list first, then the text, and throws a NullPointerException naming whichever is
 * missing first. There is no inflate method, so the view must already exist.
 */
package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res2.ResourceIds;

public final class ListPanelBinding2 implements ViewBinding {
  @NonNull
  public final LinearLayoutCompat rootView;

  @NonNull
  public final RecyclerView list;

  @NonNull
  public final TextView txtEmpty;

  public ListPanelBinding2(@NonNull LinearLayoutCompat rootView, @NonNull RecyclerView list,
      @NonNull TextView txtEmpty) {
    this.rootView = rootView;
    this.list = list;
    this.txtEmpty = txtEmpty;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static ListPanelBinding2 bind(@NonNull View rootView) {
    // On a missing view, id holds the lookup that failed.
    int id;
    missingId: {
      id = ResourceIds.l9;
      RecyclerView list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      id = ResourceIds.Cc;
      TextView txtEmpty = ViewBindings.findChildViewById(rootView, id);
      if (txtEmpty == null) {
        break missingId;
      }

      // Both lookups succeeded; the cast still requires the root itself to be a
      // LinearLayoutCompat.
      return new ListPanelBinding2((LinearLayoutCompat) rootView, list, txtEmpty);
    }
    // getResourceName converts id, the last lookup tried, into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
