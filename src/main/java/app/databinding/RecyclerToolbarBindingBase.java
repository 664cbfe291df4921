/*
 * Abstract data-binding base for a layout with a RecyclerView, a toolbar and a title text, which
 * it holds as final fields. Subclasses provide those views. The static inflate methods create the
 * binding from LayoutIds.recycler_toolbar via ViewDataBinding.inflateInternal.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.ixlevel.whochat.ui.view.OcToolBar;

import app.res2.LayoutIds;

public abstract class RecyclerToolbarBindingBase extends ViewDataBinding {
    @NonNull
    public final RecyclerView recyclerView;
    @NonNull
    public final OcToolBar toolbar;
    @NonNull
    public final TextView titleText;

    public RecyclerToolbarBindingBase(Object _bindingComponent, View _root, int _localFieldCount,
                                      RecyclerView recyclerView, OcToolBar toolbar, TextView titleText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.recyclerView = recyclerView;
        this.toolbar = toolbar;
        this.titleText = titleText;
    }

    @NonNull
    public static RecyclerToolbarBindingBase inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup root,
                                                     boolean attachToRoot) {
        // Uses the default component from DataBindingUtil and then takes the four-argument path.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static RecyclerToolbarBindingBase inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
                                                     boolean attachToRoot, @Nullable Object component) {
        // inflateInternal inflates the layout and returns the generated binding for it, typed as
        // this base class. attachToRoot and root are handed on unchanged.
        return ViewDataBinding.inflateInternal(inflater, LayoutIds.recycler_toolbar, root, attachToRoot, component);
    }
}
