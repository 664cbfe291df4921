/*
 * Binds the list item layout from LayoutIds.item_contact under a ConstraintLayout root. inflate
 * creates the tree and passes it to bind, which looks up nine required child views: two
 * ComposeViews, two images, two RecyclerViews and three text views. It stores them in final
 * fields. The first missing id aborts the lookup with a NullPointerException naming it, so a
 * binding returned by bind never holds a null view.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.compose.ui.platform.ComposeView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res2.LayoutIds;
import app.res2.ResourceIds;

public final class ChatListBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ComposeView composeFirst;

  @NonNull
  public final ComposeView composeSecond;

  @NonNull
  public final AppCompatImageView imageFirst;

  @NonNull
  public final AppCompatImageView imageSecond;

  @NonNull
  public final RecyclerView recyclerFirst;

  @NonNull
  public final RecyclerView recyclerSecond;

  @NonNull
  public final AppCompatTextView titleFirst;

  @NonNull
  public final AppCompatTextView titleSecond;

  /**
   * A plain TextView, unlike the two AppCompatTextView titles above; the lookup in bind assigns it
   * with this type, so the layout view must be assignable to TextView.
   */
  @NonNull
  public final TextView titleThird;

  public ChatListBinding(@NonNull ConstraintLayout rootView, @NonNull ComposeView composeFirst,
      @NonNull ComposeView composeSecond, @NonNull AppCompatImageView imageFirst,
      @NonNull AppCompatImageView imageSecond, @NonNull RecyclerView recyclerFirst,
      @NonNull RecyclerView recyclerSecond, @NonNull AppCompatTextView titleFirst,
      @NonNull AppCompatTextView titleSecond, @NonNull TextView titleThird) {
    this.rootView = rootView;
    this.composeFirst = composeFirst;
    this.composeSecond = composeSecond;
    this.imageFirst = imageFirst;
    this.imageSecond = imageSecond;
    this.recyclerFirst = recyclerFirst;
    this.recyclerSecond = recyclerSecond;
    this.titleFirst = titleFirst;
    this.titleSecond = titleSecond;
    this.titleThird = titleThird;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChatListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is still passed so the inflater can build fitting layout params for the root, but
    // attaching is left to the step below. When called from a RecyclerView adapter, attachToParent
    // must stay false because the list attaches item views itself.
    View root = inflater.inflate(LayoutIds.item_contact, parent, false);
    // With true, parent must be non-null, otherwise addView throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChatListBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      // Lookup order decides which id the exception names when several are absent; if both compose
      // views are missing, first_compose is reported.
      id = ResourceIds.first_compose;
      ComposeView composeFirst = ViewBindings.findChildViewById(rootView, id);
      if (composeFirst == null) {
        break missingId;
      }

      id = ResourceIds.second_compose;
      ComposeView composeSecond = ViewBindings.findChildViewById(rootView, id);
      if (composeSecond == null) {
        break missingId;
      }

      id = ResourceIds.contact_image;
      AppCompatImageView imageFirst = ViewBindings.findChildViewById(rootView, id);
      if (imageFirst == null) {
        break missingId;
      }

      id = ResourceIds.icon_image;
      AppCompatImageView imageSecond = ViewBindings.findChildViewById(rootView, id);
      if (imageSecond == null) {
        break missingId;
      }

      id = ResourceIds.first_recycler;
      RecyclerView recyclerFirst = ViewBindings.findChildViewById(rootView, id);
      if (recyclerFirst == null) {
        break missingId;
      }

      id = ResourceIds.second_recycler;
      RecyclerView recyclerSecond = ViewBindings.findChildViewById(rootView, id);
      if (recyclerSecond == null) {
        break missingId;
      }

      id = ResourceIds.contact_title;
      AppCompatTextView titleFirst = ViewBindings.findChildViewById(rootView, id);
      if (titleFirst == null) {
        break missingId;
      }

      id = ResourceIds.contact_subtitle;
      AppCompatTextView titleSecond = ViewBindings.findChildViewById(rootView, id);
      if (titleSecond == null) {
        break missingId;
      }

      id = ResourceIds.contact_label;
      TextView titleThird = ViewBindings.findChildViewById(rootView, id);
      if (titleThird == null) {
        break missingId;
      }

      // All nine views were found; casting the root throws ClassCastException if it is not a
      // ConstraintLayout.
      return new ChatListBinding((ConstraintLayout) rootView, composeFirst, composeSecond,
          imageFirst, imageSecond, recyclerFirst, recyclerSecond, titleFirst, titleSecond,
          titleThird);
    }
    // Only a break reaches here, so id is the failed lookup, and its resource name forms the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
