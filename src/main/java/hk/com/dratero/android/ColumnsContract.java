/*
 * Marker interface that only inherits the standard _id and _count column names.
 */
package hk.com.dratero.android;

import android.provider.BaseColumns;

interface ColumnsContract extends BaseColumns {
}
