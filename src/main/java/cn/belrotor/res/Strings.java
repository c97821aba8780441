/*
 * Gives the default theme name's string resource a short alias.
 */
package cn.belrotor.res;

import hk.com.dratero.android.R;

public final class Strings {
    public static final int themeName = R.string.default_theme_name;
}
