/*
 * Runs one unit of work on a shared pool and hands its outcome back through TaskHandler messages.
 * execute moves the state from PENDING to RUNNING, calls onPreExecute on the caller's thread, then
 * queues a FutureTask wrapping a TaskCallable. When the future completes, done() posts the result
 * (null if cancelled) unless started is set. deliverResult then picks onCancelled or onPostExecute
 * and marks the task FINISHED. publishProgress sends values the same way to onProgressUpdate.
 */
package hk.com.dratero.android.cache;

import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.FutureTask;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * A background task in the manner of android.os.AsyncTask: runInBackground runs on a small
 * thread pool, and the result comes back to onPostExecute (or onCancelled) on the thread that
 * loaded this class, the main thread.
 */
public abstract class ShowSettingsClickListener
{
    /**
     * Shared by every task: at most three runInBackground calls run at once, and later tasks wait
     * in the pool's queue.
     */
    private static final Executor EXECUTOR = Executors.newFixedThreadPool(3);
    private static final TaskHandler handler = new TaskHandler();

    /**
     * While false, done() posts the outcome itself; once set, done() posts nothing.
     */
    final AtomicBoolean started = new AtomicBoolean();
    private final AtomicBoolean cancelled = new AtomicBoolean();
    private final TaskCallable worker;
    private final FutureTask future;
    /**
     * Volatile so that getState on another thread sees the latest transition.
     */
    private volatile TaskState state = TaskState.PENDING;

    ShowSettingsClickListener()
    {
        worker = new TaskCallable(this);
        future = new FutureTask(worker) {
            @Override
            protected void done()
            {
                // A task cancelled before it started still reports, with a null result.
                try {
                    // get() returns at once here, because FutureTask calls done only after the
                    // task has completed.
                    postResultIfNotStarted(get());
                } catch (InterruptedException e) {
                } catch (ExecutionException e) {
                    // A failure inside runInBackground is rethrown with its original cause
                    // attached.
                    throw new RuntimeException("An error occured while executing runInBackground()", e.getCause());
                } catch (CancellationException e) {
                    postResultIfNotStarted(null);
                }
            }
        };
    }

    protected abstract Object runInBackground(Object params[]);

    protected void onPreExecute()
    {
    }

    protected void onPostExecute(Object result)
    {
    }

    protected void onProgressUpdate(Object values[])
    {
    }

    protected void onCancelled()
    {
    }

    public final TaskState getState()
    {
        return state;
    }

    public final boolean isCancelled()
    {
        return cancelled.get();
    }

    public final boolean cancel(boolean mayInterruptIfRunning)
    {
        // Set before future.cancel, so a result delivered after this goes to onCancelled instead
        // of onPostExecute.
        cancelled.set(true);
        return future.cancel(mayInterruptIfRunning);
    }

    /**
     * Runs the task once; a second execute throws.
     */
    public final ShowSettingsClickListener execute(Object... params)
    {
        if (state != TaskState.PENDING) {
            throw new IllegalStateException("Cannot execute task: the task is already "
                    + (state == TaskState.RUNNING ? "running." : "finished."));
        }
        state = TaskState.RUNNING;
        onPreExecute();
        // Stored after onPreExecute and before queueing, so the worker sees these params when it
        // runs.
        worker.params = params;
        EXECUTOR.execute(future);
        return this;
    }

    protected final void publishProgress(Object... values)
    {
        if (!isCancelled()) {
            // Progress goes out as a message with what 2; it is dropped once the task is
            // cancelled.
            handler.obtainMessage(2, new TaskMessage(this, values)).sendToTarget();
        }
    }

    static Object postTaskResult(ShowSettingsClickListener task, Object result)
    {
        return task.postResult(result);
    }

    private void postResultIfNotStarted(Object result)
    {
        if (!started.get()) {
            postResult(result);
        }
    }

    private Object postResult(Object result)
    {
        // The result travels as a message with what 1; the value is also returned to the caller.
        handler.obtainMessage(1, new TaskMessage(this, result)).sendToTarget();
        return result;
    }

    void deliverResult(Object result)
    {
        if (isCancelled()) {
            onCancelled();
        } else {
            onPostExecute(result);
        }
        // FINISHED is set only after the callback returns, so execute still reports "running" if
        // it is called from inside onPostExecute.
        state = TaskState.FINISHED;
    }

    void deliverProgress(Object values[])
    {
        onProgressUpdate(values);
    }
}
