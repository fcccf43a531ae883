/*
 * Defines the contract a billing back end must meet: query, purchase, consume and release calls,
 * plus the listener interfaces through which results come back. Subclasses get a weakly held
 * context and an update listener from the constructor. Results arrive through
 * BillingUpdatesListener, which extends IQueryListener, so one object receives setup,
 * purchase-update, consume and purchase-query results.
 */
package com.cs.bd.subscribe.billing;

import android.content.Context;
import android.support.annotation.UiThread;

import com.cs.bd.subscribe.StatusCode;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * 计费管理器，负责与计费SDK进行交互
 * 注意回调中的线程和UI线程的关系
 */
public abstract class Billing {
	
	/**
	 * Held weakly so the billing object does not keep the context alive; get() can return null
	 * once the context is collected, and a subclass that casts it to an Activity relies on the
	 * caller passing one.
	 */
	protected final WeakReference<Context> mActivity;
	/**
	 * May be null; V3Billing checks for null before each callback.
	 */
	protected final BillingUpdatesListener mBillingUpdatesListener;
	
	public Billing(Context ctx, BillingUpdatesListener listener) {
		mActivity = new WeakReference<>(ctx);
		mBillingUpdatesListener = listener;
	}
	
	/**
	 * SkuDetail类型
	 */
	public @interface SkuType {
		
		String INAPP = "inapp"; // 应用内购买
		
		String SUBS = "subs"; // 服务订阅
	}
	
	/**
	 * 计费SDK的监听器，此监听由构造函数传入，当收到计费内容的状态时即时回调该函数
	 */
	public interface BillingUpdatesListener extends IQueryListener {
		
		void onBillingClientSetupFinished();
		
		void onPurchasesUpdated(PurchasesResult purchaseResult);
		
		void onConsumeFinished(String token, StatusCode result);
	}
	
	public interface IQueryListener {
		
		/**
		 * Description :  同步 purchases 操作调用
		 * StatusCode == OK 说明有消费
		 * PurchasesList.isEmpty == true 说明无消费
		 */
		void onQueryPurchasesFinished(PurchasesResult result);
	}
	
	/**
	 * 获取 purchases
	 */
	public abstract void queryAllPurchases(IQueryListener listener);
	
	/**
	 * 同步 purchases
	 */
	public abstract void queryPurchases();
	
	/**
	 * SkuDetails 返回监听器
	 */
	public interface SkuDetailsResponseListener {
		
		void onSkuDetailsResponse(StatusCode responseCode, List<SkuDetails> skuDetailsList);
	}
	
	
	public abstract boolean areSubscriptionsSupported();
	
	/**
	 * type is one of the SkuType values; the listener receives the mapped status and the converted
	 * details, or null details when the back end gives none.
	 */
	public abstract void querySkuDetailsAsync(String type, List<String> skuList, SkuDetailsResponseListener listener);
	
	/**
	 * 发起购买流程
	 */
	public abstract void initiatePurchaseFlow(String skuId, String skuType);
	
	/**
	 * 发起购买流程
	 */
	public abstract void initiatePurchaseFlow(String skuId, String oldSkuId, String billingType);
	
	public interface ConsumeResponseListener {
		
		void onConsumeResponse(StatusCode responseCode, String purchaseToken);
	}
	
	/**
	 * 消耗，用户后台消耗可消耗的东西
	 *
	 * @param purchaseToken 消耗Token
	 * @param listener      消耗监听器
	 */
	@UiThread
	public abstract void consumeAsync(String purchaseToken, ConsumeResponseListener listener);
	
	/**
	 * 释放运行时资源
	 */
	public abstract void destroy();
}
