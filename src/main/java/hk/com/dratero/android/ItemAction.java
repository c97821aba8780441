/*
 * Lists two item actions: DELETE and CLOSE.
 */
package hk.com.dratero.android;

/**
 * 项目可执行的操作
 * 
 */
public enum ItemAction {
    DELETE,
    
    CLOSE
}
