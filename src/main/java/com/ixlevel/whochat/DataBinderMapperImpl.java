/*
 * Resolves Android data-binding requests for 36 layouts. getLayoutId turns a root view's tag
 * string into a layout resource id through InnerLayoutIdLookup. getDataBinder turns such an id
 * into an internal code from 1 to 36 through INTERNAL_LAYOUT_ID_LOOKUP, checks the view's tag
 * against the expected "layout/<name>_0" string, and constructs the matching binding class. Both
 * tables are static and are filled by static initializers when the class loads, so every instance
 * shares them and needs no setup call. convertBrIdToString answers from InnerBrLookup, and
 * collectDependencies hands back three further mappers.
 */
package com.ixlevel.whochat;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.databinding.ActivityCommonUserDashboardRootBinding;
import app.databinding.ActivityMyBookmarkBinding;
import app.databinding.AvatarListItemBinding;
import app.databinding.BlurViewBinding;
import app.databinding.ChatInputBindingImpl;
import app.databinding.ChatListBinding3;
import app.databinding.CompactListSectionBinding;
import app.databinding.ConversationBinding;
import app.databinding.DialogLayoutScheduleDeleteBinding;
import app.databinding.EditorFormBinding;
import app.databinding.FragmentDashboardNewBinding;
import app.databinding.FragmentEmojiForLocalBinding2;
import app.databinding.FrameListDataBinding;
import app.databinding.ImageGridBinding;
import app.databinding.ImageTextBinding2;
import app.databinding.ImageTextDataBinding;
import app.databinding.InfoBinding;
import app.databinding.ItemDataBinding;
import app.databinding.LayoutAddExternalMemberBinding;
import app.databinding.LayoutEmojiTabBinding;
import app.databinding.LayoutNotificationViewBinding;
import app.databinding.LayoutUseappItemTabBinding;
import app.databinding.MemberListBinding;
import app.databinding.PicMergeBinding2;
import app.databinding.ProfileBinding;
import app.databinding.ProfileBinding2;
import app.databinding.RangeFilterBinding;
import app.databinding.RecyclerToolbarBinding;
import app.databinding.SelectionBinding;
import app.databinding.SettingsBinding;
import app.databinding.SimpleListBinding;
import app.databinding.TabPagerBinding4;
import app.databinding.TitleBinding;

import app.res2.LayoutIds;

import com.ixlevel.whochat.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Holds no instance fields: all five overridden methods read only the static tables or build new
 * objects, so any number of instances behave the same.
 */
public class DataBinderMapperImpl extends DataBinderMapper {

  /**
   * Internal codes run from 1 to 36 without gaps, and 0 is reserved as the "not found" value of
   * the lookup. Adding a layout takes four matching edits: a new constant, an
   * INTERNAL_LAYOUT_ID_LOOKUP entry, a switch case, and an InnerLayoutIdLookup entry.
   */
  private static final int LAYOUT_ACTIVITYADDEXTERNALMEMBER = 1;

  /**
   * The constants are only compared inside getDataBinder's switch and stored as values in
   * INTERNAL_LAYOUT_ID_LOOKUP, so their exact numbers matter only in that they stay distinct and
   * above zero.
   */
  private static final int LAYOUT_ACTIVITYAPPLYFORADDMEMBER = 2;

  private static final int LAYOUT_ACTIVITYCOMMONUSERDASHBOARDROOT = 3;

  private static final int LAYOUT_ACTIVITYEXTERNALCONTACT = 4;

  private static final int LAYOUT_ACTIVITYMYBOOKMARK = 5;

  private static final int LAYOUT_ACTIVITYNEWEXTERNALMEMBER = 6;

  private static final int LAYOUT_DIALOGAPPUPDATE = 7;

  private static final int LAYOUT_DIALOGDELEXTERNALMEMBER = 8;

  private static final int LAYOUT_DIALOGLAYOUTCOMMON = 9;

  private static final int LAYOUT_DIALOGLAYOUTCOMMONNOTITLE = 10;

  private static final int LAYOUT_DIALOGLAYOUTDASHBOARDCLASSIFY = 11;

  private static final int LAYOUT_DIALOGLAYOUTDASHBOARDGROUP = 12;

  private static final int LAYOUT_DIALOGLAYOUTSCHEDULEDELETE = 13;

  private static final int LAYOUT_EMOJITYPEVIEWV2 = 14;

  private static final int LAYOUT_FRAGMENTCOMMONUSEDASHBOARD = 15;

  private static final int LAYOUT_FRAGMENTCOMMONUSESETTING = 16;

  private static final int LAYOUT_FRAGMENTDASHBOARDNEW = 17;

  private static final int LAYOUT_FRAGMENTEMOJIFORLOCAL = 18;

  private static final int LAYOUT_FRAGMENTEMOJIFORREMOTE = 19;

  private static final int LAYOUT_ITEMLAYOUTCOMMONUSEAPP = 20;

  private static final int LAYOUT_ITEMMOMENTARTICLE = 21;

  private static final int LAYOUT_ITEMSERVICEMORE = 22;

  private static final int LAYOUT_LAYOUTADDEXTERNALMEMBER = 23;

  private static final int LAYOUT_LAYOUTALREADYADDAPP = 24;

  private static final int LAYOUT_LAYOUTEMOJITAB = 25;

  private static final int LAYOUT_LAYOUTITEMDASHBOARD = 26;

  private static final int LAYOUT_LAYOUTITEMEXTERNALCONTACT = 27;

  private static final int LAYOUT_LAYOUTITEMNEWMEMBER = 28;

  private static final int LAYOUT_LAYOUTITEMREMOTEEMOJI = 29;

  private static final int LAYOUT_LAYOUTNOTIFICATIONVIEW = 30;

  private static final int LAYOUT_LAYOUTUSEAPPITEMTAB = 31;

  private static final int LAYOUT_PANELEXTENSIONVIEW = 32;

  private static final int LAYOUT_POPUPADDANDREMOVE = 33;

  /**
   * Codes 34 to 36 are the layouts keyed by R.layout instead of LayoutIds, both here and in
   * InnerLayoutIdLookup.
   */
  private static final int LAYOUT_ACTIONSHEET = 34;

  private static final int LAYOUT_DIALOGFRAGMENTQUESTIONNAIRETIMEEFFECT = 35;

  private static final int LAYOUT_DIALOGFRAGMENTSTUQUESTIONNAIRETEAPREVIEW = 36;

  /**
   * This table maps LayoutIds values to the internal codes above. The capacity of 36 equals the
   * number of entries, so adding layouts only causes growth, not failure. Because it is public and
   * mutable, an outside put would change what getDataBinder builds.
   */
  public static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(36);

  static {
    // SparseIntArray keeps its keys sorted, so the order of these puts does not matter. If two
    // LayoutIds values were equal, the later put would overwrite the earlier code and one layout
    // would become unreachable.
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutIds.activity_add_external_member, LAYOUT_ACTIVITYADDEXTERNALMEMBER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutIds.activity_apply_for_add_member, LAYOUT_ACTIVITYAPPLYFORADDMEMBER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutIds.activity_common_user_dashboard_root, LAYOUT_ACTIVITYCOMMONUSERDASHBOARDROOT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutIds.activity_external_contact, LAYOUT_ACTIVITYEXTERNALCONTACT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutIds.activity_my_bookmark, LAYOUT_ACTIVITYMYBOOKMARK);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutIds.activity_new_external_member, LAYOUT_ACTIVITYNEWEXTERNALMEMBER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutIds.dialog_app_update, LAYOUT_DIALOGAPPUPDATE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutIds.dialog_del_external_member, LAYOUT_DIALOGDELEXTERNALMEMBER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutIds.dialog_layout_common, LAYOUT_DIALOGLAYOUTCOMMON);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutIds.dialog_layout_common_no_title, LAYOUT_DIALOGLAYOUTCOMMONNOTITLE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutIds.dialog_layout_dashboard_classify, LAYOUT_DIALOGLAYOUTDASHBOARDCLASSIFY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutIds.dialog_layout_dashboard_group, LAYOUT_DIALOGLAYOUTDASHBOARDGROUP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutIds.dialog_layout_schedule_delete, LAYOUT_DIALOGLAYOUTSCHEDULEDELETE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutIds.emoji_type_view_v2, LAYOUT_EMOJITYPEVIEWV2);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutIds.fragment_common_use_dashboard, LAYOUT_FRAGMENTCOMMONUSEDASHBOARD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutIds.fragment_common_use_setting, LAYOUT_FRAGMENTCOMMONUSESETTING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutIds.fragment_dashboard_new, LAYOUT_FRAGMENTDASHBOARDNEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutIds.fragment_emoji_for_local, LAYOUT_FRAGMENTEMOJIFORLOCAL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutIds.fragment_emoji_for_remote, LAYOUT_FRAGMENTEMOJIFORREMOTE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutIds.item_layout_common_use_app, LAYOUT_ITEMLAYOUTCOMMONUSEAPP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutIds.item_moment_article, LAYOUT_ITEMMOMENTARTICLE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutIds.item_service_more, LAYOUT_ITEMSERVICEMORE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutIds.layout_add_external_member, LAYOUT_LAYOUTADDEXTERNALMEMBER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutIds.layout_already_add_app, LAYOUT_LAYOUTALREADYADDAPP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutIds.layout_emoji_tab, LAYOUT_LAYOUTEMOJITAB);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutIds.layout_item_dashboard, LAYOUT_LAYOUTITEMDASHBOARD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutIds.layout_item_external_contact, LAYOUT_LAYOUTITEMEXTERNALCONTACT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutIds.layout_item_new_member, LAYOUT_LAYOUTITEMNEWMEMBER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutIds.layout_item_remote_emoji, LAYOUT_LAYOUTITEMREMOTEEMOJI);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutIds.layout_notification_view, LAYOUT_LAYOUTNOTIFICATIONVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutIds.layout_useapp_item_tab, LAYOUT_LAYOUTUSEAPPITEMTAB);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutIds.panel_extension_view, LAYOUT_PANELEXTENSIONVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(LayoutIds.popup_add_and_remove, LAYOUT_POPUPADDANDREMOVE);
    // These three keys come from com.ixlevel.whochat.R rather than LayoutIds, and
    // InnerLayoutIdLookup uses the same sources for the same layouts, so an id returned by
    // getLayoutId is always a key found here.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.action_sheet, LAYOUT_ACTIONSHEET);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_fragment_questionnaire_time_effect, LAYOUT_DIALOGFRAGMENTQUESTIONNAIRETIMEEFFECT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_fragment_stu_questionnaire_tea_preview, LAYOUT_DIALOGFRAGMENTSTUQUESTIONNAIRETEAPREVIEW);
  }

  /**
   * Builds the binding for a single root view in three steps: table lookup, tag presence check,
   * then exact tag comparison. For example, layoutId LayoutIds.dialog_app_update gives code 7; a
   * view tagged "layout/dialog_app_update_0" yields a RangeFilterBinding, any other non-null tag
   * throws IllegalArgumentException, and a null tag throws RuntimeException.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // SparseIntArray.get returns 0 for a missing key, which is why 0 is never used as a code and
    // why the next test treats anything not above 0 as an unknown layout.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // The tag is read only after the layout is known, so unknown ids return null even for
      // untagged views; a null view would throw NullPointerException here.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Each of the 36 cases either returns a binding or throws, so control reaches the final
      // return only when the id is absent from the table or maps to a code with no case.
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYADDEXTERNALMEMBER: {
          // Calling equals on the literal rather than on the tag means a non-String tag, such as
          // an Integer, compares false and leads to IllegalArgumentException instead of a
          // ClassCastException.
          if ("layout/activity_add_external_member_0".equals(tag)) {
            return new SettingsBinding(component, view);
          }
          // The message appends the tag through string concatenation, so whatever object was set
          // as the tag shows up through its toString.
          throw new IllegalArgumentException("The tag for activity_add_external_member is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYAPPLYFORADDMEMBER: {
          if ("layout/activity_apply_for_add_member_0".equals(tag)) {
            return new EditorFormBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_apply_for_add_member is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYCOMMONUSERDASHBOARDROOT: {
          if ("layout/activity_common_user_dashboard_root_0".equals(tag)) {
            return new ActivityCommonUserDashboardRootBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_common_user_dashboard_root is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYEXTERNALCONTACT: {
          if ("layout/activity_external_contact_0".equals(tag)) {
            return new ChatListBinding3(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_external_contact is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYMYBOOKMARK: {
          if ("layout/activity_my_bookmark_0".equals(tag)) {
            return new ActivityMyBookmarkBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_my_bookmark is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYNEWEXTERNALMEMBER: {
          if ("layout/activity_new_external_member_0".equals(tag)) {
            return new MemberListBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_new_external_member is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGAPPUPDATE: {
          if ("layout/dialog_app_update_0".equals(tag)) {
            // Code 7 builds a RangeFilterBinding; the binding class chosen in each case is fixed
            // by this switch alone and need not share the layout's name.
            return new RangeFilterBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_app_update is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGDELEXTERNALMEMBER: {
          if ("layout/dialog_del_external_member_0".equals(tag)) {
            return new ItemDataBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_del_external_member is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGLAYOUTCOMMON: {
          if ("layout/dialog_layout_common_0".equals(tag)) {
            return new TitleBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_layout_common is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGLAYOUTCOMMONNOTITLE: {
          if ("layout/dialog_layout_common_no_title_0".equals(tag)) {
            return new InfoBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_layout_common_no_title is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGLAYOUTDASHBOARDCLASSIFY: {
          if ("layout/dialog_layout_dashboard_classify_0".equals(tag)) {
            return new CompactListSectionBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_layout_dashboard_classify is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGLAYOUTDASHBOARDGROUP: {
          if ("layout/dialog_layout_dashboard_group_0".equals(tag)) {
            return new BlurViewBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_layout_dashboard_group is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGLAYOUTSCHEDULEDELETE: {
          if ("layout/dialog_layout_schedule_delete_0".equals(tag)) {
            return new DialogLayoutScheduleDeleteBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_layout_schedule_delete is invalid. Received: " + tag);
        }
        case  LAYOUT_EMOJITYPEVIEWV2: {
          if ("layout/emoji_type_view_v2_0".equals(tag)) {
            return new TabPagerBinding4(component, view);
          }
          throw new IllegalArgumentException("The tag for emoji_type_view_v2 is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTCOMMONUSEDASHBOARD: {
          if ("layout/fragment_common_use_dashboard_0".equals(tag)) {
            return new ConversationBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_common_use_dashboard is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTCOMMONUSESETTING: {
          if ("layout/fragment_common_use_setting_0".equals(tag)) {
            return new RecyclerToolbarBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_common_use_setting is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTDASHBOARDNEW: {
          if ("layout/fragment_dashboard_new_0".equals(tag)) {
            return new FragmentDashboardNewBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_dashboard_new is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTEMOJIFORLOCAL: {
          if ("layout/fragment_emoji_for_local_0".equals(tag)) {
            return new FragmentEmojiForLocalBinding2(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_emoji_for_local is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTEMOJIFORREMOTE: {
          if ("layout/fragment_emoji_for_remote_0".equals(tag)) {
            return new FrameListDataBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_emoji_for_remote is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMLAYOUTCOMMONUSEAPP: {
          if ("layout/item_layout_common_use_app_0".equals(tag)) {
            // Codes 20 and 21 build the two separate classes ProfileBinding and ProfileBinding2,
            // so these two layouts never share a binding type.
            return new ProfileBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_layout_common_use_app is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMMOMENTARTICLE: {
          if ("layout/item_moment_article_0".equals(tag)) {
            return new ProfileBinding2(component, view);
          }
          throw new IllegalArgumentException("The tag for item_moment_article is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMSERVICEMORE: {
          if ("layout/item_service_more_0".equals(tag)) {
            return new ImageGridBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_service_more is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTADDEXTERNALMEMBER: {
          if ("layout/layout_add_external_member_0".equals(tag)) {
            return new LayoutAddExternalMemberBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_add_external_member is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTALREADYADDAPP: {
          if ("layout/layout_already_add_app_0".equals(tag)) {
            return new SimpleListBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_already_add_app is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTEMOJITAB: {
          if ("layout/layout_emoji_tab_0".equals(tag)) {
            return new LayoutEmojiTabBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_emoji_tab is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTITEMDASHBOARD: {
          if ("layout/layout_item_dashboard_0".equals(tag)) {
            return new PicMergeBinding2(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_item_dashboard is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTITEMEXTERNALCONTACT: {
          if ("layout/layout_item_external_contact_0".equals(tag)) {
            return new SelectionBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_item_external_contact is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTITEMNEWMEMBER: {
          if ("layout/layout_item_new_member_0".equals(tag)) {
            return new AvatarListItemBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_item_new_member is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTITEMREMOTEEMOJI: {
          if ("layout/layout_item_remote_emoji_0".equals(tag)) {
            return new ImageTextBinding2(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_item_remote_emoji is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTNOTIFICATIONVIEW: {
          if ("layout/layout_notification_view_0".equals(tag)) {
            return new LayoutNotificationViewBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_notification_view is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTUSEAPPITEMTAB: {
          if ("layout/layout_useapp_item_tab_0".equals(tag)) {
            return new LayoutUseappItemTabBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_useapp_item_tab is invalid. Received: " + tag);
        }
        case  LAYOUT_PANELEXTENSIONVIEW: {
          if ("layout/panel_extension_view_0".equals(tag)) {
            // Code 32 is the one case building a class ending in Impl; it is constructed the same
            // way as the others, with the component and root view.
            return new ChatInputBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for panel_extension_view is invalid. Received: " + tag);
        }
        case  LAYOUT_POPUPADDANDREMOVE: {
          if ("layout/popup_add_and_remove_0".equals(tag)) {
            return new ImageTextDataBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for popup_add_and_remove is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIONSHEET: {
          if ("layout/action_sheet_0".equals(tag)) {
            // The last three binding classes are written with full package names because none of
            // them is imported; two come from com.ixlevel.whochat.databinding, not the
            // app.databinding package used by the rest.
            return new app.databinding.ActionSheetBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for action_sheet is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGFRAGMENTQUESTIONNAIRETIMEEFFECT: {
          if ("layout/dialog_fragment_questionnaire_time_effect_0".equals(tag)) {
            return new com.ixlevel.whochat.databinding.DialogFragmentQuestionnaireTimeEffectBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_fragment_questionnaire_time_effect is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGFRAGMENTSTUQUESTIONNAIRETEAPREVIEW: {
          if ("layout/dialog_fragment_stu_questionnaire_tea_preview_0".equals(tag)) {
            return new com.ixlevel.whochat.databinding.DialogFragmentStuQuestionnaireTeaPreviewBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_fragment_stu_questionnaire_tea_preview is invalid. Received: " + tag);
        }
      }
    }
    // Returning null rather than throwing for unknown ids leaves the decision about what to do
    // with an unhandled layout to the caller.
    return null;
  }

  /**
   * Multi-root variant. Returns null for a null or empty array before any lookup. For a known
   * layout it only checks that the first view has a tag and otherwise returns null, so no binding
   * object is built here.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // The length test comes first so that views[0] below is never read from an empty array.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first view's tag is checked; tags on the remaining views are not looked at.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    // Every path through this method that does not throw ends here, for known and unknown layouts
    // alike.
    return null;
  }

  /**
   * Reverse of the table lookup in getDataBinder: maps a root tag string to its layout resource
   * id, with 0 meaning no match. For example, "layout/item_service_more_0" yields
   * LayoutIds.item_service_more, while "layout/item_service_more_1" yields 0 because only the _0
   * form is stored.
   */
  @Override
  public int getLayoutId(String tag) {
    // A null tag returns 0 straight away, the same result as an unmatched tag.
    if (tag == null) {
      return 0;
    }
    // HashMap.get returns null for a missing key; the unboxing into int happens only after the
    // null test on the next line, so a missing tag cannot raise NullPointerException.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Reads the single-entry InnerBrLookup table: id 0 gives "_all" and SparseArray.get returns null
   * for every other id.
   */
  @Override
  public String convertBrIdToString(int localId) {
    return InnerBrLookup.sKeys.get(localId);
  }

  /**
   * Creates a new list and three new mapper instances on every call; the capacity of 3 matches the
   * number of adds, so the list never resizes.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(3);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.chad.library.DataBinderMapperImpl());
    result.add(new com.zenmevio.libdrawablemaker.DataBinderMapperImpl());
    return result;
  }

  /**
   * Abstract and static so that it serves only as a holder for a static table and is never
   * instantiated; the table is filled the first time the class is used.
   */
  public abstract static class InnerBrLookup {
    /**
     * Capacity 1 matches the single entry put below.
     */
    public static final SparseArray<String> sKeys = new SparseArray<String>(1);

    static {
      // Key 0 is the only key, so convertBrIdToString can resolve no id but 0.
      sKeys.put(0, "_all");
    }
  }

  /**
   * Maps each root tag string to its LayoutIds value. It holds the same 36 layouts as
   * INTERNAL_LAYOUT_ID_LOOKUP, so both tables must change together.
   */
  public abstract static class InnerLayoutIdLookup {
    /**
     * The capacity of 36 equals the entry count. More entries still work, since the HashMap grows
     * as needed.
     */
    public static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(36);

    static {
      // Each key is the string that getDataBinder requires as the root view's tag for the same
      // layout, so a tag accepted here always passes that method's tag check for the id returned.
      sKeys.put("layout/activity_add_external_member_0", LayoutIds.activity_add_external_member);
      sKeys.put("layout/activity_apply_for_add_member_0", LayoutIds.activity_apply_for_add_member);
      sKeys.put("layout/activity_common_user_dashboard_root_0", LayoutIds.activity_common_user_dashboard_root);
      sKeys.put("layout/activity_external_contact_0", LayoutIds.activity_external_contact);
      sKeys.put("layout/activity_my_bookmark_0", LayoutIds.activity_my_bookmark);
      sKeys.put("layout/activity_new_external_member_0", LayoutIds.activity_new_external_member);
      sKeys.put("layout/dialog_app_update_0", LayoutIds.dialog_app_update);
      sKeys.put("layout/dialog_del_external_member_0", LayoutIds.dialog_del_external_member);
      sKeys.put("layout/dialog_layout_common_0", LayoutIds.dialog_layout_common);
      sKeys.put("layout/dialog_layout_common_no_title_0", LayoutIds.dialog_layout_common_no_title);
      sKeys.put("layout/dialog_layout_dashboard_classify_0", LayoutIds.dialog_layout_dashboard_classify);
      sKeys.put("layout/dialog_layout_dashboard_group_0", LayoutIds.dialog_layout_dashboard_group);
      sKeys.put("layout/dialog_layout_schedule_delete_0", LayoutIds.dialog_layout_schedule_delete);
      sKeys.put("layout/emoji_type_view_v2_0", LayoutIds.emoji_type_view_v2);
      sKeys.put("layout/fragment_common_use_dashboard_0", LayoutIds.fragment_common_use_dashboard);
      sKeys.put("layout/fragment_common_use_setting_0", LayoutIds.fragment_common_use_setting);
      sKeys.put("layout/fragment_dashboard_new_0", LayoutIds.fragment_dashboard_new);
      sKeys.put("layout/fragment_emoji_for_local_0", LayoutIds.fragment_emoji_for_local);
      sKeys.put("layout/fragment_emoji_for_remote_0", LayoutIds.fragment_emoji_for_remote);
      sKeys.put("layout/item_layout_common_use_app_0", LayoutIds.item_layout_common_use_app);
      sKeys.put("layout/item_moment_article_0", LayoutIds.item_moment_article);
      sKeys.put("layout/item_service_more_0", LayoutIds.item_service_more);
      sKeys.put("layout/layout_add_external_member_0", LayoutIds.layout_add_external_member);
      sKeys.put("layout/layout_already_add_app_0", LayoutIds.layout_already_add_app);
      sKeys.put("layout/layout_emoji_tab_0", LayoutIds.layout_emoji_tab);
      sKeys.put("layout/layout_item_dashboard_0", LayoutIds.layout_item_dashboard);
      sKeys.put("layout/layout_item_external_contact_0", LayoutIds.layout_item_external_contact);
      sKeys.put("layout/layout_item_new_member_0", LayoutIds.layout_item_new_member);
      sKeys.put("layout/layout_item_remote_emoji_0", LayoutIds.layout_item_remote_emoji);
      sKeys.put("layout/layout_notification_view_0", LayoutIds.layout_notification_view);
      sKeys.put("layout/layout_useapp_item_tab_0", LayoutIds.layout_useapp_item_tab);
      sKeys.put("layout/panel_extension_view_0", LayoutIds.panel_extension_view);
      sKeys.put("layout/popup_add_and_remove_0", LayoutIds.popup_add_and_remove);
      // The last three values use R.layout, mirroring the keys used for the same layouts in
      // INTERNAL_LAYOUT_ID_LOOKUP, so the two tables stay consistent for these entries.
      sKeys.put("layout/action_sheet_0", R.layout.action_sheet);
      sKeys.put("layout/dialog_fragment_questionnaire_time_effect_0", R.layout.dialog_fragment_questionnaire_time_effect);
      sKeys.put("layout/dialog_fragment_stu_questionnaire_tea_preview_0", R.layout.dialog_fragment_stu_questionnaire_tea_preview);
    }
  }
}
