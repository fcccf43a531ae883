/*
 * Base for a scene identified by an int id fixed at construction, with an optional string param.
 * Subclasses return the custom UI for a given style number.
 */
package com.cs.bd.subscribe.client.param;

import com.cs.bd.subscribe.client.custom.ICustomUI;

public abstract class Scene {


    private String mParam;
    private int mId;

    public Scene(int id) {
        mId = id;
    }

    public int getId() {
        return mId;
    }

    public void setParam(String param) {
        mParam = param;
    }

    public String getParam() {
        return mParam;
    }

    public abstract ICustomUI getCustomUI(final int style);
}
