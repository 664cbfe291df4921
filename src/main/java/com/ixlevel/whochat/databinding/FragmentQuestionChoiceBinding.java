/*
 * Gives typed access to the ten required child views of the choice-question layout, one of which
 * is an included row exposed as its own ItemQuestionOptionBinding. Both inflate methods end in
 * bind, and bind also accepts a root inflated elsewhere. bind resolves each id in a fixed order,
 * binds the included row as soon as its root is found, and only then goes on. Any missing id ends
 * the whole bind with an exception naming it, so partial bindings are never returned.
 */
package com.ixlevel.whochat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.ixlevel.whochat.R;

/**
 * Binds fragment_question_choice.xml.
 */
public final class FragmentQuestionChoiceBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Plain View, so only View methods are available here without a cast.
   */
  @NonNull
  public final View sortBar;

  @NonNull
  public final AppCompatEditText etTopic;

  @NonNull
  public final RecyclerView itemList;

  /**
   * Binding of the included row, built in bind from the view carrying header_include; the row's
   * own views are reached through this object rather than through fields of this class.
   */
  @NonNull
  public final com.ixlevel.whochat.databinding.ItemQuestionOptionBinding headerInclude;

  @NonNull
  public final AppCompatImageView ivTopicPic;

  /**
   * Typed as TextView, so the layout may use any TextView subclass in this spot.
   */
  @NonNull
  public final TextView tabBar;

  @NonNull
  public final SwitchCompat enableSwitch;

  @NonNull
  public final SwitchCompat notifySwitch;

  @NonNull
  public final FrameLayout llDelQuestion;

  @NonNull
  public final FrameLayout layoutContainer;

  /**
   * Private so that the only way in is bind, which passes a value for every field only after
   * checking it for null.
   */
  private FragmentQuestionChoiceBinding(@NonNull LinearLayout rootView,
      @NonNull View sortBar,
      @NonNull AppCompatEditText etTopic,
      @NonNull RecyclerView itemList,
      @NonNull com.ixlevel.whochat.databinding.ItemQuestionOptionBinding headerInclude,
      @NonNull AppCompatImageView ivTopicPic,
      @NonNull TextView tabBar,
      @NonNull SwitchCompat enableSwitch,
      @NonNull SwitchCompat notifySwitch,
      @NonNull FrameLayout llDelQuestion,
      @NonNull FrameLayout layoutContainer) {
    this.rootView = rootView;
    this.sortBar = sortBar;
    this.etTopic = etTopic;
    this.itemList = itemList;
    this.headerInclude = headerInclude;
    this.ivTopicPic = ivTopicPic;
    this.tabBar = tabBar;
    this.enableSwitch = enableSwitch;
    this.notifySwitch = notifySwitch;
    this.llDelQuestion = llDelQuestion;
    this.layoutContainer = layoutContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentQuestionChoiceBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root's layout params from the XML are ignored.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentQuestionChoiceBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // false makes the inflater return the layout root instead of parent, while parent, if given,
    // still supplies layout params. Any attaching is then done by hand.
    View root = inflater.inflate(R.layout.fragment_question_choice, parent, false);
    // Needs a non-null parent when true, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentQuestionChoiceBinding bind(@NonNull View rootView) {
    int id;
    // Breaking out of this block is the only path to the exception below, and id then names the
    // lookup that failed.
    missingId: {
      // Lookups run in this order, and the first null one is what gets reported. For example, if
      // both sort_bar and tab_bar are absent, the message names sort_bar.
      id = R.id.sort_bar;
      View sortBar = ViewBindings.findChildViewById(rootView, id);
      if (sortBar == null) {
        break missingId;
      }

      id = R.id.et_topic;
      AppCompatEditText etTopic = ViewBindings.findChildViewById(rootView, id);
      if (etTopic == null) {
        break missingId;
      }

      id = R.id.item_list;
      RecyclerView itemList = ViewBindings.findChildViewById(rootView, id);
      if (itemList == null) {
        break missingId;
      }

      id = R.id.header_include;
      // For an include, the id sits on the included layout's root view, so the lookup yields a
      // plain View that is handed to the nested binding.
      View headerIncludeView = ViewBindings.findChildViewById(rootView, id);
      if (headerIncludeView == null) {
        break missingId;
      }
      // Runs right after its root is found and before the later lookups. Whatever the nested bind
      // raises therefore surfaces ahead of any missing id further down this list.
      com.ixlevel.whochat.databinding.ItemQuestionOptionBinding headerInclude = com.ixlevel.whochat.databinding.ItemQuestionOptionBinding.bind(headerIncludeView);

      id = R.id.iv_topic_pic;
      AppCompatImageView ivTopicPic = ViewBindings.findChildViewById(rootView, id);
      if (ivTopicPic == null) {
        break missingId;
      }

      id = R.id.tab_bar;
      TextView tabBar = ViewBindings.findChildViewById(rootView, id);
      if (tabBar == null) {
        break missingId;
      }

      id = R.id.enable_switch;
      SwitchCompat enableSwitch = ViewBindings.findChildViewById(rootView, id);
      if (enableSwitch == null) {
        break missingId;
      }

      id = R.id.notify_switch;
      SwitchCompat notifySwitch = ViewBindings.findChildViewById(rootView, id);
      if (notifySwitch == null) {
        break missingId;
      }

      id = R.id.ll_del_question;
      FrameLayout llDelQuestion = ViewBindings.findChildViewById(rootView, id);
      if (llDelQuestion == null) {
        break missingId;
      }

      id = R.id.layout_container;
      FrameLayout layoutContainer = ViewBindings.findChildViewById(rootView, id);
      if (layoutContainer == null) {
        break missingId;
      }

      // The cast requires the layout's top element to be a LinearLayout; any other type throws
      // ClassCastException here.
      return new FragmentQuestionChoiceBinding((LinearLayout) rootView, sortBar, etTopic, itemList, headerInclude, ivTopicPic, tabBar, enableSwitch, notifySwitch, llDelQuestion, layoutContainer);
    }
    // Converts the failing int id into its full resource name for the message; an id unknown to
    // these resources makes getResourceName throw Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
