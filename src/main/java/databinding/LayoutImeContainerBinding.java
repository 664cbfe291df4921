/*
 * Wraps a layout_ime_container tree with a LinearLayout root and exposes its edit text, two frame
 * layouts and five text-view buttons as public final fields. Both inflate overloads build the tree
 * and pass it to bind. bind can also wrap a tree that was inflated elsewhere. bind looks up eight
 * ids in a fixed order and returns a binding only when all of them exist, so no field is ever
 * null.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.ixlevel.whochat.R;

/**
 * Binds layout_ime_container.xml.
 */
public final class LayoutImeContainerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatEditText etChat;

  /**
   * The view under R.id.ll_func must be a FrameLayout or a subclass of it, or the assignment in
   * bind throws ClassCastException.
   */
  @NonNull
  public final FrameLayout llFunc;

  @NonNull
  public final FrameLayout contentContainer;

  @NonNull
  public final TextView btnVoice;

  @NonNull
  public final TextView btnPhoto;

  @NonNull
  public final TextView btnAlbum;

  @NonNull
  public final TextView btnEmoji;

  @NonNull
  public final TextView btnMore;

  private LayoutImeContainerBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatEditText etChat,
      @NonNull FrameLayout llFunc,
      @NonNull FrameLayout contentContainer,
      @NonNull TextView btnVoice,
      @NonNull TextView btnPhoto,
      @NonNull TextView btnAlbum,
      @NonNull TextView btnEmoji,
      @NonNull TextView btnMore) {
    this.rootView = rootView;
    this.etChat = etChat;
    this.llFunc = llFunc;
    this.contentContainer = contentContainer;
    this.btnVoice = btnVoice;
    this.btnPhoto = btnPhoto;
    this.btnAlbum = btnAlbum;
    this.btnEmoji = btnEmoji;
    this.btnMore = btnMore;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutImeContainerBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root neither receives a container's layout params nor gets attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutImeContainerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // parent, when given, only shapes the root's layout params, because attachToRoot is false.
    // Attaching is a separate step.
    View root = inflater.inflate(R.layout.layout_ime_container, parent, false);
    // If attachToParent is true with a null parent, this fails, because addView is called on
    // parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutImeContainerBinding bind(@NonNull View rootView) {
    int id;
    // Each step records its id before the lookup, and a null result breaks out with that id kept.
    // For example, with btn_photo missing, the lookups of et_chat through btn_voice succeed and id
    // becomes R.id.btn_photo. btn_album, btn_emoji and btn_more are then never searched.
    missingId: {
      id = R.id.et_chat;
      AppCompatEditText etChat = ViewBindings.findChildViewById(rootView, id);
      if (etChat == null) {
        break missingId;
      }

      id = R.id.ll_func;
      FrameLayout llFunc = ViewBindings.findChildViewById(rootView, id);
      if (llFunc == null) {
        break missingId;
      }

      id = R.id.content_container;
      FrameLayout contentContainer = ViewBindings.findChildViewById(rootView, id);
      if (contentContainer == null) {
        break missingId;
      }

      id = R.id.btn_voice;
      TextView btnVoice = ViewBindings.findChildViewById(rootView, id);
      if (btnVoice == null) {
        break missingId;
      }

      id = R.id.btn_photo;
      TextView btnPhoto = ViewBindings.findChildViewById(rootView, id);
      if (btnPhoto == null) {
        break missingId;
      }

      id = R.id.btn_album;
      TextView btnAlbum = ViewBindings.findChildViewById(rootView, id);
      if (btnAlbum == null) {
        break missingId;
      }

      id = R.id.btn_emoji;
      TextView btnEmoji = ViewBindings.findChildViewById(rootView, id);
      if (btnEmoji == null) {
        break missingId;
      }

      id = R.id.btn_more;
      TextView btnMore = ViewBindings.findChildViewById(rootView, id);
      if (btnMore == null) {
        break missingId;
      }

      return new LayoutImeContainerBinding((LinearLayout) rootView, etChat, llFunc, contentContainer, btnVoice, btnPhoto, btnAlbum, btnEmoji, btnMore);
    }
    // getResourceName turns the int id into its full resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
