/*
 * Gives typed access to an input toolbar layout whose root LinearLayoutCompat holds an EditText, a
 * toolbar view and a submit TextView. inflate builds the tree and optionally attaches it. bind
 * resolves the children, treating the root itself as the container, and the first missing child
 * stops bind with a NullPointerException naming its id.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixlevel.whochat.ui.view.OcToolBar;

import app.res2.ResourceIds;
import app.res2.LayoutIds;

public final class InputToolbarBinding implements ViewBinding {
  @NonNull
  public final LinearLayoutCompat rootView;

  @NonNull
  public final EditText input;

  @NonNull
  public final LinearLayoutCompat container;

  @NonNull
  public final OcToolBar toolbar;

  @NonNull
  public final TextView submitText;

  public InputToolbarBinding(@NonNull LinearLayoutCompat rootView, @NonNull EditText input,
      @NonNull LinearLayoutCompat container, @NonNull OcToolBar toolbar,
      @NonNull TextView submitText) {
    this.rootView = rootView;
    this.input = input;
    this.container = container;
    this.toolbar = toolbar;
    this.submitText = submitText;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static InputToolbarBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no parent-derived layout params and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static InputToolbarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is handled by the explicit addView below rather than by the inflater, so
    // parent must be non-null whenever it is true.
    View root = inflater.inflate(LayoutIds.inputToolbar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static InputToolbarBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = ResourceIds.input;
      EditText input = ViewBindings.findChildViewById(rootView, id);
      if (input == null) {
        break missingId;
      }

      // The container is the root view itself, so it is cast rather than looked up.
      // findChildViewById searches only below the root and would not find it.
      LinearLayoutCompat container = (LinearLayoutCompat) rootView;

      id = ResourceIds.toolbar;
      OcToolBar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = ResourceIds.submitText;
      TextView submitText = ViewBindings.findChildViewById(rootView, id);
      if (submitText == null) {
        break missingId;
      }

      // The same LinearLayoutCompat is passed for both rootView and container.
      return new InputToolbarBinding(container, input, container, toolbar, submitText);
    }
    // id holds whichever lookup failed (input, toolbar or submitText), since each id is assigned
    // just before its search.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
