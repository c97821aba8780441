/*
 * Set on the main view, it mirrors battery text visibility onto the views stored under the expand
 * and locker keys; a key with no view is skipped.
 */
package mobi.ralvoto.statusbar;

class StatusBarTextSync implements BatteryTextCallback {
   final StatusBarManager2 manager;
    StatusBarTextSync(StatusBarManager2 manager){
        this.manager = manager;
    }

    @Override
    public void onVisibilityChanged(int visibility) {
        manager.setExpandTextVisibility("key_expand_status_bar",visibility);
        manager.setExpandTextVisibility("Key_locker_status_bar",visibility);
    }
}
