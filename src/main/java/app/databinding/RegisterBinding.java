/*
 * Binds a registration layout rooted at a ConstraintLayout that contains a second ConstraintLayout
 * for the form, four ClearEditText inputs, five RegisterInputLayout fields, a logo, a submit row
 * and three labels. inflateInto inflates LayoutIds.register, optionally adds it to the parent, and
 * passes the root to bind. bind resolves fifteen children by id in a fixed order and throws naming
 * the first absent id; otherwise it calls the constructor. The instance just holds those
 * references, with getRoot returning the ConstraintLayout passed in.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res2.LayoutIds;
import app.res2.ResourceIds;

import com.ixlevel.whochat.ui.view.ClearEditText;
import com.ixlevel.whochat.ui.view.RegisterInputLayout;

public final class RegisterBinding implements ViewBinding {
    /**
     * The bound view itself, cast from bind's argument; formLayout below is a separate child found
     * by id.
     */
    public final ConstraintLayout rootLayout;
    public final ConstraintLayout formLayout;
    /**
     * The four inputs share one type, as do the five field layouts below, so which view each field
     * holds rests entirely on the id bind used to find it.
     */
    public final ClearEditText nameInput;
    public final ClearEditText phoneInput;
    public final ClearEditText emailInput;
    public final ClearEditText passwordInput;
    public final RegisterInputLayout field1;
    public final RegisterInputLayout field2;
    public final RegisterInputLayout field3;
    public final RegisterInputLayout field4;
    public final RegisterInputLayout field5;
    public final TextView label1;
    public final TextView label2;
    public final TextView label3;
    public final AppCompatImageView logo;
    public final LinearLayoutCompat submitRow;

    /**
     * Argument order in bind's constructor call must match this list. With four ClearEditText,
     * five RegisterInputLayout and three TextView parameters, swapping two of the same type
     * compiles and silently mislabels fields.
     */
    public RegisterBinding(
            ConstraintLayout rootLayout,
            ConstraintLayout formLayout,
            ClearEditText nameInput,
            ClearEditText phoneInput,
            ClearEditText emailInput,
            ClearEditText passwordInput,
            RegisterInputLayout field1,
            RegisterInputLayout field2,
            RegisterInputLayout field3,
            RegisterInputLayout field4,
            RegisterInputLayout field5,
            AppCompatImageView logo,
            LinearLayoutCompat submitRow,
            TextView label1,
            TextView label2,
            TextView label3
    ) {
        this.rootLayout = rootLayout;
        this.formLayout = formLayout;
        this.nameInput = nameInput;
        this.phoneInput = phoneInput;
        this.emailInput = emailInput;
        this.passwordInput = passwordInput;
        this.field1 = field1;
        this.field2 = field2;
        this.field3 = field3;
        this.field4 = field4;
        this.field5 = field5;
        this.logo = logo;
        this.submitRow = submitRow;
        this.label1 = label1;
        this.label2 = label2;
        this.label3 = label3;
    }

    /**
     * Inflates with attachToRoot false so inflate returns the ConstraintLayout root that bind
     * casts, not the parent; the parent is used only for layout params. A true attachToParent with
     * a null parent throws from addView.
     */
    public static RegisterBinding inflateInto(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View rootView = inflater.inflate(LayoutIds.register, parent, false);
        if (attachToParent) parent.addView(rootView);
        return bind(rootView);
    }

    public static RegisterBinding bind(View view) {
        int viewId;
        // Lookups run form first, then inputs, field layouts, logo, submit row and labels. This
        // order, not the layout's order, decides which missing id is reported.
        ConstraintLayout formLayout = ViewBindings.findChildViewById(view, viewId = ResourceIds.register_form);
        if (formLayout != null) {
            ClearEditText nameInput = ViewBindings.findChildViewById(view, viewId = ResourceIds.register_name_input);
            if (nameInput != null) {
                ClearEditText phoneInput = ViewBindings.findChildViewById(view, viewId = ResourceIds.register_phone_input);
                if (phoneInput != null) {
                    ClearEditText emailInput = ViewBindings.findChildViewById(view, viewId = ResourceIds.register_email_input);
                    if (emailInput != null) {
                        ClearEditText passwordInput = ViewBindings.findChildViewById(view, viewId = ResourceIds.register_password_input);
                        if (passwordInput != null) {
                            RegisterInputLayout field1 = ViewBindings.findChildViewById(view, viewId = ResourceIds.register_field1);
                            if (field1 != null) {
                                RegisterInputLayout field2 = ViewBindings.findChildViewById(view, viewId = ResourceIds.register_field2);
                                if (field2 != null) {
                                    RegisterInputLayout field3 = ViewBindings.findChildViewById(view, viewId = ResourceIds.register_field3);
                                    if (field3 != null) {
                                        RegisterInputLayout field4 = ViewBindings.findChildViewById(view, viewId = ResourceIds.register_field4);
                                        if (field4 != null) {
                                            RegisterInputLayout field5 = ViewBindings.findChildViewById(view, viewId = ResourceIds.register_field5);
                                            if (field5 != null) {
                                                AppCompatImageView logo = ViewBindings.findChildViewById(view, viewId = ResourceIds.register_logo);
                                                if (logo != null) {
                                                    LinearLayoutCompat submitRow = ViewBindings.findChildViewById(view, viewId = ResourceIds.register_submit_row);
                                                    if (submitRow != null) {
                                                        // Labels are checked last, so a missing label is
                                                        // reported only after every input and field layout
                                                        // was found.
                                                        TextView label1 = ViewBindings.findChildViewById(view, viewId = ResourceIds.register_label1);
                                                        if (label1 != null) {
                                                            TextView label2 = ViewBindings.findChildViewById(view, viewId = ResourceIds.register_label2);
                                                            if (label2 != null) {
                                                                TextView label3 = ViewBindings.findChildViewById(view, viewId = ResourceIds.register_label3);
                                                                if (label3 != null) {
                                                                    // The cast assumes the layout root is a
                                                                    // ConstraintLayout; another root type fails with
                                                                    // ClassCastException.
                                                                    return new RegisterBinding((ConstraintLayout) view, formLayout, nameInput, phoneInput, emailInput, passwordInput, field1, field2, field3, field4, field5, logo, submitRow, label1, label2, label3);
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Example: if register_email_input is absent, the name and phone inputs are found and
        // viewId is left at register_email_input, so the message names it. The password input and
        // field layouts after it are never looked up.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(viewId)));
    }

    /**
     * The covariant return type gives callers the ConstraintLayout type directly.
     */
    @Override
    public ConstraintLayout getRoot() {
        return rootLayout;
    }
}
