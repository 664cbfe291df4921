/*
 * Binds a settings screen under a linear-layout root: three rounded containers, two images, three
 * recycler lists, a switch, a toolbar and five text views. Callers can use the one-argument
 * inflate, which forwards with no parent and no attaching, or the three-argument inflate; both end
 * in bind. bind resolves the fifteen children by id in a fixed order. It returns a binding holding
 * them, or throws naming the first id that has no matching view. Every field is final and set only
 * in the constructor, so a binding keeps pointing at the views it was built with.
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

import app.res2.LayoutIds;
import app.res2.ResourceIds;

import com.ixlevel.whochat.imkit.widget.view.RoundedConstraintLayout;
import com.ixlevel.whochat.ui.view.OcToolBar;

public final class SettingsBinding3 implements ViewBinding {
    @NonNull public final LinearLayoutCompat rootView;

    @NonNull public final RoundedConstraintLayout firstContainer;

    @NonNull public final RoundedConstraintLayout secondContainer;

    @NonNull public final RoundedConstraintLayout thirdContainer;

    @NonNull public final AppCompatImageView firstImage;

    @NonNull public final AppCompatImageView secondImage;

    @NonNull public final RecyclerView firstList;

    @NonNull public final RecyclerView secondList;

    @NonNull public final RecyclerView thirdList;

    @NonNull public final SwitchCompat toggle;

    @NonNull public final OcToolBar toolBar;

    @NonNull public final TextView firstText;

    @NonNull public final TextView secondText;

    @NonNull public final TextView thirdText;

    @NonNull public final TextView fourthText;

    @NonNull public final TextView fifthText;

    public SettingsBinding3(@NonNull LinearLayoutCompat rootView,
        @NonNull RoundedConstraintLayout firstContainer,
        @NonNull RoundedConstraintLayout secondContainer,
        @NonNull RoundedConstraintLayout thirdContainer,
        @NonNull AppCompatImageView firstImage, @NonNull AppCompatImageView secondImage,
        @NonNull RecyclerView firstList, @NonNull RecyclerView secondList,
        @NonNull RecyclerView thirdList, @NonNull SwitchCompat toggle,
        @NonNull OcToolBar toolBar, @NonNull TextView firstText, @NonNull TextView secondText,
        @NonNull TextView thirdText, @NonNull TextView fourthText, @NonNull TextView fifthText) {
        this.rootView = rootView;
        this.firstContainer = firstContainer;
        this.secondContainer = secondContainer;
        this.thirdContainer = thirdContainer;
        this.firstImage = firstImage;
        this.secondImage = secondImage;
        this.firstList = firstList;
        this.secondList = secondList;
        this.thirdList = thirdList;
        this.toggle = toggle;
        this.toolBar = toolBar;
        this.firstText = firstText;
        this.secondText = secondText;
        this.thirdText = thirdText;
        this.fourthText = fourthText;
        this.fifthText = fifthText;
    }

    @Override
    @NonNull
    public LinearLayoutCompat getRoot() {
        return this.rootView;
    }

    @NonNull
    public static SettingsBinding3 inflate(@NonNull LayoutInflater inflater) {
        // With a null parent and no attaching, the root gets no layout parameters from a parent
        // and stays detached until the caller places it.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SettingsBinding3 inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent, boolean attachToParent) {
        // Attach is passed as false so the inflater never adds the root itself. When
        // attachToParent is true, the next lines add it, and then parent must be non-null.
        View root = inflater.inflate(LayoutIds.settings, parent, false);
        if (attachToParent) {
                parent.addView(root);
            }
        return bind(root);
    }

    @NonNull
    public static SettingsBinding3 bind(@NonNull View rootView) {
        // Breaks out with the id of the first missing view.
        int id;
        // Each step assigns id before searching. For instance, if the three containers and two
        // images exist but settings_first_list does not, the exception names settings_first_list
        // and none of the later nine lookups run.
        missingId: {
            id = ResourceIds.settings_first_container;
            // findChildViewById searches below rootView only, so these ids must belong to
            // descendants. A root that is not a ViewGroup makes this first lookup return null, and
            // the error then reports settings_first_container.
            RoundedConstraintLayout firstContainer = ViewBindings.findChildViewById(rootView, id);
            if (firstContainer == null) {
                break missingId;
            }

            id = ResourceIds.settings_second_container;
            RoundedConstraintLayout secondContainer = ViewBindings.findChildViewById(rootView, id);
            if (secondContainer == null) {
                break missingId;
            }

            id = ResourceIds.settings_third_container;
            RoundedConstraintLayout thirdContainer = ViewBindings.findChildViewById(rootView, id);
            if (thirdContainer == null) {
                break missingId;
            }

            id = ResourceIds.settings_first_image;
            AppCompatImageView firstImage = ViewBindings.findChildViewById(rootView, id);
            if (firstImage == null) {
                break missingId;
            }

            id = ResourceIds.settings_second_image;
            AppCompatImageView secondImage = ViewBindings.findChildViewById(rootView, id);
            if (secondImage == null) {
                break missingId;
            }

            id = ResourceIds.settings_first_list;
            RecyclerView firstList = ViewBindings.findChildViewById(rootView, id);
            if (firstList == null) {
                break missingId;
            }

            id = ResourceIds.settings_second_list;
            RecyclerView secondList = ViewBindings.findChildViewById(rootView, id);
            if (secondList == null) {
                break missingId;
            }

            id = ResourceIds.settings_third_list;
            RecyclerView thirdList = ViewBindings.findChildViewById(rootView, id);
            if (thirdList == null) {
                break missingId;
            }

            // The switch and toolbar are checked after the lists and before the text views. This
            // order only decides which id is reported when several views are missing.
            id = ResourceIds.settings_switch;
            SwitchCompat toggle = ViewBindings.findChildViewById(rootView, id);
            if (toggle == null) {
                break missingId;
            }

            id = ResourceIds.settings_tool_bar;
            OcToolBar toolBar = ViewBindings.findChildViewById(rootView, id);
            if (toolBar == null) {
                break missingId;
            }

            // The five text views are resolved last, first through fifth, each failing on its own
            // id.
            id = ResourceIds.settings_first_text;
            TextView firstText = ViewBindings.findChildViewById(rootView, id);
            if (firstText == null) {
                break missingId;
            }

            id = ResourceIds.settings_second_text;
            TextView secondText = ViewBindings.findChildViewById(rootView, id);
            if (secondText == null) {
                break missingId;
            }

            id = ResourceIds.settings_third_text;
            TextView thirdText = ViewBindings.findChildViewById(rootView, id);
            if (thirdText == null) {
                break missingId;
            }

            id = ResourceIds.settings_fourth_text;
            TextView fourthText = ViewBindings.findChildViewById(rootView, id);
            if (fourthText == null) {
                break missingId;
            }

            id = ResourceIds.settings_fifth_text;
            TextView fifthText = ViewBindings.findChildViewById(rootView, id);
            if (fifthText == null) {
                break missingId;
            }

            // Reached only with all fifteen children found; the cast requires a LinearLayoutCompat
            // root.
            return new SettingsBinding3((LinearLayoutCompat) rootView, firstContainer,
                secondContainer, thirdContainer, firstImage, secondImage, firstList, secondList,
                thirdList, toggle, toolBar, firstText, secondText, thirdText, fourthText, fifthText);
        }
        // The numeric id is turned into its resource name, so the message identifies the missing
        // view by name rather than by number.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
