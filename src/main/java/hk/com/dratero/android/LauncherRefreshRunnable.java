/*
 * Ends the launcher's current drag when the launcher is present; it is reached through the
 * layout's container and that container's parent.
 */
package hk.com.dratero.android;

class LauncherRefreshRunnable implements Runnable {

    final WidgetGroupLayout layout;

    LauncherRefreshRunnable(WidgetGroupLayout layout) {
        this.layout = layout;
    }

    public void run() {
        Launcher launcher = layout.container.getParentContainer().getLauncher();
        if (launcher != null) {
            launcher.endDrag();
        }
    }

}
