/*
 * Binds a search-panel layout with a LinearLayoutCompat root to its search field, two RecyclerView
 * sections, two labels, a nested panel and a separator. Only bind exists, so the caller supplies
 * an already inflated root. bind looks up eight children in a fixed order and either builds the
 * binding or throws a NullPointerException naming the first missing id. Fields and parameters
 * carry no nullness annotations, but bind constructs the binding only after every lookup has
 * returned a view.
 */
package app.databinding;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res2.ResourceIds;

public final class SearchPanelBinding2
    implements ViewBinding {
  public final LinearLayoutCompat root;

  public final ConstraintLayout searchPanelLayout;

  public final AppCompatEditText searchText;

  public final RecyclerView sectionPrimary;

  public final RecyclerView sectionSecondary;

  public final RelativeLayout panelLayout;

  public final TextView searchOnLabel;

  public final TextView titleText;

  /**
   * Typed as plain View, so any view class carrying the separator id satisfies the lookup.
   */
  public final View separator;

  /**
   * Accepts nulls without complaint, so a direct caller can leave fields null. The path through
   * bind never passes one.
   */
  public SearchPanelBinding2(LinearLayoutCompat root, ConstraintLayout searchPanelLayout,
      AppCompatEditText searchText, RecyclerView sectionPrimary, RecyclerView sectionSecondary,
      RelativeLayout panelLayout, TextView searchOnLabel, TextView titleText, View separator) {
    this.root = root;
    this.searchPanelLayout = searchPanelLayout;
    this.searchText = searchText;
    this.sectionPrimary = sectionPrimary;
    this.sectionSecondary = sectionSecondary;
    this.panelLayout = panelLayout;
    this.searchOnLabel = searchOnLabel;
    this.titleText = titleText;
    this.separator = separator;
  }

  @Override
  public LinearLayoutCompat getRoot() {
    return root;
  }

  /**
   * rootView must be a ViewGroup for any lookup to succeed. findChildViewById returns null
   * otherwise, which makes bind throw on the first id, searchPanelLayout.
   */
  public static SearchPanelBinding2 bind(View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = ResourceIds.searchPanelLayout;
      ConstraintLayout searchPanelLayout = ViewBindings.findChildViewById(rootView, id);
      if (searchPanelLayout == null) {
        break missingId;
      }

      id = ResourceIds.searchText;
      AppCompatEditText searchText = ViewBindings.findChildViewById(rootView, id);
      if (searchText == null) {
        break missingId;
      }

      id = ResourceIds.sectionPrimary;
      RecyclerView sectionPrimary = ViewBindings.findChildViewById(rootView, id);
      if (sectionPrimary == null) {
        break missingId;
      }

      id = ResourceIds.sectionSecondary;
      RecyclerView sectionSecondary = ViewBindings.findChildViewById(rootView, id);
      if (sectionSecondary == null) {
        break missingId;
      }

      id = ResourceIds.panelLayout;
      RelativeLayout panelLayout = ViewBindings.findChildViewById(rootView, id);
      if (panelLayout == null) {
        break missingId;
      }

      id = ResourceIds.searchOnLabel;
      TextView searchOnLabel = ViewBindings.findChildViewById(rootView, id);
      if (searchOnLabel == null) {
        break missingId;
      }

      id = ResourceIds.titleText;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = ResourceIds.separator;
      View separator = ViewBindings.findChildViewById(rootView, id);
      if (separator == null) {
        break missingId;
      }

      // The root cast comes last, so a root of the wrong type is detected only after all eight
      // lookups pass.
      return new SearchPanelBinding2((LinearLayoutCompat) rootView, searchPanelLayout, searchText,
          sectionPrimary, sectionSecondary, panelLayout, searchOnLabel, titleText, separator);
    }
    // The message names the id in its readable resource form, taken from the id set just before
    // the failed lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
