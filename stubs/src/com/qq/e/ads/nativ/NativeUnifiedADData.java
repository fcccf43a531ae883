package com.qq.e.ads.nativ;

/**
 * Stand-in for the GDT (Tencent ads) SDK's native ad data; never delivered here.
 */
public interface NativeUnifiedADData {
    /**
     * Only two of the SDK interface's many methods are declared here.
     */
    void resume();

    void destroy();
}
