/*
 * Holds typed references to the views of area_dialog: two lists, a side bar and a close icon.
 * inflate creates the tree and calls bind. bind checks rv_address, rv_nav, side_bar and iv_close
 * in that order and throws on the first that is absent.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.ixlevel.whochat.R;
import com.ixlevel.whochat.ui.view.sort.SideBar;

/**
 * Binds area_dialog.xml.
 */
public final class AreaDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * rvAddress and rvNav are both RecyclerViews; they are told apart only by their ids.
   */
  @NonNull
  public final RecyclerView rvAddress;

  @NonNull
  public final RecyclerView rvNav;

  @NonNull
  public final SideBar sideBar;

  @NonNull
  public final AppCompatImageView ivClose;

  /**
   * Private; every instance comes from bind with all four views found.
   */
  private AreaDialogBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView rvAddress,
      @NonNull RecyclerView rvNav,
      @NonNull SideBar sideBar,
      @NonNull AppCompatImageView ivClose) {
    this.rootView = rootView;
    this.rvAddress = rvAddress;
    this.rvNav = rvNav;
    this.sideBar = sideBar;
    this.ivClose = ivClose;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AreaDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached, with no parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AreaDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // attach is passed as false so that the manual addView below controls attaching. A true
    // attachToParent with a null parent throws there.
    View root = inflater.inflate(R.layout.area_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AreaDialogBinding bind(@NonNull View rootView) {
    int id;
    // id is updated before each lookup so that the code after the block can report whichever
    // lookup failed.
    missingId: {
      id = R.id.rv_address;
      RecyclerView rvAddress = ViewBindings.findChildViewById(rootView, id);
      if (rvAddress == null) {
        break missingId;
      }

      id = R.id.rv_nav;
      RecyclerView rvNav = ViewBindings.findChildViewById(rootView, id);
      if (rvNav == null) {
        break missingId;
      }

      id = R.id.side_bar;
      SideBar sideBar = ViewBindings.findChildViewById(rootView, id);
      if (sideBar == null) {
        break missingId;
      }

      id = R.id.iv_close;
      AppCompatImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws.
      return new AreaDialogBinding((LinearLayout) rootView, rvAddress, rvNav, sideBar, ivClose);
    }
    // Converts the failing id to its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
