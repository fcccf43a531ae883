// Stand-in for Google Play Billing Library 1.x (com.android.billingclient.api.SkuDetailsResponseListener).
package com.android.billingclient.api;

import java.util.List;

public interface SkuDetailsResponseListener {
    void onSkuDetailsResponse(int responseCode, List<SkuDetails> skuDetailsList);
}
