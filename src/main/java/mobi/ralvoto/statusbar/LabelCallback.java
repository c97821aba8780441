package mobi.ralvoto.statusbar;

/**
 * Registered through BatteryController.addTimeListener; status bar views receive the label text.
 */
public interface LabelCallback {

    /**
     * on battery time changed
     *
     * @param label the new label text
     */
    public void onLabelChanged(CharSequence label);
}
