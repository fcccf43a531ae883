/*
 * Exposes the SDK as a process-wide singleton that forwards each request to LuckyDogService.
 * Lifecycle and UI commands go out through LuckyDogService.send with an integer action, binding
 * the service first whenever no binder is held. Data queries call the InterBinder delivered to
 * onServiceConnected, receive JSON strings and turn them into bean objects. Each blocking Sync
 * method has a listener variant that runs it inside a Task. mBinder stays null until the
 * connection callback fires, so setup or prepare has to run before queries; earlier queries either
 * return error results or parse a null string.
 */
package com.cs.bd.luckydog.core;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.cs.bd.commerce.util.DrawUtils;
import com.cs.bd.luckydog.core.activity.slot.strategy.SlotViewStrategies;
import com.cs.bd.luckydog.core.helper.ActivityLifeReceiver;
import com.cs.bd.luckydog.core.helper.event.CustomEventResult;
import com.cs.bd.luckydog.core.http.bean.ConsumeResponse;
import com.cs.bd.luckydog.core.http.bean.Currency;
import com.cs.bd.luckydog.core.http.bean.Goods;
import com.cs.bd.luckydog.core.http.bean.GoodsRecovery;
import com.cs.bd.luckydog.core.http.bean.RedeemRecord;
import com.cs.bd.luckydog.core.http.bean.RedeemRespV2;
import com.cs.bd.luckydog.core.http.bean.UserInfoV2;
import com.cs.bd.luckydog.core.service.ConsumeParamsParcel;
import com.cs.bd.luckydog.core.service.InterBinder;
import com.cs.bd.luckydog.core.service.LuckyDogService;
import com.cs.bd.luckydog.core.service.RedeemParamsParcel;
import com.cs.bd.luckydog.core.util.LogUtils;
import com.cs.bd.luckydog.core.util.Utils;
import com.google.gson.reflect.TypeToken;

import flow.frame.async.CoreTask;
import flow.frame.async.Task;
import flow.frame.async.TaskListenerImpl;
import flow.frame.util.ActivityListenerImpl;
import flow.frame.util.ContextUtil;
import flow.frame.util.JSON;
import flow.frame.util.callback.Callback;
import flow.frame.util.callback.SimpleCallback;

import java.lang.reflect.Type;
import java.util.List;

/**
 * LuckyDog sdk entrance.<br> <br> <strong>Call {@link #setup(Params)} to initialize, and call {@link
 * #prepare()} to preload UI. </strong>
 * 使用步骤参照{@link ILuckyDogSdk}
 *
 * @see Params
 * @see ILuckyDogSdk
 * @see InterBinder
 * @see ConsumeResponse
 * @see RedeemRespV2
 * @see GoodsRecovery
 * @see RedeemRecord
 * @see ConsumeParamsParcel
 * @see LuckyDogCore
 */
public class LuckyDogSdk implements ILuckyDogSdk {

	public static final String TAG = "LuckyDogSdk";

	/**
	 * Application context of the calling process, used to build service intents and to read the
	 * package and process names.
	 */
	final Context mContext;
	/**
	 * Host Application resolved in getInstance; both bindService calls and the activity listener
	 * injection use it.
	 */
	final Application mApp;

	/**
	 * Written by the connection callbacks and read from worker threads, hence volatile; each query
	 * copies it into a local once, so a disconnect between the null check and the call cannot turn
	 * it null mid-use.
	 */
	private volatile InterBinder mBinder;
	/**
	 * Created at most once, by the first setup that runs in the main process.
	 */
	private volatile ActivityListenerImpl mActivityListener;

	private LuckyDogSdk(Application app, Context context) {
		mApp = app;
		mContext = context;
		DrawUtils.resetDensity(context);
	}

	/**
	 * Double-checked locking on the volatile instance: only the first caller's context is used and
	 * later contexts are ignored. Throws IllegalStateException when the host context is null or
	 * its application context is not an Application.
	 */
	public static LuckyDogSdk getInstance(Context context) {
		if (instance == null) {
			synchronized (LuckyDogSdk.class) {
				if (instance == null) {
					Context application = context.getApplicationContext();
					Context hostContext = ContextUtil.getHostContext(application);
					Object hostApp = hostContext == null
							? null
							: hostContext.getApplicationContext();
					Application realApp = hostApp instanceof Application
							?
							(Application) hostApp
							: null;
					if (realApp == null) {
						throw new IllegalStateException(
								"Unable to get Application from " + application);
					}
					instance = new LuckyDogSdk(realApp, application);
				}
			}
		}
		return instance;
	}

	private static volatile LuckyDogSdk instance;

	/**
	 * Binds the service if not bound yet and sends it an action:
	 * 0 setup/prepare, 1 show slot, 2 detail, 3 cash out, 4 gift card, 5 info flow flag.
	 */
	private void prepareService(int action, @Nullable Params params,
			@Nullable SlotPossibility obj) {

		// Param-less commands such as prepare or showSlot reuse whatever LuckyDogCore stored
		// during setup, which can still be null before setup has run.
		if (params == null) {
			params = LuckyDogCore.getInstance().getParams();
		}
		// Binding is attempted only while no binder is held; a bind failure is logged and
		// swallowed, so callers never see it.
		if (mBinder == null) {
			Intent intent = LuckyDogService.newIntent(mContext, action, params, null);
			try {
				mApp.bindService(intent, conn, Context.BIND_AUTO_CREATE);
			} catch (Throwable e) {
				e.printStackTrace();
				LogUtils.d(TAG, "prepareService: ", e);
			}
		}
		// send runs on every call whatever the binding state, including the first call before
		// onServiceConnected has fired.
		LuckyDogService.send(mContext, action, params, obj);
	}

	/**
	 * Same as the overload above but forwards fromInfoFlow to send; only setFromInfoFlow uses it.
	 */
	private void prepareService(int action, @Nullable Params params,
			@Nullable SlotPossibility obj, boolean fromInfoFlow) {

		if (params == null) {
			params = LuckyDogCore.getInstance().getParams();
		}
		if (mBinder == null) {
			Intent intent = LuckyDogService.newIntent(mContext, action, params, null);
			try {
				mApp.bindService(intent, conn, Context.BIND_AUTO_CREATE);
			} catch (Throwable e) {
				e.printStackTrace();
				LogUtils.d(TAG, "prepareService: ", e);
			}
		}
		LuckyDogService.send(mContext, action, params, obj, fromInfoFlow);
	}

	/**
	 * Shared by both prepareService overloads and the only place that writes mBinder.
	 */
	private final ServiceConnection conn = new ServiceConnection() {
		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			LogUtils.d(TAG, "onServiceConnected: ");
			mBinder = InterBinder.Stub.asInterface(service);
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
			LogUtils.d(TAG, "onServiceDisconnected: ");
			// After a disconnect the next prepareService call binds again, and queries take their
			// no-binder paths until the connection returns.
			mBinder = null;
		}
	};

	/**
	 * Synchronously set LuckyDog sdk up. <br> <strong>请在主进程中提前调用</strong>
	 */
	@Override
	public synchronized void setup(@NonNull Params params) {
		// Logging is switched first so everything setup does afterwards is logged according to the
		// new params.
		LogUtils.setEnable(params.isLogEnable());
		LogUtils.d(TAG, "setup: 初始化参数：", params);
		// Stored before the service command so later commands that pass null params can read them
		// back from LuckyDogCore.
		LuckyDogCore.getInstance().setParams(mApp, params);
		prepareService(0, params, null);
		// The listener is registered only when the process name equals the package name, which on
		// Android is the default main process, and only once because of the null check; setup
		// being synchronized keeps two threads from both registering.
		String hostPkg = Utils.getCurrentProcessName(mContext);
		String currPkg = mContext.getPackageName();
		if (mActivityListener == null && currPkg != null && currPkg.equals(hostPkg)) {
			LogUtils.d(TAG, "setup: 主进程注册Activity监听");
			mActivityListener = ActivityLifeReceiver.inject(mApp, true);
		}
	}

	/**
	 * Check whether LuckyDog sdk has been set up.
	 *
	 * @return true if so.
	 * @see #setup(Params)
	 */
	@Override
	public boolean isSetup() {
		// False when no binder is connected or the remote call throws; either way prepare runs,
		// which binds again if needed and resends action 0, so polling isSetup keeps pushing the
		// service toward setup.
		boolean setup;
		InterBinder binder = mBinder;
		try {
			setup = binder != null && binder.isSetup();
		} catch (Throwable e) {
			LogUtils.d(TAG, "isSetup: ", e);
			setup = false;
		}
		if (!setup) {
			prepare();
		}
		return setup;
	}

	@Override
	public boolean isReady() {
		boolean result;
		// The binder is read before isSetup runs, so a connection arriving during isSetup is not
		// used here; isSetup's prepare side effect also applies to isReady.
		InterBinder binder = mBinder;
		try {
			result = isSetup() && binder != null && binder.isReady();
		} catch (Throwable e) {
			LogUtils.d(TAG, "isReady: ", e);
			result = false;
		}
		return result;
	}

	/**
	 * preload
	 *
	 * @see #isSetup()
	 */
	@Override
	public void prepare() {
		// Passes null params so prepareService falls back to the ones stored by setup.
		prepareService(0, null, null);
	}

	/**
	 * Show slot view.
	 *
	 * @param possibility   slot possibility to show with
	 */
	@Override
	public void showSlot(SlotPossibility possibility) {
		prepareService(1, null, possibility);
	}

	/**
	 * Show credits detail view.
	 */
	@Override
	public void openDetail() {
		prepareService(2, null, null);
	}

	/**
	 * Show cash out view.
	 */
	@Override
	public void openCashOut() {
		prepareService(3, null, null);
	}

	/**
	 * Show gift card view.
	 */
	@Override
	public void openGiftCard() {
		prepareService(4, null, null);
	}

	/**
	 * 获取当前会员有效积分 <br> <strong> 请放在异步线程调用 </strong>
	 *
	 * @return {@link UserInfoV2}
	 */
	@Override
	@NonNull
	public UserInfoV2 getCreditsSync() throws Exception {
		// With no binder the remote call is skipped and null is handed to UserInfoV2.from; remote
		// failures are logged and rethrown.
		String json = null;
		InterBinder binder = mBinder;
		if (binder != null) {
			try {
				json = binder.getCreditsSync();
			} catch (Throwable e) {
				LogUtils.d(TAG, "getCreditsSync: ", e);
				throw e;
			}
		}
		return UserInfoV2.from(json);
	}

	/**
	 * @param callback This callback is notified with a {@link UserInfoV2} as parameter when the
	 *                 invocation returns normally; if the invocation failed, `callback` is called
	 *                 with null.
	 */
	public void getCredits(final Callback<UserInfoV2> callback) {
		// Adapts the listener variant: a failure reaches callback with no value, a success passes
		// the parsed UserInfoV2.
		getCredits(
				new TaskListenerImpl<UserInfoV2>() {
					@Override
					public void onFailure(Throwable t) {
						super.onFailure(t);
						SimpleCallback.call(callback);
					}

					@Override
					public void onSuccess(UserInfoV2 responseBody) {
						super.onSuccess(responseBody);
						SimpleCallback.call(callback, responseBody);
					}
				});
	}

	/**
	 * Asynchronously get credits.
	 *
	 * @param listener notified with a {@link UserInfoV2} on success, or with the failure
	 */
	public void getCredits(final CoreTask.TaskListener<UserInfoV2> listener) {
		// The same Task, async, add, exec chain wraps each blocking Sync method below; the
		// listener is added before exec starts the task.
		new Task<Void, UserInfoV2>() {
			@Override
			public UserInfoV2 exec(Void input) throws Exception {
				return getCreditsSync();
			}
		}.async().add(listener).exec();
	}

	/**
	 * 获取插屏展示策略. <br/> <strong> 请勿在主线程调用，否则会阻塞主线程
	 */
	@NonNull
	@Override
	public SlotPossibility getSlotPossibilitySync(int scene) {
		// Never throws: each failure becomes a SlotPossibility for the same scene with strategy
		// DISABLE and a reason. For example, a call before onServiceConnected leaves binder null,
		// json stays null and the not-set-up result is returned; a binder exception gives the
		// first message and unparseable JSON the third.
		String json = null;
		InterBinder binder = mBinder;
		if (binder != null) {
			try {
				json = binder.getSlotPossibilitySync(scene);
			} catch (Throwable e) {
				LogUtils.d(TAG, "getSlotPossibilitySync: ", e);
				return new SlotPossibility(scene, SlotViewStrategies.DISABLE,
						"Something goes wrong while requiring data via AIDL");
			}
		}
		if (json == null) {
			return new SlotPossibility(scene, SlotViewStrategies.DISABLE, "LuckyDogSdk has not been setup");
		}
		SlotPossibility res = SlotPossibility.from(json);
		if (res == null) {
			return new SlotPossibility(scene, SlotViewStrategies.DISABLE,
					"Unable to retrieve instance from json");
		}
		return res;
	}

	/**
	 * 异步获取插屏展示策略.
	 */
	@Override
	public void getSlotPossibility(final int scene,
			final CoreTask.TaskListener<SlotPossibility> listener) {
		// Since getSlotPossibilitySync catches its own errors, binder problems reach the listener
		// as DISABLE results rather than as failures.
		new Task<Void, SlotPossibility>() {
			@Override
			public SlotPossibility exec(Void input) throws Exception {
				return getSlotPossibilitySync(scene);
			}
		}.async().add(listener).exec();
	}

	/**
	 * 发生一次事件结算. <br>
	 *
	 * @param sequence 自定义事件 id
	 * @return the event result, or a result describing the error.
	 * @see CustomEventResult
	 */
	@Override
	public CustomEventResult launchEventSync(int sequence) {
		// Uses the same three fallback cases as getSlotPossibilitySync, each reported as a
		// CustomEventResult whose second argument is the reason and whose last two arguments are
		// null.
		String json = null;
		InterBinder binder = mBinder;
		if (binder != null) {
			try {
				json = binder.launchEventSync(sequence);
			} catch (Throwable e) {
				LogUtils.d(TAG, "launchEvent: ", e);
				return new CustomEventResult(sequence,
						"Something goes wrong while requiring data via AIDL", null, null);
			}
		}
		if (json == null) {
			return new CustomEventResult(sequence, "LuckyDogSdk has not been setup", null,
					null);
		}
		CustomEventResult res = CustomEventResult.from(json);
		if (res == null) {
			return new CustomEventResult(sequence, "Unable to retrieve instance from json",
					null, null);
		}
		return res;
	}

	/**
	 * 异步发生一次事件结算.
	 *
	 * @param sequence 自定义事件 id
	 */
	@Override
	public void launchEvent(final int sequence, final CoreTask.TaskListener<CustomEventResult> listener) {
		new Task<Void, CustomEventResult>() {
			@Override
			public CustomEventResult exec(Void input) throws Exception {
				return launchEventSync(sequence);
			}
		}.async().add(listener).exec();
	}

	@Override
	public CustomEventResult queryEventSync(int sequence) {
		// Same fallback handling as launchEventSync, delegating to the binder's queryEventSync.
		String json = null;
		InterBinder binder = mBinder;
		if (binder != null) {
			try {
				json = binder.queryEventSync(sequence);
			} catch (Throwable e) {
				LogUtils.d(TAG, "queryEventSync: ", e);
				return new CustomEventResult(sequence,
						"Something goes wrong while requiring data via AIDL", null, null);
			}
		}
		if (json == null) {
			return new CustomEventResult(sequence, "LuckyDogSdk has not been setup", null,
					null);
		}
		CustomEventResult res = CustomEventResult.from(json);
		if (res == null) {
			return new CustomEventResult(sequence, "Unable to retrieve instance from json",
					null, null);
		}
		return res;
	}

	@Override
	public void queryEvent(final int sequence, final CoreTask.TaskListener<CustomEventResult> listener) {
		new Task<Void, CustomEventResult>() {
			@Override
			public CustomEventResult exec(Void input) throws Exception {
				return queryEventSync(sequence);
			}
		}.async().add(listener).exec();
	}

	@Override
	public CustomEventResult launchWithLocalSettlementSync(int sequence) {
		// Same fallback handling as launchEventSync, delegating to the binder's
		// launchWithLocalSettlementSync.
		String json = null;
		InterBinder binder = mBinder;
		if (binder != null) {
			try {
				json = binder.launchWithLocalSettlementSync(sequence);
			} catch (Throwable e) {
				LogUtils.d(TAG, "launchEvent: ", e);
				return new CustomEventResult(sequence,
						"Something goes wrong while requiring data via AIDL", null, null);
			}
		}
		if (json == null) {
			return new CustomEventResult(sequence, "LuckyDogSdk has not been setup", null,
					null);
		}
		CustomEventResult res = CustomEventResult.from(json);
		if (res == null) {
			return new CustomEventResult(sequence, "Unable to retrieve instance from json",
					null, null);
		}
		return res;
	}

	@Override
	public void launchWithLocalSettlement(final int sequence, final CoreTask.TaskListener<CustomEventResult> listener) {
		new Task<Void, CustomEventResult>() {
			@Override
			public CustomEventResult exec(Void input) throws Exception {
				return launchWithLocalSettlementSync(sequence);
			}
		}.async().add(listener).exec();
	}

	@Override
	public void setFromInfoFlow(boolean fromInfoFlow) {
		// Goes through the four-argument overload so the flag reaches LuckyDogService.send
		// alongside the stored params.
		prepareService(5, null, null, fromInfoFlow);
	}

	/**
	 * 异步获取汇率, 失败时回调 null
	 *
	 * @see #getCurrencySync()
	 */
	public void getCurrency(final Callback<Currency> callback) {
		// Unlike getCredits(Callback), both outcomes are also logged before the callback runs.
		getCurrency(new TaskListenerImpl<Currency>()  {
			@Override
			public void onFailure(Throwable t) {
				super.onFailure(t);
				LogUtils.d(TAG, "获取汇率失败: ", t);
				SimpleCallback.call(callback);
			}

			@Override
			public void onSuccess(Currency responseBody) {
				super.onSuccess(responseBody);
				LogUtils.d(TAG, "成功获取汇率，但可能为空");
				SimpleCallback.call(callback, responseBody);
			}
		});
	}

	/**
	 * Asynchronously get currency info.
	 */
	public void getCurrency(TaskListenerImpl<Currency> listener) {
		new Task<Void, Currency>() {
			@Override
			public Currency exec(Void input) throws Exception {
				return getCurrencySync();
			}
		}.async().add(listener).exec();
	}

	/**
	 * 同步获取汇率
	 */
	@Override
	@NonNull
	public Currency getCurrencySync() throws Exception {
		// A missing binder yields Currency.from(null); a remote error is logged and rethrown.
		String json = null;
		InterBinder binder = mBinder;
		if (binder != null) {
			try {
				json = binder.getCurrencySync();
			} catch (Throwable e) {
				LogUtils.d(TAG, "getCurrencySync: ", e);
				throw e;
			}
		}
		return Currency.from(json);
	}

	/**
	 * 异步获取商品列表
	 *
	 * @see #getGoodsSync(int)
	 */
	public void getGoods(final int type, CoreTask.TaskListener<List<Goods>> listener) {
		new Task<Void, List<Goods>>() {
			@Override
			public List<Goods> exec(Void input) throws Exception {
				return getGoodsSync(type);
			}
		}.async().add(listener).exec();
	}

	/**
	 * 同步获取商品列表
	 *
	 * @param type 商品类型
	 */
	@NonNull
	@Override
	public List<Goods> getGoodsSync(int type) throws Exception {
		// The anonymous TypeToken subclass captures the full List<Goods> type at runtime, which is
		// then passed to JSON.from instead of the bare List class.
		Type t = new TypeToken<List<Goods>>() {
		}.getType();
		String json = null;
		InterBinder binder = mBinder;
		if (binder != null) {
			try {
				json = binder.getGoodsSync(type);
			} catch (Throwable e) {
				LogUtils.d(TAG, "getGoodsSync: ", e);
				throw e;
			}
		}
		// With no binder, json is null and JSON.from receives null.
		return JSON.from(json, t);
	}

	/**
	 * 同步兑换商品<br/>
	 * <strong>请在异步线程调用</strong>
	 *
	 * @see #onRedeem(RedeemParamsParcel, CoreTask.TaskListener)
	 */
	@Override
	@NonNull
	public RedeemRespV2 onRedeemSync(RedeemParamsParcel params) throws Exception {
		// params crosses the binder as a parcelable argument; remote errors are rethrown and a
		// missing binder leaves json null for RedeemRespV2.from.
		String json = null;
		InterBinder binder = mBinder;
		if (binder != null) {
			try {
				json = binder.onRedeemSync(params);
			} catch (Throwable e) {
				LogUtils.d(TAG, "onRedeemSync: ", e);
				throw e;
			}
		}
		return RedeemRespV2.from(json);
	}

	public void onRedeem(final RedeemParamsParcel params, CoreTask.TaskListener<RedeemRespV2> listener) {
		new Task<Void, RedeemRespV2>() {
			@Override
			public RedeemRespV2 exec(Void input) throws Exception {
				return onRedeemSync(params);
			}
		}.async().add(listener).exec();
	}

	/**
	 * 上传通用点击统计 <br/> {@link LuckyDogStatisticsParams}
	 */
	@Override
	public void uploadLuckyDogStatistics(LuckyDogStatisticsParams.Builder parcel) {
		// Unlike the other data calls this one runs in the calling process through LuckyDogCore,
		// not the binder. It needs params stored by setup in this same process; otherwise it only
		// logs an error and drops the builder.
		if (LuckyDogCore.getInstance().getParams() == null) {
			LogUtils.e(TAG, "uploadLuckyDogStatistics: Please call setup() method first.");
		} else {
			LuckyDogCore.getInstance().uploadLuckyDogStatistics(
					parcel);
		}
	}

	/**
	 * 同步获取兑换记录
	 *
	 * @see #getRedeemRecord(CoreTask.TaskListener)
	 */
	@Override
	@NonNull
	public List<RedeemRecord> getRedeemRecordSync() throws Exception {
		// Same TypeToken and null-binder handling as getGoodsSync, for redeem records.
		Type t = new TypeToken<List<RedeemRecord>>() {
		}.getType();
		String json = null;
		InterBinder binder = mBinder;
		if (binder != null) {
			try {
				json = binder.getRedeemRecordSync();
			} catch (Throwable e) {
				LogUtils.d(TAG, "getRedeemRecordSync: ", e);
				throw e;
			}
		}
		return JSON.from(json, t);
	}

	/**
	 * 异步获取兑换记录
	 *
	 * @see #getRedeemRecordSync()
	 */
	public void getRedeemRecord(CoreTask.TaskListener<List<RedeemRecord>> l) {
		new Task<Void, List<RedeemRecord>>() {
			@Override
			public List<RedeemRecord> exec(Void input) throws Exception {
				return getRedeemRecordSync();
			}
		}.async().add(l).exec();
	}

	/**
	 * 获取商品列表，用于兑换回收
	 */
	public void getGoodsRecovery(CoreTask.TaskListener<GoodsRecovery> listener) {
		new Task<Void, GoodsRecovery>() {
			@Override
			public GoodsRecovery exec(Void input) throws Exception {
				return getGoodsRecoverySync();
			}
		}.async().add(listener).exec();
	}

	/**
	 * 同步获取商品列表，用于兑换回收
	 *
	 * @return 商品列表
	 */
	@NonNull
	@Override
	public GoodsRecovery getGoodsRecoverySync() throws Exception {
		// A missing binder passes null to GoodsRecovery.from; remote errors are logged and
		// rethrown.
		String json = null;
		InterBinder binder = mBinder;
		if (binder != null) {
			try {
				json = binder.getGoodsRecoverySync();
			} catch (Throwable e) {
				LogUtils.d(TAG, "getGoodsRecoverySync: ", e);
				throw e;
			}
		}
		return GoodsRecovery.from(json);
	}

	/**
	 * 异步消耗积分
	 *
	 * @see #consumeSync(ConsumeParamsParcel)
	 */
	public void consume(final ConsumeParamsParcel consumeParamsParcel,
			CoreTask.TaskListener<ConsumeResponse> listener) {
		// consumeParamsParcel is final so the anonymous Task can read it when it executes.
		new Task<Void, ConsumeResponse>() {
			@Override
			public ConsumeResponse exec(Void input) throws Exception {
				return consumeSync(consumeParamsParcel);
			}
		}.async().add(listener).exec();
	}

	/**
	 * 同步消耗积分
	 *
	 * @see #consume(ConsumeParamsParcel, CoreTask.TaskListener)
	 */
	@Override
	@NonNull
	public ConsumeResponse consumeSync(ConsumeParamsParcel params) throws Exception {
		// Spends credits through the binder under the same null-binder and rethrow rules as
		// onRedeemSync.
		String json = null;
		InterBinder binder = mBinder;
		if (binder != null) {
			try {
				json = binder.consumeSync(params);
			} catch (Throwable e) {
				LogUtils.d(TAG, "consumeSync: ", e);
				throw e;
			}
		}
		return ConsumeResponse.from(json);
	}
}
