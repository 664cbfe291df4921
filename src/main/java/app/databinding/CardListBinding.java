/*
 * Wraps a card layout whose root is itself the CardView and holds a single RecyclerView. bind is
 * the only factory, and it throws with the resource name when the list view is missing.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res2.ResourceIds;

public final class CardListBinding implements ViewBinding {
    @NonNull
    public final CardView rootView;

    @NonNull
    public final CardView cardView;

    @NonNull
    public final RecyclerView recyclerView;

    public CardListBinding(@NonNull CardView rootView, @NonNull CardView cardView,
                            @NonNull RecyclerView recyclerView) {
        this.rootView = rootView;
        this.cardView = cardView;
        this.recyclerView = recyclerView;
    }

    @Override
    @NonNull
    public CardView getRoot() {
        return rootView;
    }

    @NonNull
    public static CardListBinding bind(@NonNull View rootView) {
        // The cast runs before the lookup, so a root that is not a CardView fails with
        // ClassCastException; the same object is then stored as both rootView and cardView.
        CardView cardView = (CardView) rootView;
        int recyclerId = ResourceIds.listRecyclerView;
        RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, recyclerId);
        if (recyclerView != null) {
            return new CardListBinding(cardView, cardView, recyclerView);
        }
        String missingId = rootView.getResources().getResourceName(recyclerId);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
