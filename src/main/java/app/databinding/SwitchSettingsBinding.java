/*
 * Binds a settings screen with a LinearLayoutCompat root, two option rows, two switches and an
 * OcToolBar. Both inflate overloads build the tree and pass its root to bind. bind resolves the
 * five children by id in a fixed order. It stops at the first absent one with a
 * NullPointerException naming it, so a returned holder has no null fields.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res2.LayoutIds;
import app.res2.ResourceIds;

import com.ixlevel.whochat.ui.view.OcToolBar;

public final class SwitchSettingsBinding implements ViewBinding {
  @NonNull
  public final LinearLayoutCompat rootView;

  @NonNull
  public final LinearLayoutCompat primaryOptionLayout;

  @NonNull
  public final LinearLayoutCompat secondaryOptionLayout;

  @NonNull
  public final SwitchCompat primarySwitch;

  @NonNull
  public final SwitchCompat secondarySwitch;

  @NonNull
  public final OcToolBar toolbar;

  public SwitchSettingsBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull LinearLayoutCompat primaryOptionLayout, @NonNull LinearLayoutCompat secondaryOptionLayout,
      @NonNull SwitchCompat primarySwitch, @NonNull SwitchCompat secondarySwitch,
      @NonNull OcToolBar toolbar) {
    this.rootView = rootView;
    this.primaryOptionLayout = primaryOptionLayout;
    this.secondaryOptionLayout = secondaryOptionLayout;
    this.primarySwitch = primarySwitch;
    this.secondarySwitch = secondarySwitch;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static SwitchSettingsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = ResourceIds.primaryOptionLayout;
      // The two option rows and the two switches are told apart only by id. Swapping ids in the
      // layout swaps the fields without any error.
      LinearLayoutCompat primaryOptionLayout = ViewBindings.findChildViewById(rootView, id);
      if (primaryOptionLayout == null) {
        break missingId;
      }

      id = ResourceIds.secondaryOptionLayout;
      LinearLayoutCompat secondaryOptionLayout = ViewBindings.findChildViewById(rootView, id);
      if (secondaryOptionLayout == null) {
        break missingId;
      }

      id = ResourceIds.primarySwitch;
      // A view under this id that is not a SwitchCompat fails the generic cast with
      // ClassCastException and is not reported as missing.
      SwitchCompat primarySwitch = ViewBindings.findChildViewById(rootView, id);
      if (primarySwitch == null) {
        break missingId;
      }

      id = ResourceIds.secondarySwitch;
      SwitchCompat secondarySwitch = ViewBindings.findChildViewById(rootView, id);
      if (secondarySwitch == null) {
        break missingId;
      }

      id = ResourceIds.toolbar;
      OcToolBar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Reaching this line means all five children were found. The root's class is checked only by
      // this cast.
      return new SwitchSettingsBinding((LinearLayoutCompat) rootView, primaryOptionLayout,
          secondaryOptionLayout, primarySwitch, secondarySwitch, toolbar);
    }
    // If both switches are missing, only primarySwitch's id is reported, because its lookup runs
    // first and the block is left there.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static SwitchSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent and attach set to false, the root is returned detached and without layout
    // parameters from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SwitchSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated without attaching, so bind receives the new root itself. addView on
    // parent needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(LayoutIds.switchSettings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
