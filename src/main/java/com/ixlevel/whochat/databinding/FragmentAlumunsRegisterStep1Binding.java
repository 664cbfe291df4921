/*
 * Holds the views of the first alumni registration step under a LinearLayout root. There are five
 * RegisterInputLayout containers for name, ID card, year, subject and college, each followed by
 * its ClearEditText or TextView, plus a next FrameLayout and a loading image. inflate creates the
 * layout and passes its root to bind. bind looks up all twelve children in a fixed order and
 * throws at the first one missing. Otherwise it passes them, in that same order, to the
 * constructor, whose final fields then all refer to real views.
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
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.ixlevel.whochat.R;
import com.ixlevel.whochat.ui.view.ClearEditText;
import com.ixlevel.whochat.ui.view.RegisterInputLayout;

/**
 * Binds fragment_alumuns_register_step1.xml.
 */
public final class FragmentAlumunsRegisterStep1Binding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Container for the name entry; the editable field itself is etName.
   */
  @NonNull
  public final RegisterInputLayout inputLayoutName;

  @NonNull
  public final ClearEditText etName;

  @NonNull
  public final RegisterInputLayout inputLayoutIdCard;

  @NonNull
  public final ClearEditText etIdCard;

  @NonNull
  public final RegisterInputLayout inputLayoutYear;

  /**
   * A TextView rather than an editable field, unlike name and ID card.
   */
  @NonNull
  public final TextView tvYearSelect;

  @NonNull
  public final RegisterInputLayout inputLayoutSubject;

  @NonNull
  public final TextView tvSubjectSelect;

  @NonNull
  public final RegisterInputLayout inputLayoutCollege;

  @NonNull
  public final TextView tvCollege;

  @NonNull
  public final FrameLayout llNext;

  /**
   * A separate view from llNext, with its own lookup and its own field.
   */
  @NonNull
  public final AppCompatImageView ivNextLoading;

  /**
   * Parameters repeat the same types several times, for example four TextView slots and five
   * RegisterInputLayout slots, so callers must keep this exact order; a swap compiles but binds
   * the wrong views.
   */
  private FragmentAlumunsRegisterStep1Binding(@NonNull LinearLayout rootView,
      @NonNull RegisterInputLayout inputLayoutName,
      @NonNull ClearEditText etName,
      @NonNull RegisterInputLayout inputLayoutIdCard,
      @NonNull ClearEditText etIdCard,
      @NonNull RegisterInputLayout inputLayoutYear,
      @NonNull TextView tvYearSelect,
      @NonNull RegisterInputLayout inputLayoutSubject,
      @NonNull TextView tvSubjectSelect,
      @NonNull RegisterInputLayout inputLayoutCollege,
      @NonNull TextView tvCollege,
      @NonNull FrameLayout llNext,
      @NonNull AppCompatImageView ivNextLoading) {
    this.rootView = rootView;
    this.inputLayoutName = inputLayoutName;
    this.etName = etName;
    this.inputLayoutIdCard = inputLayoutIdCard;
    this.etIdCard = etIdCard;
    this.inputLayoutYear = inputLayoutYear;
    this.tvYearSelect = tvYearSelect;
    this.inputLayoutSubject = inputLayoutSubject;
    this.tvSubjectSelect = tvSubjectSelect;
    this.inputLayoutCollege = inputLayoutCollege;
    this.tvCollege = tvCollege;
    this.llNext = llNext;
    this.ivNextLoading = ivNextLoading;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAlumunsRegisterStep1Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAlumunsRegisterStep1Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // attachToRoot is false so the inflater returns this layout's root, which bind casts to
    // LinearLayout.
    View root = inflater.inflate(R.layout.fragment_alumuns_register_step1, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true throws here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAlumunsRegisterStep1Binding bind(@NonNull View rootView) {
    int id;
    // Each lookup sets id first, so a break leaves id naming the view that was not found.
    missingId: {
      id = R.id.input_layout_name;
      // findChildViewById searches the descendants of rootView, wherever they sit in the tree.
      RegisterInputLayout inputLayoutName = ViewBindings.findChildViewById(rootView, id);
      if (inputLayoutName == null) {
        break missingId;
      }

      id = R.id.et_name;
      ClearEditText etName = ViewBindings.findChildViewById(rootView, id);
      if (etName == null) {
        break missingId;
      }

      id = R.id.input_layout_id_card;
      RegisterInputLayout inputLayoutIdCard = ViewBindings.findChildViewById(rootView, id);
      if (inputLayoutIdCard == null) {
        break missingId;
      }

      id = R.id.et_id_card;
      ClearEditText etIdCard = ViewBindings.findChildViewById(rootView, id);
      if (etIdCard == null) {
        break missingId;
      }

      id = R.id.input_layout_year;
      RegisterInputLayout inputLayoutYear = ViewBindings.findChildViewById(rootView, id);
      if (inputLayoutYear == null) {
        break missingId;
      }

      // Lookup order only affects which missing view gets reported first; for example, if both
      // tv_year_select and tv_college are missing, only tv_year_select is named.
      id = R.id.tv_year_select;
      TextView tvYearSelect = ViewBindings.findChildViewById(rootView, id);
      if (tvYearSelect == null) {
        break missingId;
      }

      id = R.id.input_layout_subject;
      RegisterInputLayout inputLayoutSubject = ViewBindings.findChildViewById(rootView, id);
      if (inputLayoutSubject == null) {
        break missingId;
      }

      id = R.id.tv_subject_select;
      TextView tvSubjectSelect = ViewBindings.findChildViewById(rootView, id);
      if (tvSubjectSelect == null) {
        break missingId;
      }

      id = R.id.input_layout_college;
      RegisterInputLayout inputLayoutCollege = ViewBindings.findChildViewById(rootView, id);
      if (inputLayoutCollege == null) {
        break missingId;
      }

      id = R.id.tv_college;
      TextView tvCollege = ViewBindings.findChildViewById(rootView, id);
      if (tvCollege == null) {
        break missingId;
      }

      id = R.id.ll_next;
      FrameLayout llNext = ViewBindings.findChildViewById(rootView, id);
      if (llNext == null) {
        break missingId;
      }

      // Last lookup; reaching the return below means all twelve children were found.
      id = R.id.iv_next_loading;
      AppCompatImageView ivNextLoading = ViewBindings.findChildViewById(rootView, id);
      if (ivNextLoading == null) {
        break missingId;
      }

      // The argument order matches the constructor parameters one for one; the root must be a
      // LinearLayout or this cast throws.
      return new FragmentAlumunsRegisterStep1Binding((LinearLayout) rootView, inputLayoutName, etName, inputLayoutIdCard, etIdCard, inputLayoutYear, tvYearSelect, inputLayoutSubject, tvSubjectSelect, inputLayoutCollege, tvCollege, llNext, ivNextLoading);
    }
    // For example, if et_id_card is absent, id is R.id.et_id_card here and the message ends with
    // that view's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
