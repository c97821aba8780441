/*
 * Copies the stored entry's icon onto the launcher's search view when run.
 */
package hk.com.dratero.android;

class ShowEntryRunnable implements Runnable {

    final Launcher launcher;
    final IconInfo entry;

    ShowEntryRunnable(Launcher launcher, IconInfo entry) {
        this.launcher = launcher;
        this.entry = entry;
    }

    @Override
    public void run() {
        launcher.searchView.setIcon(entry.icon);
    }
}
