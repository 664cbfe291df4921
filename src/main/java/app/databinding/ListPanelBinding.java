/*
 * Binds a panel layout whose root is a LinearLayoutCompat: a search field, an included header
 * layout, an avatar, three bars, a list, two switches, a status text, an empty-state icon and a
 * divider. inflate builds the tree and hands it to bind, which looks up thirteen children by id in
 * a fixed order. The included header is turned into its own SearchInputBinding2 during the walk,
 * so the panel binding exposes that nested binding instead of a raw view. Any missing id stops the
 * walk and throws with that id's resource name.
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
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res2.LayoutIds;
import app.res2.ResourceIds;

public final class ListPanelBinding implements ViewBinding {
  @NonNull
  public final LinearLayoutCompat rootPanel;

  @NonNull
  public final ConstraintLayout layoutContainer;

  @NonNull
  public final AppCompatEditText searchInput;

  /**
   * Holds the binding of the included header layout, not the include's root view.
   */
  @NonNull
  public final SearchInputBinding2 headerInclude;

  @NonNull
  public final AppCompatImageView avatarImage;

  @NonNull
  public final LinearLayoutCompat filterBar;

  @NonNull
  public final LinearLayoutCompat tabBar;

  @NonNull
  public final LinearLayoutCompat sortBar;

  @NonNull
  public final RecyclerView itemList;

  @NonNull
  public final SwitchCompat enableSwitch;

  @NonNull
  public final SwitchCompat notifySwitch;

  @NonNull
  public final TextView statusText;

  @NonNull
  public final AppCompatImageView emptyIcon;

  @NonNull
  public final View divider;

  /**
   * Takes the nested header binding already built; it does no lookups itself.
   */
  public ListPanelBinding(@NonNull LinearLayoutCompat rootPanel,
      @NonNull ConstraintLayout layoutContainer, @NonNull AppCompatEditText searchInput,
      @NonNull SearchInputBinding2 headerInclude, @NonNull AppCompatImageView avatarImage,
      @NonNull LinearLayoutCompat filterBar, @NonNull LinearLayoutCompat tabBar,
      @NonNull LinearLayoutCompat sortBar, @NonNull RecyclerView itemList,
      @NonNull SwitchCompat enableSwitch, @NonNull SwitchCompat notifySwitch,
      @NonNull TextView statusText, @NonNull AppCompatImageView emptyIcon, @NonNull View divider) {
    this.rootPanel = rootPanel;
    this.layoutContainer = layoutContainer;
    this.searchInput = searchInput;
    this.headerInclude = headerInclude;
    this.avatarImage = avatarImage;
    this.filterBar = filterBar;
    this.tabBar = tabBar;
    this.sortBar = sortBar;
    this.itemList = itemList;
    this.enableSwitch = enableSwitch;
    this.notifySwitch = notifySwitch;
    this.statusText = statusText;
    this.emptyIcon = emptyIcon;
    this.divider = divider;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootPanel;
  }

  /**
   * There is no one-argument overload here, so callers pass a parent and an attach flag.
   */
  @NonNull
  public static ListPanelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent is given to the inflater only for layout params; attaching is done by the next step.
    View root = inflater.inflate(LayoutIds.list_panel, parent, false);
    // parent must be non-null when attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be a LinearLayoutCompat because of the cast at the end; the lookups themselves
   * only search its descendants.
   */
  @NonNull
  public static ListPanelBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = ResourceIds.layout_container;
      ConstraintLayout layoutContainer = ViewBindings.findChildViewById(rootView, id);
      if (layoutContainer == null) {
        break missingId;
      }

      id = ResourceIds.search_input;
      AppCompatEditText searchInput = ViewBindings.findChildViewById(rootView, id);
      if (searchInput == null) {
        break missingId;
      }

      // The header include's root is found by id like any other view, then handed to its own
      // binding.
      id = ResourceIds.panel_header_include;
      View headerInclude = ViewBindings.findChildViewById(rootView, id);
      if (headerInclude == null) {
        break missingId;
      }
      // This nested bind runs before the remaining lookups; if, say, filter_bar is missing later,
      // the nested binding is built and then discarded when the exception is thrown.
      SearchInputBinding2 binding_headerInclude = SearchInputBinding2.bind(headerInclude);

      id = ResourceIds.panel_avatar_image;
      AppCompatImageView avatarImage = ViewBindings.findChildViewById(rootView, id);
      if (avatarImage == null) {
        break missingId;
      }

      id = ResourceIds.filter_bar;
      LinearLayoutCompat filterBar = ViewBindings.findChildViewById(rootView, id);
      if (filterBar == null) {
        break missingId;
      }

      id = ResourceIds.tab_bar;
      LinearLayoutCompat tabBar = ViewBindings.findChildViewById(rootView, id);
      if (tabBar == null) {
        break missingId;
      }

      id = ResourceIds.sort_bar;
      LinearLayoutCompat sortBar = ViewBindings.findChildViewById(rootView, id);
      if (sortBar == null) {
        break missingId;
      }

      // Example: with every view up to sort_bar present and item_list absent, id equals item_list
      // at the break, so the message names item_list even if later switches are also missing.
      id = ResourceIds.item_list;
      RecyclerView itemList = ViewBindings.findChildViewById(rootView, id);
      if (itemList == null) {
        break missingId;
      }

      id = ResourceIds.enable_switch;
      SwitchCompat enableSwitch = ViewBindings.findChildViewById(rootView, id);
      if (enableSwitch == null) {
        break missingId;
      }

      id = ResourceIds.notify_switch;
      SwitchCompat notifySwitch = ViewBindings.findChildViewById(rootView, id);
      if (notifySwitch == null) {
        break missingId;
      }

      id = ResourceIds.status_text;
      TextView statusText = ViewBindings.findChildViewById(rootView, id);
      if (statusText == null) {
        break missingId;
      }

      id = ResourceIds.empty_icon;
      AppCompatImageView emptyIcon = ViewBindings.findChildViewById(rootView, id);
      if (emptyIcon == null) {
        break missingId;
      }

      id = ResourceIds.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      // Reached only when all thirteen lookups succeeded; the panel root is cast to
      // LinearLayoutCompat here.
      return new ListPanelBinding((LinearLayoutCompat) rootView, layoutContainer, searchInput,
          binding_headerInclude, avatarImage, filterBar, tabBar, sortBar, itemList, enableSwitch,
          notifySwitch, statusText, emptyIcon, divider);
    }
    // id holds whichever lookup failed first; its resource name is appended to a fixed prefix.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
