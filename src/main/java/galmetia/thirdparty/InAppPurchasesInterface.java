/*
 * Defines the in-app purchase contract: boot with a product list and listener, then purchase,
 * restore and refund checks, each reporting through a listener. Universal simulates a store by
 * logging and calling those listeners at once, on the calling thread. It must be booted before the
 * other calls do anything, and the constructor flags decide whether the store is unavailable and
 * whether refunds and restores are reported. A simulated refund or restore names a product picked
 * at random from the booted list.
 */
package galmetia.thirdparty;

import com.badlogic.gdx.math.MathUtils;

import galmetia.Log;

public interface InAppPurchasesInterface
{
    public void boot(String[] productList, InAppPurchaseListener listener);
    public void restoreProducts(RestoreListener listener);
    public void checkRefunds(RefundListener listener);
    public void purchase(String product, ProductType productType);

    /**
     * Passed to purchase; Universal only logs it.
     */
    public static enum ProductType { Consumable, NonConsumable }


    public static interface InAppPurchaseListener
    {
        /**
         * @param isAvailable flag indicating if in-app purchases is available
         */
        public void onBootFinished(boolean isAvailable);

        /**
         * Called when a product is successfully purchased
         * @param product the product
         */
        public void onProductPurchased(String product);
    }

    public static interface PurchaseListener
    {
        /**
         * Called when a product is successfully purchased
         * @param product the product
         */
        public void onPurchaseSuccess(String product);
    }

    public static interface RestoreListener
    {
        /**
         * Called when a product is successfully restored
         * @param product the product
         */
        public void onProductRestored(String product);
    }

    public static interface RefundListener
    {
        /**
         * Called when a product is refunded
         * @param product the product
         */
        public void onProductRefunded(String product);
    }

    public final static class Universal implements InAppPurchasesInterface
    {
        /**
         * Fixed at construction; the no-argument constructor turns all three off, giving a store
         * that is available and never refunds or restores.
         */
        private final boolean simulateUnavailable, simulateRefunds, simulateRestore;
        private String[] productSkuList;
        /**
         * Set by the first boot; later boot calls are logged and ignored, so the first listener
         * and product list are kept.
         */
        private boolean booted;
        /**
         * Purchase results go to this boot listener, as purchase takes no listener of its own.
         */
        private InAppPurchaseListener listener;

        public Universal()
        {
            this(false, false, false);
        }

        public Universal(boolean simulateUnavailable, boolean simulateRefunds, boolean simulateRestore)
        {
            this.simulateUnavailable = simulateUnavailable;
            this.simulateRefunds = simulateRefunds;
            this.simulateRestore = simulateRestore;
        }

        @Override
        public void boot(String[] productSkuList, InAppPurchaseListener listener)
        {
            if (booted)
            {
                Log.error("WARNING boot called twice");
                return;
            }

            Log.trace("Booting in app purchases");
            this.booted = true;
            this.listener = listener;
            this.productSkuList = productSkuList;

            // Reported during boot itself; with simulateUnavailable set, the listener hears false
            // and later requests are refused.
            if (listener != null) listener.onBootFinished(!simulateUnavailable);
        }

        @Override
        public void checkRefunds(RefundListener listener)
        {
            if (!booted)
            {
                Log.error("WARNING check refunds requested when not booted");
                return;
            }

            if (simulateUnavailable)
            {
                Log.error("WARNING check refunds requested when unavailable");
                return;
            }

            Log.trace("Checking for product refunds");

            if (simulateRefunds && listener != null)
            {
                // MathUtils.random includes both ends, so with three products the index is 0, 1 or
                // 2; one product is reported per call.
                String refundedProduct = productSkuList[MathUtils.random(0, productSkuList.length -1)];
                listener.onProductRefunded(refundedProduct);
            }
        }

        @Override
        public void restoreProducts(RestoreListener listener)
        {
            if (!booted)
            {
                Log.error("WARNING restore requested when not booted");
                return;
            }

            if (simulateUnavailable)
            {
                Log.error("WARNING restore requested when unavailable");
                return;
            }

            Log.trace("Restoring products");

            // The listener passed to this call, not the boot listener, receives the product.
            if (simulateRestore && listener != null)
            {
                String restoredProduct = productSkuList[MathUtils.random(0, productSkuList.length -1)];
                listener.onProductRestored(restoredProduct);
            }
        }

        @Override
        public void purchase(String product, ProductType productType)
        {
            if (!booted)
            {
                Log.error("WARNING purchase requested when not booted");
                return;
            }

            if (simulateUnavailable)
            {
                Log.error("WARNING purchase requested when unavailable");
                return;
            }

            Log.trace("Purchasing product '" + product + "' of type " + productType);
            // Purchases succeed at once for any product name, whether or not it was in the booted
            // list.
            if (listener != null) listener.onProductPurchased(product);
        }
    }
}
