/*
 * Table mapping TaskState ordinals to case numbers: RUNNING to 1, FINISHED to 2, and PENDING left
 * at 0; an absent constant is skipped.
 */
package hk.com.dratero.android.cache;

class StateSwitchMap
{

    static final int caseByOrdinal[];

    static 
    {
        caseByOrdinal = new int[TaskState.values().length];
        try
        {
            caseByOrdinal[TaskState.RUNNING.ordinal()] = 1;
        }
        catch(NoSuchFieldError e) { }
        try
        {
            caseByOrdinal[TaskState.FINISHED.ordinal()] = 2;
        }
        catch(NoSuchFieldError e) { }
    }
}
