/*
 * Binds the voice recording bar layout, whose root is a ConstraintLayout, to eleven final fields:
 * the root, a voice icon, a LongPressLayout, six text views for title, subtitle, label, hint, time
 * and duration, and a left and a right RecordVoiceBarView. inflate creates the tree and hands it
 * to bind. bind resolves the ten children by id in declaration order and throws on the first one
 * missing, so a binding returned from bind has no null field.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res2.LayoutIds;
import app.res2.ResourceIds;

import com.ixlevel.whochat.imkit.keyboard.view.LongPressLayout;
import com.ixlevel.whochat.imkit.widget.view.ime.userchat.audio.RecordVoiceBarView;

public final class ChatVoiceBarBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final LongPressLayout pressLayout;

  @NonNull
  public final AppCompatTextView titleView;

  @NonNull
  public final TextView subtitle;

  @NonNull
  public final AppCompatTextView label;

  @NonNull
  public final AppCompatTextView hint;

  @NonNull
  public final TextView timeText;

  @NonNull
  public final AppCompatTextView durationText;

  @NonNull
  public final RecordVoiceBarView leftVoiceBar;

  @NonNull
  public final RecordVoiceBarView rightVoiceBar;

  /**
   * Assigns the views without any check; only bind verifies that each one was found under the same
   * root.
   */
  public ChatVoiceBarBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView icon,
      @NonNull LongPressLayout pressLayout, @NonNull AppCompatTextView titleView,
      @NonNull TextView subtitle, @NonNull AppCompatTextView label, @NonNull AppCompatTextView hint,
      @NonNull TextView timeText, @NonNull AppCompatTextView durationText,
      @NonNull RecordVoiceBarView leftVoiceBar, @NonNull RecordVoiceBarView rightVoiceBar) {
    this.rootView = rootView;
    this.icon = icon;
    this.pressLayout = pressLayout;
    this.titleView = titleView;
    this.subtitle = subtitle;
    this.label = label;
    this.hint = hint;
    this.timeText = timeText;
    this.durationText = durationText;
    this.leftVoiceBar = leftVoiceBar;
    this.rightVoiceBar = rightVoiceBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChatVoiceBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated detached, with parent used only for layout params, and is attached in
    // a separate step when requested. Passing attachToParent true with a null parent fails at
    // addView.
    View root = inflater.inflate(LayoutIds.chatVoiceBar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChatVoiceBarBinding bind(@NonNull View rootView) {
    // Any missing child breaks out to the error below with the id that was not found.
    int id;
    missingId: {
      id = ResourceIds.voiceIcon;
      // findChildViewById searches the root's descendants, not the root itself, and returns null
      // when the root is not a ViewGroup; in that case bind reports this first id as missing.
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = ResourceIds.pressLayout;
      // The declared local type fixes the cast: a view with this id that is not a LongPressLayout
      // throws ClassCastException instead of the missing-view error.
      LongPressLayout pressLayout = ViewBindings.findChildViewById(rootView, id);
      if (pressLayout == null) {
        break missingId;
      }

      id = ResourceIds.titleView;
      AppCompatTextView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      id = ResourceIds.subtitle;
      TextView subtitle = ViewBindings.findChildViewById(rootView, id);
      if (subtitle == null) {
        break missingId;
      }

      id = ResourceIds.label;
      AppCompatTextView label = ViewBindings.findChildViewById(rootView, id);
      if (label == null) {
        break missingId;
      }

      id = ResourceIds.hint;
      AppCompatTextView hint = ViewBindings.findChildViewById(rootView, id);
      if (hint == null) {
        break missingId;
      }

      id = ResourceIds.timeText;
      TextView timeText = ViewBindings.findChildViewById(rootView, id);
      if (timeText == null) {
        break missingId;
      }

      id = ResourceIds.durationText;
      AppCompatTextView durationText = ViewBindings.findChildViewById(rootView, id);
      if (durationText == null) {
        break missingId;
      }

      // The two voice bars are separate children with their own ids and are resolved left first,
      // so if both are absent the error names leftVoiceBar.
      id = ResourceIds.leftVoiceBar;
      RecordVoiceBarView leftVoiceBar = ViewBindings.findChildViewById(rootView, id);
      if (leftVoiceBar == null) {
        break missingId;
      }

      id = ResourceIds.rightVoiceBar;
      RecordVoiceBarView rightVoiceBar = ViewBindings.findChildViewById(rootView, id);
      if (rightVoiceBar == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or this cast throws after all ten lookups have
      // succeeded.
      return new ChatVoiceBarBinding((ConstraintLayout) rootView, icon, pressLayout, titleView,
          subtitle, label, hint, timeText, durationText, leftVoiceBar, rightVoiceBar);
    }
    // Reached only by a break, with id holding the resource that was not found at that point.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
