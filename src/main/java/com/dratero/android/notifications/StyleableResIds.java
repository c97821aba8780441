/*
 * Holds thirteen public int arrays, ATTRS_A to ATTRS_M, each filled once by its field initializer.
 * They hold between one and ten values. ATTRS_D and ATTRS_F contain the same single value but are
 * separate array objects.
 */
package com.dratero.android.notifications;

public final class StyleableResIds {
	/**
	 * Except for ATTRS_C, the arrays split one unbroken run of consecutive values: K, I, J, D, L,
	 * A, E, M, B, H and G follow each other in that order.
	 */
	public static final int[] ATTRS_A = {2130771986, 2130771987, 2130771988, 2130771989, 2130771990, 2130771991, 2130771992,
			2130771993};
	public static final int[] ATTRS_B = {2130772006};
	public static final int[] ATTRS_C = {16843015};
	public static final int[] ATTRS_D = {2130771978};
	public static final int[] ATTRS_E = {2130771994, 2130771995, 2130771996, 2130771997, 2130771998, 2130771999, 2130772000,
			2130772001, 2130772002, 2130772003};
	public static final int[] ATTRS_F = {2130771978};
	public static final int[] ATTRS_G = {2130772008, 2130772009, 2130772010};
	public static final int[] ATTRS_H = {2130772007};
	public static final int[] ATTRS_I = {2130771975};
	public static final int[] ATTRS_J = {2130771976, 2130771977};
	public static final int[] ATTRS_K = {2130771968, 2130771969, 2130771970, 2130771971, 2130771972, 2130771973, 2130771974};
	public static final int[] ATTRS_L = {2130771979, 2130771980, 2130771981, 2130771982, 2130771983, 2130771984, 2130771985};
	public static final int[] ATTRS_M = {2130772004, 2130772005};
}
