/*
 * Single-method interface for objects that can be told to update.
 */
package mobi.ralvoto.statusbar;

public interface Updatable {
    public void update();
}
