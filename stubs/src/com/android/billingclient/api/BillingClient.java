// Stand-in for Google Play Billing Library 1.x (com.android.billingclient.api.BillingClient). There
// is no Play Store: the client answers unpaid. Setup is OK, purchase queries are OK with an empty,
// mutable list, a purchase flow ends BILLING_UNAVAILABLE and a consume ends ITEM_NOT_OWNED. Only a
// test's own call (addPurchaseForTest, allowPurchaseForTest) puts a purchase in this stand-in's
// store. SKU details come from the product list in the class path file billing_products.json.
// Callbacks are posted to the main looper, never run inside the call.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public abstract class BillingClient {

    /** Response codes of the 1.x library. */
    public interface BillingResponse {
        int FEATURE_NOT_SUPPORTED = -2;
        int SERVICE_DISCONNECTED = -1;
        int OK = 0;
        int USER_CANCELED = 1;
        int SERVICE_UNAVAILABLE = 2;
        int BILLING_UNAVAILABLE = 3;
        int ITEM_UNAVAILABLE = 4;
        int DEVELOPER_ERROR = 5;
        int ERROR = 6;
        int ITEM_ALREADY_OWNED = 7;
        int ITEM_NOT_OWNED = 8;
    }

    public interface FeatureType {
        String SUBSCRIPTIONS = "subscriptions";
    }

    public static Builder newBuilder(Context context) {
        return new Builder(context);
    }

    public static final class Builder {
        private final Context mContext;
        private PurchasesUpdatedListener mListener;

        private Builder(Context context) {
            mContext = context;
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            mListener = listener;
            return this;
        }

        public BillingClient build() {
            if (mContext == null) {
                throw new IllegalArgumentException("Please provide a valid Context.");
            }
            if (mListener == null) {
                throw new IllegalArgumentException("Please provide a valid listener for purchases updates.");
            }
            return new StandInClient(mListener);
        }
    }

    public abstract void startConnection(BillingClientStateListener listener);

    public abstract void endConnection();

    public abstract boolean isReady();

    public abstract int isFeatureSupported(String feature);

    public abstract int launchBillingFlow(Activity activity, BillingFlowParams params);

    public abstract Purchase.PurchasesResult queryPurchases(String skuType);

    public abstract void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener listener);

    public abstract void consumeAsync(String purchaseToken, ConsumeResponseListener listener);

    // ---- the stand-in's store: empty unless a test fills it ----

    private static final class Owned {
        final String type;
        final Purchase purchase;

        Owned(String type, Purchase purchase) {
            this.type = type;
            this.purchase = purchase;
        }
    }

    private static final List<Owned> sOwned = new ArrayList<>();
    private static final List<Purchase> sAllowed = new ArrayList<>();

    /** Test only: the store holds this purchase of the given type ("inapp" or "subs") as owned. */
    public static void addPurchaseForTest(String skuType, Purchase purchase) {
        synchronized (sOwned) {
            sOwned.add(new Owned(skuType, purchase));
        }
    }

    /** Test only: the next purchase flow for this purchase's SKU ends OK with it. */
    public static void allowPurchaseForTest(Purchase purchase) {
        synchronized (sOwned) {
            sAllowed.add(purchase);
        }
    }

    /** Test only: empties the store. */
    public static void resetForTest() {
        synchronized (sOwned) {
            sOwned.clear();
            sAllowed.clear();
        }
    }

    /** The product list file on the class path (stubs/resources). */
    static final String PRODUCTS_FILE = "billing_products.json";
    private static JSONArray sProducts;

    private static synchronized JSONArray products() {
        if (sProducts == null) {
            try (InputStream in = BillingClient.class.getClassLoader().getResourceAsStream(PRODUCTS_FILE)) {
                if (in == null) {
                    // A missing or malformed product file throws IllegalStateException from the
                    // first SKU query made while ready. The library has no such file and asks the
                    // Play Store instead.
                    throw new IllegalStateException(PRODUCTS_FILE + " is not on the class path");
                }
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buf = new byte[4096];
                for (int n; (n = in.read(buf)) > 0; ) {
                    out.write(buf, 0, n);
                }
                sProducts = new JSONObject(out.toString("UTF-8")).getJSONArray("products");
            } catch (IOException | JSONException e) {
                throw new IllegalStateException("cannot read " + PRODUCTS_FILE, e);
            }
        }
        return sProducts;
    }

    private static final class StandInClient extends BillingClient {
        private final Handler mMain = new Handler(Looper.getMainLooper());
        private final PurchasesUpdatedListener mListener;
        private volatile boolean mReady;

        StandInClient(PurchasesUpdatedListener listener) {
            mListener = listener;
        }

        @Override
        public void startConnection(final BillingClientStateListener listener) {
            // Setup reports OK without binding any Play Store service, while the library passes on
            // that service's own answer, which can be BILLING_UNAVAILABLE or another failure.
            mMain.post(new Runnable() {
                @Override
                public void run() {
                    mReady = true;
                    listener.onBillingSetupFinished(BillingResponse.OK);
                }
            });
        }

        @Override
        public void endConnection() {
            mReady = false;
        }

        @Override
        public boolean isReady() {
            return mReady;
        }

        @Override
        public int isFeatureSupported(String feature) {
            if (!mReady) {
                return BillingResponse.SERVICE_DISCONNECTED;
            }
            // The answer is fixed here, subscriptions supported and any other feature name not,
            // whereas the library asks the Play Store service.
            return FeatureType.SUBSCRIPTIONS.equals(feature) ? BillingResponse.OK : BillingResponse.FEATURE_NOT_SUPPORTED;
        }

        @Override
        public int launchBillingFlow(Activity activity, BillingFlowParams params) {
            int code;
            final List<Purchase> bought = new ArrayList<>();
            if (!mReady) {
                code = BillingResponse.SERVICE_DISCONNECTED;
            } else {
                synchronized (sOwned) {
                    // No purchase screen is shown and nothing waits on a user, whereas the library
                    // opens a Play Store activity and reports the user's choice.
                    code = BillingResponse.BILLING_UNAVAILABLE;
                    for (Owned o : sOwned) {
                        if (o.purchase.getSku().equals(params.getSku())) {
                            code = BillingResponse.ITEM_ALREADY_OWNED;
                        }
                    }
                    if (code != BillingResponse.ITEM_ALREADY_OWNED) {
                        for (Iterator<Purchase> it = sAllowed.iterator(); it.hasNext(); ) {
                            Purchase p = it.next();
                            if (p.getSku().equals(params.getSku())) {
                                it.remove();
                                sOwned.add(new Owned(params.getSkuType(), p));
                                bought.add(p);
                                code = BillingResponse.OK;
                                break;
                            }
                        }
                    }
                }
            }
            final int result = code;
            mMain.post(new Runnable() {
                @Override
                public void run() {
                    mListener.onPurchasesUpdated(result, result == BillingResponse.OK ? bought : null);
                }
            });
            return result;
        }

        @Override
        public Purchase.PurchasesResult queryPurchases(String skuType) {
            List<Purchase> list = new ArrayList<>();
            if (!mReady) {
                return new Purchase.PurchasesResult(BillingResponse.SERVICE_DISCONNECTED, list);
            }
            synchronized (sOwned) {
                for (Owned o : sOwned) {
                    if (o.type.equals(skuType)) {
                        list.add(o.purchase);
                    }
                }
            }
            return new Purchase.PurchasesResult(BillingResponse.OK, list);
        }

        @Override
        public void querySkuDetailsAsync(SkuDetailsParams params, final SkuDetailsResponseListener listener) {
            final int code = mReady ? BillingResponse.OK : BillingResponse.SERVICE_DISCONNECTED;
            final List<SkuDetails> details = new ArrayList<>();
            if (mReady) {
                JSONArray products = products();
                for (int i = 0; i < products.length(); i++) {
                    JSONObject product = products.optJSONObject(i);
                    if (params.getSkusList().contains(product.optString("productId"))
                            && product.optString("type").equals(params.getSkuType())) {
                        try {
                            details.add(new SkuDetails(product.toString()));
                        } catch (JSONException e) {
                            throw new IllegalStateException(e);
                        }
                    }
                }
            }
            mMain.post(new Runnable() {
                @Override
                public void run() {
                    listener.onSkuDetailsResponse(code, details);
                }
            });
        }

        @Override
        public void consumeAsync(final String purchaseToken, final ConsumeResponseListener listener) {
            int code = mReady ? BillingResponse.ITEM_NOT_OWNED : BillingResponse.SERVICE_DISCONNECTED;
            if (mReady) {
                synchronized (sOwned) {
                    for (Iterator<Owned> it = sOwned.iterator(); it.hasNext(); ) {
                        Owned o = it.next();
                        if (o.purchase.getPurchaseToken().equals(purchaseToken)) {
                            it.remove();
                            code = BillingResponse.OK;
                            break;
                        }
                    }
                }
            }
            final int result = code;
            mMain.post(new Runnable() {
                @Override
                public void run() {
                    listener.onConsumeResponse(result, purchaseToken);
                }
            });
        }
    }
}
