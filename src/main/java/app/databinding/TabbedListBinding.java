/*
 * Gives typed access to a tabbed list screen: a LinearLayoutCompat root with a header title and
 * subtitle, a toolbar, a TabLayout, a NestedScrollView, a FrameLayout, three RecyclerViews and
 * five further text views. inflate builds the tree unattached and optionally adds it to a parent.
 * bind then resolves all fourteen children one after another, and the first one missing stops it
 * with a NullPointerException naming that id. Every child is required; none is optional.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.tabs.TabLayout;
import com.ixlevel.whochat.ui.view.OcToolBar;

import app.res2.ResourceIds;
import app.res2.LayoutIds;

public final class TabbedListBinding implements ViewBinding {
  /**
   * Fields are declared in a different order from the constructor parameters, where rootView comes
   * first. Assignment is by name, so the declaration order has no effect.
   */
  @NonNull
  public final TextView headerTitle;

  @NonNull
  public final TextView headerSubtitle;

  @NonNull
  public final LinearLayoutCompat rootView;

  @NonNull
  public final NestedScrollView contentScroll;

  @NonNull
  public final FrameLayout contentFrame;

  @NonNull
  public final RecyclerView firstList;

  @NonNull
  public final RecyclerView secondList;

  @NonNull
  public final RecyclerView thirdList;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final OcToolBar toolbar;

  @NonNull
  public final AppCompatTextView leftText;

  @NonNull
  public final TextView detailText;

  @NonNull
  public final TextView detailValue;

  @NonNull
  public final AppCompatTextView rightText;

  @NonNull
  public final TextView footerText;

  /**
   * Every parameter is stored as given. Callers must pass the fourteen children in exactly this
   * order, since several share a type and a swap, such as firstList with secondList, would still
   * compile.
   */
  public TabbedListBinding(@NonNull LinearLayoutCompat rootView, @NonNull TextView headerTitle,
      @NonNull TextView headerSubtitle, @NonNull NestedScrollView contentScroll,
      @NonNull FrameLayout contentFrame, @NonNull RecyclerView firstList,
      @NonNull RecyclerView secondList, @NonNull RecyclerView thirdList,
      @NonNull TabLayout tabLayout, @NonNull OcToolBar toolbar, @NonNull AppCompatTextView leftText,
      @NonNull TextView detailText, @NonNull TextView detailValue,
      @NonNull AppCompatTextView rightText, @NonNull TextView footerText) {
    this.rootView = rootView;
    this.headerTitle = headerTitle;
    this.headerSubtitle = headerSubtitle;
    this.contentScroll = contentScroll;
    this.contentFrame = contentFrame;
    this.firstList = firstList;
    this.secondList = secondList;
    this.thirdList = thirdList;
    this.tabLayout = tabLayout;
    this.toolbar = toolbar;
    this.leftText = leftText;
    this.detailText = detailText;
    this.detailValue = detailValue;
    this.rightText = rightText;
    this.footerText = footerText;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static TabbedListBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root gets no parent-derived layout params and is not
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TabbedListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is passed as false here and handled by the explicit addView below, which
    // needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(LayoutIds.tabbedList, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TabbedListBinding bind(@NonNull View rootView) {
    int id;
    // Each step assigns id before searching, so a break leaves id at the failing view. For
    // example, if the toolbar is missing, the eight lookups before it succeed, the five after it
    // never run, and the message names toolbar.
    missingId: {
      id = ResourceIds.headerTitle;
      TextView headerTitle = ViewBindings.findChildViewById(rootView, id);
      if (headerTitle == null) {
        break missingId;
      }

      id = ResourceIds.headerSubtitle;
      TextView headerSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (headerSubtitle == null) {
        break missingId;
      }

      id = ResourceIds.contentScroll;
      NestedScrollView contentScroll = ViewBindings.findChildViewById(rootView, id);
      if (contentScroll == null) {
        break missingId;
      }

      id = ResourceIds.contentFrame;
      FrameLayout contentFrame = ViewBindings.findChildViewById(rootView, id);
      if (contentFrame == null) {
        break missingId;
      }

      id = ResourceIds.firstList;
      // The three lists are told apart only by their separate ids, searched in a fixed order;
      // their shared RecyclerView type does not distinguish them.
      RecyclerView firstList = ViewBindings.findChildViewById(rootView, id);
      if (firstList == null) {
        break missingId;
      }

      id = ResourceIds.secondList;
      RecyclerView secondList = ViewBindings.findChildViewById(rootView, id);
      if (secondList == null) {
        break missingId;
      }

      id = ResourceIds.thirdList;
      RecyclerView thirdList = ViewBindings.findChildViewById(rootView, id);
      if (thirdList == null) {
        break missingId;
      }

      id = ResourceIds.tabLayout;
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = ResourceIds.toolbar;
      OcToolBar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = ResourceIds.leftText;
      AppCompatTextView leftText = ViewBindings.findChildViewById(rootView, id);
      if (leftText == null) {
        break missingId;
      }

      id = ResourceIds.detailText;
      TextView detailText = ViewBindings.findChildViewById(rootView, id);
      if (detailText == null) {
        break missingId;
      }

      id = ResourceIds.detailValue;
      TextView detailValue = ViewBindings.findChildViewById(rootView, id);
      if (detailValue == null) {
        break missingId;
      }

      id = ResourceIds.rightText;
      AppCompatTextView rightText = ViewBindings.findChildViewById(rootView, id);
      if (rightText == null) {
        break missingId;
      }

      id = ResourceIds.footerText;
      TextView footerText = ViewBindings.findChildViewById(rootView, id);
      if (footerText == null) {
        break missingId;
      }

      // The root is cast to LinearLayoutCompat only after all fourteen children are found, so a
      // root of another type throws ClassCastException rather than the missing-view message.
      return new TabbedListBinding((LinearLayoutCompat) rootView, headerTitle, headerSubtitle,
          contentScroll, contentFrame, firstList, secondList, thirdList, tabLayout, toolbar,
          leftText, detailText, detailValue, rightText, footerText);
    }
    // getResourceName turns the numeric id into its package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
