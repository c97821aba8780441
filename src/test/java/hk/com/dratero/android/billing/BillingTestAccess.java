package hk.com.dratero.android.billing;

import java.util.Arrays;

/** Tests only: sets which products the billing stand-in reports as owned. */
public final class BillingTestAccess {
    public static void setOwned(String... skus) {
        BillingHelper.owned.clear();
        BillingHelper.owned.addAll(Arrays.asList(skus));
    }
}
