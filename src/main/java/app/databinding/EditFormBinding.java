/*
 * Gives typed handles to the nineteen child views of a form layout rooted in a ConstraintLayout.
 * The one-argument inflate delegates to the three-argument one, which inflates the layout and
 * passes the root to bind. bind looks up all nineteen children by id in a fixed order and stops at
 * the first missing one. When several are missing, only the earliest in that order is reported.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixlevel.whochat.ui.view.OcToolBar;

import app.res2.LayoutIds;
import app.res2.ResourceIds;

public final class EditFormBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView addButton;

  @NonNull
  public final AppCompatImageView avatar;

  @NonNull
  public final AppCompatImageView closeButton;

  @NonNull
  public final AppCompatTextView doneText;

  @NonNull
  public final TextView hintText;

  @NonNull
  public final AppCompatEditText nameInput;

  @NonNull
  public final LinearLayoutCompat optionFive;

  @NonNull
  public final LinearLayoutCompat optionFour;

  @NonNull
  public final LinearLayoutCompat optionOne;

  @NonNull
  public final LinearLayoutCompat optionSix;

  @NonNull
  public final LinearLayoutCompat optionThree;

  @NonNull
  public final LinearLayoutCompat optionTwo;

  @NonNull
  public final AppCompatEditText phoneInput;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final View separator;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final TextView subtitleText;

  @NonNull
  public final OcToolBar toolBar;

  @NonNull
  public final TextView titleText;

  /**
   * The parameters are root, scroll view, two inputs, three images, six option rows, list,
   * toolbar, four texts and separator. bind must pass them in exactly this order. Several share a
   * type (six LinearLayoutCompat, three TextView), so a swapped argument compiles and binds the
   * wrong view.
   */
  public EditFormBinding(@NonNull ConstraintLayout rootView,
      @NonNull NestedScrollView scrollView, @NonNull AppCompatEditText nameInput,
      @NonNull AppCompatEditText phoneInput, @NonNull AppCompatImageView avatar,
      @NonNull AppCompatImageView addButton, @NonNull AppCompatImageView closeButton,
      @NonNull LinearLayoutCompat optionOne, @NonNull LinearLayoutCompat optionTwo,
      @NonNull LinearLayoutCompat optionThree, @NonNull LinearLayoutCompat optionFour,
      @NonNull LinearLayoutCompat optionFive, @NonNull LinearLayoutCompat optionSix,
      @NonNull RecyclerView recyclerView, @NonNull OcToolBar toolBar,
      @NonNull TextView titleText, @NonNull TextView subtitleText, @NonNull TextView hintText,
      @NonNull AppCompatTextView doneText, @NonNull View separator) {
    // Fields are assigned in a different order from the parameters. Nothing checks for null, since
    // @NonNull is not enforced at runtime.
    this.rootView = rootView;
    this.addButton = addButton;
    this.avatar = avatar;
    this.closeButton = closeButton;
    this.doneText = doneText;
    this.hintText = hintText;
    this.nameInput = nameInput;
    this.optionFive = optionFive;
    this.optionFour = optionFour;
    this.optionOne = optionOne;
    this.optionSix = optionSix;
    this.optionThree = optionThree;
    this.optionTwo = optionTwo;
    this.phoneInput = phoneInput;
    this.recyclerView = recyclerView;
    this.separator = separator;
    this.scrollView = scrollView;
    this.subtitleText = subtitleText;
    this.toolBar = toolBar;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EditFormBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so the root is inflated without parent layout params and
    // left unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EditFormBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here; when requested, the root is added by addView below, so bind
    // always receives the inflated root itself.
    View root = inflater.inflate(LayoutIds.editForm, parent, false);
    if (attachToParent) {
      // Throws NullPointerException if attachToParent is true and parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EditFormBinding bind(@NonNull View rootView) {
    // Updated before each lookup so the throw after the block names the id that failed.
    int id;
    // Every failed lookup jumps past the constructor call to the throw, so reaching the return
    // means all nineteen views exist.
    missingId: {
      id = ResourceIds.scrollView;
      // findChildViewById only searches below rootView and returns null if rootView is not a
      // ViewGroup. The result is cast to the declared type here, so a view of another class
      // carrying the id throws ClassCastException.
      NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, ResourceIds.scrollView);
      if (scrollView == null) {
        break missingId;
      }

      id = ResourceIds.nameInput;
      AppCompatEditText nameInput = ViewBindings.findChildViewById(rootView, ResourceIds.nameInput);
      if (nameInput == null) {
        break missingId;
      }

      id = ResourceIds.phoneInput;
      AppCompatEditText phoneInput = ViewBindings.findChildViewById(rootView, ResourceIds.phoneInput);
      if (phoneInput == null) {
        break missingId;
      }

      id = ResourceIds.avatarImage;
      AppCompatImageView avatar = ViewBindings.findChildViewById(rootView, ResourceIds.avatarImage);
      if (avatar == null) {
        break missingId;
      }

      id = ResourceIds.addButton;
      AppCompatImageView addButton = ViewBindings.findChildViewById(rootView, ResourceIds.addButton);
      if (addButton == null) {
        break missingId;
      }

      id = ResourceIds.closeButton;
      AppCompatImageView closeButton = ViewBindings.findChildViewById(rootView, ResourceIds.closeButton);
      if (closeButton == null) {
        break missingId;
      }

      // The six option rows are checked in order one to six. For example, a layout lacking both
      // optionTwo and optionFive reports optionTwo.
      id = ResourceIds.optionOne;
      LinearLayoutCompat optionOne = ViewBindings.findChildViewById(rootView, ResourceIds.optionOne);
      if (optionOne == null) {
        break missingId;
      }

      id = ResourceIds.optionTwo;
      LinearLayoutCompat optionTwo = ViewBindings.findChildViewById(rootView, ResourceIds.optionTwo);
      if (optionTwo == null) {
        break missingId;
      }

      id = ResourceIds.optionThree;
      LinearLayoutCompat optionThree = ViewBindings.findChildViewById(rootView, ResourceIds.optionThree);
      if (optionThree == null) {
        break missingId;
      }

      id = ResourceIds.optionFour;
      LinearLayoutCompat optionFour = ViewBindings.findChildViewById(rootView, ResourceIds.optionFour);
      if (optionFour == null) {
        break missingId;
      }

      id = ResourceIds.optionFive;
      LinearLayoutCompat optionFive = ViewBindings.findChildViewById(rootView, ResourceIds.optionFive);
      if (optionFive == null) {
        break missingId;
      }

      id = ResourceIds.optionSix;
      LinearLayoutCompat optionSix = ViewBindings.findChildViewById(rootView, ResourceIds.optionSix);
      if (optionSix == null) {
        break missingId;
      }

      // The list is looked up by formRecyclerView, distinct from the list ids the other bindings
      // in this package use.
      id = ResourceIds.formRecyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, ResourceIds.formRecyclerView);
      if (recyclerView == null) {
        break missingId;
      }

      // ResourceIds.toolBar is the same id ListToolbarBinding2, PublishSearchBinding and
      // SearchListBinding use for their OcToolBar.
      id = ResourceIds.toolBar;
      OcToolBar toolBar = ViewBindings.findChildViewById(rootView, ResourceIds.toolBar);
      if (toolBar == null) {
        break missingId;
      }

      // The three texts use form-specific ids (formTitleText, formSubtitleText, formHintText), not
      // the titleText and subtitleText ids that PublishSearchBinding binds.
      id = ResourceIds.formTitleText;
      TextView titleText = ViewBindings.findChildViewById(rootView, ResourceIds.formTitleText);
      if (titleText == null) {
        break missingId;
      }

      id = ResourceIds.formSubtitleText;
      TextView subtitleText = ViewBindings.findChildViewById(rootView, ResourceIds.formSubtitleText);
      if (subtitleText == null) {
        break missingId;
      }

      id = ResourceIds.formHintText;
      TextView hintText = ViewBindings.findChildViewById(rootView, ResourceIds.formHintText);
      if (hintText == null) {
        break missingId;
      }

      id = ResourceIds.doneText;
      AppCompatTextView doneText = ViewBindings.findChildViewById(rootView, ResourceIds.doneText);
      if (doneText == null) {
        break missingId;
      }

      id = ResourceIds.separator;
      // Typed as plain View, so any view class with this id is accepted.
      View separator = ViewBindings.findChildViewById(rootView, ResourceIds.separator);
      if (separator == null) {
        break missingId;
      }

      // The arguments follow the lookup order, which matches the constructor's parameter list. A
      // root that is not a ConstraintLayout throws ClassCastException.
      return new EditFormBinding((ConstraintLayout) rootView, scrollView, nameInput, phoneInput,
          avatar, addButton, closeButton, optionOne, optionTwo, optionThree, optionFour, optionFive,
          optionSix, recyclerView, toolBar, titleText, subtitleText, hintText, doneText, separator);
    }
    // getResourceName turns the int into a "package:type/entry" name for the message. An id absent
    // from the resources would make it throw Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
