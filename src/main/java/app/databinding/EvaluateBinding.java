/*
 * Gives the evaluate screen typed, final fields for its views, so callers do not repeat id
 * lookups. inflate builds the tree from LayoutIds.evaluate and passes the root to bind. bind finds
 * each required child, wraps the evaluate_controls child in a CardBinding, and either returns a
 * full binding or throws an error naming the first missing id. Each field is set once in the
 * constructor, so a binding always points at the tree it was built from.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixlevel.whochat.ui.view.EvaluateTipView;
import com.ixlevel.whochat.ui.view.OcToolBar;

import app.res2.LayoutIds;
import app.res2.ResourceIds;

public final class EvaluateBinding implements ViewBinding {
    @NonNull
    public final LinearLayoutCompat rootView;

    @NonNull
    public final AppCompatEditText searchInput;

    /**
     * This is a nested binding, not a view. It is created by passing the evaluate_controls child
     * to CardBinding.bind.
     */
    @NonNull
    public final CardBinding evaluateControls;

    @NonNull
    public final SeekBar scoreSeekBar;

    @NonNull
    public final OcToolBar toolbar;

    @NonNull
    public final EvaluateTipView tipView;

    public EvaluateBinding(@NonNull LinearLayoutCompat rootView, @NonNull AppCompatEditText searchInput,
                           @NonNull CardBinding evaluateControls,
                           @NonNull SeekBar scoreSeekBar, @NonNull OcToolBar toolbar,
                           @NonNull EvaluateTipView tipView) {
        this.rootView = rootView;
        this.searchInput = searchInput;
        this.evaluateControls = evaluateControls;
        this.scoreSeekBar = scoreSeekBar;
        this.toolbar = toolbar;
        this.tipView = tipView;
    }

    @Override
    @NonNull
    public LinearLayoutCompat getRoot() {
        return rootView;
    }

    @NonNull
    public static EvaluateBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                          boolean attachToParent) {
        // The inflater is always called with attach set to false, so it returns the new root
        // rather than the parent. Attaching is then done here with addView, which needs a non-null
        // parent whenever attachToParent is true.
        View root = inflater.inflate(LayoutIds.evaluate, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static EvaluateBinding bind(@NonNull View rootView) {
        // Each required child is looked up in turn; the first missing one is reported by resource name.
        int id;
        // A failed lookup breaks out of this labeled block while id still holds the id it searched
        // for. For example, if tip_view is absent, id is ResourceIds.tip_view when control reaches
        // the error path. Reaching the return means all five children were found.
        missingId:{
            id = ResourceIds.evaluate_input;
            AppCompatEditText searchInput = ViewBindings.findChildViewById(rootView, id);
            if (searchInput == null) {
                break missingId;
            }
            id = ResourceIds.evaluate_controls;
            View evaluateControls = ViewBindings.findChildViewById(rootView, id);
            if (evaluateControls == null) {
                break missingId;
            }
            CardBinding evaluateControlsBinding = CardBinding.bind(evaluateControls);
            id = ResourceIds.score_seek_bar;
            SeekBar scoreSeekBar = ViewBindings.findChildViewById(rootView, id);
            if (scoreSeekBar == null) {
                break missingId;
            }
            id = ResourceIds.toolbar;
            OcToolBar toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }
            id = ResourceIds.tip_view;
            EvaluateTipView tipView = ViewBindings.findChildViewById(rootView, id);
            if (tipView == null) {
                break missingId;
            }
            // The root is cast to LinearLayoutCompat. A tree with a different root type fails with
            // ClassCastException here, even after every lookup has succeeded.
            return new EvaluateBinding((LinearLayoutCompat) rootView, searchInput, evaluateControlsBinding,
                    scoreSeekBar, toolbar, tipView);
        }
        // getResourceName turns the saved numeric id into its full resource name, so the message
        // names the layout entry rather than a raw number.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

}
