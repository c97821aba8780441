/*
 * Runs one IconLoader cache operation on the background worker, chosen by an Integer code: 0
 * clear, 1 init, 2 flush, 3 close, 4 release. IconLoader's async methods start it with a
 * one-element Integer array.
 */
package hk.com.dratero.android.cache;

public class CacheOperationTask extends ShowSettingsClickListener
{

    protected CacheOperationTask(IconLoader iconloader)
    {
        owner = iconloader;
    }

    /**
     * Reached through TaskCallable.call on the worker thread.
     */
    @Override
    protected Object runInBackground(Object params[])
    {
        return dispatch(params);
    }

    /**
     * params[0] must be an Integer code, and unknown codes do nothing; the result is always null.
     */
    protected Void dispatch(Object... params)
    {
        switch (((Integer)params[0]).intValue())
        {
        case 0:
            owner.clearCache();
            break;

        case 1:
            owner.initCache();
            break;

        case 2:
            owner.flushCache();
            break;

        case 3:
            owner.closeCache();
            break;

        case 4:
            owner.release();
            break;
        }
        return null;
    }

    final IconLoader owner;
}
