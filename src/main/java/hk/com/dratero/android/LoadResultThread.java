/*
 * A named thread whose run passes the stored load result to the launcher's processLoadResult, so
 * that work happens away from the thread that starts it.
 */
package hk.com.dratero.android;

class LoadResultThread extends Thread {

    final Launcher launcher;
    final SlotInfo loadResult;

    LoadResultThread(Launcher launcher, String threadName, SlotInfo loadResult) {
        super(threadName);
        this.launcher = launcher;
        this.loadResult = loadResult;
    }

    @Override
    public void run() {
        launcher.processLoadResult(loadResult);
    }
};
