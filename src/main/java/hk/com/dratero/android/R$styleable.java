/*
 * Groups custom view attribute IDs into arrays, one per styleable, and gives each attribute an
 * index into its group's array. A view passes the array to obtainStyledAttributes and reads each
 * value from the returned TypedArray at the matching index. Array order and index constants must
 * therefore change together, and each array stays in ascending ID order, which that lookup relies
 * on.
 */
package hk.com.dratero.android;

public final class R$styleable {
    /**
     * application_alias reads slot 0 (0x7f010024) and application_score reads slot 1 (0x7f010025)
     * of this two-entry array.
     */
    public static final int[] Application={
        0x7f010024, 0x7f010025
    };
    public static final int application_alias=0;
    public static final int application_score=1;
    public static final int[] CellLayout={
        0x7f010012, 0x7f010013, 0x7f010014, 0x7f010015, 
        0x7f010016, 0x7f010017, 0x7f010018, 0x7f010019
    };
    /**
     * Indexes are listed by name, not by slot: cellHeight = 1 reads CellLayout[1] = 0x7f010013,
     * and cellWidth = 0 reads 0x7f010012. The eight constants cover slots 0 to 7, once each.
     */
    public static final int CellLayout_cellHeight=1;
    public static final int CellLayout_cellWidth=0;
    public static final int CellLayout_longAxisCells=7;
    public static final int CellLayout_longAxisEndPadding=3;
    public static final int CellLayout_longAxisStartPadding=2;
    public static final int CellLayout_shortAxisCells=6;
    public static final int CellLayout_shortAxisEndPadding=5;
    public static final int CellLayout_shortAxisStartPadding=4;
    public static final int[] ClippedImageView={
        0x7f010026
    };
    public static final int ClippedImageView_ignoreZone=0;
    public static final int[] CompoundButton={
        0x01010107
    };
    /**
     * The android_ prefix marks the platform's own android:button attribute reused here, not one
     * the app declares.
     */
    public static final int CompoundButton_android_button=0;
    /**
     * DeleteZone and HandleView hold the same single ID, so both read one shared direction
     * attribute.
     */
    public static final int[] DeleteZone={
        0x7f01000a
    };
    public static final int DeleteZone_direction=0;
    public static final int[] Favorite={
        0x7f01001a, 0x7f01001b, 0x7f01001c, 0x7f01001d, 
        0x7f01001e, 0x7f01001f, 0x7f010020, 0x7f010021, 
        0x7f010022, 0x7f010023
    };
    public static final int Favorite_className=0;
    /**
     * The ten Favorite constants cover slots 0 to 9, once each; for example Favorite_icon = 7
     * reads Favorite[7] = 0x7f010021.
     */
    public static final int Favorite_icon=7;
    public static final int Favorite_packageName=1;
    public static final int Favorite_screen=2;
    public static final int Favorite_spanX=5;
    public static final int Favorite_spanY=6;
    public static final int Favorite_title=8;
    public static final int Favorite_uri=9;
    public static final int Favorite_x=3;
    public static final int Favorite_y=4;
    public static final int[] HandleView={
        0x7f01000a
    };
    public static final int HandleView_direction=0;
    public static final int[] IPhoneLockPasswordCellView={
        0x7f010028, 0x7f010029, 0x7f01002a
    };
    public static final int IPhoneLockPasswordCellView_cellValue=0;
    public static final int IPhoneLockPasswordCellView_inputable=2;
    public static final int IPhoneLockPasswordCellView_value=1;
    public static final int[] NotificationLinearLayout={
        0x7f010007
    };
    public static final int NotificationLinearLayout_insetLeft=0;
    public static final int[] LockPatternView={
        0x7f010027
    };
    public static final int LockPatternView_aspect=0;
    public static final int[] NotificationRowLayout={
        0x7f010008, 0x7f010009
    };
    public static final int NotificationRowLayout_rowHeight=0;
    public static final int NotificationRowLayout_titleRowHeight=1;
    public static final int[] SlidingDrawer={
        0x7f010000, 0x7f010001, 0x7f010002, 0x7f010003, 
        0x7f010004, 0x7f010005, 0x7f010006
    };
    /**
     * The seven SlidingDrawer constants use slots 0 to 6, once each; handle = 0 reads 0x7f010000.
     */
    public static final int SlidingDrawer_allowSingleTap=5;
    public static final int SlidingDrawer_animateOnClick=6;
    public static final int SlidingDrawer_bottomOffset=3;
    public static final int SlidingDrawer_content=1;
    public static final int SlidingDrawer_handle=0;
    public static final int SlidingDrawer_orientation=2;
    public static final int SlidingDrawer_topOffset=4;
    public static final int[] Workspace={
        0x7f01000b, 0x7f01000c, 0x7f01000d, 0x7f01000e, 
        0x7f01000f, 0x7f010010, 0x7f010011
    };
    /**
     * Workspace slots run from 0 to 6; maxScreen = 1 reads 0x7f01000c, the second ID.
     */
    public static final int Workspace_defaultScreen=0;
    public static final int Workspace_desktopPaddingH=6;
    public static final int Workspace_desktopPaddingV=5;
    public static final int Workspace_itemHeight=3;
    public static final int Workspace_itemPaddingTop=4;
    public static final int Workspace_itemWidth=2;
    public static final int Workspace_maxScreen=1;
}
