/*
 * Holds typed references to the two lists of emoji_panel. inflate builds the tree and calls bind.
 * bind finds rv_recent and then rv_default by id and throws naming the first that is absent.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.ixlevel.whochat.R;

/**
 * Binds emoji_panel.xml.
 */
public final class EmojiPanelBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView rvRecent;

  @NonNull
  public final RecyclerView rvDefault;

  /**
   * Private; bind is the only caller and passes views that were found.
   */
  private EmojiPanelBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView rvRecent,
      @NonNull RecyclerView rvDefault) {
    this.rootView = rootView;
    this.rvRecent = rvRecent;
    this.rvDefault = rvDefault;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EmojiPanelBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached inflation with no parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EmojiPanelBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // A true attachToParent needs a non-null parent for the addView below; otherwise it throws.
    View root = inflater.inflate(R.layout.emoji_panel, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EmojiPanelBinding bind(@NonNull View rootView) {
    int id;
    // id tracks the current lookup. If rv_recent is present and rv_default is not, id holds
    // rv_default when the block is left.
    missingId: {
      id = R.id.rv_recent;
      RecyclerView rvRecent = ViewBindings.findChildViewById(rootView, id);
      if (rvRecent == null) {
        break missingId;
      }

      id = R.id.rv_default;
      RecyclerView rvDefault = ViewBindings.findChildViewById(rootView, id);
      if (rvDefault == null) {
        break missingId;
      }

      // The root must be a LinearLayout for this cast to succeed.
      return new EmojiPanelBinding((LinearLayout) rootView, rvRecent, rvDefault);
    }
    // Builds the message from the failing id's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
