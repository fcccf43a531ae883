/*
 * The callback takes no parameters, so listeners learn only that the dialog appeared.
 */
package com.cs.bd.subscribe.client.param;

/**
 * GooglePlay 购买弹框展示监听
 */
public interface GpStoreDialogListener {

    void onShowGpStoreDialog();
}
