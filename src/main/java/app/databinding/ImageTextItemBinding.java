/*
 * Binds a small item made of an icon and a text label inside a LinearLayoutCompat. bind finds the
 * two children by id, throws naming the first missing one, and wraps them with the cast root;
 * callers inflate the item themselves.
 */
package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res2.ResourceIds;

public final class ImageTextItemBinding implements ViewBinding {
  public final LinearLayoutCompat root;

  public final AppCompatImageView icon;

  public final TextView label;

  public ImageTextItemBinding(final LinearLayoutCompat root, final AppCompatImageView icon,
      final TextView label) {
    this.root = root;
    this.icon = icon;
    this.label = label;
  }

  @Override
  public LinearLayoutCompat getRoot() {
    return root;
  }

  /**
   * Looks up the icon first, then the label; if the icon is absent the label is never searched and
   * the message names imageTextIcon.
   */
  public static ImageTextItemBinding bind(View rootView) {
    int id=0;
    final AppCompatImageView icon;
    final TextView label;
    if(((icon = (AppCompatImageView)ViewBindings.findChildViewById(rootView, id = ResourceIds.imageTextIcon)) == null) || ((label = (TextView)ViewBindings.findChildViewById(rootView, id = ResourceIds.imageTextLabel)) == null)) {
      String resourceName = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    // The root cast is unchecked, so rootView must be a LinearLayoutCompat.
    return new ImageTextItemBinding((LinearLayoutCompat) rootView, icon, label);
  }
}
