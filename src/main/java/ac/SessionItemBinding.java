/*
 * Holds the row views of a session list item, whose root must be a SwipeMenuLayout, and hands them
 * out as fields after a single lookup. Both inflate overloads inflate the layout detached and then
 * go through bind. bind finds each required child by id and throws if any is absent, so a binding
 * object only exists with every field set.
 */
package ac;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.ixlevel.whochat.imkit.widget.view.AvatarImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.ixlevel.whochat.R;
import com.ixlevel.whochat.imkit.widget.view.swipe.SwipeMenuLayout;

/**
 * Binds session_item.xml.
 */
public final class SessionItemBinding implements ViewBinding {
  @NonNull
  private final SwipeMenuLayout rootView;

  @NonNull
  public final AvatarImageView icon;

  @NonNull
  public final TextView nameView;

  @NonNull
  public final TextView messageContent;

  private SessionItemBinding(@NonNull SwipeMenuLayout rootView,
      @NonNull AvatarImageView icon,
      @NonNull TextView nameView,
      @NonNull TextView messageContent) {
    this.rootView = rootView;
    this.icon = icon;
    this.nameView = nameView;
    this.messageContent = messageContent;
  }

  @Override
  @NonNull
  public SwipeMenuLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SessionItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SessionItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The parent is passed only so the root gets layout params from it. Attaching is done by hand
    // below, so attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.session_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SessionItemBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup sets id before searching, so when the block is left early id still names the
    // first view that was not found. For example, it is name_view when icon exists but the name
    // text does not. The local missingId string below shares the label's name without clashing, as
    // Java keeps labels apart from variables.
    missingId: {
      id = R.id.icon;
      AvatarImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.name_view;
      TextView nameView = ViewBindings.findChildViewById(rootView, id);
      if (nameView == null) {
        break missingId;
      }

      id = R.id.message_content;
      TextView messageContent = ViewBindings.findChildViewById(rootView, id);
      if (messageContent == null) {
        break missingId;
      }

      // The root is cast without a check, so a root of another type ends in ClassCastException
      // rather than the missing-view error.
      return new SessionItemBinding((SwipeMenuLayout) rootView, icon, nameView, messageContent);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
