/*
 * Holds the client-side settings the subscribe code is configured with: traffic-source info,
 * whether the install is an upgrade, the install time, the test-server flag, a billing public key
 * and a user id. Instances are immutable and can only be made through Builder. Callers chain its
 * setters and then call build, which copies the current builder state into final fields.
 */
package com.cs.bd.subscribe.client;

public class ClientInfo {

    /**
     * Null when the builder was never given a UtmSrcInfo.
     */
    public final UtmSrcInfo utmSrcInfo;

    /**
     * is upgrade install
     */
    public final boolean isUpgrade;

    /**
     * Stays 0 unless installTimeStamp was called on the builder.
     */
    public final long installTimeStamp;

    /**
     * is test server
     */
    public final boolean isTestServer;

    /**
     * GoogleIAB PublicKey base64 encoding
     */
    public final String gpBillingBse64PublicKey;

    /**
     * Despite the boolean-style name, this holds a user id string set through the builder's
     * isUserId(String).
     */
    public final String isUserId;


    /**
     * Copies the builder's values at build time, so later changes to the builder do not reach an
     * instance already built.
     */
    private ClientInfo(Builder builder) {
        this.utmSrcInfo = builder.mUtmSrcInfo;
        this.isUpgrade = builder.mIsUpgrade;
        this.installTimeStamp = builder.mInstallTimeStamp;
        this.isTestServer = builder.mIsTestServer;
        this.gpBillingBse64PublicKey = builder.mGpBillingBse64PublicKey;
        this.isUserId = builder.mUserId;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("[");
        sb.append("ClientInf");
        sb.append(":utmSrcInfo=(");
        // Prints null if no UtmSrcInfo was given to the builder.
        sb.append(utmSrcInfo);
        sb.append(") isUpgrade=");
        sb.append(isUpgrade);
        sb.append(" installTimeStamp=");
        sb.append(installTimeStamp);
        sb.append(" isTestServer=");
        sb.append(isTestServer);
        sb.append(" gpBillingBse64PublicKey=");
        // The public key is included in the string output as is.
        sb.append(gpBillingBse64PublicKey);
        sb.append(" isUserId=");
        sb.append(isUserId);
        sb.append("]");
        return sb.toString();
    }

    /**
     * The only way to get a Builder, since both the ClientInfo and Builder constructors are
     * private.
     */
    public static Builder newBuilder() {
        return new Builder();
    }

    /**
     * Any setting left unset keeps its Java default: null for objects, false for booleans, 0 for
     * the timestamp.
     */
    public static class Builder {
        private UtmSrcInfo mUtmSrcInfo;
        private boolean    mIsUpgrade;
        private long       mInstallTimeStamp;
        private boolean    mIsTestServer;
        private String     mGpBillingBse64PublicKey;
        private String     mUserId;

        private Builder() {}

        public Builder utmSrcInfo(UtmSrcInfo utmSrcInfo) {
            this.mUtmSrcInfo = utmSrcInfo;
            return this;
        }

        public Builder isUpgrade(boolean isUpgrade) {
            mIsUpgrade = isUpgrade;
            return this;
        }

        public Builder installTimeStamp(long timeStamp) {
            mInstallTimeStamp = timeStamp;
            return this;
        }

        public Builder isTestServer(boolean isTestServer) {
            this.mIsTestServer = isTestServer;
            return this;
        }

        public Builder gpBillingBse64PublicKey(String key) {
            this.mGpBillingBse64PublicKey = key;
            return this;
        }

        public Builder isUserId(String userId) {
            this.mUserId = userId;
            return this;
        }

        public ClientInfo build() {
            // Each call returns a new instance, so one builder can produce several ClientInfo
            // objects that differ only in the fields changed between calls.
            return new ClientInfo(this);
        }
    }
}
