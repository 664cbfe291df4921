/*
 * Holds typed references to the two views of chat_ai_enter: a Lottie logo and a text label.
 * inflate builds the tree and calls bind. bind finds both by id and throws naming the first that
 * is absent.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.airbnb.lottie.LottieAnimationView;
import com.ixlevel.whochat.R;

/**
 * Binds chat_ai_enter.xml.
 */
public final class ChatAiEnterBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LottieAnimationView ivAiLogo;

  @NonNull
  public final TextView tvAiEnter;

  /**
   * Private; only bind constructs it, after both lookups have succeeded.
   */
  private ChatAiEnterBinding(@NonNull LinearLayout rootView, @NonNull LottieAnimationView ivAiLogo,
      @NonNull TextView tvAiEnter) {
    this.rootView = rootView;
    this.ivAiLogo = ivAiLogo;
    this.tvAiEnter = tvAiEnter;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChatAiEnterBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChatAiEnterBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // parent, when given, provides layout parameters. Attaching happens below and needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.chat_ai_enter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChatAiEnterBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup, so a failed lookup leaves the missing view's id for the error
    // message.
    missingId: {
      id = R.id.iv_ai_logo;
      LottieAnimationView ivAiLogo = ViewBindings.findChildViewById(rootView, id);
      if (ivAiLogo == null) {
        break missingId;
      }

      id = R.id.tv_ai_enter;
      TextView tvAiEnter = ViewBindings.findChildViewById(rootView, id);
      if (tvAiEnter == null) {
        break missingId;
      }

      // Casts the root to LinearLayout; another root type throws.
      return new ChatAiEnterBinding((LinearLayout) rootView, ivAiLogo, tvAiEnter);
    }
    // Reports the missing id by its resource name rather than by number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
