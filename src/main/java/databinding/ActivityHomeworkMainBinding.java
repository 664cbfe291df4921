/*
 * Holds typed references to the views of activity_homework_main. inflate builds the tree and
 * passes it to bind, which finds the five required children by id in a fixed order. The first one
 * that is missing stops the lookup and raises a NullPointerException naming its resource.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.ixlevel.whochat.R;
import com.ixlevel.whochat.ui.view.OcToolBar;

/**
 * Binds activity_homework_main.xml.
 */
public final class ActivityHomeworkMainBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatImageView ivAddFloat;

  @NonNull
  public final OcToolBar toolbar;

  @NonNull
  public final AppBarLayout appBar;

  /**
   * The pager and tabLayout are held separately; nothing in this class links the tabs to the
   * pages.
   */
  @NonNull
  public final ViewPager2 pager;

  @NonNull
  public final TabLayout tabLayout;

  /**
   * Reached only through bind, after all five lookups have succeeded.
   */
  private ActivityHomeworkMainBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatImageView ivAddFloat,
      @NonNull OcToolBar toolbar,
      @NonNull AppBarLayout appBar,
      @NonNull ViewPager2 pager,
      @NonNull TabLayout tabLayout) {
    this.rootView = rootView;
    this.ivAddFloat = ivAddFloat;
    this.toolbar = toolbar;
    this.appBar = appBar;
    this.pager = pager;
    this.tabLayout = tabLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityHomeworkMainBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with a null parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityHomeworkMainBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // parent only supplies layout parameters here. The view is added to it just below when
    // attachToParent is true, which then requires parent to be non-null.
    View root = inflater.inflate(R.layout.activity_homework_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityHomeworkMainBinding bind(@NonNull View rootView) {
    int id;
    // Each id assignment comes before its lookup, so a break leaves id pointing at the absent
    // view. If only app_bar is missing, for example, iv_add_float and toolbar pass and app_bar is
    // reported.
    missingId: {
      id = R.id.iv_add_float;
      AppCompatImageView ivAddFloat = ViewBindings.findChildViewById(rootView, id);
      if (ivAddFloat == null) {
        break missingId;
      }

      id = R.id.toolbar;
      OcToolBar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.app_bar;
      AppBarLayout appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      id = R.id.pager;
      ViewPager2 pager = ViewBindings.findChildViewById(rootView, id);
      if (pager == null) {
        break missingId;
      }

      id = R.id.tab_layout;
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      // Assumes the root is a LinearLayout; another root type fails the cast.
      return new ActivityHomeworkMainBinding((LinearLayout) rootView, ivAddFloat, toolbar, appBar, pager, tabLayout);
    }
    // The resource name makes the message readable instead of carrying a raw int.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
