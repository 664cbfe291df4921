/*
 * Gives typed access to the views of a profile editing layout: a back icon, an avatar, thirteen
 * attribute rows, a photo list, two switches, a toolbar, five texts and five dividers. Both
 * inflate overloads build the view from LayoutIds.profileEdit and end in bind. bind resolves
 * thirty children in a fixed order, casts the root to LinearLayoutCompat and passes everything to
 * the constructor in that same order. If any child is absent, no binding is built and a
 * NullPointerException names the missing id. The fields are final, so a binding stays tied to the
 * tree it was created from.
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
import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixlevel.whochat.imkit.widget.view.AvatarImageView;
import com.ixlevel.whochat.ui.view.OcToolBar;

import app.res2.LayoutIds;
import app.res2.ResourceIds;

public final class ProfileEditBinding implements ViewBinding {
    /**
     * The root passed to bind after a cast to LinearLayoutCompat; getRoot returns this same
     * reference.
     */
    @NonNull
    public final LinearLayoutCompat root;

    @NonNull
    public final AppCompatImageView backIcon;

    /**
     * An AvatarImageView rather than a plain image view, so bind fails with ClassCastException if
     * the view under ResourceIds.avatar has another type.
     */
    @NonNull
    public final AvatarImageView avatar;

    /**
     * Thirteen row containers, rowNickname through rowLocation. The binding holds the containers
     * themselves, so any view inside a row that is not among these fields has to be found through
     * the row.
     */
    @NonNull
    public final LinearLayoutCompat rowNickname;

    @NonNull
    public final LinearLayoutCompat rowGender;

    @NonNull
    public final LinearLayoutCompat rowRegion;

    @NonNull
    public final LinearLayoutCompat rowAge;

    @NonNull
    public final LinearLayoutCompat rowHeight;

    @NonNull
    public final LinearLayoutCompat rowWeight;

    @NonNull
    public final LinearLayoutCompat rowJob;

    @NonNull
    public final LinearLayoutCompat rowIncome;

    @NonNull
    public final LinearLayoutCompat rowEducation;

    @NonNull
    public final LinearLayoutCompat rowHobby;

    @NonNull
    public final LinearLayoutCompat rowSignature;

    @NonNull
    public final LinearLayoutCompat rowPhotos;

    @NonNull
    public final LinearLayoutCompat rowTags;

    @NonNull
    public final LinearLayoutCompat rowLocation;

    /**
     * The RecyclerView for photos. It is found directly from the root like every other field,
     * whether or not it sits inside rowPhotos in the layout.
     */
    @NonNull
    public final RecyclerView photoList;

    /**
     * firstToggle and secondToggle are SwitchCompat views looked up by their own ids. Their
     * checked state is not read or set here.
     */
    @NonNull
    public final SwitchCompat firstToggle;

    @NonNull
    public final SwitchCompat secondToggle;

    @NonNull
    public final OcToolBar toolbar;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final TextView subtitleText;

    @NonNull
    public final TextView nameText;

    @NonNull
    public final TextView ageText;

    @NonNull
    public final TextView cityText;

    /**
     * Five plain Views matched only by id, divider1 to divider5. bind treats each one as required,
     * just like the interactive views.
     */
    @NonNull
    public final View divider1;

    @NonNull
    public final View divider2;

    @NonNull
    public final View divider3;

    @NonNull
    public final View divider4;

    @NonNull
    public final View divider5;

    /**
     * Stores the thirty-one references in parameter order. bind passes them in the order of its
     * lookups, so adding or removing a view means changing the fields, this signature and the call
     * in bind together.
     */
    public ProfileEditBinding(@NonNull LinearLayoutCompat root,
        @NonNull AppCompatImageView backIcon, @NonNull AvatarImageView avatar,
        @NonNull LinearLayoutCompat rowNickname, @NonNull LinearLayoutCompat rowGender,
        @NonNull LinearLayoutCompat rowRegion, @NonNull LinearLayoutCompat rowAge,
        @NonNull LinearLayoutCompat rowHeight, @NonNull LinearLayoutCompat rowWeight,
        @NonNull LinearLayoutCompat rowJob, @NonNull LinearLayoutCompat rowIncome,
        @NonNull LinearLayoutCompat rowEducation, @NonNull LinearLayoutCompat rowHobby,
        @NonNull LinearLayoutCompat rowSignature, @NonNull LinearLayoutCompat rowPhotos,
        @NonNull LinearLayoutCompat rowTags, @NonNull LinearLayoutCompat rowLocation,
        @NonNull RecyclerView photoList, @NonNull SwitchCompat firstToggle,
        @NonNull SwitchCompat secondToggle, @NonNull OcToolBar toolbar,
        @NonNull TextView titleText, @NonNull TextView subtitleText, @NonNull TextView nameText,
        @NonNull TextView ageText, @NonNull TextView cityText, @NonNull View divider1,
        @NonNull View divider2, @NonNull View divider3, @NonNull View divider4,
        @NonNull View divider5) {
        this.root = root;
        this.backIcon = backIcon;
        this.avatar = avatar;
        this.rowNickname = rowNickname;
        this.rowGender = rowGender;
        this.rowRegion = rowRegion;
        this.rowAge = rowAge;
        this.rowHeight = rowHeight;
        this.rowWeight = rowWeight;
        this.rowJob = rowJob;
        this.rowIncome = rowIncome;
        this.rowEducation = rowEducation;
        this.rowHobby = rowHobby;
        this.rowSignature = rowSignature;
        this.rowPhotos = rowPhotos;
        this.rowTags = rowTags;
        this.rowLocation = rowLocation;
        this.photoList = photoList;
        this.firstToggle = firstToggle;
        this.secondToggle = secondToggle;
        this.toolbar = toolbar;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.nameText = nameText;
        this.ageText = ageText;
        this.cityText = cityText;
        this.divider1 = divider1;
        this.divider2 = divider2;
        this.divider3 = divider3;
        this.divider4 = divider4;
        this.divider5 = divider5;
    }

    @Override
    @NonNull
    public LinearLayoutCompat getRoot() {
        return root;
    }

    /**
     * Delegates with a null parent and no attaching. With no parent, the inflater has no container
     * to build layout parameters from, so the root's own layout attributes are not turned into
     * parameters until the caller adds the view somewhere.
     */
    @NonNull
    public static ProfileEditBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ProfileEditBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent, boolean attachToParent) {
        int root = LayoutIds.profileEdit;
        // attachToRoot is always false here, even when attachToParent is true, so the inflater
        // returns the new root itself and not the parent. That keeps the value handed to bind a
        // LinearLayoutCompat.
        View view = inflater.inflate(root, parent, false);
        // When attachToParent is true, parent must be non-null, or addView throws a
        // NullPointerException before bind runs.
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    @NonNull
    public static ProfileEditBinding bind(@NonNull View rootView) {
        int id;
        // Every step writes id before its lookup, so breaking out of this block leaves id set to
        // the first view that was not found. The rest of the lookups are skipped.
        missingId: {
            // Lookups run in a fixed order from backIcon to divider5. If only divider3 were
            // missing, the first twenty-seven lookups would succeed and the exception would name
            // the divider3 resource.
            id = ResourceIds.backIcon;
            AppCompatImageView backIcon = ViewBindings.findChildViewById(rootView, id);
            if (backIcon == null) {
                break missingId;
            }

            id = ResourceIds.avatar;
            AvatarImageView avatar = ViewBindings.findChildViewById(rootView, id);
            if (avatar == null) {
                break missingId;
            }

            id = ResourceIds.rowNickname;
            LinearLayoutCompat rowNickname = ViewBindings.findChildViewById(rootView, id);
            if (rowNickname == null) {
                break missingId;
            }

            id = ResourceIds.rowGender;
            LinearLayoutCompat rowGender = ViewBindings.findChildViewById(rootView, id);
            if (rowGender == null) {
                break missingId;
            }

            id = ResourceIds.rowRegion;
            LinearLayoutCompat rowRegion = ViewBindings.findChildViewById(rootView, id);
            if (rowRegion == null) {
                break missingId;
            }

            id = ResourceIds.rowAge;
            LinearLayoutCompat rowAge = ViewBindings.findChildViewById(rootView, id);
            if (rowAge == null) {
                break missingId;
            }

            id = ResourceIds.rowHeight;
            LinearLayoutCompat rowHeight = ViewBindings.findChildViewById(rootView, id);
            if (rowHeight == null) {
                break missingId;
            }

            id = ResourceIds.rowWeight;
            LinearLayoutCompat rowWeight = ViewBindings.findChildViewById(rootView, id);
            if (rowWeight == null) {
                break missingId;
            }

            id = ResourceIds.rowJob;
            LinearLayoutCompat rowJob = ViewBindings.findChildViewById(rootView, id);
            if (rowJob == null) {
                break missingId;
            }

            id = ResourceIds.rowIncome;
            LinearLayoutCompat rowIncome = ViewBindings.findChildViewById(rootView, id);
            if (rowIncome == null) {
                break missingId;
            }

            id = ResourceIds.rowEducation;
            LinearLayoutCompat rowEducation = ViewBindings.findChildViewById(rootView, id);
            if (rowEducation == null) {
                break missingId;
            }

            id = ResourceIds.rowHobby;
            LinearLayoutCompat rowHobby = ViewBindings.findChildViewById(rootView, id);
            if (rowHobby == null) {
                break missingId;
            }

            id = ResourceIds.rowSignature;
            LinearLayoutCompat rowSignature = ViewBindings.findChildViewById(rootView, id);
            if (rowSignature == null) {
                break missingId;
            }

            id = ResourceIds.rowPhotos;
            LinearLayoutCompat rowPhotos = ViewBindings.findChildViewById(rootView, id);
            if (rowPhotos == null) {
                break missingId;
            }

            id = ResourceIds.rowTags;
            LinearLayoutCompat rowTags = ViewBindings.findChildViewById(rootView, id);
            if (rowTags == null) {
                break missingId;
            }

            id = ResourceIds.rowLocation;
            LinearLayoutCompat rowLocation = ViewBindings.findChildViewById(rootView, id);
            if (rowLocation == null) {
                break missingId;
            }

            // photoList is checked after all thirteen rows, so a missing row is reported before a
            // missing list.
            id = ResourceIds.photoList;
            RecyclerView photoList = ViewBindings.findChildViewById(rootView, id);
            if (photoList == null) {
                break missingId;
            }

            id = ResourceIds.firstToggle;
            SwitchCompat firstToggle = ViewBindings.findChildViewById(rootView, id);
            if (firstToggle == null) {
                break missingId;
            }

            id = ResourceIds.secondToggle;
            SwitchCompat secondToggle = ViewBindings.findChildViewById(rootView, id);
            if (secondToggle == null) {
                break missingId;
            }

            // Uses the same ResourceIds.toolbar id as the code-input and empty-list bindings.
            id = ResourceIds.toolbar;
            OcToolBar toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }

            // Uses ResourceIds.titleText, whereas CodeInputBinding and WheelDialogBinding look up
            // their titles under their own ids, codeTitleText and wheelTitleText.
            id = ResourceIds.titleText;
            TextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            id = ResourceIds.subtitleText;
            TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
            if (subtitleText == null) {
                break missingId;
            }

            id = ResourceIds.nameText;
            TextView nameText = ViewBindings.findChildViewById(rootView, id);
            if (nameText == null) {
                break missingId;
            }

            id = ResourceIds.ageText;
            TextView ageText = ViewBindings.findChildViewById(rootView, id);
            if (ageText == null) {
                break missingId;
            }

            id = ResourceIds.cityText;
            TextView cityText = ViewBindings.findChildViewById(rootView, id);
            if (cityText == null) {
                break missingId;
            }

            // The five divider lookups come last, so a missing divider is reported only when every
            // other view was found.
            id = ResourceIds.divider1;
            View divider1 = ViewBindings.findChildViewById(rootView, id);
            if (divider1 == null) {
                break missingId;
            }

            id = ResourceIds.divider2;
            View divider2 = ViewBindings.findChildViewById(rootView, id);
            if (divider2 == null) {
                break missingId;
            }

            id = ResourceIds.divider3;
            View divider3 = ViewBindings.findChildViewById(rootView, id);
            if (divider3 == null) {
                break missingId;
            }

            id = ResourceIds.divider4;
            View divider4 = ViewBindings.findChildViewById(rootView, id);
            if (divider4 == null) {
                break missingId;
            }

            id = ResourceIds.divider5;
            View divider5 = ViewBindings.findChildViewById(rootView, id);
            if (divider5 == null) {
                break missingId;
            }

            // Reached only when all thirty lookups succeed. The cast throws ClassCastException if
            // the root is not a LinearLayoutCompat, even though every child was found.
            return new ProfileEditBinding((LinearLayoutCompat) rootView, backIcon, avatar,
                    rowNickname, rowGender, rowRegion, rowAge, rowHeight, rowWeight, rowJob,
                    rowIncome, rowEducation, rowHobby, rowSignature, rowPhotos, rowTags, rowLocation,
                    photoList, firstToggle, secondToggle, toolbar, titleText, subtitleText, nameText,
                    ageText, cityText, divider1, divider2, divider3, divider4, divider5);
        }
        // Turns the id left by the failing step into its resource name for the
        // NullPointerException message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
