/*
 * Resolves a compose bar's views from an already created view tree. bind takes a
 * LinearLayoutCompat root, finds ten child views by resource id in a fixed order, and returns them
 * in final fields. There is no inflate method, so the caller must create or include the layout
 * first. The first lookup that returns null stops the sequence and throws a NullPointerException
 * naming that resource. The root is stored twice, as rootView and as viewRoot, so both fields
 * refer to the same object.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res2.ResourceIds;

public final class ComposeBarBinding implements ViewBinding {
  @NonNull
  public final LinearLayoutCompat rootView;

  /**
   * A ConstraintLayout found under the root by id; it is a child view, distinct from rootView and
   * viewRoot.
   */
  @NonNull
  public final ConstraintLayout composeRoot;

  @NonNull
  public final AppCompatEditText composeEdit;

  @NonNull
  public final FrameLayout composeEditContainer;

  @NonNull
  public final AppCompatImageView composeEmoji;

  @NonNull
  public final AppCompatImageView composeExpand;

  @NonNull
  public final AppCompatImageView composeImage;

  @NonNull
  public final AppCompatImageView composeLocation;

  @NonNull
  public final AppCompatImageView composeSend;

  @NonNull
  public final AppCompatImageView composeTakePhoto;

  @NonNull
  public final AppCompatImageView composeVoice;

  /**
   * Same object as rootView, exposed under a second name; it is never looked up by id.
   */
  @NonNull
  public final LinearLayoutCompat viewRoot;

  public ComposeBarBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull ConstraintLayout composeRoot, @NonNull AppCompatEditText composeEdit,
      @NonNull FrameLayout composeEditContainer, @NonNull AppCompatImageView composeEmoji,
      @NonNull AppCompatImageView composeExpand, @NonNull AppCompatImageView composeImage,
      @NonNull AppCompatImageView composeLocation, @NonNull AppCompatImageView composeSend,
      @NonNull AppCompatImageView composeTakePhoto, @NonNull AppCompatImageView composeVoice,
      @NonNull LinearLayoutCompat viewRoot) {
    this.rootView = rootView;
    this.composeRoot = composeRoot;
    this.composeEdit = composeEdit;
    this.composeEditContainer = composeEditContainer;
    this.composeEmoji = composeEmoji;
    this.composeExpand = composeExpand;
    this.composeImage = composeImage;
    this.composeLocation = composeLocation;
    this.composeSend = composeSend;
    this.composeTakePhoto = composeTakePhoto;
    this.composeVoice = composeVoice;
    this.viewRoot = viewRoot;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static ComposeBarBinding bind(@NonNull View rootView) {
    // On a missing view, id holds the lookup that failed.
    int id;
    // Breaks leave this block for the throw below; only a run in which every lookup succeeds
    // reaches the return.
    missingId: {
      id = ResourceIds.P0;
      // The search runs below rootView, so a match on the root view itself is not found here.
      ConstraintLayout composeRoot = ViewBindings.findChildViewById(rootView, id);
      if (composeRoot == null) {
        break missingId;
      }

      id = ResourceIds.z1;
      AppCompatEditText composeEdit = ViewBindings.findChildViewById(rootView, id);
      if (composeEdit == null) {
        break missingId;
      }

      id = ResourceIds.k2;
      FrameLayout composeEditContainer = ViewBindings.findChildViewById(rootView, id);
      if (composeEditContainer == null) {
        break missingId;
      }

      id = ResourceIds.L3;
      AppCompatImageView composeEmoji = ViewBindings.findChildViewById(rootView, id);
      if (composeEmoji == null) {
        break missingId;
      }

      id = ResourceIds.T3;
      AppCompatImageView composeExpand = ViewBindings.findChildViewById(rootView, id);
      if (composeExpand == null) {
        break missingId;
      }

      id = ResourceIds.g4;
      AppCompatImageView composeImage = ViewBindings.findChildViewById(rootView, id);
      if (composeImage == null) {
        break missingId;
      }

      id = ResourceIds.r4;
      AppCompatImageView composeLocation = ViewBindings.findChildViewById(rootView, id);
      if (composeLocation == null) {
        break missingId;
      }

      id = ResourceIds.s4;
      AppCompatImageView composeSend = ViewBindings.findChildViewById(rootView, id);
      if (composeSend == null) {
        break missingId;
      }

      id = ResourceIds.R4;
      AppCompatImageView composeTakePhoto = ViewBindings.findChildViewById(rootView, id);
      if (composeTakePhoto == null) {
        break missingId;
      }

      id = ResourceIds.G5;
      AppCompatImageView composeVoice = ViewBindings.findChildViewById(rootView, id);
      if (composeVoice == null) {
        break missingId;
      }

      // No lookup is needed for viewRoot because the root is reused; the cast fails with
      // ClassCastException if the root is not a LinearLayoutCompat, and the same cast is repeated
      // in the constructor call.
      LinearLayoutCompat viewRoot = (LinearLayoutCompat) rootView;

      return new ComposeBarBinding((LinearLayoutCompat) rootView, composeRoot, composeEdit,
          composeEditContainer, composeEmoji, composeExpand, composeImage, composeLocation,
          composeSend, composeTakePhoto, composeVoice, viewRoot);
    }
    // id holds the resource of the last lookup attempted, so a null composeSend result reports the
    // name of the resource assigned to id just before it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
