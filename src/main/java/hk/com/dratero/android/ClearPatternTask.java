/*
 * Runnable that clears the pattern on the activity's lock view and then calls the activity's
 * afterPatternCleared hook.
 */
package hk.com.dratero.android;

class ClearPatternTask implements Runnable {
	final SetLockPatternActivity activity;

	ClearPatternTask(SetLockPatternActivity setLockPatternActivity) {
		this.activity = setLockPatternActivity;
	}

	@Override
	public void run() {
            activity.lockPatternView.clearPattern();
            activity.afterPatternCleared();
        }
    }
