/*
 * Gives typed access to the profile detail layout, whose root is a NestedScrollView. inflate
 * builds the tree from LayoutIds.profile_detail and hands it to bind, which resolves forty-one
 * required descendants in a fixed order and passes them, with the cast root, to the constructor.
 * The lookups run one after another inside one labeled block, and the first that returns null ends
 * the search with an exception naming that resource. All fields are final, so later changes to the
 * tree, such as inflating the stub, do not update them.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evrencoskun.tableview.TableView;
import com.ixlevel.whochat.imkit.widget.view.AvatarImageView;
import com.ixlevel.whochat.ui.view.OcToolBar;

import app.res2.LayoutIds;
import app.res2.ResourceIds;

public final class ProfileDetailBinding2 implements ViewBinding {

    /**
     * Root of the layout, set from the view bind received; getRoot returns it.
     */
    @NonNull
    public final NestedScrollView rootScroll;

    /**
     * Placeholder found at bind time. Calling inflate() on it swaps it out of its parent, after
     * which this field points to a detached stub and a second inflate() throws
     * IllegalStateException.
     */
    @NonNull
    public final ViewStub stub;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final TextView subtitleText;

    @NonNull
    public final TextView nameText;

    @NonNull
    public final TextView statusText;

    /**
     * ConstraintLayout Group helpers: a change to a group's visibility is applied to each view it
     * references, so hiding a group can also hide views held in other fields here.
     */
    @NonNull
    public final Group groupPrimary;

    @NonNull
    public final Group groupSecondary;

    @NonNull
    public final AvatarImageView avatar;

    @NonNull
    public final ImageView coverImage;


    /**
     * Typed OcToolBar, so the view with this id must be that class or a subclass.
     */
    @NonNull
    public final OcToolBar toolBar;

    @NonNull
    public final ConstraintLayout headerLayout;

    /**
     * One of eleven numbered LinearLayoutCompat rows. All are required, and bind looks them up in
     * order from one to eleven, between headerLayout and footerLayout.
     */
    @NonNull
    public final LinearLayoutCompat rowOne;

    @NonNull
    public final LinearLayoutCompat rowTwo;

    @NonNull
    public final LinearLayoutCompat rowThree;

    @NonNull
    public final LinearLayoutCompat rowFour;

    @NonNull
    public final LinearLayoutCompat rowFive;

    @NonNull
    public final LinearLayoutCompat rowSix;

    @NonNull
    public final LinearLayoutCompat rowSeven;

    @NonNull
    public final LinearLayoutCompat rowEight;

    @NonNull
    public final LinearLayoutCompat rowNine;

    @NonNull
    public final LinearLayoutCompat rowTen;

    @NonNull
    public final LinearLayoutCompat rowEleven;

    /**
     * Declared before footerLayout, yet bind looks up footerLayout first and the constructor also
     * takes it first.
     */
    @NonNull
    public final LinearLayoutCompat bottomRow;


    /**
     * bind only locates this RecyclerView and sets no adapter or layout manager on it.
     */
    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final ConstraintLayout footerLayout;

    /**
     * Widget from the TableView library; bind only locates it and sets no adapter.
     */
    @NonNull
    public final TableView tableView;

    /**
     * Thirteen text fields, from here to tagText, are looked up in this declaration order after
     * tableView.
     */
    @NonNull
    public final TextView ageText;

    @NonNull
    public final TextView heightText;

    @NonNull
    public final TextView weightText;

    @NonNull
    public final TextView genderText;

    @NonNull
    public final TextView birthdayText;

    @NonNull
    public final TextView hometownText;

    @NonNull
    public final TextView occupationText;

    /**
     * Typed AppCompatTextView, unlike the neighbouring text fields, so the view with this id must
     * be an AppCompatTextView at run time or bind fails with ClassCastException.
     */
    @NonNull
    public final AppCompatTextView emailText;

    @NonNull
    public final TextView phoneText;

    @NonNull
    public final TextView wechatText;

    @NonNull
    public final AppCompatTextView websiteText;

    @NonNull
    public final TextView remarkText;

    @NonNull
    public final TextView tagText;

    /**
     * Typed as plain View, so any view class with this id satisfies bind.
     */
    @NonNull
    public final View dividerTop;

    @NonNull
    public final View dividerBottom;

    /**
     * The parameter order differs from the field order around footerLayout and bottomRow; because
     * their types differ, a swapped call does not compile.
     */
    public ProfileDetailBinding2( @NonNull NestedScrollView rootScroll,
                                  @NonNull ViewStub stub,
                                  @NonNull TextView titleText,
                                  @NonNull TextView subtitleText,
                                  @NonNull TextView nameText,
                                  @NonNull TextView statusText,
                                  @NonNull Group groupPrimary,
                                  @NonNull Group groupSecondary,
                                  @NonNull AvatarImageView avatar,
                                  @NonNull ImageView coverImage,
                                  @NonNull OcToolBar toolBar,
                                  @NonNull ConstraintLayout headerLayout,
                                  @NonNull LinearLayoutCompat rowOne,
                                  @NonNull LinearLayoutCompat rowTwo,
                                  @NonNull LinearLayoutCompat rowThree,
                                  @NonNull LinearLayoutCompat rowFour,
                                  @NonNull LinearLayoutCompat rowFive,
                                  @NonNull LinearLayoutCompat rowSix,
                                  @NonNull LinearLayoutCompat rowSeven,
                                  @NonNull LinearLayoutCompat rowEight,
                                  @NonNull LinearLayoutCompat rowNine,
                                  @NonNull LinearLayoutCompat rowTen,
                                  @NonNull LinearLayoutCompat rowEleven,
                                  @NonNull ConstraintLayout footerLayout,
                                  @NonNull LinearLayoutCompat bottomRow,
                                  @NonNull RecyclerView recyclerView,
                                  @NonNull TableView tableView,
                                  @NonNull TextView ageText,
                                  @NonNull TextView heightText,
                                  @NonNull TextView weightText,
                                  @NonNull TextView genderText,
                                  @NonNull TextView birthdayText,
                                  @NonNull TextView hometownText,
                                  @NonNull TextView occupationText,
                                  @NonNull AppCompatTextView emailText,
                                  @NonNull TextView phoneText,
                                  @NonNull TextView wechatText,
                                  @NonNull AppCompatTextView websiteText,
                                  @NonNull TextView remarkText,
                                  @NonNull TextView tagText,
                                  @NonNull View dividerTop,
                                  @NonNull View dividerBottom) {
        // Plain assignments with no null checks; the annotations only document that bind never
        // passes null.
        this.rootScroll = rootScroll;
        this.stub = stub;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.nameText = nameText;
        this.statusText = statusText;
        this.groupPrimary = groupPrimary;
        this.groupSecondary = groupSecondary;
        this.avatar = avatar;
        this.coverImage = coverImage;
        this.toolBar = toolBar;
        this.headerLayout = headerLayout;
        this.rowOne = rowOne;
        this.rowTwo = rowTwo;
        this.rowThree = rowThree;
        this.rowFour = rowFour;
        this.rowFive = rowFive;
        this.rowSix = rowSix;
        this.rowSeven = rowSeven;
        this.rowEight = rowEight;
        this.rowNine = rowNine;
        this.rowTen = rowTen;
        this.rowEleven = rowEleven;
        this.bottomRow = bottomRow;
        this.footerLayout = footerLayout;
        this.recyclerView = recyclerView;
        this.tableView = tableView;
        this.ageText = ageText;
        this.heightText = heightText;
        this.weightText = weightText;
        this.genderText = genderText;
        this.birthdayText = birthdayText;
        this.hometownText = hometownText;
        this.occupationText = occupationText;
        this.emailText = emailText;
        this.phoneText = phoneText;
        this.wechatText = wechatText;
        this.websiteText = websiteText;
        this.remarkText = remarkText;
        this.tagText = tagText;
        this.dividerTop = dividerTop;
        this.dividerBottom = dividerBottom;
    }

    @Override
    @NonNull
    public NestedScrollView getRoot() {
        // Returns the scroll container that bind cast from its argument, the ancestor of every
        // other field.
        return rootScroll;
    }

    @NonNull
    public static ProfileDetailBinding2 inflate(@NonNull LayoutInflater inflater) {
        // Inflates without a parent, so the root stays unattached and receives no parent-derived
        // LayoutParams.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ProfileDetailBinding2 inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing the parent with attachToRoot false lets the inflater create LayoutParams for
        // that parent but leaves attaching to the addView below, so bind runs on the same root
        // either way.
        View root = inflater.inflate(LayoutIds.profile_detail, parent, false);
        // Requires a non-null parent when true; otherwise addView fails with NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ProfileDetailBinding2 bind(@NonNull View rootView) {
        int id;
        // Each step first stores the id it is about to search for, so on break id names the
        // missing view and all later lookups are skipped. With rowFive absent, the exception names
        // profile_row_five and the 25 lookups after it never run. Only the first missing view is
        // reported, so fixing one may reveal the next.
        missingId:
        {
            id = ResourceIds.profile_stub;
            // First lookup. If the stub has already been inflated, it has left the tree, so
            // binding such a tree stops here with the missing-view exception, or with
            // ClassCastException if another view now carries this id.
            ViewStub stub = ViewBindings.findChildViewById(rootView, id);
            if (stub == null) {
                break missingId;
            }

            id = ResourceIds.profile_title_text;
            TextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            id = ResourceIds.profile_subtitle_text;
            TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
            if (subtitleText == null) {
                break missingId;
            }

            id = ResourceIds.profile_name_text;
            TextView nameText = ViewBindings.findChildViewById(rootView, id);
            if (nameText == null) {
                break missingId;
            }

            id = ResourceIds.profile_status_text;
            TextView statusText = ViewBindings.findChildViewById(rootView, id);
            if (statusText == null) {
                break missingId;
            }

            id = ResourceIds.profile_group_primary;
            // findChildViewById skips rootView itself and returns null when no descendant matches.
            // The class check happens on assignment, so a mismatched widget throws
            // ClassCastException instead of reaching the missing-view message.
            Group groupPrimary = ViewBindings.findChildViewById(rootView, id);
            if (groupPrimary == null) {
                break missingId;
            }

            id = ResourceIds.profile_group_secondary;
            Group groupSecondary = ViewBindings.findChildViewById(rootView, id);
            if (groupSecondary == null) {
                break missingId;
            }

            id = ResourceIds.profile_avatar;
            // The declared class is the type required here; a plain ImageView with this id fails
            // the cast, even though coverImage below accepts one.
            AvatarImageView avatar = ViewBindings.findChildViewById(rootView, id);
            if (avatar == null) {
                break missingId;
            }

            id = ResourceIds.profile_cover_image;
            ImageView coverImage = ViewBindings.findChildViewById(rootView, id);
            if (coverImage == null) {
                break missingId;
            }

            id = ResourceIds.profile_tool_bar;
            OcToolBar toolBar = ViewBindings.findChildViewById(rootView, id);
            if (toolBar == null) {
                break missingId;
            }

            id = ResourceIds.profile_header_layout;
            ConstraintLayout headerLayout = ViewBindings.findChildViewById(rootView, id);
            if (headerLayout == null) {
                break missingId;
            }

            id = ResourceIds.profile_row_one;
            LinearLayoutCompat rowOne = ViewBindings.findChildViewById(rootView, id);
            if (rowOne == null) {
                break missingId;
            }

            id = ResourceIds.profile_row_two;
            LinearLayoutCompat rowTwo = ViewBindings.findChildViewById(rootView, id);
            if (rowTwo == null) {
                break missingId;
            }

            id = ResourceIds.profile_row_three;
            LinearLayoutCompat rowThree = ViewBindings.findChildViewById(rootView, id);
            if (rowThree == null) {
                break missingId;
            }

            id = ResourceIds.profile_row_four;
            LinearLayoutCompat rowFour = ViewBindings.findChildViewById(rootView, id);
            if (rowFour == null) {
                break missingId;
            }

            id = ResourceIds.profile_row_five;
            LinearLayoutCompat rowFive = ViewBindings.findChildViewById(rootView, id);
            if (rowFive == null) {
                break missingId;
            }

            id = ResourceIds.profile_row_six;
            LinearLayoutCompat rowSix = ViewBindings.findChildViewById(rootView, id);
            if (rowSix == null) {
                break missingId;
            }

            id = ResourceIds.profile_row_seven;
            LinearLayoutCompat rowSeven = ViewBindings.findChildViewById(rootView, id);
            if (rowSeven == null) {
                break missingId;
            }

            id = ResourceIds.profile_row_eight;
            LinearLayoutCompat rowEight = ViewBindings.findChildViewById(rootView, id);
            if (rowEight == null) {
                break missingId;
            }

            id = ResourceIds.profile_row_nine;
            LinearLayoutCompat rowNine = ViewBindings.findChildViewById(rootView, id);
            if (rowNine == null) {
                break missingId;
            }

            id = ResourceIds.profile_row_ten;
            LinearLayoutCompat rowTen = ViewBindings.findChildViewById(rootView, id);
            if (rowTen == null) {
                break missingId;
            }

            id = ResourceIds.profile_row_eleven;
            LinearLayoutCompat rowEleven = ViewBindings.findChildViewById(rootView, id);
            if (rowEleven == null) {
                break missingId;
            }
            id = ResourceIds.profile_footer_layout;
            // Searched before bottomRow, following the constructor's parameter order rather than
            // the field order, so a layout missing both reports footerLayout.
            ConstraintLayout footerLayout = ViewBindings.findChildViewById(rootView, id);
            if (footerLayout == null) {
                break missingId;
            }
            id = ResourceIds.profile_bottom_row;
            LinearLayoutCompat bottomRow = ViewBindings.findChildViewById(rootView, id);
            if (bottomRow == null) {
                break missingId;
            }
            id = ResourceIds.profile_recycler_view;
            RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) {
                break missingId;
            }

            id = ResourceIds.profile_table_view;
            TableView tableView = ViewBindings.findChildViewById(rootView, id);
            if (tableView == null) {
                break missingId;
            }

            id = ResourceIds.profile_age_text;
            TextView ageText = ViewBindings.findChildViewById(rootView, id);
            if (ageText == null) {
                break missingId;
            }

            id = ResourceIds.profile_height_text;
            TextView heightText = ViewBindings.findChildViewById(rootView, id);
            if (heightText == null) {
                break missingId;
            }
            id = ResourceIds.profile_weight_text;
            TextView weightText = ViewBindings.findChildViewById(rootView, id);
            if (weightText == null) {
                break missingId;
            }
            id = ResourceIds.profile_gender_text;
            TextView genderText = ViewBindings.findChildViewById(rootView, id);
            if (genderText == null) {
                break missingId;
            }
            id = ResourceIds.profile_birthday_text;
            TextView birthdayText = ViewBindings.findChildViewById(rootView, id);
            if (birthdayText == null) {
                break missingId;
            }
            id = ResourceIds.profile_hometown_text;
            TextView hometownText = ViewBindings.findChildViewById(rootView, id);
            if (hometownText == null) {
                break missingId;
            }
            id = ResourceIds.profile_occupation_text;
            TextView occupationText = ViewBindings.findChildViewById(rootView, id);
            if (occupationText == null) {
                break missingId;
            }
            id = ResourceIds.profile_email_text;
            AppCompatTextView emailText = ViewBindings.findChildViewById(rootView, id);
            if (emailText == null) {
                break missingId;
            }
            id = ResourceIds.profile_phone_text;
            TextView phoneText = ViewBindings.findChildViewById(rootView, id);
            if (phoneText == null) {
                break missingId;
            }
            id = ResourceIds.profile_wechat_text;
            TextView wechatText = ViewBindings.findChildViewById(rootView, id);
            if (wechatText == null) {
                break missingId;
            }

            id = ResourceIds.profile_website_text;
            // Like emailText, this lookup needs an AppCompatTextView; a view of another class here
            // throws ClassCastException.
            AppCompatTextView websiteText = ViewBindings.findChildViewById(rootView, id);
            if (websiteText == null) {
                break missingId;
            }

            id = ResourceIds.profile_remark_text;
            TextView remarkText = ViewBindings.findChildViewById(rootView, id);
            if (remarkText == null) {
                break missingId;
            }

            id = ResourceIds.profile_tag_text;
            TextView tagText = ViewBindings.findChildViewById(rootView, id);
            if (tagText == null) {
                break missingId;
            }
            id = ResourceIds.profile_divider_top;
            // Any view class passes here, so only absence can fail this step.
            View dividerTop = ViewBindings.findChildViewById(rootView, id);
            if (dividerTop == null) {
                break missingId;
            }
            id = ResourceIds.profile_divider_bottom;
            View dividerBottom = ViewBindings.findChildViewById(rootView, id);
            if (dividerBottom == null) {
                break missingId;
            }

            // Reached only when all forty-one lookups returned views; the cast requires the root
            // to be a NestedScrollView and throws ClassCastException otherwise.
            return new ProfileDetailBinding2((NestedScrollView) rootView, stub,
                    titleText,
                    subtitleText,
                    nameText,
                    statusText,
                    groupPrimary,
                    groupSecondary,
                    avatar,
                    coverImage,
                    toolBar,
                    headerLayout,
                    rowOne,
                    rowTwo,
                    rowThree,
                    rowFour,
                    rowFive,
                    rowSix,
                    rowSeven,
                    rowEight,
                    rowNine,
                    rowTen,
                    rowEleven,
                    footerLayout,
                    bottomRow,
                    recyclerView,
                    tableView,
                    ageText,
                    heightText,
                    weightText,
                    genderText,
                    birthdayText,
                    hometownText,
                    occupationText,
                    emailText,
                    phoneText,
                    wechatText,
                    websiteText,
                    remarkText,
                    tagText,
                    dividerTop,
                    dividerBottom);
        }
        // getResourceName gives the id's package:type/entry form for the message, and throws
        // Resources.NotFoundException itself if the id is unknown to these resources.
        String missingId = rootView.getResources().getResourceName(id);
        // Callers see an unchecked NullPointerException, so nothing forces them to handle a
        // missing view at compile time.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
