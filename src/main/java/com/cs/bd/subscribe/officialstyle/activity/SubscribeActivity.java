/*
 * Shows a purchase page whose layout, item rows, banner and close button come from static
 * SubscribeData and SubscribeParams, and hands the result back through subscribeParams.iSubscribe.
 * onCreate builds the views, fills up to three item rows, wires listeners and then starts a
 * BillingManager. When its client is ready, SKU detail queries sort each shown SKU into
 * subscription or in-app lists, and purchase results are matched against the selected SKU to
 * report success and close. Page-show statistics are sent from background threads gated by
 * checkSkuState and hadUpSubPageShow. The static setters must run before the activity is created,
 * because onCreate reads those fields directly.
 */
package com.cs.bd.subscribe.officialstyle.activity;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.billingclient.api.Purchase;
import com.cs.bd.commerce.util.DrawUtils;
import com.cs.bd.commerce.util.imagemanager.AsyncImageLoader;
import com.cs.bd.commerce.util.imagemanager.AsyncImageManager;
import com.cs.bd.subscribe.StatusCode;
import com.cs.bd.subscribe.billing.Billing;
import com.cs.bd.subscribe.billing.BillingManager;
import com.cs.bd.subscribe.billing.PurchasesResult;
import com.cs.bd.subscribe.billing.SkuDetails;
import com.cs.bd.subscribe.client.custom.SubscribeData;
import com.cs.bd.subscribe.client.param.SubscribeParams;
import com.cs.bd.subscribe.client.param.SubscribeStatus;
import com.cs.bd.subscribe.officialstyle.R;
import com.cs.bd.subscribe.statistic.Statistics59Interface;
import com.cs.bd.subscribe.statistic.StatisticsInterface;
import com.cs.bd.subscribe.util.Logger;
import flow.frame.util.ResourcesFinder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SubscribeActivity extends Activity {
  /**
   * Item-type strings passed to initiatePurchaseFlow; checkSubs and checkInApp pass the same
   * literals to querySkuDetailsAsync.
   */
  private static final String SUBSCRIPTION_TYPE = "subs";
  private static final String IN_APP_ITEM_TYPE = "inapp";
  private static String sPublicKey;
  /**
   * Separate from mBillingManager: it is used only to re-query all purchases after a purchase
   * update finds no matching SKU.
   */
  private static BillingManager sBillingManager;
  private static StatisticsInterface sStatistic;
  private static Statistics59Interface sStatistic59;
  /**
   * Shared by every instance and read without null checks from onCreate onward; initData also
   * reorders its item list in place, so the caller sees the new order.
   */
  private static SubscribeData subscribeData;
  private static SubscribeParams subscribeParams;
  /**
   * Set by the consume and purchase callbacks, each one replacing the last; null means no billing
   * result arrived, and onClose then substitutes USER_CLOSED_SUBSCRIBE.
   */
  private SubscribeStatus mSubscribeStatus;
  BroadcastReceiver keyReceiver;
  /**
   * Built in setBilling with this activity and sPublicKey; used for the SKU detail queries and for
   * starting the purchase flow.
   */
  BillingManager mBillingManager;
  List<Purchase> mPurchases;
  private TextView tvSubscribeTitle;
  private TextView tvSubscribeSubtitle;
  private TextView tvSubscribeDescribe;
  private TextView tvMore;
  private TextView tvUserAgreement;
  private Button btnSubscribeConfirm;
  private Button btnCloseLeft;
  private Button btnCloseRight;
  private TextView btnCloseBottom;
  private List<SubscribeItemViewHolder> subscribeItemViews;
  private Context mContext;
  // 当前用户选中的SubscribeId
  private String currentSelectSubscribeId;
  /**
   * Price id of the selected item; purchaseSubscribe sends it as the click statistic's value.
   */
  private int currentSelectPrice;
  // 当前选择商品类型
  private String cuttentSubscribeItemType;
  /**
   * SKU ids of the rows actually filled, in row order; filled by initData, so setBilling must run
   * after it because the setup callback queries this list.
   */
  private List<String> mSkuList = new ArrayList<>();
  /**
   * SKUs the in-app detail query returned; purchaseSubscribe buys these as "inapp" and treats
   * every other SKU as a subscription.
   */
  private List<String> mInApp = new ArrayList<>();
  private List<String> mSubs = new ArrayList<>();
  /**
   * Set by whichever of the three page-show reporters sends first; the other reporters check it
   * and skip.
   */
  private boolean hadUpSubPageShow = false;
  String mCfgType;
  /**
   * One count per SKU-type query; checkSubs and checkInApp each decrement it once, either on an
   * empty list or in their response, and onPageShow's thread waits until it reaches zero.
   */
  private int checkSkuState = 2;

  /**
   * Public key handed to each new BillingManager in setBilling.
   */
  public static void setPublicKey(String publicKey) {
    sPublicKey = publicKey;
  }

  /**
   * Kept in the static field used for the re-query after a purchase update.
   */
  public static void setBillingManager(BillingManager billingManager) {
    sBillingManager = billingManager;
  }

  public static void setStatistic(StatisticsInterface sStatistic) {
    SubscribeActivity.sStatistic = sStatistic;
  }

  public static void setStatistic59(Statistics59Interface statistic59) {
    sStatistic59 = statistic59;
  }

  public static void setSubscribeData(SubscribeData subscribeData) {
    SubscribeActivity.subscribeData = subscribeData;
  }

  public static void setSubscribeParams(SubscribeParams subscribeParams) {
    SubscribeActivity.subscribeParams = subscribeParams;
  }

  // 控制页面相关的变量定义
  private int mShowStyle;

  /**
   * The order of calls matters: initView creates the views that initData fills, and initData
   * builds mSkuList before setBilling queries it.
   */
  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    mContext = this;
    // Passed unchanged into every statistic call; null when the launching intent carries no such
    // extra.
    mCfgType = this.getIntent().getStringExtra("cfgType");
    initView();
    initData();
    initBanner();
    initListener();
    setBilling();
    onPageShowBackup();
    HijackHomeKey();
    setNavigationBar();
  }

  private void initView() {
    // 获取Style参数
    mShowStyle = this.getIntent().getIntExtra("showStyle", 0);
    // Styles 6 and 7 become a transparent dialog; setTheme runs before setContentView so the theme
    // applies to the inflated layout.
    if (mShowStyle == 6 || mShowStyle == 7) {
      setTheme(R.style.Theme_AppCompat_Light_Dialog_MinWidth);
      getWindow().setBackgroundDrawableResource(android.R.color.transparent);
      setFinishOnTouchOutside(false);
    }
    // Any value outside 1..7, including the default 0 when the extra is missing, falls back to
    // style 4.
    boolean showStyleLegal = 1 <= mShowStyle && mShowStyle <= 7;
    if (!showStyleLegal) {
      Logger.e("Subscribe show style illegal,use default Style.");
      mShowStyle = 4;
    }

    // The layout is found by name, e.g. style 3 loads "subscribe_style_3".
    setContentView(
        new ResourcesFinder(this).getLayoutId("subscribe_style_" + mShowStyle));
    // 设置标题的内容、样式
    tvSubscribeTitle = (TextView) findViewById(R.id.subscribe_title);
    tvSubscribeSubtitle = (TextView) findViewById(R.id.subscribe_subtitle);
    tvSubscribeDescribe = (TextView) findViewById(R.id.subscribe_describe);
    tvMore = (TextView) findViewById(R.id.subscribe_more);
    tvUserAgreement = (TextView) findViewById(R.id.subscribe_user_agreement);
    // The agreement link stays hidden without a URI; initListener makes it visible and clickable
    // only when a URI exists.
    if (subscribeParams.userAgreementUri == null) {
      tvUserAgreement.setVisibility(View.INVISIBLE);
    }
    tvUserAgreement.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
    tvUserAgreement.getPaint().setAntiAlias(true);
    // 设置按钮的属性
    btnSubscribeConfirm = (Button) findViewById(R.id.subscribe_btn_confirm);

    btnCloseLeft = (Button) findViewById(R.id.subscribe_btn_close_left);
    btnCloseRight = (Button) findViewById(R.id.subscribe_btn_close_right);
    btnCloseBottom = (TextView) findViewById(R.id.subscribe_btn_close_bottom);
    btnCloseBottom.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
    btnCloseBottom.getPaint().setAntiAlias(true);
    // 设置选项
    subscribeItemViews = new ArrayList<>();
    // The cases fall through on purpose: styles 3–5 collect item_3, item_2 and item_1 (three
    // rows), 6 and 7 collect item_2 and item_1, and styles 1 and 2 match no case and get no rows.
    switch (mShowStyle) {
      case 3:
      case 4:
      case 5:
        RelativeLayout item3 = (RelativeLayout) findViewById(R.id.subscribe_item_3);
        subscribeItemViews.add(new SubscribeItemViewHolder(item3));
      case 6:
      case 7:
        RelativeLayout item2 = (RelativeLayout) findViewById(R.id.subscribe_item_2);
        subscribeItemViews.add(new SubscribeItemViewHolder(item2));
        RelativeLayout item1 = (RelativeLayout) findViewById(R.id.subscribe_item_1);
        subscribeItemViews.add(new SubscribeItemViewHolder(item1));
    }
    // 使得默认推荐显示的商品为index=0
    Collections.reverse(subscribeItemViews);
    // 确定按钮的样式
    if (subscribeData.getDefaultButtonEffect() == 1
        && btnSubscribeConfirm.getVisibility() == View.VISIBLE) {
      btnSubscribeConfirm.startAnimation(
          AnimationUtils.loadAnimation(this, R.anim.subscribr_button_shake_anim));
    }
    // 样式3且只有两个商品时，将第一个商品的标题高度设为84dp
    if (mShowStyle == 3
        && subscribeData.getSubscribeItems().size() == 2) {
      // Density is reset before converting 84 dp to pixels for the first row's title height.
      DrawUtils.resetDensity(this);
      int hight = DrawUtils.dip2px(84.0f);
      subscribeItemViews.get(0).tvTitle.getLayoutParams().height = hight;
    }
  }

  /**
   * Loads the banner image into the view; an empty URL or the literal text "null" leaves the
   * layout's own banner unchanged.
   */
  private void initBanner() {
    final View bannerView = findViewById(R.id.subscribe_banner);
    if (subscribeData.getBanner().isEmpty() || subscribeData.getBanner().equals("null")) {
      Logger.i("Subscribe Bannner url is null.");
      return;
    }
    // Posting defers the load until the view is laid out, so getWidth and getHeight give real
    // sizes for the scale config.
    bannerView.post(
        new Runnable() {
          @Override
          public void run() {
            AsyncImageManager.getInstance(getBaseContext())
                .loadImage(
                    "banner",
                    subscribeData.getBanner(),
                    new AsyncImageLoader.ImageScaleConfig(
                        bannerView.getWidth(), bannerView.getHeight(), true),
                    new AsyncImageLoader.AsyncNetBitmapOperator() {
                      @Override
                      public Bitmap operateBitmap(Bitmap bitmap) {
                        // Returns the downloaded bitmap unchanged.
                        return bitmap;
                      }
                    },
                    new AsyncImageLoader.SimpleImageLoadResultCallBack() {
                      @Override
                      public void imageLoadSuccess(String tag, Bitmap bitmap, String imgUrl) {
                        // In styles 6 and 7 the banner view is cast to ImageView and gets the
                        // bitmap as its image; the other styles set it as the view's background.
                        if (mShowStyle == 6 || mShowStyle == 7) {
                          ((ImageView) bannerView).setImageBitmap(bitmap);
                        } else {
                          bannerView.setBackground(
                              new BitmapDrawable(getResources(), bitmap));
                        }
                      }
                    });
          }
        });
  }

  /**
   * Fills texts and item rows from subscribeData and picks the initially checked item, which is
   * always moved to the list front and shown in row 0.
   */
  private void initData() {
    tvSubscribeTitle.setText(subscribeData.getTitle());
    tvSubscribeSubtitle.setText(subscribeData.getSubTitle());
    tvSubscribeDescribe.setText(subscribeData.getDescription());
    btnSubscribeConfirm.setText(subscribeData.getButtonConfirmText());
    tvMore.setText(subscribeData.getMoreText());
    for (SubscribeItemViewHolder item : subscribeItemViews) {
      // 先隐藏所有的Item View，有数据会显示
      item.view.setVisibility(View.GONE);
    }

    // 防御编程、防止判空
    if (subscribeItemViews.size() == 0) {
      // Styles without rows stop here: mSkuList stays empty, so both SKU queries later just
      // decrement checkSkuState.
      return;
    }

    //  默认选中第一个商品
    SubscribeData.SubscribeItem tmpDefaultSelect = null;
    // Searches the item whose price id equals the configured default. With price ids [10, 20, 30]
    // and default 20, the list becomes [20, 10, 30], row 0 is checked and the selection is item
    // 20; if several items match, the last match wins.
    if (subscribeData.getDefaultSelectPrice() > 0) {
      // 如果设置了默认选中
      boolean isContain = false;
      int defaultSelectPrice = subscribeData.getDefaultSelectPrice();
      for (SubscribeData.SubscribeItem subscribeItem : subscribeData.getSubscribeItems()) {
        // 遍历查找是否包含此ID
        if (subscribeItem.getPriceId() == defaultSelectPrice) {
          isContain = true;
          currentSelectSubscribeId = subscribeItem.getSubscribeId();
          if (subscribeItemViews.size() != 0) {
            subscribeItemViews.get(0).cbItemSelect.setChecked(true);
            tmpDefaultSelect = subscribeItem;
          }
        }
      }
      // 将默认选中的排在第一位
      if (tmpDefaultSelect != null) {
        subscribeData.getSubscribeItems().remove(tmpDefaultSelect);
        subscribeData.getSubscribeItems().add(0, tmpDefaultSelect);
      }

      // 如果没包含，则默认选第一个
      if (!isContain && subscribeItemViews.size() != 0) {
        currentSelectSubscribeId = subscribeData.getSubscribeItems().get(0).getSubscribeId();
        subscribeItemViews.get(0).cbItemSelect.setChecked(true);
      }
    } else if (subscribeItemViews.size() != 0) {
      // 没有设置默认选中就选中第一个
      currentSelectSubscribeId = subscribeData.getSubscribeItems().get(0).getSubscribeId();
      subscribeItemViews.get(0).cbItemSelect.setChecked(true);
    }
    // 默认选中的商品已排在第一位
    currentSelectPrice = subscribeData.getSubscribeItems().get(0).getPriceId();

    // 填充商品信息
    for (int i = 0;
        i < subscribeData.getSubscribeItems().size() && i < subscribeItemViews.size();
        i++) {
      SubscribeData.SubscribeItem subscribeItem = subscribeData.getSubscribeItems().get(i);
      mSkuList.add(subscribeItem.getSubscribeId());
      // 遍历填充SubscribeItem的数据
      SubscribeItemViewHolder viewHolder = subscribeItemViews.get(i);
      viewHolder.tvTitle.setText(subscribeItem.getItemTitle());
      viewHolder.tvSubtitle.setText(
          subscribeItem.getItemSubTitle().equals("null") ? "" : subscribeItem.getItemSubTitle());
      // The label becomes visible only when non-empty; in style 3 the title also gets a corner
      // background named by row, e.g. row index 1 uses "btn_item_price_2_corner".
      if (!subscribeItem.getLabel().isEmpty()) {
        viewHolder.tvLabel.setText(subscribeItem.getLabel());
        viewHolder.tvLabel.setVisibility(View.VISIBLE);
        // 对于样式3，修改标题的背景
        if (mShowStyle == 3) {
          viewHolder.tvTitle.setBackgroundResource(
              new ResourcesFinder(this).getDrawableId("btn_item_price_" + (i + 1) + "_corner"));
        }
      }
      // The row's click listener reads this holder back from the tag.
      viewHolder.view.setTag(viewHolder);
      viewHolder.view.setVisibility(View.VISIBLE);
      viewHolder.subscribeId = subscribeItem.getSubscribeId();
      viewHolder.priceId = subscribeItem.getPriceId();
    }
  }

  /**
   * Creates the billing manager; its listener drives SKU classification, purchase reporting and
   * the marking of owned items.
   */
  private void setBilling() {
    mBillingManager =
        new BillingManager(
            this,
            sPublicKey,
            new Billing.BillingUpdatesListener() {
              @Override
              public void onBillingClientSetupFinished() {
                Logger.i("onBillingClientSetupFinished");
                // Both detail queries start once the billing client is ready, using the SKUs
                // filled by initData.
                checkSubs(mSkuList);
                checkInApp(mSkuList);
              }

              @Override
              public void onConsumeFinished(String token, StatusCode result) {
                Logger.i("onConsumeFinished");
                mSubscribeStatus = new SubscribeStatus(result);
              }

              @Override
              public void onPurchasesUpdated(final PurchasesResult purchasesResult) {
                Logger.i("onPurchasesUpdated");
                // The status is built before the result is checked, so a failed code is what a
                // later onClose hands to the caller.
                mSubscribeStatus = new SubscribeStatus(purchasesResult.getResponseCode());

                // 购买失败
                if (!purchasesResult.getResponseCode().equals(StatusCode.OK)) {
                  // Failure is reported with pay state "2"; the scene string is the id plus
                  // "_param" when a param exists, e.g. id 5 with param "a" gives "5_a", and the
                  // style field reads like "1.4".
                  sStatistic.upPayState(
                      mContext,
                      "2",
                      currentSelectSubscribeId,
                      cuttentSubscribeItemType,
                      String.valueOf(purchasesResult.getResponseCode().codeValue),
                      String.valueOf(subscribeParams.scene.getId())
                          + (subscribeParams.scene.getParam() != null
                              ? "_" + subscribeParams.scene.getParam()
                              : ""),
                      "1." + mShowStyle,
                      "",
                      mCfgType);
                  return;
                }

                boolean hadPurchasedItem = false;
                if (purchasesResult.getPurchasesList() != null) {
                  // Success means a returned purchase's SKU equals the selected SKU; the purchase
                  // is attached to the status, both statistics go out and onClose reports and
                  // finishes the page.
                  for (com.cs.bd.subscribe.billing.Purchase purchase : purchasesResult.getPurchasesList()) {
                    // 购买的新SKU和用户选择的SKU匹配
                    if (currentSelectSubscribeId.equals(purchase.getSku())) {
                      Logger.i("Purchase success! subscribe id -> " + currentSelectSubscribeId);
                      hadPurchasedItem = true;
                      mSubscribeStatus.setPurchase(purchase);
                      // 打点
                      sStatistic59.uploadGpPaySuccess(
                          mContext, purchase.getSku(), purchase.getOrderId(), cuttentSubscribeItemType);

                      sStatistic.upPayState(
                          mContext,
                          "1",
                          currentSelectSubscribeId,
                          cuttentSubscribeItemType,
                          String.valueOf(purchasesResult.getResponseCode().codeValue),
                          String.valueOf(subscribeParams.scene.getId())
                              + (subscribeParams.scene.getParam() != null
                                  ? "_" + subscribeParams.scene.getParam()
                                  : ""),
                          "1." + mShowStyle,
                          purchase.getOrderId(),
                          mCfgType);
                      onClose();
                      // 找到就退出循环
                      break;
                    }
                  }
                }
                // 如果购买列表中不包含新的SKU，则查询一遍是否有未完成的订单
                if (!hadPurchasedItem) {
                  // 如果列表中不包含新的购买列表，试着在重新查询一遍
                  sBillingManager.queryAllPurchases(
                      new Billing.IQueryListener() {
                        @Override
                        public void onQueryPurchasesFinished(
                            PurchasesResult purchasesResult) {
                          if (purchasesResult.getPurchasesList() != null) {
                            for (com.cs.bd.subscribe.billing.Purchase purchase : purchasesResult.getPurchasesList()) {
                              // 购买的新SKU和用户选择的SKU匹配
                              if (currentSelectSubscribeId.equals(purchase.getSku())) {
                                Logger.i(
                                    "Purchase success! subscribe id -> "
                                        + currentSelectSubscribeId);
                                mSubscribeStatus.setPurchase(purchase);
                                sStatistic59.uploadGpPaySuccess(
                                    mContext, purchase.getSku(), purchase.getOrderId(), cuttentSubscribeItemType);
                                // 打点
                                sStatistic.upPayState(
                                    mContext,
                                    "1",
                                    currentSelectSubscribeId,
                                    cuttentSubscribeItemType,
                                    String.valueOf(purchasesResult.getResponseCode().codeValue),
                                    String.valueOf(subscribeParams.scene.getId())
                                        + (subscribeParams.scene.getParam() != null
                                            ? "_" + subscribeParams.scene.getParam()
                                            : ""),
                                    "1." + mShowStyle,
                                    purchase.getOrderId(),
                                    mCfgType);
                                onClose();
                                // 找到就退出循环
                                break;
                              }
                            }
                          }
                        }
                      });
                }
              }

              @Override
              public void onQueryPurchasesFinished(PurchasesResult purchasesResult) {
                Logger.i("onQueryPurchasesFinished");
                if (purchasesResult.getPurchasesList() != null) {
                  for (com.cs.bd.subscribe.billing.Purchase purchase : purchasesResult.getPurchasesList()) {
                    // 判断是应用内购买还是订阅
                    String subType = "";
                    if (mSubs.contains(purchase.getSku())) {
                      subType = "1";
                    } else if (mInApp.contains(purchase.getSku())) {
                      subType = "2";
                    }

                    if (!subType.equals("")) {
                      // A typed purchase that is not auto-renewing is reported with state "2" and
                      // skipped, so its row stays selectable; an auto-renewing one is reported
                      // with "1" and marked below. Purchases of unknown type skip the report and
                      // are marked.
                      if (!purchase.isAutoRenewing()) {
                        // 打点:订阅查询
                        sStatistic.upOrderQuery(
                            mContext, "1", "2", purchase.getSku(), purchase.getOrderId(), subType);
                        // 非自动续订的商品不做已购买标记
                        continue;
                      } else {
                        // 打点:订阅查询
                        sStatistic.upOrderQuery(
                            mContext, "1", "1", purchase.getSku(), purchase.getOrderId(), subType);
                      }
                    }

                    // 隐藏设置用户已购买的商品
                    for (SubscribeItemViewHolder itemHolder : subscribeItemViews) {
                      // 购买的新SKU和用户选择的SKU匹配
                      if (purchase.getSku().equals(itemHolder.subscribeId)) {
                        Logger.i("Already Purchase. subscribe id -> " + purchase.getSku());
                        // Remembered so the next purchase passes it to initiatePurchaseFlow as the
                        // old SKU; when several rows match, the last one seen is kept.
                        mOldSku = purchase.getSku();
                        // 将用户已经购买的Item设置为不可用，删除Item标签
                        itemHolder.tvTitle.setPaintFlags(
                            itemHolder.tvTitle.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                        itemHolder.tvTitle.setAlpha(0.5f);
                        itemHolder.tvSubtitle.setPaintFlags(
                            itemHolder.tvSubtitle.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                        itemHolder.tvSubtitle.setAlpha(0.5f);
                        itemHolder.cbItemSelect.setChecked(false);
                        itemHolder.cbItemSelect.setAlpha(0.5f);
                        itemHolder.view.setClickable(false);
                        itemHolder.tvLabel.setVisibility(View.INVISIBLE);
                        // 对于样式3，修改按钮样式为圆角
                        if (mShowStyle == 3) {
                          // Style 3 switches the title to a round background by row, e.g. row
                          // index 0 uses "btn_item_price_1_round".
                          int indexHolder = subscribeItemViews.indexOf(itemHolder);
                          itemHolder.tvTitle.setBackgroundResource(
                              new ResourcesFinder(SubscribeActivity.this)
                                  .getDrawableId("btn_item_price_" + (indexHolder + 1) + "_round"));
                        }
                      }
                    }
                  }
                }
                // Any non-OK query result shows the status code's message as a short toast.
                if (purchasesResult.getResponseCode() != StatusCode.OK) {
                  Toast.makeText(mContext, purchasesResult.getResponseCode().msg, Toast.LENGTH_SHORT)
                      .show();
                }
                // 结算服务不可用时，直接上报页面显示
                if (purchasesResult.getResponseCode().equals(StatusCode.BILLING_UNAVAILABLE)
                    && !hadUpSubPageShow) {
                  // 统计上报子页面的显示次数
                  sStatistic.upSubPageShow(
                      mContext,
                      "1",
                      String.valueOf(subscribeParams.scene.getId())
                          + (subscribeParams.scene.getParam() != null
                              ? "_" + subscribeParams.scene.getParam()
                              : ""),
                      "1." + mShowStyle,
                      mCfgType,
                      getSkuMsg());
                  hadUpSubPageShow = true;
                }
                // Each shown SKU that the query did not return is reported as not owned, typed "2"
                // when in-app and "1" otherwise, including SKUs of unknown type.
                for (String sku : mSkuList) {
                  boolean isQueryFind = false;
                  if (purchasesResult.getPurchasesList() != null) {
                    for (com.cs.bd.subscribe.billing.Purchase purchase : purchasesResult.getPurchasesList()) {
                      if (sku.equals(purchase.getSku())) {
                        isQueryFind = true;
                        break;
                      }
                    }
                  }
                  if (!isQueryFind) {
                    sStatistic.upOrderQuery(
                        mContext,
                        "2",
                        "2",
                        sku,
                        null,
                        mInApp.contains(sku) ? "2" : "1");
                  }
                }
              }
            });
  }

  // 查询商品的类型，判断是应用内购买还是订阅
  private void checkSubs(List<String> skuList) {
    if (skuList.size() <= 0) {
      Logger.e("\u6240\u6709\u5546\u54c1\u7684\u96c6\u5408\u4e3a\u7a7a\uff01");
      checkSkuState--;
      return;
    }
    Logger.e("SUBS\u2014\u2014skuList-->" + skuList.size());
    mBillingManager.querySkuDetailsAsync("subs",
        skuList,
        new Billing.SkuDetailsResponseListener() {
          @Override
          public void onSkuDetailsResponse(
              StatusCode result, List<SkuDetails> skuDetailsList) {
            Logger.e("checkSubs onSkuDetailsResponse:" + skuDetailsList.size());
            if (result != StatusCode.OK) {
              // Handle failure to query info of available skuList.
              Logger.e("Unsuccessful query for type: subs. Error code: " + result);
            } else if (skuDetailsList != null && skuDetailsList.size() > 0) {
              for (int i = 0; i < skuDetailsList.size(); i++) {
                SkuDetails skuDetails = skuDetailsList.get(i);
                // Every SKU returned for the "subs" type is recorded as a subscription.
                mSubs.add(skuDetails.getSku());
              }
            }
            // Decremented on success and on failure alike, so the wait in onPageShow always sees
            // this query finish.
            checkSkuState--;
          }
        }
    );
  }

  /**
   * Same as checkSubs for "inapp"; in addition, every SKU the in-app query returns has its row
   * disabled the same way as an owned item.
   */
  private void checkInApp(List<String> skuList) {
    if (skuList.size() <= 0) {
      Logger.e("\u6240\u6709\u5546\u54c1\u7684\u96c6\u5408\u4e3a\u7a7a\uff01");
      checkSkuState--;
      return;
    }
    Logger.e("INAPP--skuList-->" + skuList.size());
    mBillingManager.querySkuDetailsAsync("inapp",
        skuList,
        new Billing.SkuDetailsResponseListener() {
          @Override
          public void onSkuDetailsResponse(
              StatusCode result, List<SkuDetails> skuDetailsList) {
            Logger.e("checkInApp onSkuDetailsResponse:" + skuDetailsList.size());
            if (result != StatusCode.OK) {
              // Handle failure to query info of available skuList.
              Logger.e("Unsuccessful query for type: subs. Error code: " + result);
            } else if (skuDetailsList != null && skuDetailsList.size() > 0) {
              for (int i = 0; i < skuDetailsList.size(); i++) {
                SkuDetails skuDetails = skuDetailsList.get(i);
                // Recorded here so purchaseSubscribe buys this SKU as an in-app item.
                mInApp.add(skuDetails.getSku());
                // 隐藏设置用户已购买的商品
                for (SubscribeItemViewHolder itemHolder : subscribeItemViews) {
                  // 购买的新SKU和用户选择的SKU匹配
                  if (skuDetails.getSku().equals(itemHolder.subscribeId)) {
                    Logger.i("Already Purchase InApp. subscribe id -> " + skuList.get(i));
                    // 将用户已经购买的Item设置为不可用，删除Item标签
                    itemHolder.tvTitle.setPaintFlags(
                        itemHolder.tvTitle.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                    itemHolder.tvTitle.setAlpha(0.5f);
                    itemHolder.tvSubtitle.setPaintFlags(
                        itemHolder.tvSubtitle.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                    itemHolder.tvSubtitle.setAlpha(0.5f);
                    itemHolder.cbItemSelect.setChecked(false);
                    itemHolder.cbItemSelect.setAlpha(0.5f);
                    itemHolder.view.setClickable(false);
                    itemHolder.tvLabel.setVisibility(View.INVISIBLE);
                    // 对于样式3，修改按钮样式为圆角
                    if (mShowStyle == 3) {
                      int indexHolder = subscribeItemViews.indexOf(itemHolder);
                      itemHolder.tvTitle.setBackgroundResource(
                          new ResourcesFinder(SubscribeActivity.this)
                              .getDrawableId("btn_item_price_" + (indexHolder + 1) + "_round"));
                    }
                  }
                }
              }
            }
            // Decremented for any result, as in checkSubs.
            checkSkuState--;
          }
        });
    // Started only once the in-app request is sent; with an empty SKU list the method returns
    // earlier and only the three-second backup reports the page show.
    onPageShow();
  }

  // 等待商品类型查询结束后上报页面显示
  private void onPageShow() {
    new Thread(
        new Runnable() {
          @Override
          public void run() {
            while (checkSkuState > 0) {
              try {
                Thread.sleep(500);
              } catch (InterruptedException e) {
                e.printStackTrace();
              }
            }
            if (!hadUpSubPageShow) {
              // 统计上报子页面的显示次数
              sStatistic.upSubPageShow(
                  mContext,
                  "1",
                  String.valueOf(subscribeParams.scene.getId())
                      + (subscribeParams.scene.getParam() != null
                          ? "_" + subscribeParams.scene.getParam()
                          : ""),
                  "1." + mShowStyle,
                  mCfgType,
                  getSkuMsg());
              hadUpSubPageShow = true;
            }
          }
        }).start();
  }

  /**
   * Reports the page show after three seconds if no other path has; SKUs whose type is still
   * unknown then appear with prefix 0 in the message.
   */
  private void onPageShowBackup() {
    // 3秒后若仍未上报页面显示，则补报一次
    new Thread(
        new Runnable() {
          @Override
          public void run() {
            try {
              Thread.sleep(3000);
              if (!hadUpSubPageShow) {
                // 统计上报子页面的显示次数
                sStatistic.upSubPageShow(
                    mContext,
                    "1",
                    String.valueOf(subscribeParams.scene.getId())
                        + (subscribeParams.scene.getParam() != null
                            ? "_" + subscribeParams.scene.getParam()
                            : ""),
                    "1." + mShowStyle,
                    mCfgType,
                    getSkuMsg());
                hadUpSubPageShow = true;
              }
            } catch (InterruptedException e) {
              e.printStackTrace();
            }
          }
        })
        .start();
  }

  /**
   * Joins each shown SKU with its type prefix: with mSkuList [a, b, c], a a subscription, b in-app
   * and c unknown, the result is "1-a#2-b#0-c".
   */
  private String getSkuMsg() {
    StringBuilder stringBuilder = new StringBuilder();
    for (int i = 0; i < mSkuList.size(); i++) {
      String sku = mSkuList.get(i);
      if (mSubs.contains(sku)) {
        stringBuilder.append("1-" + sku);
      } else if (mInApp.contains(sku)) {
        stringBuilder.append("2-" + sku);
      } else {
        stringBuilder.append("0-" + sku);
      }
      if (i != mSkuList.size() - 1) {
        stringBuilder.append("#");
      }
    }
    // Each entry carries a prefix, so removing the separators leaves an empty string only when
    // mSkuList is empty, which yields "-1".
    return stringBuilder.toString().replaceAll("#","").equals("") ? "-1" : stringBuilder.toString();
  }

  /**
   * Null until a queried purchase matches a shown row.
   */
  private String mOldSku;

  /**
   * Wires close buttons, row clicks, the confirm button and the agreement link; runs after
   * initData so the rows and their tags exist.
   */
  private void initListener() {
    setCloseButton();
    setSubscribeItem();
    btnSubscribeConfirm.setOnClickListener(
        new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            purchaseSubscribe();
          }
        });
    if (subscribeParams.userAgreementUri != null) {
      tvUserAgreement.setVisibility(View.VISIBLE);
      tvUserAgreement.setOnClickListener(
          new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              startActivity(new Intent(Intent.ACTION_VIEW, subscribeParams.userAgreementUri));
            }
          });
    }
  }

  /**
   * True from a purchase attempt until the next onResume; the home-key receiver skips its relaunch
   * while it is set.
   */
  boolean isBilling; // 表示是否正在购买状态

  /**
   * The type is in-app only when the in-app detail query listed the SKU; anything else, including
   * an unclassified SKU, is bought as a subscription.
   */
  private void purchaseSubscribe() {
    isBilling = true;
    Logger.e("\u8d2d\u4e70\u5546\u54c1\u91cc\u7684\u8ba2\u9605\u96c6\u5408: " + mSubs.toString());
    if (mInApp.contains(currentSelectSubscribeId)) {
      cuttentSubscribeItemType = IN_APP_ITEM_TYPE;
    } else {
      cuttentSubscribeItemType = SUBSCRIPTION_TYPE;
    }
    // 59项目的点击购买事件，需要再Click事件里面打点
    sStatistic59.uploadGpPayClick(mContext, currentSelectSubscribeId, null, cuttentSubscribeItemType);
    // 统计按钮的点击情况
    sStatistic.upBtClick(
        mContext,
        String.valueOf(currentSelectPrice),
        String.valueOf(subscribeParams.scene.getId())
            + (subscribeParams.scene.getParam() == null
                ? ""
                : "_" + subscribeParams.scene.getParam()),
        "1." + mShowStyle,
        mCfgType,
        (cuttentSubscribeItemType.equals(SUBSCRIPTION_TYPE) ? "1" : "2") + "-" + currentSelectSubscribeId);
    Logger.e("\u8d2d\u4e70\u7c7b\u578b: " + cuttentSubscribeItemType + "\u65e7\u7684SKU: " + mOldSku
        + ";\u65b0\u7684SKU:" + currentSelectSubscribeId);
    // Passes mOldSku, which stays null unless an owned row was found.
    mBillingManager.initiatePurchaseFlow(currentSelectSubscribeId, mOldSku, cuttentSubscribeItemType);
  }

  /**
   * Shows at most one close button by configured position: 4 or 6 left, 3 right, 2 right after a
   * delay, 5 bottom; any other value leaves all three hidden.
   */
  private void setCloseButton() {
    // 无论哪个按钮，都是同样的逻辑，设置同样的点击事件
    View.OnClickListener onCloseClick =
        new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            // 统计关闭按钮
            sStatistic.upSubPageClose(
                mContext,
                String.valueOf(subscribeData.getCloseButtonPosition()),
                String.valueOf(subscribeParams.scene.getId())
                    + (subscribeParams.scene.getParam() == null
                        ? ""
                        : "_" + subscribeParams.scene.getParam()),
                "1." + mShowStyle,
                mCfgType,
                getSkuMsg());
            onClose();
          }
        };
    // 先隐藏按钮
    btnCloseLeft.setVisibility(View.GONE);
    btnCloseRight.setVisibility(View.GONE);
    btnCloseBottom.setVisibility(View.GONE);

    // 根据设置显示出来
    switch (subscribeData.getCloseButtonPosition()) {
      // Positions 4 and 6 share the left button.
      case 4:
      case 6:
        btnCloseLeft.setVisibility(View.VISIBLE);
        btnCloseLeft.setOnClickListener(onCloseClick);
        break;
      case 3:
        btnCloseRight.setVisibility(View.VISIBLE);
        btnCloseRight.setOnClickListener(onCloseClick);
        break;
      case 2:
        // INVISIBLE keeps the button's space in the layout while it waits; the timer shows it and
        // attaches the listener after 5000 ms, and its 500 ms ticks do nothing.
        btnCloseRight.setVisibility(View.INVISIBLE);
        // 5秒后再显示
        new CountDownTimer(5000, 500) {
          @Override
          public void onTick(long millisUntilFinished) {
          }

          @Override
          public void onFinish() {
            if (btnCloseRight != null) {
              btnCloseRight.setVisibility(View.VISIBLE);
              btnCloseRight.setOnClickListener(onCloseClick);
            }
          }
        }.start();
        break;
      // The bottom button is a text view underlined in initView.
      case 5:
        btnCloseBottom.setVisibility(View.VISIBLE);
        btnCloseBottom.setOnClickListener(onCloseClick);
        break;
    }
  }

  /**
   * Clicking a row unchecks all rows, checks this one and takes item data by the row's index,
   * which matches because initData filled rows in the item list's order.
   */
  private void setSubscribeItem() {
    for (final SubscribeItemViewHolder subscribeItemViewHolder : subscribeItemViews) {
      subscribeItemViewHolder.view.setOnClickListener(
          new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              // 只需要设置一个选中就行了，但是这里使用循环，怕如果更改Checkbox样式有多个选中
              for (SubscribeItemViewHolder itemViewHolder : subscribeItemViews) {
                itemViewHolder.cbItemSelect.setChecked(false);
              }
              SubscribeItemViewHolder itemViewHolder = (SubscribeItemViewHolder) v.getTag();
              itemViewHolder.cbItemSelect.setChecked(true);
              // 根据商品列表的位置，设置当前用户选中的SubscribeId
              SubscribeData.SubscribeItem clickItem =
                  subscribeData
                      .getSubscribeItems()
                      .get(subscribeItemViews.indexOf(subscribeItemViewHolder));
              currentSelectSubscribeId = clickItem.getSubscribeId();
              currentSelectPrice = clickItem.getPriceId();
              Logger.i(
                  "SubscribeActivity -> current select SubscribeId : " + currentSelectSubscribeId);

              // 如果当前确认按钮不显示，自动执行购买
              if (btnSubscribeConfirm.getVisibility() == View.GONE) {
                purchaseSubscribe();
              }
            }
          });
    }
  }

  /**
   * Hands the status to the caller's callback and finishes; it is called by the close buttons, by
   * the back key and after a matched purchase.
   */
  public void onClose() {
    // 判断用户是否选择了取消按钮，并且设置给1个默认的状态
    if (mSubscribeStatus == null) {
      mSubscribeStatus = new SubscribeStatus(StatusCode.USER_CLOSED_SUBSCRIBE);
    }
    subscribeParams.iSubscribe.onSubscribeFinish(mSubscribeStatus);
    finish();
  }

  // 统计退出子页面
  @Override
  public void onBackPressed() {
    // 统计返回键点击
    if (!subscribeData.isIfHijackReturnKey()) {
      sStatistic.upSubPageClose(
          mContext,
          "5",
          String.valueOf(subscribeParams.scene.getId())
              + (subscribeParams.scene.getParam() == null ? "" : "_" + subscribeParams.scene.getParam()),
          "1." + mShowStyle,
          mCfgType,
          getSkuMsg());
      onClose();
    }
  }

  /**
   * Holds one row's views plus the SKU and price id copied in by initData; the label starts
   * invisible until initData finds text for it.
   */
  private class SubscribeItemViewHolder {
    RelativeLayout view;
    TextView tvTitle;
    TextView tvSubtitle;
    TextView tvLabel;
    CheckBox cbItemSelect;
    String subscribeId;
    int priceId;

    SubscribeItemViewHolder(RelativeLayout v) {
      view = v;
      tvTitle = (TextView) view.findViewById(R.id.subscribe_price_title);
      tvSubtitle = (TextView) view.findViewById(R.id.subscribe_price_subtitle);
      tvLabel = (TextView) view.findViewById(R.id.subscribe_price_tag);
      cbItemSelect = (CheckBox) view.findViewById(R.id.subscribe_price_check);
      tvLabel.setVisibility(View.INVISIBLE);
    }
  }

  /**
   * Returning to the page, for instance from the purchase flow, clears the purchasing state.
   */
  @Override
  protected void onResume() {
    super.onResume();
    isBilling = false;
  }

  /**
   * Listens for the system-dialog close broadcast with reason "homekey". With home hijack off, it
   * only reports close position "6" and leaves the page open; with it on, it relaunches this
   * activity in a new task unless a purchase is in progress.
   */
  private void HijackHomeKey() {
    keyReceiver =
        new BroadcastReceiver() {
          @Override
          public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
              String reason = intent.getStringExtra("reason");
              if (reason != null && reason.equals("homekey")) {
                if (!subscribeData.isIfHijackHomeKey()) {
                  // 统计Home键点击
                  sStatistic.upSubPageClose(
                      mContext,
                      "6",
                      String.valueOf(subscribeParams.scene.getId())
                          + (subscribeParams.scene.getParam() == null
                              ? ""
                              : "_" + subscribeParams.scene.getParam()),
                      "1." + mShowStyle,
                      mCfgType,
                      getSkuMsg());
                } else {
                  // 在谷歌支付的时候，不需要处理
                  if (isBilling) return;

                  // 重启Activity
                  Intent pendingIntent = new Intent();
                  pendingIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                  pendingIntent.setAction(Intent.ACTION_MAIN);
                  pendingIntent.addCategory(Intent.CATEGORY_LAUNCHER);
                  ComponentName cn =
                      new ComponentName(
                          SubscribeActivity.this,
                          SubscribeActivity.class);
                  pendingIntent.setComponent(cn);
                  // Request code 0 and flags 0; the send is wrapped because it can throw.
                  PendingIntent restartIntent =
                      PendingIntent.getActivity(
                          getApplicationContext(), 0, pendingIntent, 0);
                  try {
                    restartIntent.send();
                  } catch (Exception e) {
                    e.printStackTrace();
                  }
                }
              }
            }
          }
        };
    // Registered in onCreate and unregistered in onDestroy, so it lives as long as this activity.
    registerReceiver(keyReceiver, new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    if (keyReceiver != null) {
      unregisterReceiver(keyReceiver);
    }
  }

  /**
   * On API 21 and later the layout extends under transparent status and navigation bars drawn by
   * the window; on 19 and 20 translucent bar flags are used instead; older versions keep their
   * defaults.
   */
  private void setNavigationBar() {
    if (Build.VERSION.SDK_INT >= 21) {
      Window window = getWindow();
      // 布局延伸到状态栏和导航栏之下，由窗口绘制透明的系统栏背景
      window.clearFlags(
          WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
              | WindowManager.LayoutParams
                  .FLAG_TRANSLUCENT_NAVIGATION); // 清除半透明状态栏和导航栏标志
      /** 保持稳定布局，内容延伸到状态栏和导航栏之下 */
      window
          .getDecorView()
          .setSystemUiVisibility(
              View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                  | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                  | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION);
      // 由窗口自己绘制系统栏背景
      window.addFlags(
          WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
      window.setStatusBarColor(Color.TRANSPARENT);

      window.setNavigationBarColor(Color.TRANSPARENT);
    } else if (Build.VERSION.SDK_INT >= 19) {
      Window window = getWindow();
      window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
      window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
    }
  }
}
