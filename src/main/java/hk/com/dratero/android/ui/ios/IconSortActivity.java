/*
 * Icon sorting screen with two lists loaded from menu resources: sort choices, and backup or
 * restore entries. Each list is handled by its own listener class, which receives this activity.
 * Those listeners can reach sendAndLaunch through dispatchAndLaunch; sendAndLaunch posts a Message
 * to the running Launcher's handler and then starts Launcher.
 */
package hk.com.dratero.android.ui.ios;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.widget.ListView;
import android.widget.Toast;

import cn.belrotor.ioslikeui.AbsSettingsActivity;
import cn.belrotor.ioslikeui.IosLikeListContainer;
import cn.belrotor.ioslikeui.MenuItem2;
import cn.belrotor.ioslikeui.ResourceMenuLoader;

import hk.com.dratero.android.Launcher;
import hk.com.dratero.android.LauncherApplication;
import hk.com.dratero.android.R;

import java.util.List;

public class IconSortActivity extends AbsSettingsActivity {

    /**
     * Taken from the Launcher during setup; it stays null when the application has no Launcher.
     */
    Handler handler;
    Message pendingMessage = null;

    // lets the list listeners reach the private sendAndLaunch
    static void dispatchAndLaunch(IconSortActivity activity, Message message) {
        activity.sendAndLaunch(message);
    }

    @Override
    protected void initContent(){
        setTitle(R.string.pref_icons_sort);
        initHandler();
        ResourceMenuLoader loader = ResourceMenuLoader.getInstance(this, R.array.settings_begin, R.array.settings_end);

        IosLikeListContainer listContainer = new IosLikeListContainer(this);
        List sortItems = loader.getItems(R.array.icon_sort);
        String[] subtitles = getResources().getStringArray(R.array.icon_main_sub_menu_items);
        // icon_main_sub_menu_items must have at least as many entries as the sort list, because
        // subtitle i goes to sort item i.
        for(int i=0; i<sortItems.size(); i++) {
            ((MenuItem2)sortItems.get(i)).setDetail(subtitles[i]);
        }
        listContainer.setItems(sortItems);
        ListView sortListView = listContainer.getListView();
        sortListView.setOnItemClickListener(new IconSortSelectionListener(this));
        this.addView(listContainer);

        IosLikeListContainer backupContainer = new IosLikeListContainer(this);
        List backupItems = loader.getItems(R.array.icon_backup);
        String[] backupSubtitles = getResources().getStringArray(R.array.icon_main_sub_menu_items);
        ((MenuItem2)backupItems.get(0)).setDetail(backupSubtitles[backupSubtitles.length-2]);
        ((MenuItem2)backupItems.get(1)).setDetail(backupSubtitles[backupSubtitles.length-1]);
        backupContainer.setItems(backupItems);
        ListView backupListView = backupContainer.getListView();
        backupListView.setOnItemClickListener(new IconSortBackupRestoreListener(this));
        this.addView(backupContainer);
    }

    /**
     * Shows a long toast centered on the screen, built on the application context.
     */
    protected void showToast(int resId) {
        Toast toast = Toast.makeText(getApplicationContext(), resId, Toast.LENGTH_LONG);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    private void initHandler() {
        LauncherApplication launcherApp = (LauncherApplication) getApplication();
        Launcher launcher = launcherApp.getLauncher();
        if(launcher != null){
            handler = launcher.getHandler();
        }
    }

    void sendAndLaunch(Message message) {
        // Without a handler the message is dropped, but Launcher is still started.
        if(handler != null){
            handler.sendMessage(message);
        }
        Intent intent = new Intent(this, Launcher.class);
        startActivity(intent);
    }

}
