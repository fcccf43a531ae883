/*
 * Immutable-ish parameter set built through Builder: each setter stores one value and returns the
 * builder, and build() copies the current values into a new SubscribeParams. Values never set stay
 * null, except configStrategy, which defaults to OnlineDataFirst. scene, iSubscribe,
 * userAgreementUri and supportServices are final. configStrategy and the two file names are public
 * and can still be changed after build. One builder can be built more than once, and each result
 * shares the same referenced objects.
 */
package com.cs.bd.subscribe.client.param;

import android.net.Uri;

public class SubscribeParams {

    public static Builder newBuilder() {
        return new Builder();
    }

    public ConfigStrategy configStrategy;
    public final Scene scene;
    public final ISubscribe iSubscribe;
    public final Uri userAgreementUri;
    public String abTestLocalFileName;
    public String splashResourcesLocalFileName;
    /**
     * The builder's array reference is assigned directly, so a caller that changes its array after
     * build changes this one too.
     */
    public final int[] supportServices;

    private SubscribeParams(Builder builder) {

        scene = builder.mScene;
        iSubscribe = builder.mISubscribe;
        userAgreementUri = builder.mUserAgreementUri;
        supportServices = builder.mSupportServices;
        configStrategy = builder.mConfigStrategy;
        abTestLocalFileName = builder.mAbTestLocalFileName;
        splashResourcesLocalFileName = builder.mSplashResourcesLocalFileName;
    }

    public static class Builder {
        private Scene mScene;
        private ISubscribe mISubscribe;
        private Uri mUserAgreementUri;
        private int[] mSupportServices;
        /**
         * Applies when setConfigStrategy is never called. Passing null to setConfigStrategy
         * replaces this default with null.
         */
        private ConfigStrategy mConfigStrategy = ConfigStrategy.OnlineDataFirst;
        public String mAbTestLocalFileName;
        public String mSplashResourcesLocalFileName;

        private Builder() {
        }

        public Builder scene(Scene scene) {
            mScene = scene;
            return this;
        }

        public Builder setListener(ISubscribe iSubscribe) {
            mISubscribe = iSubscribe;
            return this;
        }

        public Builder userAgreementUri(Uri userAgreementUri) {
            mUserAgreementUri = userAgreementUri;
            return this;
        }

        public Builder setSupportServices(int[] supportServices) {
            mSupportServices = supportServices;
            return this;
        }

        public Builder setConfigStrategy(ConfigStrategy configStrategy) {
            mConfigStrategy = configStrategy;
            return this;
        }

        public Builder setAbTestLocalFileName(String abTestLocalFileName) {
            mAbTestLocalFileName = abTestLocalFileName;
            return this;
        }

        public Builder setSplashResourcesLocalFileName(String SplashResourcesLocalFileName) {
            mSplashResourcesLocalFileName = SplashResourcesLocalFileName;
            return this;
        }

        public SubscribeParams build() {
            return new SubscribeParams(this);
        }
    }

    public static enum ConfigStrategy {
        OnlineDataFirst,
        LocalData,//只使用本地数据
        OnlineDataAndLocalData//使用在线数据和本地数据
    }
}
