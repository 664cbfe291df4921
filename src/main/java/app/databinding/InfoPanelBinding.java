/*
 * Inflates or binds an info panel whose LinearLayoutCompat root holds seven text views, two of
 * them AppCompatTextView. inflate loads the layout detached, optionally adds it to a parent and
 * calls bind. bind looks the seven views up in field order and either returns a binding with all
 * of them set or throws naming the first one it could not find.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res2.LayoutIds;
import app.res2.ResourceIds;

public final class InfoPanelBinding implements ViewBinding {
  public final LinearLayoutCompat rootView;

  public final TextView firstText;

  public final TextView secondText;

  public final AppCompatTextView thirdText;

  public final TextView fourthText;

  public final TextView fifthText;

  public final AppCompatTextView sixthText;

  public final TextView seventhText;

  public InfoPanelBinding(LinearLayoutCompat rootView, TextView firstText,
      TextView secondText, AppCompatTextView thirdText,
      TextView fourthText, TextView fifthText,
      AppCompatTextView sixthText, TextView seventhText) {
    this.rootView = rootView;
    this.firstText = firstText;
    this.secondText = secondText;
    this.thirdText = thirdText;
    this.fourthText = fourthText;
    this.fifthText = fifthText;
    this.sixthText = sixthText;
    this.seventhText = seventhText;
  }

  @Override
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  public static InfoPanelBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // parent supplies layout params only; addView below attaches the root, so attachToParent true
    // needs a non-null parent.
    View root = inflater.inflate(LayoutIds.infoPanel, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be a LinearLayoutCompat for the final cast; a wrong root type throws
   * ClassCastException only after all seven lookups succeed.
   */
  public static InfoPanelBinding bind(View rootView) {
    // Each lookup that finds no view breaks out to the exception below.
    int id;
    missingId: {
      id = ResourceIds.infoFirstText;
      TextView firstText = ViewBindings.findChildViewById(rootView, id);
      if (firstText == null) {
        break missingId;
      }

      id = ResourceIds.infoSecondText;
      TextView secondText = ViewBindings.findChildViewById(rootView, id);
      if (secondText == null) {
        break missingId;
      }

      id = ResourceIds.infoThirdText;
      // The found view is cast to the local's type on assignment, so if this ID belongs to a plain
      // TextView, a ClassCastException is thrown instead of breaking out.
      AppCompatTextView thirdText = ViewBindings.findChildViewById(rootView, id);
      if (thirdText == null) {
        break missingId;
      }

      id = ResourceIds.infoFourthText;
      TextView fourthText = ViewBindings.findChildViewById(rootView, id);
      if (fourthText == null) {
        break missingId;
      }

      id = ResourceIds.infoFifthText;
      TextView fifthText = ViewBindings.findChildViewById(rootView, id);
      if (fifthText == null) {
        break missingId;
      }

      id = ResourceIds.infoSixthText;
      AppCompatTextView sixthText = ViewBindings.findChildViewById(rootView, id);
      if (sixthText == null) {
        break missingId;
      }

      id = ResourceIds.infoSeventhText;
      TextView seventhText = ViewBindings.findChildViewById(rootView, id);
      if (seventhText == null) {
        break missingId;
      }

      return new InfoPanelBinding((LinearLayoutCompat) rootView, firstText, secondText, thirdText,
          fourthText, fifthText, sixthText, seventhText);
    }
    // For example, if the first three views are found but the fourth is not, id still holds
    // infoFourthText and the message carries its resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
