/*
 * Binds a profile detail layout made of a ConstraintLayout root, a nested ConstraintLayout, ten
 * text views, five plain divider views and an OcToolBar. There is no inflate method, so callers
 * inflate the layout themselves and pass its root to bind. bind looks up all seventeen children in
 * field order. It returns a holder with every field set, or throws naming the first ID it fails to
 * find.
 */
package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res2.ResourceIds;

import com.ixlevel.whochat.ui.view.OcToolBar;

public final class ProfileDetailBinding implements ViewBinding {
  public final ConstraintLayout rootView;

  public final TextView firstText;

  /**
   * A second ConstraintLayout, found by ID like any other child, while the root is taken from
   * rootView directly.
   */
  public final ConstraintLayout contentLayout;

  /**
   * Dividers are typed as plain View, so a view of any class with the matching ID satisfies the
   * lookup.
   */
  public final View firstDivider;

  public final TextView secondText;

  public final View secondDivider;

  public final TextView thirdText;

  public final TextView fourthText;

  public final TextView fifthText;

  public final View thirdDivider;

  public final View fourthDivider;

  public final TextView sixthText;

  public final TextView seventhText;

  public final TextView eighthText;

  public final TextView ninthText;

  public final View fifthDivider;

  public final TextView tenthText;

  public final OcToolBar toolBar;

  public ProfileDetailBinding(ConstraintLayout rootView, TextView firstText,
      ConstraintLayout contentLayout, View firstDivider,
      TextView secondText, View secondDivider, TextView thirdText,
      TextView fourthText, TextView fifthText, View thirdDivider,
      View fourthDivider, TextView sixthText, TextView seventhText,
      TextView eighthText, TextView ninthText, View fifthDivider,
      TextView tenthText, OcToolBar toolBar) {
    this.rootView = rootView;
    this.firstText = firstText;
    this.contentLayout = contentLayout;
    this.firstDivider = firstDivider;
    this.secondText = secondText;
    this.secondDivider = secondDivider;
    this.thirdText = thirdText;
    this.fourthText = fourthText;
    this.fifthText = fifthText;
    this.thirdDivider = thirdDivider;
    this.fourthDivider = fourthDivider;
    this.sixthText = sixthText;
    this.seventhText = seventhText;
    this.eighthText = eighthText;
    this.ninthText = ninthText;
    this.fifthDivider = fifthDivider;
    this.tenthText = tenthText;
    this.toolBar = toolBar;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * findChildViewById searches below rootView at any depth, so a view nested inside contentLayout
   * is found as well as a direct child.
   */
  public static ProfileDetailBinding bind(View rootView) {
    // Each lookup that finds no view breaks out to the exception below.
    int id;
    missingId: {
      // The lookup order decides only which ID the error names: a layout lacking both firstText
      // and toolBar fails naming profileFirstText.
      id = ResourceIds.profileFirstText;
      TextView firstText = ViewBindings.findChildViewById(rootView, id);
      if (firstText == null) {
        break missingId;
      }

      id = ResourceIds.profileContentLayout;
      ConstraintLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = ResourceIds.profileFirstDivider;
      View firstDivider = ViewBindings.findChildViewById(rootView, id);
      if (firstDivider == null) {
        break missingId;
      }

      id = ResourceIds.profileSecondText;
      TextView secondText = ViewBindings.findChildViewById(rootView, id);
      if (secondText == null) {
        break missingId;
      }

      id = ResourceIds.profileSecondDivider;
      View secondDivider = ViewBindings.findChildViewById(rootView, id);
      if (secondDivider == null) {
        break missingId;
      }

      id = ResourceIds.profileThirdText;
      TextView thirdText = ViewBindings.findChildViewById(rootView, id);
      if (thirdText == null) {
        break missingId;
      }

      id = ResourceIds.profileFourthText;
      TextView fourthText = ViewBindings.findChildViewById(rootView, id);
      if (fourthText == null) {
        break missingId;
      }

      id = ResourceIds.profileFifthText;
      TextView fifthText = ViewBindings.findChildViewById(rootView, id);
      if (fifthText == null) {
        break missingId;
      }

      id = ResourceIds.profileThirdDivider;
      View thirdDivider = ViewBindings.findChildViewById(rootView, id);
      if (thirdDivider == null) {
        break missingId;
      }

      id = ResourceIds.profileFourthDivider;
      View fourthDivider = ViewBindings.findChildViewById(rootView, id);
      if (fourthDivider == null) {
        break missingId;
      }

      id = ResourceIds.profileSixthText;
      TextView sixthText = ViewBindings.findChildViewById(rootView, id);
      if (sixthText == null) {
        break missingId;
      }

      id = ResourceIds.profileSeventhText;
      TextView seventhText = ViewBindings.findChildViewById(rootView, id);
      if (seventhText == null) {
        break missingId;
      }

      id = ResourceIds.profileEighthText;
      TextView eighthText = ViewBindings.findChildViewById(rootView, id);
      if (eighthText == null) {
        break missingId;
      }

      id = ResourceIds.profileNinthText;
      TextView ninthText = ViewBindings.findChildViewById(rootView, id);
      if (ninthText == null) {
        break missingId;
      }

      id = ResourceIds.profileFifthDivider;
      View fifthDivider = ViewBindings.findChildViewById(rootView, id);
      if (fifthDivider == null) {
        break missingId;
      }

      id = ResourceIds.profileTenthText;
      TextView tenthText = ViewBindings.findChildViewById(rootView, id);
      if (tenthText == null) {
        break missingId;
      }

      // Uses the shared toolBar ID rather than one with a profile prefix, so the tool bar in this
      // layout must carry that common ID.
      id = ResourceIds.toolBar;
      OcToolBar toolBar = ViewBindings.findChildViewById(rootView, id);
      if (toolBar == null) {
        break missingId;
      }

      // The holder is constructed only after all seventeen lookups succeed; a root that is not a
      // ConstraintLayout throws ClassCastException here.
      return new ProfileDetailBinding((ConstraintLayout) rootView, firstText, contentLayout,
          firstDivider, secondText, secondDivider, thirdText, fourthText, fifthText, thirdDivider,
          fourthDivider, sixthText, seventhText, eighthText, ninthText, fifthDivider, tenthText,
          toolBar);
    }
    // Reached only through a break, with id holding the failed lookup's ID, which getResourceName
    // converts to its readable name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
