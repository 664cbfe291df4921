/*
 * Binds a layout rooted in a LinearLayoutCompat. inflate creates the layout, optionally adds it to
 * parent, and calls bind, which looks up ten child views by resource id. Three of those views are
 * wrapped at once in their own binding classes (ProfileBinding3, ThreeTextBinding, DetailBinding),
 * so callers reach the views inside them through those objects. Lookups run in a fixed order, and
 * the first null result throws a NullPointerException naming its resource. SettingsBinding2 itself
 * is constructed only after every lookup succeeds.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res2.LayoutIds;
import app.res2.ResourceIds;

public final class SettingsBinding2 implements ViewBinding {
  @NonNull
  public final LinearLayoutCompat rootView;

  @NonNull
  public final FrameLayout imglTextContain;

  @NonNull
  public final FrameLayout layoutAvatar;

  /**
   * A nested binding, not a view; it wraps the view found under its id.
   */
  @NonNull
  public final ProfileBinding3 multiChoiceInputLayout;

  @NonNull
  public final ThreeTextBinding nameInputLayout;

  @NonNull
  public final DetailBinding negativeButton;

  @NonNull
  public final LinearLayoutCompat tvCountryCodeLabel;

  @NonNull
  public final TextView txtCountryCode;

  @NonNull
  public final TextView txtFailCountryCode;

  @NonNull
  public final TextView txtNoticeContent;

  @NonNull
  public final TextView txtPhoneNumber;

  public SettingsBinding2(@NonNull LinearLayoutCompat rootView,
      @NonNull FrameLayout imglTextContain, @NonNull FrameLayout layoutAvatar,
      @NonNull ProfileBinding3 multiChoiceInputLayout,
      @NonNull ThreeTextBinding nameInputLayout, @NonNull DetailBinding negativeButton,
      @NonNull LinearLayoutCompat tvCountryCodeLabel, @NonNull TextView txtCountryCode,
      @NonNull TextView txtFailCountryCode, @NonNull TextView txtNoticeContent,
      @NonNull TextView txtPhoneNumber) {
    this.rootView = rootView;
    this.imglTextContain = imglTextContain;
    this.layoutAvatar = layoutAvatar;
    this.multiChoiceInputLayout = multiChoiceInputLayout;
    this.nameInputLayout = nameInputLayout;
    this.negativeButton = negativeButton;
    this.tvCountryCodeLabel = tvCountryCodeLabel;
    this.txtCountryCode = txtCountryCode;
    this.txtFailCountryCode = txtFailCountryCode;
    this.txtNoticeContent = txtNoticeContent;
    this.txtPhoneNumber = txtPhoneNumber;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static SettingsBinding2 inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent, boolean attachToParent) {
    // attachToRoot false lets parent supply layout params without attaching the view; addView
    // below attaches it only when asked, so a caller that attaches it later passes false.
    View root = inflater.inflate(LayoutIds.z1, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SettingsBinding2 bind(@NonNull View rootView) {
    // On a missing view, id holds the lookup that failed.
    int id;
    missingId: {
      id = ResourceIds.q2;
      FrameLayout imglTextContain = ViewBindings.findChildViewById(rootView, id);
      if (imglTextContain == null) {
        break missingId;
      }

      id = ResourceIds.s2;
      FrameLayout layoutAvatar = ViewBindings.findChildViewById(rootView, id);
      if (layoutAvatar == null) {
        break missingId;
      }

      id = ResourceIds.m3;
      // Looked up as a plain View because only its nested binding is stored; ProfileBinding3.bind
      // resolves the views inside it before the next lookup begins.
      View multiChoiceInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (multiChoiceInputLayout == null) {
        break missingId;
      }
      ProfileBinding3 binding_multiChoiceInputLayout = ProfileBinding3.bind(multiChoiceInputLayout);

      id = ResourceIds.n3;
      View nameInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (nameInputLayout == null) {
        break missingId;
      }
      // Same pattern: the found view goes to ThreeTextBinding.bind, and only that binding is kept.
      ThreeTextBinding binding_nameInputLayout = ThreeTextBinding.bind(nameInputLayout);

      id = ResourceIds.o3;
      View negativeButton = ViewBindings.findChildViewById(rootView, id);
      if (negativeButton == null) {
        break missingId;
      }
      // DetailBinding wraps this view the same way; the raw View is not kept in any field.
      DetailBinding binding_negativeButton = DetailBinding.bind(negativeButton);

      id = ResourceIds.W7;
      LinearLayoutCompat tvCountryCodeLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvCountryCodeLabel == null) {
        break missingId;
      }

      id = ResourceIds.tf;
      TextView txtCountryCode = ViewBindings.findChildViewById(rootView, id);
      if (txtCountryCode == null) {
        break missingId;
      }

      id = ResourceIds.uf;
      TextView txtFailCountryCode = ViewBindings.findChildViewById(rootView, id);
      if (txtFailCountryCode == null) {
        break missingId;
      }

      id = ResourceIds.vf;
      TextView txtNoticeContent = ViewBindings.findChildViewById(rootView, id);
      if (txtNoticeContent == null) {
        break missingId;
      }

      id = ResourceIds.Uf;
      TextView txtPhoneNumber = ViewBindings.findChildViewById(rootView, id);
      if (txtPhoneNumber == null) {
        break missingId;
      }

      // The cast requires the root itself to be a LinearLayoutCompat, and the three nested
      // bindings are passed in place of their views.
      return new SettingsBinding2((LinearLayoutCompat) rootView, imglTextContain, layoutAvatar,
          binding_multiChoiceInputLayout, binding_nameInputLayout, binding_negativeButton,
          tvCountryCodeLabel, txtCountryCode, txtFailCountryCode, txtNoticeContent, txtPhoneNumber);
    }
    // id is the resource of the failed lookup, so a missing txtPhoneNumber reports the name of the
    // resource set just before that lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
