/*
 * Declares typed, non-null references to every view of the chat input bar layout and inflates that
 * layout through the data binding library. A subclass resolves the views and passes them to the
 * constructor, which stores each in a final field exactly once. Callers then reach the views
 * through these fields with no further lookups. Both inflate overloads end in inflateInternal,
 * which builds the chat_input layout and returns the binding the library maps to it, cast here to
 * this type.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.res2.LayoutIds;

/**
 * DataBinding class for the chat input bar.
 * Provides access to its text field, icon buttons, container frames and rows.
 */
public abstract class ChatInputBinding extends ViewDataBinding {
    /**
     * Three FrameLayout holders; what each holds is set by the layout, and this class only keeps
     * the references.
     */
    @NonNull
    public final android.widget.FrameLayout leftContainer;
    @NonNull
    public final android.widget.FrameLayout middleContainer;
    @NonNull
    public final android.widget.FrameLayout rightContainer;
    /**
     * Text entry view of a custom EditText subclass; its input behavior lives in that class, not
     * here.
     */
    @NonNull
    public final com.ixlevel.whochat.ui.view.CustomEditText inputField;

    /**
     * Icon buttons; no listeners are attached here, so click handling is set by whoever holds the
     * binding.
     */
    @NonNull
    public final AppCompatImageView attachIcon;
    @NonNull
    public final AppCompatImageView micIcon;
    @NonNull
    public final AppCompatImageView cameraIcon;
    @NonNull
    public final AppCompatImageView emojiIcon;
    @NonNull
    public final AppCompatImageView sendIcon;

    @NonNull
    public final AppCompatImageView moreIcon;
    /**
     * Row of tool icons; like every field here, it is assigned only in the constructor.
     */
    @NonNull
    public final androidx.appcompat.widget.LinearLayoutCompat toolsRow;

    @NonNull
    public final androidx.appcompat.widget.LinearLayoutCompat bottomRow;
    /**
     * Plain View, so no type beyond View is assumed for the separator.
     */
    @NonNull
    public final View divider;

    /**
     * localFieldCount tells the base class how many observable fields to track. Many parameters
     * share a type, so a subclass that passes two of them in swapped order still compiles but
     * binds the wrong view to a field.
     */
    public ChatInputBinding(
            Object bindingComponent,
            View root,
            int localFieldCount,
            com.ixlevel.whochat.ui.view.CustomEditText inputField,
            android.widget.FrameLayout leftContainer,
            android.widget.FrameLayout middleContainer,
            android.widget.FrameLayout rightContainer,
            AppCompatImageView attachIcon,
            AppCompatImageView micIcon,
            AppCompatImageView cameraIcon,
            AppCompatImageView emojiIcon,
            AppCompatImageView sendIcon,
            AppCompatImageView moreIcon,
            androidx.appcompat.widget.LinearLayoutCompat toolsRow,
            androidx.appcompat.widget.LinearLayoutCompat bottomRow,
            View divider) {
        super(bindingComponent, root, localFieldCount);
        this.inputField = inputField;
        this.leftContainer = leftContainer;
        this.middleContainer = middleContainer;
        this.rightContainer = rightContainer;
        this.attachIcon = attachIcon;
        this.micIcon = micIcon;
        this.cameraIcon = cameraIcon;
        this.emojiIcon = emojiIcon;
        this.sendIcon = sendIcon;
        this.moreIcon = moreIcon;
        this.toolsRow = toolsRow;
        this.bottomRow = bottomRow;
        this.divider = divider;
    }

    @NonNull
    public static ChatInputBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable android.view.ViewGroup parent,
            boolean attachToParent) {
        // Uses the library's default binding component, which is whatever was set through
        // DataBindingUtil.setDefaultComponent, or null if none was set.
        return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Suppresses the deprecation warning raised by calling inflateInternal.
     */
    @NonNull
    @SuppressWarnings("deprecation")
    public static ChatInputBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable android.view.ViewGroup parent,
            boolean attachToParent,
            @Nullable Object bindingComponent) {
        // parent and attachToParent go to the library inflation unchanged. The cast holds only
        // while the library maps chat_input to a ChatInputBinding subclass.
        return (ChatInputBinding) inflateInternal(
                inflater,
                LayoutIds.chat_input,
                parent,
                attachToParent,
                bindingComponent);
    }
}
