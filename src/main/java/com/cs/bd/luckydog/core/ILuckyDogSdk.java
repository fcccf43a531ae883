/*
 * Declares the SDK's public contract in three groups: lifecycle calls (prepare, setup, isSetup,
 * isReady), commands that open screens, and data calls. Most data calls come in pairs, a blocking
 * Sync method and a variant that reports to a CoreTask.TaskListener. The slot and event Sync
 * methods return result objects, while the credits, currency, goods, redeem, record, recovery and
 * consume calls declare Exception.
 */
package com.cs.bd.luckydog.core;

import android.support.annotation.NonNull;

import com.cs.bd.luckydog.core.helper.event.CustomEventResult;
import com.cs.bd.luckydog.core.http.bean.ConsumeResponse;
import com.cs.bd.luckydog.core.http.bean.Currency;
import com.cs.bd.luckydog.core.http.bean.Goods;
import com.cs.bd.luckydog.core.http.bean.GoodsRecovery;
import com.cs.bd.luckydog.core.http.bean.RedeemRecord;
import com.cs.bd.luckydog.core.http.bean.RedeemRespV2;
import com.cs.bd.luckydog.core.http.bean.UserInfoV2;
import com.cs.bd.luckydog.core.service.ConsumeParamsParcel;
import com.cs.bd.luckydog.core.service.RedeemParamsParcel;

import flow.frame.async.CoreTask;

import java.util.List;

interface ILuckyDogSdk {

	void prepare();

	void setup(@NonNull Params params);

	boolean isSetup();

	boolean isReady();

	void showSlot(SlotPossibility possibility);

	void openDetail();

	void openCashOut();

	void openGiftCard();

	@NonNull
	UserInfoV2 getCreditsSync() throws Exception;

	@NonNull
	SlotPossibility getSlotPossibilitySync(int scene);

	/**
	 * Listener form of getSlotPossibilitySync for the same scene value.
	 */
	void getSlotPossibility(int scene, CoreTask.TaskListener<SlotPossibility> listener);

	/**
	 * sequence identifies the custom event; queryEventSync and launchWithLocalSettlementSync take
	 * the same id.
	 */
	CustomEventResult launchEventSync(int sequence);

	void launchEvent(int sequence, CoreTask.TaskListener<CustomEventResult> listener);

	CustomEventResult queryEventSync(int sequence);

	void queryEvent(int sequence, CoreTask.TaskListener<CustomEventResult> listener);

	CustomEventResult launchWithLocalSettlementSync(int sequence);

	void launchWithLocalSettlement(int sequence, CoreTask.TaskListener<CustomEventResult> listener);

	/**
	 * Passes a flag to the SDK without returning anything to the caller.
	 */
	void setFromInfoFlow(boolean fromInfoFlow);

	@NonNull
	Currency getCurrencySync() throws Exception;

	List<Goods> getGoodsSync(int type) throws Exception;

	@NonNull
	RedeemRespV2 onRedeemSync(RedeemParamsParcel params) throws Exception;

	void uploadLuckyDogStatistics(LuckyDogStatisticsParams.Builder builder);

	List<RedeemRecord> getRedeemRecordSync() throws Exception;

	@NonNull
	GoodsRecovery getGoodsRecoverySync() throws Exception;

	@NonNull
	ConsumeResponse consumeSync(ConsumeParamsParcel params) throws Exception;
}
