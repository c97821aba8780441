/*
 * Lists the lock options from the hide_app_password menu array and drives lock setup through
 * lockManager, taken from Launcher.themeHelper. Rows 0 and 1 store mode 0 or 1 and ask for a new
 * lock. Row 2 calls verifyLock for types 0 and 1 and closes with RESULT_OK. A setup under request
 * code 81 that returns OK shows a confirmation toast and also finishes with RESULT_OK, while code
 * 80 returning OK starts setup again with the current mode.
 */
package hk.com.dratero.android.ui.ios;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import cn.belrotor.ioslikeui.AbsSettingsActivity;
import cn.belrotor.ioslikeui.IosLikeListContainer;
import cn.belrotor.ioslikeui.ResourceMenuLoader;

import hk.com.dratero.android.Launcher;
import hk.com.dratero.android.R;
import hk.com.dratero.android.util.AppLockHelper;
import hk.com.dratero.android.util.AppLockPatternUtils;

import java.util.List;

public class SettingLockActivity extends AbsSettingsActivity implements
        AdapterView.OnItemClickListener {

    /**
     * mode is the lock type passed to startSetLock, set to 0 or 1 by the tapped row.
     */
    public int mode = 0;
    private Toast toast;
    public AppLockHelper lockManager = null;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (80 == requestCode && RESULT_OK == resultCode) {
            requestLockChange();
        } else if (81 == requestCode
                && RESULT_OK == resultCode) {
            // Lock type 1 (password) gets the password message, and any other type the pattern one.
            if (lockManager.getLockType() == 1) {
                Toast.makeText(this, R.string.toast_available_password, Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(this, R.string.toast_available_gesture, Toast.LENGTH_SHORT).show();
            }
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    protected void initContent() {
        setTitle(R.string.menu_lock);
        lockManager = Launcher.themeHelper;
        List items = ResourceMenuLoader.getInstance(this, R.array.settings_begin,
                R.array.settings_end).getItems(R.array.hide_app_password);
        // Built once here, the toast is shown whenever a lock change is requested while external
        // storage is not mounted.
        toast = Toast.makeText(SettingLockActivity.this, R.string.toast_lock_enable_usb_storage,
                Toast.LENGTH_SHORT);
        IosLikeListContainer listContainer = new IosLikeListContainer(this);
        listContainer.setItems(items);
        addView(listContainer);
        ListView listView = listContainer.getListView();
        if (null != listView) {
            listView.setOnItemClickListener(this);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        switch (i){
            case 0:
                mode = 0;
                requestLockChange();
                break;
            case 1:
                mode = 1;
                requestLockChange();
                break;
            case 2:
                lockManager.verifyLock(0);
                lockManager.verifyLock(1);
                setResult(RESULT_OK);
                finish();
                break;
        }
    }

    /**
     * Setup starts under request code 81 with the current mode only when external storage is
     * mounted.
     */
    public void requestLockChange() {
        if (AppLockPatternUtils.isExternalStorageMounted()) {
            lockManager.startSetLock(this, 81, mode);
        } else {
            toast.show();
        }
    }

}
