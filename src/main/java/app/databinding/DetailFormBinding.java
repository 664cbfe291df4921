/*
 * Binds an already inflated form layout: a ConstraintLayout root with three dividers, a caption, a
 * spacer, an input field and three labels. bind looks each child up by id in a fixed order and
 * builds the binding only if all nine are found; otherwise it throws with the name of the first
 * missing id. No inflate method is offered, so callers inflate the layout themselves.
 */
package app.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res2.ResourceIds;

public final class DetailFormBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final View dividerTop;

  @NonNull
  public final View dividerMiddle;

  @NonNull
  public final View dividerBottom;

  @NonNull
  public final TextView captionText;

  @NonNull
  public final View spacer;

  @NonNull
  public final EditText inputField;

  @NonNull
  public final TextView labelFirst;

  @NonNull
  public final TextView labelSecond;

  @NonNull
  public final TextView labelThird;

  /**
   * Takes views that bind has already found; it does no lookups or checks of its own.
   */
  public DetailFormBinding(@NonNull ConstraintLayout rootLayout, @NonNull View dividerTop,
      @NonNull View dividerMiddle, @NonNull View dividerBottom, @NonNull TextView captionText,
      @NonNull View spacer, @NonNull EditText inputField, @NonNull TextView labelFirst,
      @NonNull TextView labelSecond, @NonNull TextView labelThird) {
    this.rootLayout = rootLayout;
    this.dividerTop = dividerTop;
    this.dividerMiddle = dividerMiddle;
    this.dividerBottom = dividerBottom;
    this.captionText = captionText;
    this.spacer = spacer;
    this.inputField = inputField;
    this.labelFirst = labelFirst;
    this.labelSecond = labelSecond;
    this.labelThird = labelThird;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootLayout;
  }

  /**
   * rootView must itself be a ConstraintLayout, since it is cast when the binding is built; a
   * different root type fails with ClassCastException after all lookups succeed.
   */
  @NonNull
  public static DetailFormBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    missingId: {
      // findChildViewById searches below rootView, so the root's own id does not count as a match.
      id = ResourceIds.divider_top;
      View dividerTop = ViewBindings.findChildViewById(rootView, id);
      if (dividerTop == null) {
        break missingId;
      }

      id = ResourceIds.divider_middle;
      View dividerMiddle = ViewBindings.findChildViewById(rootView, id);
      if (dividerMiddle == null) {
        break missingId;
      }

      id = ResourceIds.divider_bottom;
      View dividerBottom = ViewBindings.findChildViewById(rootView, id);
      if (dividerBottom == null) {
        break missingId;
      }

      // Example: if the three dividers are found but caption_text is not, id still holds
      // caption_text at the break and the message names it; later views are never looked up.
      id = ResourceIds.caption_text;
      TextView captionText = ViewBindings.findChildViewById(rootView, id);
      if (captionText == null) {
        break missingId;
      }

      id = ResourceIds.spacer;
      View spacer = ViewBindings.findChildViewById(rootView, id);
      if (spacer == null) {
        break missingId;
      }

      id = ResourceIds.input_field;
      EditText inputField = ViewBindings.findChildViewById(rootView, id);
      if (inputField == null) {
        break missingId;
      }

      id = ResourceIds.label_first;
      TextView labelFirst = ViewBindings.findChildViewById(rootView, id);
      if (labelFirst == null) {
        break missingId;
      }

      id = ResourceIds.label_second;
      TextView labelSecond = ViewBindings.findChildViewById(rootView, id);
      if (labelSecond == null) {
        break missingId;
      }

      id = ResourceIds.label_third;
      TextView labelThird = ViewBindings.findChildViewById(rootView, id);
      if (labelThird == null) {
        break missingId;
      }

      // Reached only when all nine lookups returned non-null views.
      return new DetailFormBinding((ConstraintLayout) rootView, dividerTop, dividerMiddle,
          dividerBottom, captionText, spacer, inputField, labelFirst, labelSecond, labelThird);
    }
    // getResourceName turns the numeric id back into its package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
