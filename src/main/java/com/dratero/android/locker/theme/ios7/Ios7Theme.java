/*
 * Lock-screen theme that builds its view tree from an inflated layout, forwards lifecycle,
 * battery, time and notification events to the page container and main page, and plays lock,
 * unlock and beep sounds through three MediaPlayers. attach must run first: it inflates the views,
 * wires the page and push listeners, builds the players and registers a receiver whose broadcasts
 * rebuild them. After that, setLockerController needs pageMain, and getView needs the controller.
 * Playing any sound pauses the other players and re-arms a ten-second StopSoundHandler message
 * that pauses them all. onDestroy unregisters the receiver, drops that pending message and
 * releases the players.
 */
package com.dratero.android.locker.theme.ios7;

import android.app.Notification;
import android.content.Context;
import android.content.IntentFilter;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dratero.android.locker.DrawableIds;
import com.dratero.android.locker.LayoutIds;
import com.dratero.android.locker.LockerIds;
import com.dratero.android.locker.settings2.LockScreenView;
import com.dratero.android.locker.settings2.LockerPrefs;
import com.dratero.android.locker.theme.LockerTheme;
import com.dratero.android.locker.theme.ios7.widget.Ios7MainLayout;
import com.dratero.android.locker.theme.ios7.widget.Ios7PageMain;
import com.dratero.android.locker.theme.ios7.widget.Ios7Pages;
import com.dratero.android.locker.theme.ios7.widget.PageListener;

import mobi.ralvoto.statusbar.StatusBarManager2;

public class Ios7Theme implements LockerTheme {
	private Context appContext = null;
	/**
	 * Package-visible so ThemePushCompletedHandler can dismiss the lock screen; null until
	 * setLockerController runs.
	 */
	LockScreenView lockerController = null;

	private Ios7MainLayout mainLayout = null;
	Ios7Pages pages = null;
	/**
	 * Created with the instance but handed to mainLayout only in attach.
	 */
	private final PageListener pushListener = new ThemePushCompletedHandler(this);
	
	private Ios7PageMain pageMain;
	
	private LinearLayout statusBarLayout;
	
	/**
	 * Package-visible because the error listeners and StopSoundHandler reach into them;
	 * reloadSounds replaces them rather than reusing them.
	 */
	MediaPlayer lockPlayer,unlockPlayer,beepPlayer;
	
	/**
	 * Message what 0 is the deferred pause-all; every play call removes it before posting, so at
	 * most one is pending.
	 */
	Handler soundHandler = new StopSoundHandler(this);
	  
	private Ios7Theme$RefreshLockSoundReceiver refreshReceiver;

	@Override
	public void attach(final Context context) {
		// Everything below, including the receiver registration and asset access, uses the
		// application context rather than the caller's.
		this.appContext = context.getApplicationContext();
		this.mainLayout = (Ios7MainLayout) LayoutInflater.from(appContext).inflate(LayoutIds.ios7Main, null);
		mainLayout.setFakeLayerDrawable(appContext.getResources().getDrawable(DrawableIds.lockIcon));
		mainLayout
				.setTrackView(mainLayout.findViewById(LockerIds.trackView));
		mainLayout.setOnPushCompletedListener(pushListener);
		pageMain = (Ios7PageMain) mainLayout.findViewById(LockerIds.pageMain);
		statusBarLayout = (LinearLayout) mainLayout.findViewById(LockerIds.statusBar);
		StatusBarManager2 statusBarManager2 = StatusBarManager2
				.getInstance(appContext);
		statusBarManager2.createStatusBarView("Key_locker_status_bar",
				statusBarLayout);
		TextView tv = statusBarManager2.getSecondTextView(statusBarLayout);
		if (tv != null) {
			tv.setVisibility(View.GONE);
		}
		this.pages = (Ios7Pages) mainLayout.findViewById(LockerIds.pages);
		// Sounds are built and the refresh receiver registered only after the views exist;
		// reloadSounds reads preferences through appContext set above.
		this.pages.setPageListener(new ThemePageListener(this));
		reloadSounds();
		registerRefreshReceiver();
	}

	@Override
	public void setLockerController(LockScreenView lockerController) {
		this.lockerController = lockerController;
		// No null check: pageMain exists only after attach, so this must be called after it.
		pageMain.setLockerController(lockerController);
	}

	@Override
	public void addNotification(String packageName, Notification notification) {
		if (pageMain != null)
			pageMain.addNotification(packageName, notification);
	}
 
	@Override
	public void onStatusText(String oldPackageName, String newPackageName) {
		if (pageMain != null)
			pageMain.onStatusText(oldPackageName, newPackageName);
	}

	@Override
	public void onBatteryChanged() {
		if (pages != null)
			pages.onBatteryChanged();
		if (pageMain != null)
			pageMain.onBatteryChanged();
	}

	@Override
	public void onPause() {
		if (pages != null)
			pages.onPause();
		if (mainLayout != null)
			mainLayout.resetScroll();
		if (pageMain != null){
			pageMain.onPause();
		}
	}

	@Override
	public void onVolumeChanged(int opType, int index) {
	
	}

	@Override
	public void onStart() {

	}

	@Override
	public void onStop() {
		if (pages != null)
			pages.onStop();

	}

	@Override
	public void onShowLockStatus() {
		if (pages != null)
			pages.onShowLockStatus();
	}

	@Override
	public void onTimeTick() {
		if (pages != null)
			pages.onTimeTick();
		if (mainLayout != null){
			mainLayout.resetScroll();
		}
		if (pageMain != null) {
			pageMain.onTimeTick();
			// Each tick also resets the scroll and pauses the main page, as onPause does.
			pageMain.onPause();
		}
	}

	@Override
	public void hideWidgetArea() {
		if (mainLayout != null)
			mainLayout.resetScroll();
		if (pageMain != null) {
			pageMain.hideWidgetArea();
		}
	}

	@Override
	public void onCenterRefresh() {
		if (pages != null)
			pages.onCenterRefresh();
		if (pageMain != null){
			pageMain.onCenterRefresh();
		}
	}

	@Override
	public void onDestroy() {
		if (pages != null)
			pages.onDestroy();
		if (pageMain != null)
			pageMain.onDestroy();
		// Guarded and cleared so a second onDestroy does not try to unregister the receiver again.
		if (refreshReceiver != null) {
			appContext.unregisterReceiver(refreshReceiver);
			refreshReceiver = null;
		}
		// Drops any pending pause-all so the handler does not act on the players released below.
		soundHandler.removeMessages(0);
		if (lockPlayer != null)
			lockPlayer.release();
		if (unlockPlayer != null)
			unlockPlayer.release();
		if (beepPlayer != null)
			beepPlayer.release();
	}

	@Override
	public View getView() {
		// The wallpaper comes from the controller, so setLockerController must have run; the
		// background is set again on every call.
		mainLayout.setBackgroundDrawable(lockerController.getWallpaper());
		return this.mainLayout;
	}

	@Override
	public void playLockSound(float leftVolume, float rightVolume) {
		// Only leftVolume is used, for both channels; false selects lockPlayer.
		playSound(false, leftVolume);
	}

	@Override
	public void playUnlockSound(float leftVolume, float rightVolume) {
		playSound(true, leftVolume);
	}

	@Override
	public void playBeepSound(float leftVolume, float rightVolume) {
		try{
			beepPlayer.setVolume(leftVolume, leftVolume);
			// Removing the pending message before posting restarts the ten-second window: a beep 8
			// s after an unlock sound still gets its full 10 s.
			soundHandler.removeMessages(0);
			if (lockPlayer.isPlaying())
				lockPlayer.pause();
			if (unlockPlayer.isPlaying())
				unlockPlayer.pause();
			if (beepPlayer.isPlaying())
				beepPlayer.pause();
			// Rewinding replays from the start even if the player was paused midway.
			beepPlayer.seekTo(0);
			beepPlayer.start();
			// all players are paused again after ten seconds
			soundHandler.sendEmptyMessageDelayed(0, 10000);
		}catch(Exception e){
			// Any exception from the players is printed and the rest of the call is skipped.
			e.printStackTrace();
		}
	}
	
	@Override
	public void resetPage(int timeout) {
		pages.setCurPage(0);
	}
	
	@Override
	public void setSoundProgress(int progress) {
		pageMain.setSoundSeekbarProgress(progress);
	}

	/**
	 * Chooses unlockPlayer when isUnlock is true and lockPlayer otherwise, pauses all three, then
	 * restarts the chosen one at the given volume on both channels.
	 */
	public void playSound(boolean isUnlock,float volume){
		try{
			MediaPlayer player = isUnlock?unlockPlayer:lockPlayer;
			soundHandler.removeMessages(0);
			if (lockPlayer.isPlaying())
				lockPlayer.pause();
			if (unlockPlayer.isPlaying())
				unlockPlayer.pause();
			if (beepPlayer.isPlaying())
				beepPlayer.pause();
			// all players are paused again after ten seconds
			soundHandler.sendEmptyMessageDelayed(0, 10000);
			player.setVolume(volume, volume);
			player.seekTo(0);
			player.start();
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	/**
	 * Runs on a new or freshly reset unlockPlayer, since setDataSource needs the idle state; when
	 * LockerPrefs.isWeatherEnabled is true the stored unlock sound path is used, otherwise the
	 * bundled asset.
	 */
	final void prepareUnlockSound(){
		 try{
			 if(LockerPrefs.isWeatherEnabled(appContext)){
				 unlockPlayer.setDataSource(LockerPrefs.getUnlockSoundPath(appContext));
			 }else{
				 AssetFileDescriptor afd = appContext.getAssets().openFd("cleanui-unlock.ogg");
				// The descriptor can be closed once setDataSource has returned.
				unlockPlayer.setDataSource(afd.getFileDescriptor(),afd.getStartOffset(), afd.getLength());
				afd.close();
			 }
			 // The stream type must be set before prepare to take effect.
			 unlockPlayer.setAudioStreamType(AudioManager.STREAM_RING);
			 // Synchronous prepare; on failure the exception is printed and the player is left
			 // unprepared.
			 unlockPlayer.prepare(); 
		 }catch(Exception e){
			 e.printStackTrace();
		 }
	}
	
	/**
	 * Same steps as prepareUnlockSound, choosing the stored charge sound path when
	 * LockerPrefs.isBatteryEnabled is true and the bundled beep asset otherwise.
	 */
	final void prepareBeepSound(){
		 try{
			 if(LockerPrefs.isBatteryEnabled(appContext)){
				beepPlayer.setDataSource(LockerPrefs.getChargeSoundPath(appContext));
			 }else{
				 AssetFileDescriptor afd = appContext.getAssets().openFd("beep.ogg");
				 beepPlayer.setDataSource(afd.getFileDescriptor(),afd.getStartOffset(), afd.getLength());
				 afd.close();
			 }
			 beepPlayer.setAudioStreamType(AudioManager.STREAM_RING);
			 beepPlayer.prepare();
		
		 }catch(Exception e){
			 e.printStackTrace();
		 }
	}
	
	/**
	 * Rebuilds the players in the order lock, unlock, beep. Each old one is stopped, with stop
	 * errors only printed because stop throws in some states, then released and replaced by a new
	 * player whose error listener is set before it is prepared.
	 */
	final void reloadSounds(){
		if(lockPlayer!=null){
			try{
				lockPlayer.stop();
			}catch(Exception e){
				e.printStackTrace();
			}
			lockPlayer.release();
			lockPlayer = null;
		}
		this.lockPlayer = new MediaPlayer();
		lockPlayer.setOnErrorListener(new LockSoundErrorListener(this));
		prepareLockSound();
		
		if(unlockPlayer!=null){
			try{
				unlockPlayer.stop();
			}catch(Exception e){
				e.printStackTrace();
			}
			unlockPlayer.release();
			unlockPlayer = null;
		}
		this.unlockPlayer = new MediaPlayer();
		unlockPlayer.setOnErrorListener(new UnlockSoundErrorListener(this));
		prepareUnlockSound();
		
		if(beepPlayer!=null){
			try{
				beepPlayer.stop();
			}catch(Exception e){
				e.printStackTrace();
			}
			beepPlayer.release();
			beepPlayer = null;
		}
		this.beepPlayer = new MediaPlayer();
		beepPlayer.setOnErrorListener(new BeepSoundErrorListener(this));
		prepareBeepSound();
	}
	
	/**
	 * The branch is the other way round from the other prepare methods: the bundled asset is used
	 * when isDateEnabled is false, and the stored lock sound path when it is true.
	 */
	final void prepareLockSound(){
		 try{
			 if(!LockerPrefs.isDateEnabled(appContext)){
				 AssetFileDescriptor afd = appContext.getAssets().openFd("cleanui-lock.ogg");
				 lockPlayer.setDataSource(afd.getFileDescriptor(),afd.getStartOffset(), afd.getLength());
				 afd.close();
			 }else{
				 lockPlayer.setDataSource(LockerPrefs.getLockSoundPath(appContext));
			 }
			 lockPlayer.setAudioStreamType(AudioManager.STREAM_RING);
			 lockPlayer.prepare();
		 }catch(Exception e){
			 e.printStackTrace();
		 }
	}
	
	 /**
	  * Both actions go to the same receiver, which reloads all three players whichever one
	  * arrived; the field lets onDestroy unregister it.
	  */
	 void registerRefreshReceiver(){
		 IntentFilter filter = new IntentFilter();
		 filter.addAction("com.dratero.android.screenlocker.REFRESH_LOCK_SOUND");
		 filter.addAction("com.dratero.android.screenlocker.REFRESH_CHARGE_SOUND");
		 refreshReceiver = new Ios7Theme$RefreshLockSoundReceiver(this);
		 appContext.registerReceiver(refreshReceiver, filter);
	 }
	 
}
