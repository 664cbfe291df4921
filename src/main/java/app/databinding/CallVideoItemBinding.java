/*
 * Holds typed references into the call video tile layout, whose root is a CardView: an icon, an
 * avatar, a cover image, a container, a WebRTC SurfaceViewRenderer and a title. inflate builds the
 * view tree and passes its root to bind. bind resolves each child by id and throws at the first
 * one it cannot find; otherwise it returns a binding whose final fields point into that tree.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res2.LayoutIds;
import app.res2.ResourceIds;

import com.ixlevel.whochat.imkit.widget.view.AvatarImageView;

import org.webrtc.SurfaceViewRenderer;

public final class CallVideoItemBinding implements ViewBinding {
  @NonNull
  public final CardView rootView;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final AvatarImageView avatar;

  @NonNull
  public final ImageView cover;

  @NonNull
  public final LinearLayoutCompat container;

  @NonNull
  public final SurfaceViewRenderer renderer;

  @NonNull
  public final TextView title;

  /**
   * Stores the views exactly as given, with no lookup or null check; only bind checks that every
   * child exists before calling this.
   */
  public CallVideoItemBinding(@NonNull CardView rootView, @NonNull ImageView icon,
      @NonNull AvatarImageView avatar, @NonNull ImageView cover,
      @NonNull LinearLayoutCompat container, @NonNull SurfaceViewRenderer renderer,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.icon = icon;
    this.avatar = avatar;
    this.cover = cover;
    this.container = container;
    this.renderer = renderer;
    this.title = title;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static CallVideoItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent without attaching lets the inflater build layout params suited to parent
    // without adding the view, which is then added in a separate step. With attachToParent true,
    // parent must be non-null, since addView is called on it.
    View root = inflater.inflate(LayoutIds.callVideoItem, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CallVideoItemBinding bind(@NonNull View rootView) {
    // Any missing child breaks out to the error below with the id that was not found.
    int id;
    // Lookups run in a fixed order and only the first absent id is reported: if both avatar and
    // cover are missing, the exception names avatar.
    missingId: {
      id = ResourceIds.callItemIcon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = ResourceIds.avatar;
      AvatarImageView avatar = ViewBindings.findChildViewById(rootView, id);
      if (avatar == null) {
        break missingId;
      }

      id = ResourceIds.cover;
      ImageView cover = ViewBindings.findChildViewById(rootView, id);
      if (cover == null) {
        break missingId;
      }

      id = ResourceIds.container;
      LinearLayoutCompat container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = ResourceIds.itemRenderer;
      SurfaceViewRenderer renderer = ViewBindings.findChildViewById(rootView, id);
      if (renderer == null) {
        break missingId;
      }

      id = ResourceIds.titleText;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a CardView; any other root type throws
      // ClassCastException here.
      return new CallVideoItemBinding((CardView) rootView, icon, avatar, cover, container, renderer,
          title);
    }
    // getResourceName returns the full package:type/entry name, so the exception identifies the
    // absent view instead of showing a bare integer id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
