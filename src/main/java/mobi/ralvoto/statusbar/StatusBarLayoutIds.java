package mobi.ralvoto.statusbar;

public final class StatusBarLayoutIds {

    public static final int STATUS_BAR_LAYOUT = 2130903206;
    /**
     * Inflated for the main status bar view and for every keyed view as well.
     */
    public static final int STATUS_BAR_ITEM_LAYOUT = 2130903236;
    
}
