package hk.com.dratero.android.cache;

class StateSwitchMap
{

    /**
     * Maps TaskState ordinals to switch cases: PENDING keeps 0, RUNNING is 1 and FINISHED is 2.
     */
    static final int $SwitchMap$hk$com$cleanui$android$cache$TaskState[];

    static 
    {
        $SwitchMap$hk$com$cleanui$android$cache$TaskState = new int[TaskState.values().length];
        try
        {
            $SwitchMap$hk$com$cleanui$android$cache$TaskState[TaskState.RUNNING.ordinal()] = 1;
        }
        catch(NoSuchFieldError nosuchfielderror) { }
        try
        {
            $SwitchMap$hk$com$cleanui$android$cache$TaskState[TaskState.FINISHED.ordinal()] = 2;
        }
        catch(NoSuchFieldError nosuchfielderror1) { }
    }
}
