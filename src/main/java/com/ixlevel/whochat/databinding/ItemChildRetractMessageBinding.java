/*
 * Binds the item_child_retract_message row, whose LinearLayoutCompat root also fills the llTime
 * field and holds a message text and a retract text. bind takes the root by a cast, then looks up
 * the two text views and throws for the first one that is absent.
 */
package com.ixlevel.whochat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixlevel.whochat.R;

public final class ItemChildRetractMessageBinding implements ViewBinding {
    @NonNull
    private final LinearLayoutCompat rootView;

    /**
     * Same object as getRoot(), so changing its children or visibility changes the whole row.
     */
    @NonNull
    public final LinearLayoutCompat llTime;

    @NonNull
    public final TextView tvMsg;

    @NonNull
    public final TextView tvRetract;

    private ItemChildRetractMessageBinding(@NonNull LinearLayoutCompat rootView,
            @NonNull LinearLayoutCompat llTime, @NonNull TextView tvMsg,
            @NonNull TextView tvRetract) {
        this.rootView = rootView;
        this.llTime = llTime;
        this.tvMsg = tvMsg;
        this.tvRetract = tvRetract;
    }

    @Override
    @NonNull
    public LinearLayoutCompat getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemChildRetractMessageBinding inflate(@NonNull LayoutInflater inflater) {
        // With a null parent, the result is unattached and the root's layout_ attributes are not
        // applied.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemChildRetractMessageBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.item_child_retract_message, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // bind comes after any addView, so a failing bind leaves the row already in parent.
        return bind(root);
    }

    @NonNull
    public static ItemChildRetractMessageBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // The root view itself is the time row.
            LinearLayoutCompat llTime = (LinearLayoutCompat) rootView;

            // id is first assigned here; the root cast above needs no id because it does no lookup
            // and cannot break.
            id = R.id.tv_msg;
            TextView tvMsg = ViewBindings.findChildViewById(rootView, id);
            if (tvMsg == null) {
                break missingId;
            }

            id = R.id.tv_retract;
            TextView tvRetract = ViewBindings.findChildViewById(rootView, id);
            if (tvRetract == null) {
                break missingId;
            }

            // llTime and the rootView argument are the same view, cast twice.
            return new ItemChildRetractMessageBinding((LinearLayoutCompat) rootView, llTime, tvMsg,
                    tvRetract);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
