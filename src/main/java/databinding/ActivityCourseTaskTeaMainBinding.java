/*
 * Holds typed references to the views of activity_course_task_tea_main. Either inflate builds the
 * view tree and hands it to bind. bind looks up each required child by id, wraps the two included
 * layouts in their own bindings, and throws with the missing id's resource name if any child is
 * absent. getRoot returns the LinearLayout root.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.ixlevel.whochat.R;
import com.ixlevel.whochat.ui.view.OcToolBar;

/**
 * Binds activity_course_task_tea_main.xml.
 */
public final class ActivityCourseTaskTeaMainBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * An included layout, held as its own binding rather than as a plain View.
   */
  @NonNull
  public final app.databinding.SearchBarBinding layoutSearch;

  @NonNull
  public final app.databinding.TabItemBinding layoutTitle;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final OcToolBar toolbar;

  /**
   * Private, so instances come only from bind, which sets every field to a view it found.
   */
  private ActivityCourseTaskTeaMainBinding(@NonNull LinearLayout rootView,
      @NonNull app.databinding.SearchBarBinding layoutSearch,
      @NonNull app.databinding.TabItemBinding layoutTitle,
      @NonNull RecyclerView recyclerView,
      @NonNull OcToolBar toolbar) {
    this.rootView = rootView;
    this.layoutSearch = layoutSearch;
    this.layoutTitle = layoutTitle;
    this.recyclerView = recyclerView;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCourseTaskTeaMainBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and never attaches.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCourseTaskTeaMainBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Passing parent with attach set to false lets the inflater size the root from parent's layout
    // parameters without adding it; the add happens just below when asked. attachToParent true
    // needs a non-null parent, or addView throws.
    View root = inflater.inflate(R.layout.activity_course_task_tea_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCourseTaskTeaMainBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup, so when a lookup breaks out of this block, id still names the
    // view that was missing. Lookups run in order and the first missing view is the one reported.
    missingId: {
      id = R.id.layout_search;
      View layoutSearchView = ViewBindings.findChildViewById(rootView, id);
      if (layoutSearchView == null) {
        break missingId;
      }
      // The included layout's inner lookups are delegated to SearchBarBinding.bind.
      app.databinding.SearchBarBinding layoutSearch = app.databinding.SearchBarBinding.bind(layoutSearchView);

      id = R.id.layout_title;
      View layoutTitleView = ViewBindings.findChildViewById(rootView, id);
      if (layoutTitleView == null) {
        break missingId;
      }
      app.databinding.TabItemBinding layoutTitle = app.databinding.TabItemBinding.bind(layoutTitleView);

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.toolbar;
      OcToolBar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The cast requires the root to be a LinearLayout; any other root throws ClassCastException
      // here.
      return new ActivityCourseTaskTeaMainBinding((LinearLayout) rootView, layoutSearch, layoutTitle, recyclerView, toolbar);
    }
    // Turns the numeric id into its resource name. If recycler_view is absent, for example, the
    // message names recycler_view instead of an int.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
