/*
 * Routes a choice in the photo dialog to the detail activity. The item whose id is the camera
 * string resource calls takePhoto, the gallery item calls pickPhoto, and any other item does
 * nothing. Items are matched by id rather than by position.
 */
package hk.com.dratero.android.dialer.tab;

import android.app.AlertDialog;
import android.content.DialogInterface;

import hk.com.dratero.android.dialer.R;

class PhotoPickListener implements DialogInterface.OnClickListener {
    
    final ContactDetailActivity activity;
    PhotoPickListener(ContactDetailActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(DialogInterface dialog, int which) {

        long id = ((AlertDialog) dialog).getListView().getItemIdAtPosition(which);
        
        if (id == R.string.ed_selectphoto_from_camera) {
            //启动相机拍摄
            activity.takePhoto();
        } else if (id == R.string.ed_selectphoto_from_gallery) {
            //启动相册请求
            activity.pickPhoto();
        } 
    }
}
