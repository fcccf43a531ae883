// Stand-in for the maker's ad SDK (com.cs.bd.ad.abtest.AbBean): one A/B config reply as JSON text.
package com.cs.bd.ad.abtest;

public class AbBean {

    private final String mJsonStr;

    public AbBean(String jsonStr) {
        mJsonStr = jsonStr;
    }

    public String getJsonStr() {
        return mJsonStr;
    }
}
