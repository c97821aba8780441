/*
 * Holds arrays of attribute ids together with int index constants; each index names a position in
 * the array whose name matches its prefix, so SlidingDrawer_content = 1 picks
 * slidingDrawerAttrs[1] = 2130771969. Each array's index constants cover its positions exactly
 * once, so the indices and the array order must change together. Outside compoundButtonAttrs the
 * ids run without gaps from 2130771968 to 2130772010, with 2130771978 appearing in two arrays.
 */
package hk.com.dratero.android.dialer;

public final class R$styleable {
    public static final int[] cellLayoutAttrs = {2130771986, 2130771987, 2130771988, 2130771989, 2130771990, 2130771991, 2130771992,
            2130771993};
    /**
     * The indices are listed by attribute name, not by position: cellHeight is 1 and cellWidth is
     * 0, so cellLayoutAttrs[1] = 2130771987 is the height entry.
     */
    public static final int CellLayout_cellHeight = 1;
    public static final int CellLayout_cellWidth = 0;
    public static final int CellLayout_longAxisCells = 7;
    public static final int CellLayout_longAxisEndPadding = 3;
    public static final int CellLayout_longAxisStartPadding = 2;
    public static final int CellLayout_shortAxisCells = 6;
    public static final int CellLayout_shortAxisEndPadding = 5;
    public static final int CellLayout_shortAxisStartPadding = 4;
    public static final int[] clippedImageViewAttrs = {2130772006};
    public static final int ClippedImageView_ignoreZone = 0;
    /**
     * Its one id, 16843015, lies outside the 2130771968 to 2130772010 run that the other arrays
     * share.
     */
    public static final int[] compoundButtonAttrs = {16843015};
    public static final int CompoundButton_android_button = 0;
    public static final int[] deleteZoneAttrs = {2130771978};
    public static final int DeleteZone_direction = 0;
    public static final int[] favoriteAttrs = {2130771994, 2130771995, 2130771996, 2130771997, 2130771998, 2130771999, 2130772000,
            2130772001, 2130772002, 2130772003};
    public static final int Favorite_className = 0;
    /**
     * Favorite_icon = 7 selects favoriteAttrs[7] = 2130772001; the ten Favorite_ indices use 0
     * through 9 once each.
     */
    public static final int Favorite_icon = 7;
    public static final int Favorite_packageName = 1;
    public static final int Favorite_screen = 2;
    public static final int Favorite_spanX = 5;
    public static final int Favorite_spanY = 6;
    public static final int Favorite_title = 8;
    public static final int Favorite_uri = 9;
    public static final int Favorite_x = 3;
    public static final int Favorite_y = 4;
    /**
     * Repeats the single id of deleteZoneAttrs, so HandleView_direction and DeleteZone_direction,
     * both 0, reach the same attribute id.
     */
    public static final int[] handleViewAttrs = {2130771978};
    public static final int HandleView_direction = 0;
    public static final int[] iPhoneLockPasswordCellViewAttrs = {2130772008, 2130772009, 2130772010};
    public static final int IPhoneLockPasswordCellView_cellValue = 0;
    public static final int IPhoneLockPasswordCellView_inputable = 2;
    public static final int IPhoneLockPasswordCellView_value = 1;
    public static final int[] lockPatternViewAttrs = {2130772007};
    public static final int LockPatternView_aspect = 0;
    public static final int[] notificationLinearLayoutAttrs = {2130771975};
    public static final int NotificationLinearLayout_insetLeft = 0;
    public static final int[] notificationRowLayoutAttrs = {2130771976, 2130771977};
    public static final int NotificationRowLayout_rowHeight = 0;
    public static final int NotificationRowLayout_titleRowHeight = 1;
    public static final int[] slidingDrawerAttrs = {2130771968, 2130771969, 2130771970, 2130771971, 2130771972, 2130771973, 2130771974};
    public static final int SlidingDrawer_allowSingleTap = 5;
    public static final int SlidingDrawer_animateOnClick = 6;
    public static final int SlidingDrawer_bottomOffset = 3;
    public static final int SlidingDrawer_content = 1;
    public static final int SlidingDrawer_handle = 0;
    public static final int SlidingDrawer_orientation = 2;
    public static final int SlidingDrawer_topOffset = 4;
    /**
     * These indices come before workspaceAttrs but are plain constant numbers, so the order of
     * declaration does not matter; Workspace_desktopPaddingH = 6 gives workspaceAttrs[6] =
     * 2130771985.
     */
    public static final int Workspace_defaultScreen = 0;
    public static final int Workspace_desktopPaddingH = 6;
    public static final int Workspace_desktopPaddingV = 5;
    public static final int Workspace_itemHeight = 3;
    public static final int Workspace_itemPaddingTop = 4;
    public static final int Workspace_itemWidth = 2;
    public static final int Workspace_maxScreen = 1;
    public static final int[] workspaceAttrs = {2130771979, 2130771980, 2130771981, 2130771982, 2130771983, 2130771984, 2130771985};
    public static final int[] applicationAttrs = {2130772004, 2130772005};
    public static final int application_alias = 0;
    public static final int application_score = 1;
}
