/*
 * Rebuilds App objects from a Parcel by delegating to the App(Parcel) constructor and allocates
 * App arrays; App.CREATOR holds an instance.
 */
package com.dratero.android.notifications.config;

import android.os.Parcel;
import android.os.Parcelable;

final class AppCreator implements Parcelable.Creator<App> {
    @Override
    public App createFromParcel(Parcel source) {
      return createApp(source);
    }
    @Override
    public App[] newArray(int size) {
      return createAppArray(size);
    }

    public App createApp(Parcel source) {
        return new App(source);
    }
    public App[] createAppArray(int size) {
        return new App[size];
    }
}
