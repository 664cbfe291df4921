/*
 * Holds typed references to the views of fragment_forward_root: an empty-state stub, two lists, an
 * included search bar and two panels. inflate builds the tree and calls bind. bind finds the six
 * children in a fixed order, wraps the header in its own binding, and throws naming the first view
 * that is absent.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.ixlevel.whochat.R;

/**
 * Binds fragment_forward_root.xml.
 */
public final class FragmentForwardRootBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Holds the ViewStub itself. Once the stub is inflated, Android replaces it in the hierarchy, so
   * this field keeps pointing at the stub and not at the inflated view.
   */
  @NonNull
  public final ViewStub emptyStub;

  @NonNull
  public final RecyclerView secondaryList;

  /**
   * The included header is held as a SearchBarBinding, not as a plain View.
   */
  @NonNull
  public final app.databinding.SearchBarBinding header;

  @NonNull
  public final RecyclerView primaryList;

  /**
   * tagPanel and sortPanel are both FrameLayouts; only their ids tell them apart.
   */
  @NonNull
  public final FrameLayout tagPanel;

  @NonNull
  public final FrameLayout sortPanel;

  /**
   * Private; only bind creates instances, with every field set to a view it found.
   */
  private FragmentForwardRootBinding(@NonNull LinearLayout rootView,
      @NonNull ViewStub emptyStub,
      @NonNull RecyclerView secondaryList,
      @NonNull app.databinding.SearchBarBinding header,
      @NonNull RecyclerView primaryList,
      @NonNull FrameLayout tagPanel,
      @NonNull FrameLayout sortPanel) {
    this.rootView = rootView;
    this.emptyStub = emptyStub;
    this.secondaryList = secondaryList;
    this.header = header;
    this.primaryList = primaryList;
    this.tagPanel = tagPanel;
    this.sortPanel = sortPanel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentForwardRootBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with a null parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentForwardRootBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // parent is used only for layout parameters. The add happens below and needs a non-null parent
    // when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_forward_root, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentForwardRootBinding bind(@NonNull View rootView) {
    int id;
    // id is stored before each lookup, so the first failing lookup leaves its id here. If header
    // is absent, empty_stub and secondary_list pass and header is reported.
    missingId: {
      id = R.id.empty_stub;
      ViewStub emptyStub = ViewBindings.findChildViewById(rootView, id);
      if (emptyStub == null) {
        break missingId;
      }

      id = R.id.secondary_list;
      RecyclerView secondaryList = ViewBindings.findChildViewById(rootView, id);
      if (secondaryList == null) {
        break missingId;
      }

      id = R.id.header;
      View headerView = ViewBindings.findChildViewById(rootView, id);
      if (headerView == null) {
        break missingId;
      }
      // The header's inner views are looked up by SearchBarBinding.bind on the found view.
      app.databinding.SearchBarBinding header = app.databinding.SearchBarBinding.bind(headerView);

      id = R.id.primary_list;
      RecyclerView primaryList = ViewBindings.findChildViewById(rootView, id);
      if (primaryList == null) {
        break missingId;
      }

      id = R.id.tag_panel;
      FrameLayout tagPanel = ViewBindings.findChildViewById(rootView, id);
      if (tagPanel == null) {
        break missingId;
      }

      id = R.id.sort_panel;
      FrameLayout sortPanel = ViewBindings.findChildViewById(rootView, id);
      if (sortPanel == null) {
        break missingId;
      }

      // The cast needs the root to be a LinearLayout, or it throws.
      return new FragmentForwardRootBinding((LinearLayout) rootView, emptyStub, secondaryList, header, primaryList, tagPanel, sortPanel);
    }
    // Reports the missing view by resource name rather than by number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
