/*
 * Uses the data binding library rather than plain view binding. The constructor maps the inflated
 * tree into an array in one pass and copies out typed references to a close icon, three WheelViews
 * and a TextView. It accepts no variables and observes no fields, so the rebind hooks report
 * nothing to do and executeBindings is empty. Instances come from DataBindingUtil through the
 * static inflate and bind methods.
 */
package com.ixlevel.whochat.databinding;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.ixlevel.whochat.R;
import com.zyyoona7.wheel.WheelView;

/**
 * Data binding for dialog_fragment_questionnaire_time_effect.xml; DataBinderMapperImpl builds it for the layout tag "layout/dialog_fragment_questionnaire_time_effect_0".
 */
public class DialogFragmentQuestionnaireTimeEffectBinding extends ViewDataBinding {
  /**
   * Maps each child ID to its slot in the bindings array. Slot 0 is kept for the root, so the five
   * children take slots 1 to 5.
   */
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();

  static {
    sViewsWithIds.put(R.id.iv_bar_close, 1);
    sViewsWithIds.put(R.id.wv_day, 2);
    sViewsWithIds.put(R.id.wv_hours, 3);
    sViewsWithIds.put(R.id.wv_minutes, 4);
    sViewsWithIds.put(R.id.tv_next, 5);
  }

  @NonNull
  public final AppCompatImageView ivBarClose;

  @NonNull
  public final WheelView wvDay;

  @NonNull
  public final WheelView wvHours;

  @NonNull
  public final WheelView wvMinutes;

  @NonNull
  public final TextView tvNext;

  @NonNull
  private final LinearLayout mboundView0;

  public DialogFragmentQuestionnaireTimeEffectBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // mapBindings fills an array of 6 slots, the root plus the five IDs from sViewsWithIds, which
    // the private constructor then reads by index.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 6, null, sViewsWithIds));
  }

  private DialogFragmentQuestionnaireTimeEffectBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0);
    this.ivBarClose = (AppCompatImageView) bindings[1];
    this.wvDay = (WheelView) bindings[2];
    this.wvHours = (WheelView) bindings[3];
    this.wvMinutes = (WheelView) bindings[4];
    this.tvNext = (TextView) bindings[5];
    this.mboundView0 = (LinearLayout) bindings[0];
    // Clears the root's tag, then setRootTag records this binding on the root so DataBindingUtil
    // can find it from the view later.
    this.mboundView0.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    // Returns false for every variableId, because this layout accepts no variables.
    return false;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
  }

  @NonNull
  public static DialogFragmentQuestionnaireTimeEffectBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogFragmentQuestionnaireTimeEffectBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Unlike the view bindings, attachment is handed to DataBindingUtil, with attachToParent
    // passed through unchanged.
    return DataBindingUtil.inflate(inflater, R.layout.dialog_fragment_questionnaire_time_effect, parent, attachToParent);
  }

  @NonNull
  public static DialogFragmentQuestionnaireTimeEffectBinding bind(@NonNull View view) {
    // DataBindingUtil.bind returns a binding already recorded on the view if there is one;
    // otherwise it builds one for the view's layout.
    return DataBindingUtil.bind(view);
  }

}
