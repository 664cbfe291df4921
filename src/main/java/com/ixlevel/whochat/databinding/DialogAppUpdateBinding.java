/*
 * Binds an app-update dialog laid out in a ConstraintLayout with four TextViews and a ProgressBar.
 * The inflate overloads load the layout and pass its root to bind. bind resolves the five children
 * in order and returns an instance only when all of them exist.
 */
package com.ixlevel.whochat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.ixlevel.whochat.R;

/**
 * Binds dialog_app_update.xml.
 */
public final class DialogAppUpdateBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView updateContent;

  @NonNull
  public final TextView versionName;

  @NonNull
  public final TextView btCancel;

  @NonNull
  public final TextView btConfirm;

  @NonNull
  public final ProgressBar progressBar;

  private DialogAppUpdateBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView updateContent,
      @NonNull TextView versionName,
      @NonNull TextView btCancel,
      @NonNull TextView btConfirm,
      @NonNull ProgressBar progressBar) {
    this.rootView = rootView;
    this.updateContent = updateContent;
    this.versionName = versionName;
    this.btCancel = btCancel;
    this.btConfirm = btConfirm;
    this.progressBar = progressBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // The root type here is ConstraintLayout rather than the LinearLayout roots of the
    // neighbouring bindings, so callers get that type from getRoot.
    return rootView;
  }

  @NonNull
  public static DialogAppUpdateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogAppUpdateBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflation does not attach; attachToParent is honoured by addView, which requires a non-null
    // parent.
    View root = inflater.inflate(R.layout.dialog_app_update, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogAppUpdateBinding bind(@NonNull View rootView) {
    int id;
    // Lookups go update_content, version_name, bt_cancel, bt_confirm, progress_bar. id is
    // reassigned before each one, so a break leaves the failing ID, e.g. R.id.bt_confirm if the
    // first three were found.
    missingId: {
      id = R.id.update_content;
      TextView updateContent = ViewBindings.findChildViewById(rootView, id);
      if (updateContent == null) {
        break missingId;
      }

      id = R.id.version_name;
      TextView versionName = ViewBindings.findChildViewById(rootView, id);
      if (versionName == null) {
        break missingId;
      }

      id = R.id.bt_cancel;
      TextView btCancel = ViewBindings.findChildViewById(rootView, id);
      if (btCancel == null) {
        break missingId;
      }

      id = R.id.bt_confirm;
      TextView btConfirm = ViewBindings.findChildViewById(rootView, id);
      if (btConfirm == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      // The cast needs a ConstraintLayout root; any other root type throws ClassCastException.
      return new DialogAppUpdateBinding((ConstraintLayout) rootView, updateContent, versionName, btCancel, btConfirm, progressBar);
    }
    // Converts the failing ID to its resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
