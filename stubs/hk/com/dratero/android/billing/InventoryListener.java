package hk.com.dratero.android.billing;

// A stand-in for the in-app billing client: told when an inventory query has finished.
public interface InventoryListener {
    void onQueryInventoryFinished(BillingResult result, Inventory inventory);
}
