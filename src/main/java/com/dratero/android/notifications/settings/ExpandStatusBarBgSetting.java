/*
 * Settings screen for the expanded status bar background that also turns a picked image into the
 * background file. In onActivityResult, an image result is resolved to a path, downsampled and
 * passed to cropImage. cropImage either writes it straight to custom_expand_statusbar_bg.png when
 * no crop activity exists, or launches one under request code 1235 that writes into
 * custom_expand_statusbar_tmp_bg.png; that result then copies the temp file over the final one.
 * Each successful save sends a refresh broadcast. A receiver, registered for the activity's
 * lifetime, listens for a separate UI refresh action.
 */
package com.dratero.android.notifications.settings;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.widget.Toast;

import cn.belrotor.ioslikeui.AbsSettingsActivity;
import cn.belrotor.ioslikeui.IosLikeListContainer;
import cn.belrotor.ioslikeui.ListItem;
import cn.belrotor.ioslikeui.ResourceMenuLoader;

import com.dratero.android.notifications.SettingKeys;
import com.dratero.android.notifications.StringIds;
import com.dratero.android.notifications.settings2.NotificationSettings;

import hk.com.dratero.android.util.AppUtils;

import mobi.ralvoto.statusbar.ShowSettingsClickListener;
import mobi.ralvoto.statusbar.TelephonyUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ExpandStatusBarBgSetting extends AbsSettingsActivity {

	private Uri customBgUri;
	private StatusBarBgReceiver refreshReceiver = null;

	ResourceMenuLoader settingsGroups;
	List settingItems;
	IosLikeListContainer listContainer;


	@Override
	protected void initContent() {
		setTitle(StringIds.expandBgTitle);
		enableReturnButton(true);
		settingsGroups =  ResourceMenuLoader.getInstance(this,SettingKeys.settingsMenu,SettingKeys.settingsMenuStyle);
		listContainer = new IosLikeListContainer(this);
		settingItems =  settingsGroups.getItems(SettingKeys.expandBgGroup);

			// While the custom background is off, the item titled with the hiddenItemTitle string
			// is left out of the list.
			if (!NotificationSettings.isCustomExpandStatusBarBgEnabled(this)) {
				 refreshList();
			 }else{
				listContainer.setItems(settingItems);
			}
			addView(listContainer);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("hk.com.dratero.android.notification.action.REFRESH_EXPAND_STATUSBAR_BG_SETTING_UI");
		refreshReceiver = new StatusBarBgReceiver(this);
		// Registered in onCreate and unregistered in onDestroy, so the receiver lives exactly as
		// long as the activity.
		this.registerReceiver(refreshReceiver, intentFilter);
	}

	@Override
	protected void onDestroy() {

		super.onDestroy();
		this.unregisterReceiver(refreshReceiver);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		Bitmap bitmap = null;
		int msgStrId = StringIds.setFailed;
		if (resultCode == RESULT_OK) {
			
			// 1235 is the crop request started by cropImage; the crop activity has written into
			// the temp file, which is now copied over the final file.
			if (requestCode == 1235) {
				try {
					copyFile("custom_expand_statusbar_tmp_bg.png", "custom_expand_statusbar_bg.png");
					sendRefreshBroadcast();	

					Toast.makeText(this, StringIds.setSuccess, Toast.LENGTH_SHORT).show();
				} catch (IOException e) {
					e.printStackTrace();
					Toast.makeText(this, msgStrId, Toast.LENGTH_SHORT).show();
				}
			} else {
				// Any other request code is treated as an image pick. The path comes from
				// TelephonyUtils on SDK 19 and later, otherwise from the DATA column of a content
				// query.
				Uri customBgUri = data.getData();
				String path = "";

				if(ShowSettingsClickListener.SDK_INT >= 19){
					path = TelephonyUtils.getPathByUri(this,customBgUri);
					bitmap = decodeSampledBitmap(path);
				}else{
					Cursor cursor = getContentResolver().query(customBgUri, null, null, null, null);
					if (cursor == null) {
						Toast.makeText(this, msgStrId, Toast.LENGTH_SHORT).show();
						return;
					}
					int column = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
					// A missing column or an empty cursor ends with the failure toast after the
					// cursor is closed.
					if (column < 0 || !cursor.moveToFirst()) {
						cursor.close();
						Toast.makeText(this, msgStrId, Toast.LENGTH_SHORT).show();
						return;
					}
					path = cursor.getString(column);
					bitmap = decodeSampledBitmap(path);
					try {
						if (cursor != null) cursor.close();
					} catch (Exception e) {

					}
				}
				// The min and max screen dimensions serve as both the output size and the aspect
				// ratio of the crop.
				cropImage(path, bitmap,
						NotificationSettings.getMinScreenDimension(this),
						NotificationSettings.getMaxScreenDimension(this));
			}

		} else if (resultCode != RESULT_CANCELED) {
			if (requestCode == 1235) {
				
				Toast.makeText(this, StringIds.setFailed, Toast.LENGTH_SHORT)
						.show();
			}
		}
	}

	/**
	 * Its action differs from the UI refresh action this activity registers for.
	 */
	final void sendRefreshBroadcast() {

		Intent intent = new Intent(
				"hk.com.dratero.android.notification.action.REFRESH_EXPAND_STATUSBAR_BG");
		sendBroadcast(intent);
	}

	private void copyFile(String fromFilePath, String toFilePath)
			throws IOException {
		AppUtils.copyFile(getFileStreamPath(fromFilePath), getFileStreamPath(toFilePath));
	}

	/**
	 * Reads only the bounds first, then decodes with a sample size of the height divided by 320
	 * and truncated. A 1280 px tall image gives 4; anything under 320 px gives 0, which is raised
	 * to 1.
	 */
	private Bitmap decodeSampledBitmap(String imagePath) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(imagePath, options);
		options.inJustDecodeBounds = false;
		options.inSampleSize = (int) (options.outHeight / 320f);
		if (options.inSampleSize <= 0) {
			options.inSampleSize = 1;
		}
		return BitmapFactory.decodeFile(imagePath, options);
	}

	protected boolean cropImage(String fileSrc, Bitmap bitmap, int outputX,
			int outputY) {

		boolean result = false;
		final Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setType("image/*");

		List<ResolveInfo> list = this.getPackageManager()
				.queryIntentActivities(intent, 0);

		// With no crop activity, the bitmap is written directly to the final file as PNG; a null
		// bitmap throws inside the try, so the result stays false.
		if (list == null || list.size() == 0) {
			try {
				final FileOutputStream outputStream = this
						.openFileOutput(
								"custom_expand_statusbar_bg.png",
								MODE_PRIVATE);
				try {
					bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
					outputStream.flush();
				} finally {
					outputStream.close();
				}
				sendRefreshBroadcast();
				Toast.makeText(this, StringIds.setSuccess, Toast.LENGTH_SHORT)
						.show();
				result = true;
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			try {
				// Opening the temp file creates or empties it before its FileProvider URI is
				// passed to the crop activity as EXTRA_OUTPUT.
				FileOutputStream outputStream = this
						.openFileOutput(
								"custom_expand_statusbar_tmp_bg.png",
								Context.MODE_PRIVATE);
				final File tempFile = this
						.getFileStreamPath("custom_expand_statusbar_tmp_bg.png");
				if (outputStream != null) {
					final File imageFile = new File(fileSrc);
					outputStream.close();
					intent.setDataAndType(Uri.fromFile(imageFile), "image/*");
					intent.putExtra("outputX", outputX);
					intent.putExtra("outputY", outputY);
					intent.putExtra("aspectX", outputX);
					intent.putExtra("aspectY", outputY);
					intent.putExtra("crop", true);
					intent.putExtra("scale", true);
					intent.putExtra("return-data", false);
					intent.putExtra("noFaceDetection", true);
					customBgUri = FileProvider.getUriForFile(this, "hk.com.dratero.android.fileprovider", tempFile);
					// Every activity that can handle the crop intent gets write access to the temp
					// file's URI, since the one chosen is not known until launch.
					for (ResolveInfo info : list) {
						grantUriPermission(info.activityInfo.packageName, customBgUri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
					}
					intent.putExtra(MediaStore.EXTRA_OUTPUT, customBgUri);
					intent.putExtra("outputFormat",
							Bitmap.CompressFormat.PNG.name());
					try {
						startActivityForResult(intent, 1235);
						// True here means the crop was launched, not that the image was saved;
						// saving finishes in onActivityResult.
						result = true;
					} catch (Exception e) {
						e.printStackTrace();
					}

				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return result;
	}

	/**
	 * Filters a copy, so settingItems keeps every item for the branch that shows the full list.
	 */
	private List removeDefaultItems(List settings) {
		List newSettings = new ArrayList();
		newSettings.addAll(settings);
		ListItem item;
		final Iterator it = newSettings.iterator();
		while (it.hasNext()) {
			item = (ListItem) it.next();
			if (getResources().getString(
					StringIds.hiddenItemTitle).equals(item.getTitle())) {
				it.remove();
			}
		}

		return newSettings;
	}

	final void refreshList() {
		List newSettings = removeDefaultItems(settingItems);
		listContainer.setItems(newSettings);
	}
}
