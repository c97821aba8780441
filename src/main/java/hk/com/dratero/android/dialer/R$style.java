/*
 * Maps 58 style names to int constants and has no other members. Unlike the layout table, the
 * values do not follow name order: they fill every number from 2131427328 to 2131427385 exactly
 * once, in an order the names do not show. The names are sorted by character code, so every
 * capitalized name comes before the lowercase ones.
 */
package hk.com.dratero.android.dialer;

public final class R$style {
    public static final int AnimationPreview = 2131427374;
    public static final int Animation_SelectSearchSource = 2131427383;
    public static final int AppBaseTheme = 2131427369;
    public static final int AppTheme = 2131427362;
    public static final int HotseatButton = 2131427377;
    public static final int HotseatButton_Left = 2131427378;
    public static final int HotseatButton_Right = 2131427379;
    public static final int IPhoneAlertDialogWindowAnim = 2131427332;
    public static final int IPhoneDialog = 2131427363;
    public static final int IPhoneDialogIoslikeUi = 2131427331;
    /**
     * IPhoneDialogLicense holds the lowest value, 2131427328, though it is eleventh in the list,
     * so a style's number cannot be derived from its position.
     */
    public static final int IPhoneDialogLicense = 2131427328;
    public static final int SearchButton = 2131427376;
    public static final int SuggestionQueryTextAppearance = 2131427384;
    /**
     * Holds the highest value, 2131427385; 2131427385 − 2131427328 + 1 = 58, one number per name
     * with none repeated.
     */
    public static final int SuggestionSuggestedTextAppearance = 2131427385;
    public static final int Theme = 2131427373;
    public static final int Theme_QuickSearchBox = 2131427380;
    public static final int Theme_SearchWidgetConfig = 2131427381;
    public static final int Theme_SelectSearchSource = 2131427382;
    public static final int WorkspaceIcon = 2131427329;
    public static final int WorkspaceIcon_Landscape = 2131427375;
    public static final int WorkspaceIcon_Portrait = 2131427330;
    /**
     * addButtonStyle starts the lowercase names; uppercase letters have lower character codes, so
     * WorkspaceIcon_Portrait sorts before it even though a precedes W in the alphabet.
     */
    public static final int addButtonStyle = 2131427339;
    public static final int add_text_content = 2131427356;
    public static final int add_text_ringgroup = 2131427355;
    public static final int add_text_title = 2131427352;
    public static final int appcenter_text_style = 2131427358;
    public static final int contactDetailTextStyle = 2131427350;
    public static final int contact_list_item_char = 2131427342;
    public static final int contact_list_item_name_text = 2131427343;
    public static final int contact_list_item_number_text = 2131427344;
    public static final int custom_dialog = 2131427333;
    public static final int edit_main_del_btn = 2131427360;
    public static final int fm_dialog = 2131427370;
    public static final int fmlib_menu_list_btn_cancel = 2131427348;
    public static final int fmlib_menu_list_btn_first = 2131427345;
    public static final int fmlib_menu_list_btn_others = 2131427346;
    public static final int fmlib_menu_text_title = 2131427347;
    /**
     * fmlib_meun_btn_delete_cancel sorts after fmlib_menu_text_title because n comes before u
     * where the two names first differ.
     */
    public static final int fmlib_meun_btn_delete_cancel = 2131427349;
    public static final int labelios7 = 2131427364;
    public static final int labelios7_ablum_large = 2131427368;
    public static final int labelios7_ablum_small = 2131427367;
    public static final int labelios7_artist = 2131427365;
    public static final int labelios7_track = 2131427366;
    public static final int linearlayout_display_style = 2131427351;
    public static final int main_theme = 2131427336;
    public static final int mystyle = 2131427335;
    public static final int notification_time_style = 2131427372;
    public static final int notification_title_style = 2131427371;
    public static final int rotation_load_dialog = 2131427334;
    public static final int setting_text_style = 2131427357;
    public static final int showDialpadPopupAnimation = 2131427359;
    public static final int titleLayoutStyle = 2131427337;
    public static final int titleTextGroupStyle = 2131427340;
    public static final int titleTextStyle = 2131427341;
    public static final int title_btn_style = 2131427338;
    public static final int ui7_line = 2131427361;
    public static final int vertical_divide_line = 2131427353;
    public static final int vertical_divide_line_horizontal = 2131427354;
}
