/*
 * Binds a user-profile screen in a ConstraintLayout with an avatar, a toolbar, name and subtitle
 * texts, and body and footer LinearLayoutCompat containers. Both inflate overloads inflate
 * LayoutIds.userProfile and pass the result to bind, which resolves six children by id and throws
 * naming the first missing one. bind can also be used on a view inflated elsewhere.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res2.LayoutIds;
import app.res2.ResourceIds;

import com.ixlevel.whochat.imkit.widget.view.AvatarImageView;
import com.ixlevel.whochat.ui.view.OcToolBar;

public final class UserProfileBinding implements ViewBinding {
  public final ConstraintLayout root;

  public final AvatarImageView avatar;

  /**
   * Container typed as LinearLayoutCompat; bind's cast requires that class at
   * ResourceIds.bodyLayout.
   */
  public final LinearLayoutCompat bodyLayout;

  public final LinearLayoutCompat footerLayout;

  public final OcToolBar toolbar;

  public final TextView nameText;

  public final TextView subtitleText;

  public UserProfileBinding(final ConstraintLayout root, final AvatarImageView avatar,
      final LinearLayoutCompat bodyLayout, final LinearLayoutCompat footerLayout,
      final OcToolBar toolbar, final TextView nameText, final TextView subtitleText) {
    this.root = root;
    this.avatar = avatar;
    this.bodyLayout = bodyLayout;
    this.footerLayout = footerLayout;
    this.toolbar = toolbar;
    this.nameText = nameText;
    this.subtitleText = subtitleText;
  }

  @Override
  public ConstraintLayout getRoot() {
    return root;
  }

  /**
   * Fails fast on the first missing child, so a returned binding always holds six non-null views.
   */
  public static UserProfileBinding bind(View rootView) {
    int id=0;
    final AvatarImageView avatar;
    final LinearLayoutCompat bodyLayout;
    final LinearLayoutCompat footerLayout;
    final OcToolBar toolbar;
    final TextView nameText;
    final TextView subtitleText;
    // Lookup order is profileAvatar, bodyLayout, profileFooter, toolbar, profileName,
    // profileSubtitle; the id variable keeps the last one tried for the message.
    if(((avatar = (AvatarImageView)ViewBindings.findChildViewById(rootView, id = ResourceIds.profileAvatar)) == null) || ((bodyLayout = (LinearLayoutCompat)ViewBindings.findChildViewById(rootView, id = ResourceIds.bodyLayout)) == null) || ((footerLayout = (LinearLayoutCompat)ViewBindings.findChildViewById(rootView, id = ResourceIds.profileFooter)) == null) || ((toolbar = (OcToolBar)ViewBindings.findChildViewById(rootView, id = ResourceIds.toolbar)) == null) || ((nameText = (TextView)ViewBindings.findChildViewById(rootView, id = ResourceIds.profileName)) == null) || ((subtitleText = (TextView)ViewBindings.findChildViewById(rootView, id = ResourceIds.profileSubtitle)) == null)) {
      String resourceName = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    // The root is cast unchecked to ConstraintLayout before construction.
    return new UserProfileBinding((ConstraintLayout) rootView, avatar, bodyLayout, footerLayout, toolbar, nameText, subtitleText);
  }

  /**
   * Delegates with a null parent and no attaching, leaving the root detached for the caller to
   * place.
   */
  public static UserProfileBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static UserProfileBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // attachToRoot is false so the returned view is the profile root itself, which bind needs.
    View root = inflater.inflate(LayoutIds.userProfile, parent, false);
    // When true, parent must be non-null, or addView throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return UserProfileBinding.bind(root);
  }
}
