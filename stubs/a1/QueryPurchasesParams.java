/* Stand-in for Google Play Billing (not served by any registry here): it connects, knows no product, reports no purchase and launches no flow. */
package a1;

public class QueryPurchasesParams {
    public final String productType;

    private QueryPurchasesParams(String productType) {
        this.productType = productType;
    }

    /** A new builder. */
    public static Builder a() {
        return new Builder();
    }

    public static class Builder {
        private String productType;

        /** Sets the product type. */
        public Builder b(String productType) {
            this.productType = productType;
            return this;
        }

        /** Builds the parameters. */
        public QueryPurchasesParams a() {
            return new QueryPurchasesParams(productType);
        }
    }
}
