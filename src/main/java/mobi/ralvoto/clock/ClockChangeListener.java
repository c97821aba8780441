package mobi.ralvoto.clock;

/**
 * Told by a clock view when the time, or the 12/24-hour format, has changed.
 */
public interface ClockChangeListener {
    void onTimeChanged();

    void onTimeFormatChanged();
}
