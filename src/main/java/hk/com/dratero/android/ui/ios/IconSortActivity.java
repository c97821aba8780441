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
        List l = loader.getItems(R.array.icon_sort);
        String[] subtitles = getResources().getStringArray(R.array.icon_main_sub_menu_items);
        for(int i=0; i<l.size(); i++) {
            ((MenuItem2)l.get(i)).setDetail(subtitles[i]);
        }
        listContainer.setItems(l);
        ListView v = listContainer.getListView();
        v.setOnItemClickListener(new IconSortSelectionListener(this));
        this.addView(listContainer);

        IosLikeListContainer listContainer1 = new IosLikeListContainer(this);
        List l1 = loader.getItems(R.array.icon_backup);
        String[] subtitles1 = getResources().getStringArray(R.array.icon_main_sub_menu_items);
        ((MenuItem2)l1.get(0)).setDetail(subtitles1[subtitles1.length-2]);
        ((MenuItem2)l1.get(1)).setDetail(subtitles1[subtitles1.length-1]);
        listContainer1.setItems(l1);
        ListView v1 = listContainer1.getListView();
        v1.setOnItemClickListener(new IconSortBackupRestoreListener(this));
        this.addView(listContainer1);
    }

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
        if(handler != null){
            handler.sendMessage(message);
        }
        Intent intent = new Intent(this, Launcher.class);
        startActivity(intent);
    }

}
