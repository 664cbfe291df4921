/*
 * Wraps the questionnaire preview dialog layout in a data binding object that has no bindable
 * variables, so all it offers is five child views plus the root. The public constructor asks the
 * data binding library to walk the inflated tree and drop each view into a six-slot array, using
 * the ID-to-slot table filled in the static block. The private constructor then casts each slot
 * into a field and tags the root. The inflate and bind helpers go through DataBindingUtil, which
 * reaches these constructors for this layout.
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
import androidx.recyclerview.widget.RecyclerView;
import com.ixlevel.whochat.R;

/**
 * Data binding for dialog_fragment_stu_questionnaire_tea_preview.xml; DataBinderMapperImpl builds it for the layout tag "layout/dialog_fragment_stu_questionnaire_tea_preview_0".
 */
public class DialogFragmentStuQuestionnaireTeaPreviewBinding extends ViewDataBinding {
  /**
   * Maps child view IDs to their slots in the array handed to the private constructor; slot 0
   * holds the LinearLayout root and is not listed here.
   */
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();

  static {
    // Slot numbers must match the indices read in the private constructor, so changing one means
    // changing both places.
    sViewsWithIds.put(R.id.iv_arrow, 1);
    sViewsWithIds.put(R.id.iv_submit_user, 2);
    sViewsWithIds.put(R.id.subtitle, 3);
    sViewsWithIds.put(R.id.list, 4);
    sViewsWithIds.put(R.id.title, 5);
  }

  @NonNull
  public final AppCompatImageView ivArrow;

  @NonNull
  public final AppCompatImageView ivSubmitUser;

  @NonNull
  public final TextView subtitle;

  @NonNull
  public final RecyclerView list;

  @NonNull
  public final TextView title;

  @NonNull
  private final LinearLayout mboundView0;

  public DialogFragmentStuQuestionnaireTeaPreviewBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // The count 6 is the root slot plus the five mapped IDs; adding a sixth ID to the table needs
    // this count raised to 7, or the array has no slot for it.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 6, null, sViewsWithIds));
  }

  private DialogFragmentStuQuestionnaireTeaPreviewBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // The 0 tells the base class that no observable fields are tracked, which is why onFieldChange
    // never reports a change.
    super(bindingComponent, root, 0);
    this.ivArrow = (AppCompatImageView) bindings[1];
    this.ivSubmitUser = (AppCompatImageView) bindings[2];
    this.subtitle = (TextView) bindings[3];
    this.list = (RecyclerView) bindings[4];
    this.title = (TextView) bindings[5];
    this.mboundView0 = (LinearLayout) bindings[0];
    // Clears the root's layout tag before setRootTag stores this binding on the root, so the root
    // view can later be mapped back to this instance.
    this.mboundView0.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    // With no variables declared, the requested rebind runs executeBindings, which writes nothing
    // to any view.
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    // Always false, since there is no variable or observable whose change could leave work
    // pending.
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    // Returns false for every id, meaning this layout accepts no variables.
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
  public static DialogFragmentStuQuestionnaireTeaPreviewBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and no attach, so the root gets no layout params derived from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogFragmentStuQuestionnaireTeaPreviewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    return DataBindingUtil.inflate(inflater, R.layout.dialog_fragment_stu_questionnaire_tea_preview, parent, attachToParent);
  }

  @NonNull
  public static DialogFragmentStuQuestionnaireTeaPreviewBinding bind(@NonNull View view) {
    return DataBindingUtil.bind(view);
  }

}
