package hk.com.dratero.android.billing;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.util.HashSet;
import java.util.Set;

// A stand-in for the in-app billing client (the store's billing service is outside this app).
// Setup succeeds; every inventory query answers with the products in `owned`, which is empty:
// nothing is bought. Every purchase flow answers "not bought" (user cancelled, no purchase).
// Setup answers at once; query and purchase answers come on the main thread, as the real
// client's do. Only tests may fill `owned` (it is
// package-private, for a test in this package), to check the paid path.
public class BillingHelper {

    static final Set<String> owned = new HashSet<String>();

    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean setupDone;

    public BillingHelper(Context context, String base64PublicKey) {
    }

    /** There is no service to bind to: setup is done at once, on the calling thread. */
    public void startSetup(final SetupListener listener) {
        setupDone = true;
        listener.onSetupFinished(new BillingResult(BillingResult.OK, "Setup successful."));
    }

    public void queryInventoryAsync(final InventoryListener listener) {
        checkSetup();
        final Inventory inventory = new Inventory(owned);
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onQueryInventoryFinished(new BillingResult(BillingResult.OK, "Inventory refresh successful."), inventory);
            }
        });
    }

    public void launchPurchaseFlow(Activity activity, final String sku, int requestCode,
            final PurchaseFlowListener listener) {
        checkSetup();
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (owned.contains(sku)) {
                    listener.onPurchaseFinished(new BillingResult(BillingResult.OK, "Purchase successful."), new Purchase(sku));
                } else {
                    listener.onPurchaseFinished(new BillingResult(BillingResult.USER_CANCELED, "Not bought."), null);
                }
            }
        });
    }

    /** The stand-in starts no store screen, so no activity result is ever its own. */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    private void checkSetup() {
        if (!setupDone) {
            throw new IllegalStateException("Billing is not set up.");
        }
    }
}
