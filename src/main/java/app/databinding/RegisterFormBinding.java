/*
 * Gives typed access to the views of the registration form layout: a ConstraintLayout root holding
 * an inner form layout, two ClearEditText inputs, five RegisterInputLayout rows, a logo, a button
 * bar and four texts. inflate builds the layout from LayoutIds.registerForm and hands it to bind,
 * which resolves the fourteen children beneath the root in a fixed order. bind either returns a
 * binding with all of them or throws naming the first missing id. There is no inflate overload
 * without a parent, so callers pass null and false explicitly.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res2.LayoutIds;
import app.res2.ResourceIds;

import com.ixlevel.whochat.ui.view.ClearEditText;
import com.ixlevel.whochat.ui.view.RegisterInputLayout;

/**
 * All fields are final and assigned once in the constructor; none is null when the binding comes
 * from bind.
 */
public final class RegisterFormBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout root;

    @NonNull
    public final ConstraintLayout formLayout;

    @NonNull
    public final ClearEditText firstInput;

    @NonNull
    public final ClearEditText secondInput;

    @NonNull
    public final RegisterInputLayout firstRegisterInput;

    @NonNull
    public final RegisterInputLayout secondRegisterInput;

    @NonNull
    public final RegisterInputLayout thirdRegisterInput;

    @NonNull
    public final RegisterInputLayout fourthRegisterInput;

    @NonNull
    public final RegisterInputLayout fifthRegisterInput;

    @NonNull
    public final AppCompatImageView logoImage;

    @NonNull
    public final LinearLayoutCompat buttonBar;

    @NonNull
    public final TextView firstText;

    @NonNull
    public final TextView secondText;

    @NonNull
    public final TextView thirdText;

    @NonNull
    public final TextView fourthText;

    /**
     * Does no checks of its own; the non-null guarantee on the fields holds only for values that
     * bind has already verified.
     */
    public RegisterFormBinding(@NonNull ConstraintLayout root, @NonNull ConstraintLayout formLayout,
                                @NonNull ClearEditText firstInput, @NonNull ClearEditText secondInput,
                                @NonNull RegisterInputLayout firstRegisterInput,
                                @NonNull RegisterInputLayout secondRegisterInput,
                                @NonNull RegisterInputLayout thirdRegisterInput,
                                @NonNull RegisterInputLayout fourthRegisterInput,
                                @NonNull RegisterInputLayout fifthRegisterInput, @NonNull AppCompatImageView logoImage,
                                @NonNull LinearLayoutCompat buttonBar, @NonNull TextView firstText,
                                @NonNull TextView secondText, @NonNull TextView thirdText,
                                @NonNull TextView fourthText) {
        this.root = root;
        this.formLayout = formLayout;
        this.firstInput = firstInput;
        this.secondInput = secondInput;
        this.firstRegisterInput = firstRegisterInput;
        this.secondRegisterInput = secondRegisterInput;
        this.thirdRegisterInput = thirdRegisterInput;
        this.fourthRegisterInput = fourthRegisterInput;
        this.fifthRegisterInput = fifthRegisterInput;
        this.logoImage = logoImage;
        this.buttonBar = buttonBar;
        this.firstText = firstText;
        this.secondText = secondText;
        this.thirdText = thirdText;
        this.fourthText = fourthText;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    @NonNull
    public static RegisterFormBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                              boolean attachToParent) {
        // The root is inflated detached, so the inflater returns it directly while parent still
        // supplies layout params; attaching, if asked, happens afterwards and needs a non-null
        // parent.
        View root = inflater.inflate(LayoutIds.registerForm, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Each lookup runs only inside the previous null check, and id is overwritten just before each
     * one, so a fall-through leaves id on the first view that was not found. For example, if the
     * form layout, both inputs and the first three input rows are found but fourthRegisterInput is
     * not, id is ResourceIds.fourthRegisterInput, no later view is searched, and the exception
     * names that resource.
     */
    @NonNull
    public static RegisterFormBinding bind(@NonNull View rootView) {
        int id = ResourceIds.formLayout;
        // The inner form layout is a separate ConstraintLayout from the root; only the root goes
        // through the final cast.
        ConstraintLayout formLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
        if (formLayout != null) {
            id = ResourceIds.firstInput;
            ClearEditText firstInput = (ClearEditText) ViewBindings.findChildViewById(rootView, id);
            if (firstInput != null) {
                id = ResourceIds.secondInput;
                ClearEditText secondInput = (ClearEditText) ViewBindings.findChildViewById(rootView, id);
                if (secondInput != null) {
                    id = ResourceIds.firstRegisterInput;
                    // The five input rows are looked up in numbered order, so when several are
                    // missing the lowest-numbered one is reported.
                    RegisterInputLayout firstRegisterInput = (RegisterInputLayout) ViewBindings.findChildViewById(rootView, id);
                    if (firstRegisterInput != null) {
                        id = ResourceIds.secondRegisterInput;
                        RegisterInputLayout secondRegisterInput = (RegisterInputLayout) ViewBindings.findChildViewById(rootView, id);
                        if (secondRegisterInput != null) {
                            id = ResourceIds.thirdRegisterInput;
                            RegisterInputLayout thirdRegisterInput = (RegisterInputLayout) ViewBindings.findChildViewById(rootView, id);
                            if (thirdRegisterInput != null) {
                                id = ResourceIds.fourthRegisterInput;
                                RegisterInputLayout fourthRegisterInput = (RegisterInputLayout) ViewBindings.findChildViewById(rootView, id);
                                if (fourthRegisterInput != null) {
                                    id = ResourceIds.fifthRegisterInput;
                                    RegisterInputLayout fifthRegisterInput = (RegisterInputLayout) ViewBindings.findChildViewById(rootView, id);
                                    if (fifthRegisterInput != null) {
                                        id = ResourceIds.logoImage;
                                        // logoImage must be an AppCompatImageView and buttonBar a
                                        // LinearLayoutCompat; a view with the right id but another
                                        // class throws ClassCastException here, not the
                                        // missing-view error.
                                        AppCompatImageView logoImage = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
                                        if (logoImage != null) {
                                            id = ResourceIds.buttonBar;
                                            LinearLayoutCompat buttonBar = (LinearLayoutCompat) ViewBindings.findChildViewById(rootView, id);
                                            if (buttonBar != null) {
                                                // The four text ids carry a register prefix that the
                                                // fields drop: firstText through fourthText map to
                                                // registerFirstText through registerFourthText in
                                                // that order.
                                                id = ResourceIds.registerFirstText;
                                                TextView firstText = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                if (firstText != null) {
                                                    id = ResourceIds.registerSecondText;
                                                    TextView secondText = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                    if (secondText != null) {
                                                        id = ResourceIds.registerThirdText;
                                                        TextView thirdText = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                        if (thirdText != null) {
                                                            id = ResourceIds.registerFourthText;
                                                            TextView fourthText = (TextView) ViewBindings.findChildViewById(rootView, id);
                                                            if (fourthText != null) {
                                                                // The root cast runs last, after every child is
                                                                // found, so a missing child is reported ahead of a
                                                                // wrong root type; a root that is not a
                                                                // ConstraintLayout throws ClassCastException instead
                                                                // of the missing-view error.
                                                                return new RegisterFormBinding((ConstraintLayout) rootView,
                                                                        formLayout, firstInput, secondInput, firstRegisterInput,
                                                                        secondRegisterInput, thirdRegisterInput,
                                                                        fourthRegisterInput, fifthRegisterInput, logoImage,
                                                                        buttonBar, firstText, secondText, thirdText,
                                                                        fourthText);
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
        // Reached only when a lookup returned null; getResourceName converts the numeric id into
        // package:type/name text, so the exception message shows which id failed.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
