/*
 * Marks the workspace ready before calling resumeWorkspace, so the flag is already set while that
 * call runs.
 */
package hk.com.dratero.android;

class ResumeWorkspaceRunnable implements Runnable {

    final Launcher launcher;

    ResumeWorkspaceRunnable(Launcher launcher) {
        this.launcher = launcher;
    }

    @Override
    public void run() {
        launcher.workspaceReady = true;
        launcher.resumeWorkspace();
    }
}
