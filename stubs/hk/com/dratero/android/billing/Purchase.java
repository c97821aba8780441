package hk.com.dratero.android.billing;

// A stand-in for the in-app billing client: one bought product.
public class Purchase {
    private final String sku;

    Purchase(String sku) {
        this.sku = sku;
    }

    public String getSku() {
        return sku;
    }

    @Override
    public String toString() {
        return "Purchase(" + sku + ")";
    }
}
