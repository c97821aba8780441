package hk.com.dratero.android.billing;

// A stand-in for the in-app billing client: told when a purchase flow has finished.
public interface PurchaseFlowListener {
    void onPurchaseFinished(BillingResult result, Purchase purchase);
}
