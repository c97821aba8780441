/*
 * Pairs a task with the values a TaskHandler message delivers to it.
 */
package hk.com.dratero.android.cache;

class TaskMessage
{

    TaskMessage(ShowSettingsClickListener task, Object... values)
    {
        this.task = task;
        params = values;
    }

    final Object params[];
    final ShowSettingsClickListener task;
}
