/*
 * Gives typed access to the fragment_code_login_v2 layout: a toolbar, a phone hint text, a code
 * input and a get-code text under a LinearLayout root. Both inflate overloads end in bind, which
 * looks the four views up in order. It either throws on the first missing one or passes all of
 * them to the private constructor.
 */
package com.ixlevel.whochat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.ixlevel.whochat.R;
import com.ixlevel.whochat.ui.view.OcToolBar;

/**
 * Binds fragment_code_login_v2.xml.
 */
public final class FragmentCodeLoginV2Binding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final OcToolBar toolbar;

  @NonNull
  public final TextView tvPhoneHint;

  @NonNull
  public final AppCompatEditText etCode;

  @NonNull
  public final TextView tvGetCode;

  private FragmentCodeLoginV2Binding(@NonNull LinearLayout rootView,
      @NonNull OcToolBar toolbar,
      @NonNull TextView tvPhoneHint,
      @NonNull AppCompatEditText etCode,
      @NonNull TextView tvGetCode) {
    this.rootView = rootView;
    this.toolbar = toolbar;
    this.tvPhoneHint = tvPhoneHint;
    this.etCode = etCode;
    this.tvGetCode = tvGetCode;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCodeLoginV2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent, when given, only shapes the root's layout params during inflation. It receives the
   * root through addView only if attachToParent is true, and a null parent in that case fails at
   * addView.
   */
  @NonNull
  public static FragmentCodeLoginV2Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_code_login_v2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCodeLoginV2Binding bind(@NonNull View rootView) {
    int id;
    // A failed lookup leaves id pointing at that view and breaks to the throw. An absent et_code,
    // for example, is reported even though toolbar and tv_phone_hint were found first.
    missingId: {
      id = R.id.toolbar;
      OcToolBar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tv_phone_hint;
      TextView tvPhoneHint = ViewBindings.findChildViewById(rootView, id);
      if (tvPhoneHint == null) {
        break missingId;
      }

      id = R.id.et_code;
      AppCompatEditText etCode = ViewBindings.findChildViewById(rootView, id);
      if (etCode == null) {
        break missingId;
      }

      id = R.id.tv_get_code;
      TextView tvGetCode = ViewBindings.findChildViewById(rootView, id);
      if (tvGetCode == null) {
        break missingId;
      }

      return new FragmentCodeLoginV2Binding((LinearLayout) rootView, toolbar, tvPhoneHint, etCode, tvGetCode);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
