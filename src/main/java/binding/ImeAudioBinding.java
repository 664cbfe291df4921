/*
 * Holds the views of the ime_audio layout, found once by id so that callers use typed fields
 * instead of lookups. The inflate overloads build the layout and pass its root to bind. bind finds
 * each required child in turn and either builds the binding or throws a NullPointerException
 * naming the first id it could not find, so a layout edit that drops or renames one of these views
 * fails at binding time.
 */
package binding;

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
import com.ixlevel.whochat.imkit.keyboard.view.LongPressLayout;
import com.ixlevel.whochat.imkit.widget.view.ime.userchat.audio.RecordVoiceBarView;

/**
 * Binds ime_audio.xml.
 */
public final class ImeAudioBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot; it is a LinearLayout because bind casts the root to
   * one.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView btnSendVoice;

  @NonNull
  public final TextView btnCancelVoice;

  @NonNull
  public final TextView btnPressToTalk;

  @NonNull
  public final TextView tvDuration;

  @NonNull
  public final RecordVoiceBarView vvVoice;

  /**
   * A second RecordVoiceBarView, bound from vv_noice and distinct from vvVoice.
   */
  @NonNull
  public final RecordVoiceBarView vvNoice;

  @NonNull
  public final TextView btnModeAsr;

  @NonNull
  public final TextView btnModeVoice;

  @NonNull
  public final LongPressLayout pressToTalkLayout;

  /**
   * Private: instances come only from bind, after every view was found.
   */
  private ImeAudioBinding(@NonNull LinearLayout rootView,
      @NonNull TextView btnSendVoice,
      @NonNull TextView btnCancelVoice,
      @NonNull TextView btnPressToTalk,
      @NonNull TextView tvDuration,
      @NonNull RecordVoiceBarView vvVoice,
      @NonNull RecordVoiceBarView vvNoice,
      @NonNull TextView btnModeAsr,
      @NonNull TextView btnModeVoice,
      @NonNull LongPressLayout pressToTalkLayout) {
    this.rootView = rootView;
    this.btnSendVoice = btnSendVoice;
    this.btnCancelVoice = btnCancelVoice;
    this.btnPressToTalk = btnPressToTalk;
    this.tvDuration = tvDuration;
    this.vvVoice = vvVoice;
    this.vvNoice = vvNoice;
    this.btnModeAsr = btnModeAsr;
    this.btnModeVoice = btnModeVoice;
    this.pressToTalkLayout = pressToTalkLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ImeAudioBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_ attributes get no LayoutParams, so the caller must set
    // them when adding the view.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ImeAudioBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Always inflates unattached and adds the root by hand; the parent still supplies
    // LayoutParams, and attachToParent true with a null parent throws at addView.
    View root = inflater.inflate(R.layout.ime_audio, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ImeAudioBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so that after a break it still holds the id of the view
    // that was missing.
    int id;
    missingId: {
      id = R.id.btn_send_voice;
      TextView btnSendVoice = ViewBindings.findChildViewById(rootView, id);
      if (btnSendVoice == null) {
        break missingId;
      }

      id = R.id.btn_cancel_voice;
      TextView btnCancelVoice = ViewBindings.findChildViewById(rootView, id);
      if (btnCancelVoice == null) {
        break missingId;
      }

      id = R.id.btn_press_to_talk;
      TextView btnPressToTalk = ViewBindings.findChildViewById(rootView, id);
      if (btnPressToTalk == null) {
        break missingId;
      }

      id = R.id.tv_duration;
      TextView tvDuration = ViewBindings.findChildViewById(rootView, id);
      if (tvDuration == null) {
        break missingId;
      }

      id = R.id.vv_voice;
      RecordVoiceBarView vvVoice = ViewBindings.findChildViewById(rootView, id);
      if (vvVoice == null) {
        break missingId;
      }

      id = R.id.vv_noice;
      RecordVoiceBarView vvNoice = ViewBindings.findChildViewById(rootView, id);
      if (vvNoice == null) {
        break missingId;
      }

      id = R.id.btn_mode_asr;
      TextView btnModeAsr = ViewBindings.findChildViewById(rootView, id);
      if (btnModeAsr == null) {
        break missingId;
      }

      id = R.id.btn_mode_voice;
      TextView btnModeVoice = ViewBindings.findChildViewById(rootView, id);
      if (btnModeVoice == null) {
        break missingId;
      }

      id = R.id.press_to_talk_layout;
      LongPressLayout pressToTalkLayout = ViewBindings.findChildViewById(rootView, id);
      if (pressToTalkLayout == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the inflated root is not a LinearLayout.
      return new ImeAudioBinding((LinearLayout) rootView, btnSendVoice, btnCancelVoice, btnPressToTalk, tvDuration, vvVoice, vvNoice, btnModeAsr, btnModeVoice, pressToTalkLayout);
    }
    // getResourceName turns the id into its package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
