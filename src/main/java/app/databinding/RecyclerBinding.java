/*
 * Data-binding holder for the recycler layout that exposes its one RecyclerView. Both inflate
 * overloads end in ViewDataBinding.inflateInternal, and the shorter one supplies the default
 * binding component.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import app.res2.LayoutIds;

public abstract class RecyclerBinding extends ViewDataBinding {

    // 布局中的 RecyclerView
    public final RecyclerView recyclerView;

    public RecyclerBinding(Object bindingComponent, View root, int localFieldCount, RecyclerView recyclerView) {
        super(bindingComponent, root, localFieldCount);
        this.recyclerView = recyclerView;
    }

    // 通过 LayoutInflater 创建视图（使用默认的 DataBindingComponent）
    public static RecyclerBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
    }

    // 使用指定的 DataBindingComponent 创建视图
    public static RecyclerBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent, Object bindingComponent) {
        // inflateInternal returns whatever binding the data-binding mapper creates for
        // LayoutIds.recycler; the cast throws ClassCastException unless that binding is a subclass
        // of this abstract type.
        return (RecyclerBinding) ViewDataBinding.inflateInternal(inflater, LayoutIds.recycler, parent, attachToParent, bindingComponent);
    }
}
