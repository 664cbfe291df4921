/*
 * Binds a settings page layout rooted at a ConstraintLayout: two text inputs, two included
 * layouts, an avatar, an action bar, a message list, a switch, an OcToolBar and two text views.
 * Both inflate overloads lead to bind, which looks up eleven children in a fixed order. The two
 * includes are each wrapped in their own binding as they are reached, CardBinding for the header
 * and RootOnlyBinding for the footer. The first missing id ends the walk with an exception naming
 * it.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res2.LayoutIds;
import app.res2.ResourceIds;

import com.ixlevel.whochat.ui.view.OcToolBar;

public final class SettingsPageBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final AppCompatEditText titleInput;

  @NonNull
  public final AppCompatEditText contentInput;

  /**
   * Nested binding for the header include, built from the include's root view during bind.
   */
  @NonNull
  public final CardBinding headerInclude;

  /**
   * Nested binding for the footer include; only its binding is kept, not the raw view.
   */
  @NonNull
  public final RootOnlyBinding footerInclude;

  @NonNull
  public final AppCompatImageView avatarImage;

  @NonNull
  public final LinearLayoutCompat actionBar;

  @NonNull
  public final RecyclerView messageList;

  @NonNull
  public final SwitchCompat enableSwitch;

  @NonNull
  public final OcToolBar toolBar;

  @NonNull
  public final AppCompatTextView titleText;

  @NonNull
  public final AppCompatTextView subtitleText;

  /**
   * Stores views and nested bindings that bind has already resolved.
   */
  public SettingsPageBinding(@NonNull ConstraintLayout rootLayout,
      @NonNull AppCompatEditText titleInput, @NonNull AppCompatEditText contentInput,
      @NonNull CardBinding headerInclude, @NonNull RootOnlyBinding footerInclude,
      @NonNull AppCompatImageView avatarImage, @NonNull LinearLayoutCompat actionBar,
      @NonNull RecyclerView messageList, @NonNull SwitchCompat enableSwitch,
      @NonNull OcToolBar toolBar, @NonNull AppCompatTextView titleText,
      @NonNull AppCompatTextView subtitleText) {
    this.rootLayout = rootLayout;
    this.titleInput = titleInput;
    this.contentInput = contentInput;
    this.headerInclude = headerInclude;
    this.footerInclude = footerInclude;
    this.avatarImage = avatarImage;
    this.actionBar = actionBar;
    this.messageList = messageList;
    this.enableSwitch = enableSwitch;
    this.toolBar = toolBar;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static SettingsPageBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater has no container to derive layout params from, and the root
    // is left unattached for the caller to add.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SettingsPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent here gives the root layout params for that container without attaching it
    // yet.
    View root = inflater.inflate(LayoutIds.settings_page, parent, false);
    // A null parent with attachToParent true fails at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups search below rootView; rootView itself is cast to ConstraintLayout once every lookup
   * succeeds.
   */
  @NonNull
  public static SettingsPageBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = ResourceIds.title_input;
      AppCompatEditText titleInput = ViewBindings.findChildViewById(rootView, id);
      if (titleInput == null) {
        break missingId;
      }

      id = ResourceIds.content_input;
      AppCompatEditText contentInput = ViewBindings.findChildViewById(rootView, id);
      if (contentInput == null) {
        break missingId;
      }

      id = ResourceIds.header_include;
      View headerInclude = ViewBindings.findChildViewById(rootView, id);
      if (headerInclude == null) {
        break missingId;
      }
      // The header binding is built before the footer is looked up, so a missing footer discards a
      // header binding that was already made.
      CardBinding binding_headerInclude = CardBinding.bind(headerInclude);

      id = ResourceIds.footer_include;
      View footerInclude = ViewBindings.findChildViewById(rootView, id);
      if (footerInclude == null) {
        break missingId;
      }
      // The footer follows the same pattern: find its root, then bind it.
      RootOnlyBinding binding_footerInclude = RootOnlyBinding.bind(footerInclude);

      id = ResourceIds.avatar_image;
      AppCompatImageView avatarImage = ViewBindings.findChildViewById(rootView, id);
      if (avatarImage == null) {
        break missingId;
      }

      id = ResourceIds.action_bar;
      LinearLayoutCompat actionBar = ViewBindings.findChildViewById(rootView, id);
      if (actionBar == null) {
        break missingId;
      }

      id = ResourceIds.message_list;
      RecyclerView messageList = ViewBindings.findChildViewById(rootView, id);
      if (messageList == null) {
        break missingId;
      }

      id = ResourceIds.enable_switch;
      SwitchCompat enableSwitch = ViewBindings.findChildViewById(rootView, id);
      if (enableSwitch == null) {
        break missingId;
      }

      id = ResourceIds.tool_bar;
      OcToolBar toolBar = ViewBindings.findChildViewById(rootView, id);
      if (toolBar == null) {
        break missingId;
      }

      id = ResourceIds.title_text;
      AppCompatTextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = ResourceIds.subtitle_text;
      AppCompatTextView subtitleText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      // Reached only after all eleven lookups return views; the arguments follow the constructor's
      // parameter order.
      return new SettingsPageBinding((ConstraintLayout) rootView, titleInput, contentInput,
          binding_headerInclude, binding_footerInclude, avatarImage, actionBar, messageList,
          enableSwitch, toolBar, titleText, subtitleText);
    }
    // Example: if tool_bar is absent, id was last set to tool_bar, so the message names it, and
    // title_text and subtitle_text are never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
