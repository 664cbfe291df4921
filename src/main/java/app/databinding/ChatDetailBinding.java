/*
 * Binds the chat screen layout: inflate builds the view tree from LayoutIds.activity_chat,
 * optionally adds it to a parent, then hands it to bind. bind looks up seventeen required child
 * views by id in a fixed order and stores them with the ConstraintLayout root in final fields.
 * Lookup stops at the first missing view and throws a NullPointerException naming that id, so a
 * binding returned from bind holds every view non-null. The fields are set once in the constructor
 * and never reassigned, so a binding stays tied to the one view tree it was built from.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.compose.ui.platform.ComposeView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res2.LayoutIds;
import app.res2.ResourceIds;

public final class ChatDetailBinding implements ViewBinding {
  /**
   * The inflated root that getRoot returns; bind obtains it by casting the view it was given, so
   * that view must be a ConstraintLayout.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ComposeView composeBar;

  @NonNull
  public final FrameLayout contentFrame;

  @NonNull
  public final AppCompatEditText inputText;

  @NonNull
  public final FrameLayout frameFirst;

  @NonNull
  public final FrameLayout frameSecond;

  @NonNull
  public final Group group;

  @NonNull
  public final AppCompatImageView imageFirst;

  @NonNull
  public final AppCompatImageView imageSecond;

  @NonNull
  public final CardView cardView;

  @NonNull
  public final AppCompatImageView imageThird;

  @NonNull
  public final RecyclerView recyclerFirst;

  @NonNull
  public final RecyclerView recyclerSecond;

  @NonNull
  public final ConstraintLayout innerLayout;

  @NonNull
  public final AppCompatTextView titleText;

  @NonNull
  public final View dividerView;

  @NonNull
  public final FrameLayout footerFrame;

  /**
   * Reference to the ViewStub as found at bind time; once a ViewStub is inflated it is replaced in
   * its parent, so this field then points to a detached stub.
   */
  @NonNull
  public final ViewStub stubView;

  /**
   * Stores the views exactly as given, with no checks; only the bind path ensures they are
   * non-null and come from one view tree.
   */
  public ChatDetailBinding(@NonNull ConstraintLayout rootView, @NonNull ComposeView composeBar,
      @NonNull FrameLayout contentFrame, @NonNull AppCompatEditText inputText,
      @NonNull FrameLayout frameFirst, @NonNull FrameLayout frameSecond, @NonNull Group group,
      @NonNull AppCompatImageView imageFirst, @NonNull AppCompatImageView imageSecond,
      @NonNull CardView cardView, @NonNull AppCompatImageView imageThird,
      @NonNull RecyclerView recyclerFirst, @NonNull RecyclerView recyclerSecond,
      @NonNull ConstraintLayout innerLayout, @NonNull AppCompatTextView titleText,
      @NonNull View dividerView, @NonNull FrameLayout footerFrame, @NonNull ViewStub stubView) {
    this.rootView = rootView;
    this.composeBar = composeBar;
    this.contentFrame = contentFrame;
    this.inputText = inputText;
    this.frameFirst = frameFirst;
    this.frameSecond = frameSecond;
    this.group = group;
    this.imageFirst = imageFirst;
    this.imageSecond = imageSecond;
    this.cardView = cardView;
    this.imageThird = imageThird;
    this.recyclerFirst = recyclerFirst;
    this.recyclerSecond = recyclerSecond;
    this.innerLayout = innerLayout;
    this.titleText = titleText;
    this.dividerView = dividerView;
    this.footerFrame = footerFrame;
    this.stubView = stubView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChatDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root's XML layout params are not resolved against any
    // container, and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChatDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is not attached during inflation but added by hand below, so bind receives the
    // layout's own root instead of the parent that inflate returns when it attaches.
    View root = inflater.inflate(LayoutIds.activity_chat, parent, false);
    // A true flag needs a non-null parent, otherwise addView throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChatDetailBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      // Ids are checked in this order, so when several views are missing the exception names the
      // earliest one here; for example compose_bar is reported before content_frame.
      id = ResourceIds.compose_bar;
      ComposeView composeBar = ViewBindings.findChildViewById(rootView, id);
      if (composeBar == null) {
        break missingId;
      }

      id = ResourceIds.content_frame;
      FrameLayout contentFrame = ViewBindings.findChildViewById(rootView, id);
      if (contentFrame == null) {
        break missingId;
      }

      id = ResourceIds.input_text;
      AppCompatEditText inputText = ViewBindings.findChildViewById(rootView, id);
      if (inputText == null) {
        break missingId;
      }

      id = ResourceIds.first_frame;
      FrameLayout frameFirst = ViewBindings.findChildViewById(rootView, id);
      if (frameFirst == null) {
        break missingId;
      }

      id = ResourceIds.second_frame;
      FrameLayout frameSecond = ViewBindings.findChildViewById(rootView, id);
      if (frameSecond == null) {
        break missingId;
      }

      id = ResourceIds.input_group;
      Group group = ViewBindings.findChildViewById(rootView, id);
      if (group == null) {
        break missingId;
      }

      id = ResourceIds.first_image;
      AppCompatImageView imageFirst = ViewBindings.findChildViewById(rootView, id);
      if (imageFirst == null) {
        break missingId;
      }

      id = ResourceIds.second_image;
      AppCompatImageView imageSecond = ViewBindings.findChildViewById(rootView, id);
      if (imageSecond == null) {
        break missingId;
      }

      id = ResourceIds.card_view;
      CardView cardView = ViewBindings.findChildViewById(rootView, id);
      if (cardView == null) {
        break missingId;
      }

      id = ResourceIds.third_image;
      AppCompatImageView imageThird = ViewBindings.findChildViewById(rootView, id);
      if (imageThird == null) {
        break missingId;
      }

      id = ResourceIds.first_list;
      RecyclerView recyclerFirst = ViewBindings.findChildViewById(rootView, id);
      if (recyclerFirst == null) {
        break missingId;
      }

      id = ResourceIds.second_list;
      RecyclerView recyclerSecond = ViewBindings.findChildViewById(rootView, id);
      if (recyclerSecond == null) {
        break missingId;
      }

      id = ResourceIds.tool_bar;
      // innerLayout is found under the tool_bar id, which other bindings here read as other view
      // types; the assignment fails with ClassCastException unless this layout defines that id on
      // a ConstraintLayout.
      ConstraintLayout innerLayout = ViewBindings.findChildViewById(rootView, id);
      if (innerLayout == null) {
        break missingId;
      }

      id = ResourceIds.title_text;
      AppCompatTextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = ResourceIds.divider_view;
      View dividerView = ViewBindings.findChildViewById(rootView, id);
      if (dividerView == null) {
        break missingId;
      }

      id = ResourceIds.footer_frame;
      FrameLayout footerFrame = ViewBindings.findChildViewById(rootView, id);
      if (footerFrame == null) {
        break missingId;
      }

      id = ResourceIds.stub_view;
      ViewStub stubView = ViewBindings.findChildViewById(rootView, id);
      if (stubView == null) {
        break missingId;
      }

      // Every lookup succeeded; the root cast throws ClassCastException if the passed view is not
      // a ConstraintLayout.
      return new ChatDetailBinding((ConstraintLayout) rootView, composeBar, contentFrame,
          inputText, frameFirst, frameSecond, group, imageFirst, imageSecond, cardView, imageThird,
          recyclerFirst, recyclerSecond, innerLayout, titleText, dividerView, footerFrame, stubView);
    }
    // Reached only through a break, with id left at the failed lookup; getResourceName turns it
    // into a package:type/name string for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
