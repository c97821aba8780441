package hk.com.dratero.android.billing;

import java.util.HashSet;
import java.util.Set;

// A stand-in for the in-app billing client: the products the user owns, as one query found them.
public class Inventory {
    private final Set<String> owned;

    Inventory(Set<String> owned) {
        this.owned = new HashSet<String>(owned);
    }

    public boolean hasPurchase(String sku) {
        return owned.contains(sku);
    }
}
