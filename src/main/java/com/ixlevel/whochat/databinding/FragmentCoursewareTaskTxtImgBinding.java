/*
 * Gives typed access to the fragment_courseware_task_txt_img layout: a subtitle text, a
 * description text and a RecyclerView under a LinearLayout root. The inflate overloads inflate the
 * layout and hand its root to bind, which looks the three views up in order. The first absent one
 * stops the lookup and is named in a NullPointerException; when all are present they go to the
 * private constructor.
 */
package com.ixlevel.whochat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.ixlevel.whochat.R;

/**
 * Binds fragment_courseware_task_txt_img.xml.
 */
public final class FragmentCoursewareTaskTxtImgBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView subtitleView;

  @NonNull
  public final TextView tvDesc;

  @NonNull
  public final RecyclerView recyclerView;

  private FragmentCoursewareTaskTxtImgBinding(@NonNull LinearLayout rootView,
      @NonNull TextView subtitleView,
      @NonNull TextView tvDesc,
      @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.subtitleView = subtitleView;
    this.tvDesc = tvDesc;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCoursewareTaskTxtImgBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflation never attaches. When attachToParent is true the root is added to parent by addView
   * afterwards, which needs a non-null parent.
   */
  @NonNull
  public static FragmentCoursewareTaskTxtImgBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_courseware_task_txt_img, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCoursewareTaskTxtImgBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks here with id naming that view. If subtitle_view is present but
    // tv_desc is not, tv_desc is reported and recycler_view is never looked up.
    missingId: {
      id = R.id.subtitle_view;
      TextView subtitleView = ViewBindings.findChildViewById(rootView, id);
      if (subtitleView == null) {
        break missingId;
      }

      id = R.id.tv_desc;
      TextView tvDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvDesc == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      return new FragmentCoursewareTaskTxtImgBinding((LinearLayout) rootView, subtitleView, tvDesc, recyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
