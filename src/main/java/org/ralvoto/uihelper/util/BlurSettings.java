/*
 * Stores three on/off switches for background blur as boolean preferences through PreferenceUtil,
 * and looks up the name of the current process. Each getter and setter pair uses the same key
 * string, so a setter's value is what the matching getter reads back. Every getter passes false as
 * the fallback, so a switch that was never set reads as off.
 */
package org.ralvoto.uihelper.util;

import android.app.ActivityManager;
import android.content.Context;

/**
 * BlurSettings
 * 此类提供背景增加虚化效果的设置方法
 */
public class BlurSettings {
    /**
     * 下拉通知栏背景虚化效果是否开启
     */
    public static boolean isNotiBlurEnabled(Context context){
        return PreferenceUtil.getBoolean(context, "key_noti_blur_effect", false);
    }
    public static void setNotiBlurEnabled(Context context, boolean enabled) {
        PreferenceUtil.putBoolean(context,"key_noti_blur_effect",enabled);
	}

    /**
     * 解锁界面背景虚化效果是否开启
     */
    public static boolean isLockerBlurEnabled(Context context){
        return PreferenceUtil.getBoolean(context, "key_locker_blur_effect", false);
    }
    public static void setLockerBlurEnabled(Context context, boolean enabled) {
        PreferenceUtil.putBoolean(context,"key_locker_blur_effect",enabled);
    }

    /**
     * 下拉控制面板背景虚化效果是否开启
     */
    public static boolean isControlBlurEnabled(Context context){
        return PreferenceUtil.getBoolean(context, "key_control_blur_effect", false);
    }

    public static void setControlBlurEnabled(Context context, boolean enabled) {
        PreferenceUtil.putBoolean(context,"key_control_blur_effect",enabled);
    }

    /**
     * Walks the running app processes and returns the name of the one whose pid equals this
     * process's pid; if no entry matches, the loop ends and null is returned.
     */
    public static String getProcessName(Context context) {
        int pid = android.os.Process.myPid();
        String processName = null;
        ActivityManager manager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningAppProcessInfo process : manager
                .getRunningAppProcesses()) {
            if (process.pid == pid) {
                processName = process.processName;
                return processName;
            }
        }
        return processName;
    }
}
