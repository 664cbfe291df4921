/*
 * View binding for a layout whose LinearLayout root holds a single required TextView, empty_text.
 * Both inflate overloads inflate detached and then call bind. bind throws a NullPointerException
 * naming empty_text if that view is absent, so an instance always has it.
 */
package app.databinding;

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
 * Binds external_member.xml.
 */
public final class ExternalMemberBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView emptyText;

  private ExternalMemberBinding(@NonNull LinearLayout rootView,
      @NonNull TextView emptyText) {
    this.rootView = rootView;
    this.emptyText = emptyText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ExternalMemberBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ExternalMemberBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflated detached, so the parent only supplies layout params; attaching is done below and
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.external_member, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ExternalMemberBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.empty_text;
      TextView emptyText = ViewBindings.findChildViewById(rootView, id);
      if (emptyText == null) {
        break missingId;
      }

      // The cast is unchecked: a root that is not a LinearLayout throws ClassCastException instead
      // of the missing-view error.
      return new ExternalMemberBinding((LinearLayout) rootView, emptyText);
    }
    // Resolves the id to its resource name for the message; this is reached only when the lookup
    // above returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
