/*
 * View binding for the chat input bar: a LinearLayout root holding the text field, a mic icon,
 * five TextView buttons, two FrameLayouts above and below for attached info, and one FrameLayout
 * for the open panel. inflate builds the tree detached and passes it to bind. bind looks up the
 * ten children by id in a fixed order and stops at the first absent one with a
 * NullPointerException naming it. The fields are final and set once, so an instance that exists
 * has every view.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.ixlevel.whochat.R;

/**
 * Binds chat_input_panel.xml, the chat input that PanelExtension shows: the text field, the panel
 * buttons and the containers for the reply being quoted and for the open panel.
 */
public final class ChatInputPanelBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout flAttachInfoTopContainer;

  @NonNull
  public final AppCompatEditText etChatInput;

  @NonNull
  public final AppCompatImageView micIcon;

  @NonNull
  public final FrameLayout flAttachInfoBottomContainer;

  @NonNull
  public final TextView ivAudio;

  @NonNull
  public final TextView ivPic;

  @NonNull
  public final TextView ivEmoji;

  @NonNull
  public final TextView ivEdit;

  @NonNull
  public final TextView ivMore;

  @NonNull
  public final FrameLayout flPanel;

  /**
   * Takes the views in the order bind finds them and only stores them. Being private, it leaves
   * bind as the one way to obtain an instance.
   */
  private ChatInputPanelBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout flAttachInfoTopContainer, @NonNull AppCompatEditText etChatInput,
      @NonNull AppCompatImageView micIcon, @NonNull FrameLayout flAttachInfoBottomContainer,
      @NonNull TextView ivAudio, @NonNull TextView ivPic, @NonNull TextView ivEmoji,
      @NonNull TextView ivEdit, @NonNull TextView ivMore, @NonNull FrameLayout flPanel) {
    this.rootView = rootView;
    this.flAttachInfoTopContainer = flAttachInfoTopContainer;
    this.etChatInput = etChatInput;
    this.micIcon = micIcon;
    this.flAttachInfoBottomContainer = flAttachInfoBottomContainer;
    this.ivAudio = ivAudio;
    this.ivPic = ivPic;
    this.ivEmoji = ivEmoji;
    this.ivEdit = ivEdit;
    this.ivMore = ivMore;
    this.flPanel = flPanel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChatInputPanelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With a parent given and attachToParent false, the inflater still uses the parent to make the
    // root's layout params. The root is added by hand afterwards, so attaching needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.chat_input_panel, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChatInputPanelBinding bind(@NonNull View rootView) {
    // Holds the id being looked up; if the block is left early, it is the first missing view's id.
    // For example, it is mic_icon when the text field exists and the icon does not, and
    // getResourceName turns that id into the message.
    int id;
    missingId: {
      id = R.id.fl_attach_info_top_container;
      FrameLayout flAttachInfoTopContainer = ViewBindings.findChildViewById(rootView, id);
      if (flAttachInfoTopContainer == null) break missingId;
      id = R.id.et_chat_input;
      AppCompatEditText etChatInput = ViewBindings.findChildViewById(rootView, id);
      if (etChatInput == null) break missingId;
      id = R.id.mic_icon;
      AppCompatImageView micIcon = ViewBindings.findChildViewById(rootView, id);
      if (micIcon == null) break missingId;
      id = R.id.fl_attach_info_bottom_container;
      FrameLayout flAttachInfoBottomContainer = ViewBindings.findChildViewById(rootView, id);
      if (flAttachInfoBottomContainer == null) break missingId;
      id = R.id.iv_audio;
      TextView ivAudio = ViewBindings.findChildViewById(rootView, id);
      if (ivAudio == null) break missingId;
      id = R.id.iv_pic;
      TextView ivPic = ViewBindings.findChildViewById(rootView, id);
      if (ivPic == null) break missingId;
      id = R.id.iv_emoji;
      TextView ivEmoji = ViewBindings.findChildViewById(rootView, id);
      if (ivEmoji == null) break missingId;
      id = R.id.iv_edit;
      TextView ivEdit = ViewBindings.findChildViewById(rootView, id);
      if (ivEdit == null) break missingId;
      id = R.id.iv_more;
      TextView ivMore = ViewBindings.findChildViewById(rootView, id);
      if (ivMore == null) break missingId;
      id = R.id.fl_panel;
      FrameLayout flPanel = ViewBindings.findChildViewById(rootView, id);
      if (flPanel == null) break missingId;
      // The root is cast to LinearLayout without a check, so a layout whose root is another type
      // fails here with ClassCastException.
      return new ChatInputPanelBinding((LinearLayout) rootView, flAttachInfoTopContainer, etChatInput,
          micIcon, flAttachInfoBottomContainer, ivAudio, ivPic, ivEmoji, ivEdit, ivMore, flPanel);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
