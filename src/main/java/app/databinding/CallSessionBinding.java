/*
 * Holds typed references to the views of a call-session screen whose root is a LinearLayoutCompat.
 * The static bind method looks up sixteen child views by resource id and passes them, with the
 * cast root, to the constructor; the resulting object only exposes them as final fields set once.
 * No inflate method exists here, so a caller inflates or otherwise obtains the root view first and
 * then calls bind on it.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res2.ResourceIds;

import com.ixlevel.whochat.rtc.widget.SessionLayout;

public final class CallSessionBinding implements ViewBinding {
  public final LinearLayoutCompat root;

  public final ConstraintLayout headerLayout;

  public final ConstraintLayout footerLayout;

  public final ImageView avatarImage;

  public final ImageView videoImage;

  public final AppCompatImageView micIcon;

  public final AppCompatImageView cameraIcon;

  public final LinearLayoutCompat controlsLayout;

  public final LinearLayoutCompat muteLayout;

  public final LinearLayoutCompat hangupLayout;

  /**
   * A custom SessionLayout from the rtc widget package; bind casts the found view to this class,
   * so the layout must place that class or a subclass at ResourceIds.sessionView.
   */
  public final SessionLayout sessionView;

  public final TextView nameText;

  public final TextView timeText;

  public final TextView statusText;

  public final TextView durationText;

  public final TextView networkText;

  public final TextView tipText;

  /**
   * Stores each reference exactly as passed, without null checks; bind is the path that guarantees
   * every argument is non-null before calling this.
   */
  public CallSessionBinding(final LinearLayoutCompat root, final ConstraintLayout headerLayout,
      final ConstraintLayout footerLayout, final ImageView avatarImage, final ImageView videoImage,
      final AppCompatImageView micIcon, final AppCompatImageView cameraIcon,
      final LinearLayoutCompat controlsLayout, final LinearLayoutCompat muteLayout,
      final LinearLayoutCompat hangupLayout, final SessionLayout sessionView,
      final TextView nameText, final TextView timeText, final TextView statusText,
      final TextView durationText, final TextView networkText, final TextView tipText) {
    this.root = root;
    this.headerLayout = headerLayout;
    this.footerLayout = footerLayout;
    this.avatarImage = avatarImage;
    this.videoImage = videoImage;
    this.micIcon = micIcon;
    this.cameraIcon = cameraIcon;
    this.controlsLayout = controlsLayout;
    this.muteLayout = muteLayout;
    this.hangupLayout = hangupLayout;
    this.sessionView = sessionView;
    this.nameText = nameText;
    this.timeText = timeText;
    this.statusText = statusText;
    this.durationText = durationText;
    this.networkText = networkText;
    this.tipText = tipText;
  }

  /**
   * Returns the concrete LinearLayoutCompat instead of plain View, so callers can use
   * linear-layout methods on the root without casting.
   */
  @Override
  public LinearLayoutCompat getRoot() {
    return root;
  }

  /**
   * Resolves every child view of rootView in a fixed order and fails fast on the first one that is
   * missing, so a half-filled binding is never returned.
   */
  public static CallSessionBinding bind(View rootView) {
    // Holds whichever id was looked up last; because || stops at the first null result, at the
    // throw it names the missing view. Example: if sessionHeader and sessionFooter are found but
    // sessionAvatar is not, id equals ResourceIds.sessionAvatar and the thirteen lookups after it
    // are skipped.
    int id=0;
    final ConstraintLayout headerLayout;
    final ConstraintLayout footerLayout;
    final ImageView avatarImage;
    final ImageView videoImage;
    final AppCompatImageView micIcon;
    final AppCompatImageView cameraIcon;
    final LinearLayoutCompat controlsLayout;
    final LinearLayoutCompat muteLayout;
    final LinearLayoutCompat hangupLayout;
    final SessionLayout sessionView;
    final TextView nameText;
    final TextView timeText;
    final TextView statusText;
    final TextView durationText;
    final TextView networkText;
    final TextView tipText;
    // Each cast is applied before the null test, so a view of the wrong class fails with
    // ClassCastException here rather than with the missing-view NullPointerException below.
    if(((headerLayout = (ConstraintLayout)ViewBindings.findChildViewById(rootView, id = ResourceIds.sessionHeader)) == null) || ((footerLayout = (ConstraintLayout)ViewBindings.findChildViewById(rootView, id = ResourceIds.sessionFooter)) == null) || ((avatarImage = (ImageView)ViewBindings.findChildViewById(rootView, id = ResourceIds.sessionAvatar)) == null) || ((videoImage = (ImageView)ViewBindings.findChildViewById(rootView, id = ResourceIds.sessionVideo)) == null) || ((micIcon = (AppCompatImageView)ViewBindings.findChildViewById(rootView, id = ResourceIds.micIcon)) == null) || ((cameraIcon = (AppCompatImageView)ViewBindings.findChildViewById(rootView, id = ResourceIds.cameraIcon)) == null) || ((controlsLayout = (LinearLayoutCompat)ViewBindings.findChildViewById(rootView, id = ResourceIds.controlsLayout)) == null) || ((muteLayout = (LinearLayoutCompat)ViewBindings.findChildViewById(rootView, id = ResourceIds.muteLayout)) == null) || ((hangupLayout = (LinearLayoutCompat)ViewBindings.findChildViewById(rootView, id = ResourceIds.hangupLayout)) == null) || ((sessionView = (SessionLayout)ViewBindings.findChildViewById(rootView, id = ResourceIds.sessionView)) == null) || ((nameText = (TextView)ViewBindings.findChildViewById(rootView, id = ResourceIds.sessionName)) == null) || ((timeText = (TextView)ViewBindings.findChildViewById(rootView, id = ResourceIds.sessionTime)) == null) || ((statusText = (TextView)ViewBindings.findChildViewById(rootView, id = ResourceIds.sessionStatus)) == null) || ((durationText = (TextView)ViewBindings.findChildViewById(rootView, id = ResourceIds.sessionDuration)) == null) || ((networkText = (TextView)ViewBindings.findChildViewById(rootView, id = ResourceIds.networkText)) == null) || ((tipText = (TextView)ViewBindings.findChildViewById(rootView, id = ResourceIds.tipText)) == null)) {
      // getResourceName turns the numeric id into its full resource name so the message identifies
      // the view by name rather than by number.
      String resourceName = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    // The root is cast without a check, so rootView must itself be a LinearLayoutCompat or a
    // ClassCastException is thrown after all children were already found.
    return new CallSessionBinding((LinearLayoutCompat) rootView, headerLayout, footerLayout,
        avatarImage, videoImage, micIcon, cameraIcon, controlsLayout, muteLayout, hangupLayout,
        sessionView, nameText, timeText, statusText, durationText, networkText, tipText);
  }
}
