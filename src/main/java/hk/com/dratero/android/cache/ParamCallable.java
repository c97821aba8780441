/*
 * Callable base carrying an argument array that TaskCallable.call passes to the task.
 */
package hk.com.dratero.android.cache;

import java.util.concurrent.Callable;

abstract class ParamCallable
    implements Callable
{

    ParamCallable()
    {
    }

    Object params[];
}
