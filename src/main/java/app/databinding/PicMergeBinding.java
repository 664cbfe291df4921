/*
 * Holds six view references for a data-binding layout built around a PicMergeView, as an abstract
 * ViewDataBinding whose subclasses supply the views through the constructor.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.ixlevel.whochat.ui.view.PicMergeView;

public abstract class PicMergeBinding extends ViewDataBinding {
    @NonNull
    public final PicMergeView picMergeView;

    @NonNull
    public final TextView labelText;

    @NonNull
    public final ImageView imageView;

    @NonNull
    public final View coverView;

    @NonNull
    public final ConstraintLayout contentLayout;

    @NonNull
    public final TextView tipText;

    public PicMergeBinding(@Nullable Object _bindingComponent, @NonNull View _root, int _localFieldCount,
                           @NonNull PicMergeView picMergeView, @NonNull TextView labelText,
                           @NonNull ImageView imageView, @NonNull View coverView,
                           @NonNull ConstraintLayout contentLayout, @NonNull TextView tipText) {
        // The superclass receives the binding component, the root and the count of observed local
        // fields before the view fields are assigned.
        super(_bindingComponent, _root, _localFieldCount);
        this.picMergeView = picMergeView;
        this.labelText = labelText;
        this.imageView = imageView;
        this.coverView = coverView;
        this.contentLayout = contentLayout;
        this.tipText = tipText;
    }
}
