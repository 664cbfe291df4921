/*
 * Data-binding class for a profile row layout. The static table gives twelve child ids the fixed
 * slots 1 to 12, and mapBindings fills a thirteen-entry array from the view tree with the root in
 * slot 0. The second constructor then hands those slots to AvatarItemBinding2. Rebinding is only
 * flag bookkeeping: invalidateAll marks the binding dirty and requests a rebind, and
 * executeBindings clears the flag without touching any view.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import app.res2.ResourceIds;

public class ProfileBinding2 extends AvatarItemBinding2  {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        // These slot numbers are the indexes read back from bindings[] in the constructor below,
        // so changing one means changing both.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(ResourceIds.avatarView, 1);
        sViewsWithIds.put(ResourceIds.nameText, 2);
        sViewsWithIds.put(ResourceIds.infoText, 3);
        sViewsWithIds.put(ResourceIds.firstIcon, 4);
        sViewsWithIds.put(ResourceIds.labelText, 5);
        sViewsWithIds.put(ResourceIds.secondIcon, 6);
        sViewsWithIds.put(ResourceIds.statusText, 7);
        sViewsWithIds.put(ResourceIds.thirdIcon, 8);
        sViewsWithIds.put(ResourceIds.detailText, 9);
        sViewsWithIds.put(ResourceIds.topDivider, 10);
        sViewsWithIds.put(ResourceIds.actionText, 11);
        sViewsWithIds.put(ResourceIds.bottomDivider, 12);
    }
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout rootLayout;

    public ProfileBinding2(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 13 is the array size: slot 0 for the root plus the twelve ids above. sIncludes is null,
        // so no included layouts are mapped.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }
    public ProfileBinding2(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots go to the superclass in the order 10, 12, 1, 8, 4, 6, 5, 9, 3, 11, 2, 7. By the
        // table above, that is topDivider, bottomDivider, avatarView, thirdIcon, firstIcon,
        // secondIcon, labelText, detailText, infoText, actionText, nameText, statusText.
        super(bindingComponent, root, 0
            , (android.view.View) bindings[10]
            , (android.view.View) bindings[12]
            , (com.ixlevel.whochat.imkit.widget.view.AvatarImageView) bindings[1]
            , (android.widget.ImageView) bindings[8]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.ImageView) bindings[6]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[3]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[11]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[7]
            );
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Clears the root's binding tag. setRootTag then stores this binding on root so it can be
        // looked up from the view later.
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Field initializers run after super returns, so mDirtyFlags is all ones here. This call
        // lowers it to 1 and requests the first rebind.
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
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Ignores both arguments and reports any variable id as accepted.
        return true;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Returning false means no field change ever triggers a rebind.
        return false;
    }
    @Override
    public void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }

    // dirty flag
    public  long mDirtyFlags = 0xffffffffffffffffL;
}
