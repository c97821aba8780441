/*
 * Maps style and theme resource names to generated integer IDs for use wherever the platform
 * expects a style reference, such as setTheme or a view's style. The values must match the
 * compiled resource table packaged with the app, so they change only when resources are
 * regenerated, never by hand.
 */
package hk.com.dratero.android;

public final class R$style {
    /**
     * Constants are not ordered by value, so IDs do not rise down the list: AnimationPreview comes
     * before AppTheme even though its ID is larger.
     */
    public static final int AnimationPreview=0x7f0b002e;
    public static final int AppBaseTheme=0x7f0b0029;
    public static final int AppTheme=0x7f0b0022;
    public static final int Animation_SelectSearchSource=0x7f0b0037;
    public static final int HotseatButton=0x7f0b0031;
    /**
     * An underscore stands for the dot in a dotted XML style name, so this is HotseatButton.Left.
     * By the platform's naming rule it inherits from HotseatButton unless it names another parent.
     */
    public static final int HotseatButton_Left=0x7f0b0032;
    public static final int HotseatButton_Right=0x7f0b0033;
    public static final int IPhoneAlertDialogWindowAnim=0x7f0b0004;
    public static final int IPhoneDialog=0x7f0b0023;
    public static final int IPhoneDialogIoslikeUi=0x7f0b0003;
    public static final int IPhoneDialogLicense=0x7f0b0000;
    public static final int SearchButton=0x7f0b0030;
    public static final int SuggestionQueryTextAppearance=0x7f0b0038;
    public static final int SuggestionSuggestedTextAppearance=0x7f0b0039;
    public static final int Theme=0x7f0b002d;
    /**
     * Theme_QuickSearchBox, Theme_SearchWidgetConfig and Theme_SelectSearchSource use the same
     * dotted naming, so by default they derive from the Theme style.
     */
    public static final int Theme_QuickSearchBox=0x7f0b0034;
    public static final int Theme_SearchWidgetConfig=0x7f0b0035;
    public static final int Theme_SelectSearchSource=0x7f0b0036;
    public static final int WorkspaceIcon=0x7f0b0001;
    public static final int WorkspaceIcon_Landscape=0x7f0b002f;
    public static final int WorkspaceIcon_Portrait=0x7f0b0002;
    /**
     * Lowercase names match the XML style names character for character, so renaming one here
     * without changing the XML breaks the link.
     */
    public static final int addButtonStyle=0x7f0b000b;
    public static final int add_text_content=0x7f0b001c;
    public static final int add_text_ringgroup=0x7f0b001b;
    public static final int add_text_title=0x7f0b0018;
    public static final int appcenter_text_style=0x7f0b001e;
    public static final int contactDetailTextStyle=0x7f0b0016;
    public static final int contact_list_item_char=0x7f0b000e;
    public static final int contact_list_item_name_text=0x7f0b000f;
    public static final int contact_list_item_number_text=0x7f0b0010;
    public static final int custom_dialog=0x7f0b0005;
    public static final int edit_main_del_btn=0x7f0b0020;
    public static final int fm_dialog=0x7f0b002a;
    public static final int fmlib_menu_list_btn_cancel=0x7f0b0014;
    public static final int fmlib_menu_list_btn_first=0x7f0b0011;
    public static final int fmlib_menu_list_btn_others=0x7f0b0012;
    public static final int fmlib_menu_text_title=0x7f0b0013;
    public static final int fmlib_meun_btn_delete_cancel=0x7f0b0015;
    public static final int labelios7=0x7f0b0024;
    public static final int labelios7_ablum_large=0x7f0b0028;
    public static final int labelios7_ablum_small=0x7f0b0027;
    public static final int labelios7_artist=0x7f0b0025;
    public static final int labelios7_track=0x7f0b0026;
    public static final int linearlayout_display_style=0x7f0b0017;
    public static final int main_theme=0x7f0b0008;
    public static final int mystyle=0x7f0b0007;
    public static final int notification_time_style=0x7f0b002c;
    public static final int notification_title_style=0x7f0b002b;
    public static final int rotation_load_dialog=0x7f0b0006;
    public static final int setting_text_style=0x7f0b001d;
    public static final int showDialpadPopupAnimation=0x7f0b001f;
    public static final int titleLayoutStyle=0x7f0b0009;
    public static final int titleTextGroupStyle=0x7f0b000c;
    public static final int titleTextStyle=0x7f0b000d;
    public static final int title_btn_style=0x7f0b000a;
    public static final int ui7_line=0x7f0b0021;
    public static final int vertical_divide_line=0x7f0b0019;
    public static final int vertical_divide_line_horizontal=0x7f0b001a;
}
