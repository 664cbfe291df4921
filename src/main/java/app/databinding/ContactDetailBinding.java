/*
 * Binds a contact-detail layout rooted in a ConstraintLayout, exposing an avatar, title and
 * subtitle texts, phone, email, address, note and info texts, and two plain separator views.
 * inflate inflates LayoutIds.contactDetail, optionally adds it to a parent, then calls bind, which
 * resolves all ten children and throws naming the first missing one. Only the three-argument
 * inflate exists here, so callers always pass a parent, which may be null when attachToParent is
 * false.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res2.LayoutIds;
import app.res2.ResourceIds;

import com.ixlevel.whochat.imkit.widget.view.AvatarImageView;

public final class ContactDetailBinding implements ViewBinding {
  public final ConstraintLayout root;

  /**
   * Kept as plain View, so bind does no cast for it and any view class at ResourceIds.divider is
   * accepted.
   */
  public final View divider;

  public final TextView titleText;

  public final TextView subtitleText;

  /**
   * Like divider, an uncast View; only its presence at ResourceIds.separator is required.
   */
  public final View separator;

  public final TextView infoText;

  /**
   * AvatarImageView from the imkit widget package; the cast in bind requires that class at
   * ResourceIds.contactAvatar.
   */
  public final AvatarImageView avatar;

  public final TextView phoneText;

  public final TextView emailText;

  public final TextView addressText;

  public final TextView noteText;

  public ContactDetailBinding(final ConstraintLayout root, final View divider,
      final TextView titleText, final TextView subtitleText, final View separator,
      final TextView infoText, final AvatarImageView avatar, final TextView phoneText,
      final TextView emailText, final TextView addressText, final TextView noteText) {
    this.root = root;
    this.divider = divider;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.separator = separator;
    this.infoText = infoText;
    this.avatar = avatar;
    this.phoneText = phoneText;
    this.emailText = emailText;
    this.addressText = addressText;
    this.noteText = noteText;
  }

  @Override
  public ConstraintLayout getRoot() {
    return root;
  }

  /**
   * Looks up divider, title, subtitle, separator, info text, avatar, phone, email, address and
   * note in that order, stopping at the first null.
   */
  public static ContactDetailBinding bind(View rootView) {
    int id=0;
    final View divider;
    final TextView titleText;
    final TextView subtitleText;
    final View separator;
    final TextView infoText;
    final AvatarImageView avatar;
    final TextView phoneText;
    final TextView emailText;
    final TextView addressText;
    final TextView noteText;
    // The two uncast lookups still take part in the null check, so a layout without a divider or
    // separator fails just as a missing text view would.
    if(((divider = ViewBindings.findChildViewById(rootView, id = ResourceIds.divider)) == null) || ((titleText = (TextView)ViewBindings.findChildViewById(rootView, id = ResourceIds.contactTitle)) == null) || ((subtitleText = (TextView)ViewBindings.findChildViewById(rootView, id = ResourceIds.contactSubtitle)) == null) || ((separator = ViewBindings.findChildViewById(rootView, id = ResourceIds.separator)) == null) || ((infoText = (TextView)ViewBindings.findChildViewById(rootView, id = ResourceIds.infoText)) == null) || ((avatar = (AvatarImageView)ViewBindings.findChildViewById(rootView, id = ResourceIds.contactAvatar)) == null) || ((phoneText = (TextView)ViewBindings.findChildViewById(rootView, id = ResourceIds.phoneText)) == null) || ((emailText = (TextView)ViewBindings.findChildViewById(rootView, id = ResourceIds.emailText)) == null) || ((addressText = (TextView)ViewBindings.findChildViewById(rootView, id = ResourceIds.addressText)) == null) || ((noteText = (TextView)ViewBindings.findChildViewById(rootView, id = ResourceIds.noteText)) == null)) {
      String resourceName = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    // rootView is cast unchecked to ConstraintLayout, so binding a view with a different root
    // class throws ClassCastException.
    return new ContactDetailBinding((ConstraintLayout) rootView, divider, titleText, subtitleText, separator, infoText, avatar, phoneText, emailText, addressText, noteText);
  }

  public static ContactDetailBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Inflated with attachToRoot false so that bind gets the ConstraintLayout root; attaching
    // afterwards needs a non-null parent.
    View root = inflater.inflate(LayoutIds.contactDetail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return ContactDetailBinding.bind(root);
  }
}
