/*
 * Runnable that calls update() on the owner of its guard task.
 */
package hk.com.dratero.android.garden;

class GuardRunnable implements Runnable{
    final GuardTask task;

    GuardRunnable(GuardTask task){
        this.task = task;
    }

    @Override
    public void run() {
        this.task.owner.update();
    }
}
