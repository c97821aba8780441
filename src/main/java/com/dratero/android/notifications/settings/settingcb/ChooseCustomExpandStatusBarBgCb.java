/*
 * Menu item callback that lets the user choose a background picture for the expanded status bar. A
 * click stores the context and opens a two-button dialog. The first button's listener calls back
 * into startSelectLocalPic, which launches a system image chooser for a result. The second button
 * opens an online gallery. Both listeners read the stored context, so onClick must run before
 * either of them.
 */
package com.dratero.android.notifications.settings.settingcb;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.view.View;

import cn.belrotor.ioslikeui.IosLikeDialogBuilder;
import cn.belrotor.ioslikeui.ItemCallback;
import cn.belrotor.ioslikeui.MenuItem2;

import com.dratero.android.notifications.DimenIds;
import com.dratero.android.notifications.StringIds;

public class ChooseCustomExpandStatusBarBgCb implements ItemCallback {
    /**
     * Set on each click; it must be an Activity, since startSelectLocalPic casts it to start a
     * chooser for a result.
     */
    Context context;
    public static final String TAG = "SetNotifictionPageBg";


    @Override
    public void onClick(Context ctx, MenuItem2 i, Object params) {
        context = ctx;
        showPicDialog();
    }

    public void updateStatus(Context ctx, MenuItem2 i, Object params) {
    }

    @Override
    public Object getValue(Context ctx, MenuItem2 i) {
        return null;
    }

    /**
     * Lets the user pick the background either from local pictures or from the online gallery.
     */
    private void showPicDialog() {
        IosLikeDialogBuilder builder = new IosLikeDialogBuilder(context, 2);
        builder.setTitleResId(StringIds.choose_picture_title);
        builder.setCancelable(true);
        float height = context.getResources().getDimension(DimenIds.dialog_message_height);
        builder.setMessageHeight((int) height);
        builder.setFirstButton(StringIds.local_picture, new PickPicClickListener(this));
        builder.setSecondButton(StringIds.online_gallery, new OnlineGalleryClickListener(this));
        builder.showDialog();
        // Called right after showDialog on the dialog the builder reports as latest, so tapping
        // outside dismisses it.
        IosLikeDialogBuilder.getLatestDialog().setCanceledOnTouchOutside(true);
    }

    /**
     * Request code that the hosting Activity's onActivityResult has to match to receive the picked
     * image.
     */
    public static final int NOTIFI_PAGEBG_CHOOSE_REQUEST = 1234;

    public void startSelectLocalPic() {
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);

        Intent chooserIntent = new Intent(Intent.ACTION_CHOOSER);
        chooserIntent.putExtra(Intent.EXTRA_INTENT, intent);
        chooserIntent.putExtra(Intent.EXTRA_TITLE, context.getString(StringIds.choose_picture_title));
        ((Activity) context).startActivityForResult(chooserIntent, NOTIFI_PAGEBG_CHOOSE_REQUEST);
    }

    public void drawWorkspaceOnView(Canvas canvas, View view) {

    }
}
