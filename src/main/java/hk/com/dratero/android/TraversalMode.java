/*
 * Seven named traversal modes; the enum itself carries no data or behaviour.
 */
package hk.com.dratero.android;

public enum TraversalMode {
    TRAVERSAL_ALL, TRAVERSAL_ALL_APP, TRAVERSAL_ALL_SYSTEM, TRAVERSAL_ALL_NON_SYSTEM,
    TRAVERSAL_ALL_SHORTCUT, TRAVERSAL_ASSIGNED_PAGE, TRAVERSAL_ASSIGNED_VIEW;
}
