/*
 * Builds the view binding for the moment list item: inflate() creates the view tree from
 * R.layout.item_moment and passes its root to bind(). bind() looks up thirteen child views by id
 * and stores them in public final fields, so callers reach each view directly. Instances come only
 * from these static methods because the constructor is private. bind() either returns a binding
 * whose fields are all non-null or throws, so callers never need to null-check a field.
 */
package com.ixlevel.whochat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixlevel.whochat.R;
import com.ixlevel.whochat.imkit.widget.view.AvatarImageView;
import com.ixlevel.whochat.imkit.widget.view.ninegrid.NineGridLayout;

public final class ItemMomentBinding implements ViewBinding {
  /**
   * The inflated root, exposed through getRoot(). bind() casts the root to ConstraintLayout, so a
   * layout with a different root type fails there with a ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final NineGridLayout gridImages;

  @NonNull
  public final AvatarImageView ivAvatar;

  @NonNull
  public final ImageView ivCollection;

  @NonNull
  public final ImageView ivComment;

  @NonNull
  public final ImageView ivMomentVisible;

  @NonNull
  public final AppCompatImageView ivMore;

  @NonNull
  public final ImageView ivThumbsUp;

  @NonNull
  public final TextView tvCollection;

  @NonNull
  public final TextView tvComment;

  @NonNull
  public final TextView tvContent;

  @NonNull
  public final TextView tvDesc;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvThumbsUpNum;

  /**
   * Private, so every instance passes through bind(), which has already confirmed that each
   * argument was found.
   */
  private ItemMomentBinding(@NonNull ConstraintLayout rootView,
      @NonNull NineGridLayout gridImages, @NonNull AvatarImageView ivAvatar,
      @NonNull ImageView ivCollection, @NonNull ImageView ivComment,
      @NonNull ImageView ivMomentVisible, @NonNull AppCompatImageView ivMore,
      @NonNull ImageView ivThumbsUp, @NonNull TextView tvCollection, @NonNull TextView tvComment,
      @NonNull TextView tvContent, @NonNull TextView tvDesc, @NonNull TextView tvName,
      @NonNull TextView tvThumbsUpNum) {
    this.rootView = rootView;
    this.gridImages = gridImages;
    this.ivAvatar = ivAvatar;
    this.ivCollection = ivCollection;
    this.ivComment = ivComment;
    this.ivMomentVisible = ivMomentVisible;
    this.ivMore = ivMore;
    this.ivThumbsUp = ivThumbsUp;
    this.tvCollection = tvCollection;
    this.tvComment = tvComment;
    this.tvContent = tvContent;
    this.tvDesc = tvDesc;
    this.tvName = tvName;
    this.tvThumbsUpNum = tvThumbsUpNum;
  }

  /**
   * Returns the view to place on screen; every public field is a view inside this one.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMomentBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root gets no LayoutParams from a container and the caller
    // must attach it.
    return inflate(inflater, null, false);
  }

  /**
   * A non-null parent lets the inflater build the root's LayoutParams for that container type.
   * When attachToParent is true, parent must be non-null, or addView throws a
   * NullPointerException.
   */
  @NonNull
  public static ItemMomentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false and adds the view below instead of letting the inflater attach it. With
    // attachToRoot true, LayoutInflater returns the parent, and bind() would then search the wrong
    // view.
    View root = inflater.inflate(R.layout.item_moment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up the children in a fixed order and sets id before each lookup. The first lookup that
   * returns null breaks out of the labeled block, so id still holds the view that was not found.
   */
  @NonNull
  public static ItemMomentBinding bind(@NonNull View rootView) {
    // When a required view is missing, id holds the id that was not found.
    int id;
    // The end of this block is reached only on failure, because the success path returns from
    // inside it.
    missingId: {
      id = R.id.grid_images;
      NineGridLayout gridImages = ViewBindings.findChildViewById(rootView, id);
      if (gridImages == null) {
        break missingId;
      }

      id = R.id.iv_avatar;
      AvatarImageView ivAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivAvatar == null) {
        break missingId;
      }

      id = R.id.iv_collection;
      ImageView ivCollection = ViewBindings.findChildViewById(rootView, id);
      if (ivCollection == null) {
        break missingId;
      }

      id = R.id.iv_comment;
      ImageView ivComment = ViewBindings.findChildViewById(rootView, id);
      if (ivComment == null) {
        break missingId;
      }

      id = R.id.iv_moment_visible;
      ImageView ivMomentVisible = ViewBindings.findChildViewById(rootView, id);
      if (ivMomentVisible == null) {
        break missingId;
      }

      id = R.id.iv_more;
      AppCompatImageView ivMore = ViewBindings.findChildViewById(rootView, id);
      if (ivMore == null) {
        break missingId;
      }

      id = R.id.iv_thumbs_up;
      ImageView ivThumbsUp = ViewBindings.findChildViewById(rootView, id);
      if (ivThumbsUp == null) {
        break missingId;
      }

      id = R.id.tv_collection;
      TextView tvCollection = ViewBindings.findChildViewById(rootView, id);
      if (tvCollection == null) {
        break missingId;
      }

      id = R.id.tv_comment;
      TextView tvComment = ViewBindings.findChildViewById(rootView, id);
      if (tvComment == null) {
        break missingId;
      }

      id = R.id.tv_content;
      TextView tvContent = ViewBindings.findChildViewById(rootView, id);
      if (tvContent == null) {
        break missingId;
      }

      id = R.id.tv_desc;
      TextView tvDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvDesc == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tv_thumbs_up_num;
      TextView tvThumbsUpNum = ViewBindings.findChildViewById(rootView, id);
      if (tvThumbsUpNum == null) {
        break missingId;
      }

      return new ItemMomentBinding((ConstraintLayout) rootView, gridImages, ivAvatar, ivCollection,
          ivComment, ivMomentVisible, ivMore, ivThumbsUp, tvCollection, tvComment, tvContent,
          tvDesc, tvName, tvThumbsUpNum);
    }
    // For example, if iv_more is absent, the five earlier lookups succeed and id is R.id.iv_more
    // at the break. getResourceName turns it into its package:type/entry form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Fails at bind time with the missing id named, so a layout that no longer matches this class
    // shows up when the item is created.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
