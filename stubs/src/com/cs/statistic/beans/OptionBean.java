// Stand-in for the maker's statistics SDK (com.cs.statistic.beans.OptionBean): one upload option
// (0: the caller's flag, 1: location, 3: upload at once) with its value.
package com.cs.statistic.beans;

public class OptionBean {

    private final int mOption;
    private final Object mValue;

    public OptionBean(int option, boolean value) {
        mOption = option;
        mValue = value;
    }

    public OptionBean(int option, String value) {
        mOption = option;
        mValue = value;
    }

    @Override
    public String toString() {
        return mOption + "=" + mValue;
    }
}
