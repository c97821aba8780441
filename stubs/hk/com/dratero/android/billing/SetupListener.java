package hk.com.dratero.android.billing;

// A stand-in for the in-app billing client: told when BillingHelper.startSetup has finished.
public interface SetupListener {
    void onSetupFinished(BillingResult result);
}
