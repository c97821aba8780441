/*
 * Three task states: pending, running and finished.
 */
package hk.com.dratero.android.cache;

public enum TaskState
{
    PENDING,
    RUNNING,
    FINISHED
}
