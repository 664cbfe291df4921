/*
 * Gives typed access to four TextViews under the LinearLayout root of fragment_live_end:
 * info_text, address_text, phone_text and title_text. inflate builds the tree and passes it to
 * bind. bind resolves the four ids in that order and constructs the binding only if every one is
 * found; otherwise it throws.
 */
package com.ixlevel.whochat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.ixlevel.whochat.R;

/**
 * Binds fragment_live_end.xml.
 */
public final class FragmentLiveEndBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView infoText;

  @NonNull
  public final TextView addressText;

  @NonNull
  public final TextView phoneText;

  @NonNull
  public final TextView titleText;

  /**
   * All four parameters share the TextView type, so the constructor relies on positional order.
   * bind passes them as info, address, phone, title, matching the field assignments.
   */
  private FragmentLiveEndBinding(@NonNull LinearLayout rootView,
      @NonNull TextView infoText,
      @NonNull TextView addressText,
      @NonNull TextView phoneText,
      @NonNull TextView titleText) {
    this.rootView = rootView;
    this.infoText = infoText;
    this.addressText = addressText;
    this.phoneText = phoneText;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLiveEndBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLiveEndBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_live_end, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLiveEndBinding bind(@NonNull View rootView) {
    int id;
    // A labeled block lets every failed lookup leave through one shared error path. id keeps the
    // value of the lookup that failed, for example R.id.phone_text when info_text and address_text
    // were found but phone_text was not.
    missingId: {
      id = R.id.info_text;
      TextView infoText = ViewBindings.findChildViewById(rootView, id);
      if (infoText == null) {
        break missingId;
      }

      id = R.id.address_text;
      TextView addressText = ViewBindings.findChildViewById(rootView, id);
      if (addressText == null) {
        break missingId;
      }

      id = R.id.phone_text;
      TextView phoneText = ViewBindings.findChildViewById(rootView, id);
      if (phoneText == null) {
        break missingId;
      }

      id = R.id.title_text;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // The root must be a LinearLayout. Any other type throws ClassCastException here, after all
      // four children were found.
      return new FragmentLiveEndBinding((LinearLayout) rootView, infoText, addressText, phoneText, titleText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
