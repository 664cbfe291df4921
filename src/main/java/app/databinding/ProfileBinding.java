/*
 * Data-binding class for an info item layout. The first constructor lets
 * ViewDataBinding.mapBindings collect the root and six id-tagged views into an array, and the
 * second casts those slots into the superclass's view fields. No variables or observable fields
 * are bound, so the dirty flag only records that a rebind was requested, and executeBindings just
 * clears it.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.res2.ResourceIds;

public class ProfileBinding extends InfoItemBindingBase  {
static final public ViewDataBinding.IncludedLayouts sIncludes = null;

/**
 * Maps each view id to its slot in the array that mapBindings fills; slot 0 is the root, so seven
 * slots are requested below.
 */
static final public SparseIntArray sViewsWithIds = new SparseIntArray();

static {
sViewsWithIds.put(ResourceIds.info_title, 1);
sViewsWithIds.put(ResourceIds.info_image, 2);
sViewsWithIds.put(ResourceIds.info_name, 3);
sViewsWithIds.put(ResourceIds.info_detail, 4);
sViewsWithIds.put(ResourceIds.info_label, 5);
sViewsWithIds.put(ResourceIds.info_icon, 6);
}

public final ConstraintLayout mboundView0;

public ProfileBinding(DataBindingComponent component, View root) {
this(component, root, ViewDataBinding.mapBindings(component, root, 7, sIncludes, sViewsWithIds));
}

public ProfileBinding(DataBindingComponent component, View root, Object[] boundObjects) {
// Slots are handed to the superclass in its parameter order, not slot order; for example
// info_label in slot 5 is passed first.
super(component, root, 0
,(TextView) boundObjects[5]
,(ImageView) boundObjects[2]
,(ImageView) boundObjects[6]
,(TextView) boundObjects[3]
,(TextView) boundObjects[1]
,(TextView) boundObjects[4]
);

this.mboundView0 = (ConstraintLayout) boundObjects[0];
this.mboundView0.setTag(null);
setRootTag(root);
invalidateAll();
}

@Override
public void invalidateAll() {
synchronized(this) {
mDirtyFlags = 0x1L;
}
requestRebind();
}

@Override
public boolean hasPendingBindings() {
synchronized(this) {
return mDirtyFlags != 0;
}
}

@Override
public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
return false;
}

@Override
public void executeBindings() {
synchronized(this) {
mDirtyFlags = 0;
}
}


@Override
public boolean setVariable(int variableId, Object variable) {
// Reports every variable id as handled without storing the value, so nothing set here affects the
// views.
return true;
}

 /**
  * Starts with all bits set, then the constructor's invalidateAll lowers it to 1;
  * hasPendingBindings stays true until executeBindings sets it to 0.
  */
 public long mDirtyFlags = 0xffffffffffffffffL;
}
