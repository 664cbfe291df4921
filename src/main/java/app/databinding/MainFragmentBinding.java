/*
 * Declares the view fields of the main_fragment data-binding layout as an abstract
 * ViewDataBinding. It has fifteen fields, one of them an included ExternalMemberBinding, each set
 * once by the constructor. The static inflate methods go through ViewDataBinding.inflateInternal,
 * which picks the concrete binding for the layout id, and then cast the result.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Group;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import app.res2.LayoutIds;

abstract public class MainFragmentBinding extends ViewDataBinding {

    /**
     * Subclasses pass the resolved views in this parameter order; _localFieldCount tells
     * ViewDataBinding how many observable fields the subclass tracks.
     */
    public MainFragmentBinding(@Nullable Object _bindingComponent, @NonNull View _root, int _localFieldCount, TextView titleText, View divider, TextView subtitleText, View topDivider, View bottomDivider, ImageView leftIcon, ImageView rightIcon, ExternalMemberBinding headerPanel, EditText input, Group group, View dividerStart, View dividerEnd, View dividerMiddle, RecyclerView list, TextView emptyText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.titleText = titleText;
        this.divider = divider;
        this.subtitleText = subtitleText;
        this.topDivider = topDivider;
        this.bottomDivider = bottomDivider;
        this.leftIcon = leftIcon;
        this.rightIcon = rightIcon;
        this.headerPanel = headerPanel;
        this.input = input;
        this.group = group;
        this.dividerStart = dividerStart;
        this.dividerEnd = dividerEnd;
        this.dividerMiddle = dividerMiddle;
        this.list = list;
        this.emptyText = emptyText;
    }

    @NonNull
    public final TextView titleText;

    @NonNull
    public final View divider;

    @NonNull
    public final TextView subtitleText;

    @NonNull
    public final View topDivider;

    @NonNull
    public final View bottomDivider;

    @NonNull
    public final ImageView leftIcon;

    @NonNull
    public final ImageView rightIcon;

    /**
     * Binding of an included layout rather than a plain view.
     */
    @NonNull
    public final ExternalMemberBinding headerPanel;

    @NonNull
    public final EditText input;

    /**
     * A ConstraintLayout Group, which applies visibility changes to every view it references.
     */
    @NonNull
    public final Group group;

    @NonNull
    public final View dividerStart;

    @NonNull
    public final View dividerEnd;

    @NonNull
    public final View dividerMiddle;

    @NonNull
    public final RecyclerView list;

    @NonNull
    public final TextView emptyText;

    @NonNull
    public static MainFragmentBinding inflate(@NonNull LayoutInflater inflater) {
        // Uses the process-wide default DataBindingComponent, which stays null unless one has been
        // set through DataBindingUtil.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static MainFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // Passes no parent and no attachment, so the root gets no container layout params. The
        // cast fails if the layout id maps to a binding of another type.
        return (MainFragmentBinding) inflateInternal(inflater, LayoutIds.main_fragment, null, false, component);
    }
}
