/*
 * Receives the new channel whenever the stored channel or user type changes.
 */
package com.cs.bd.buychannel;

/**
 * 买量渠道变化监听：存储的买量渠道改变时回调
 */
public interface IBuyChannelUpdateListener {
	void onBuyChannelUpdate(String channel);
}
