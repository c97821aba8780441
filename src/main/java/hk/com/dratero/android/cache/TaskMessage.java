package hk.com.dratero.android.cache;

class TaskMessage
{

    TaskMessage(ShowSettingsClickListener setting_task, Object... aobj)
    {
        task = setting_task;
        params = aobj;
    }

    /**
     * For results only params[0] is read; progress uses the whole array.
     */
    final Object params[];
    final ShowSettingsClickListener task;
}
