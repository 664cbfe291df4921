/*
 * Holds the eleven child views of one data-binding layout as public final fields. The constructor
 * sets each field once and passes the root view straight to ViewDataBinding. The class is
 * abstract, so a concrete subclass must construct it, supply every view and provide the binding
 * logic that ViewDataBinding requires.
 */
package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.ixlevel.whochat.ui.view.OcToolBar;

public abstract class BaseLayoutBinding extends ViewDataBinding {

    public final LinearLayoutCompat firstLinearLayout;

    public final View childView;

    public final LinearLayoutCompat secondLinearLayout;

    public final AppCompatImageView imageView;

    public final NestedScrollView scrollView;

    public final RecyclerView firstRecyclerView;

    public final RecyclerView secondRecyclerView;

    public final LinearLayoutCompat thirdLinearLayout;

    public final TextView firstTextView;

    public final OcToolBar toolBar;

    public final TextView secondTextView;

    /**
     * Arguments after i map to the fields in the same order. obj, view and i go unchanged to the
     * ViewDataBinding constructor, where i is the number of local observable fields that base
     * class tracks. No argument is null-checked here, so each field holds whatever the subclass
     * passed.
     */
    public BaseLayoutBinding(Object obj, View view, int i, LinearLayoutCompat linearLayoutCompat, View view2, LinearLayoutCompat linearLayoutCompat2, AppCompatImageView appCompatImageView, NestedScrollView nestedScrollView, RecyclerView recyclerView, RecyclerView recyclerView2, LinearLayoutCompat linearLayoutCompat3, TextView textView, OcToolBar ocToolBar, TextView textView2) {
        super(obj, view, i);
        this.firstLinearLayout = linearLayoutCompat;
        this.childView = view2;
        this.secondLinearLayout = linearLayoutCompat2;
        this.imageView = appCompatImageView;
        this.scrollView = nestedScrollView;
        this.firstRecyclerView = recyclerView;
        this.secondRecyclerView = recyclerView2;
        this.thirdLinearLayout = linearLayoutCompat3;
        this.firstTextView = textView;
        this.toolBar = ocToolBar;
        this.secondTextView = textView2;
    }
}
