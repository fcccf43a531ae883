/*
 * Shows a full-screen reward dialog that the user cannot cancel: a header image, up to two award
 * rows, a bottom redeem line and a continue button whose click handler the caller supplies.
 * setAward chooses one of three RewardType strategies from its arguments. The chosen strategy sets
 * the header image, bottom line, row icons, amounts and frame height. Row views are kept in
 * two-slot arrays indexed by RowIndex.
 */
package com.cs.bd.luckydog.core.activity.raffle;

import android.graphics.drawable.Drawable;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cs.bd.commerce.util.DrawUtils;
import com.cs.bd.luckydog.core.R;
import com.cs.bd.luckydog.core.helper.CurrentCreator;
import com.cs.bd.luckydog.core.http.bean.WinAward;
import com.cs.bd.luckydog.core.util.Utils;
import com.cs.bd.luckydog.core.widget.LuckyFontTextView;

import flow.frame.activity.ActivityProxy;
import flow.frame.activity.BaseDialog;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class RaffleDialog extends BaseDialog {
   private static final String TAG = "RaffleDialog";
   /**
    * Awards in this symbol use the built-in coin drawables; any other symbol gets an icon
    * generated from its text.
    */
   private static final String CURRENCY = "$";

   private ImageView topImageView;
   /**
    * Each array has one slot per row, indexed by RowIndex.FIRST and RowIndex.SECOND.
    */
   private LinearLayout[] mRowContainers = new LinearLayout[2];
   private ImageView[] mIconView = new ImageView[2];
   private TextView[] mAmounts = new TextView[2];
   private TextView mContinueTv;
   private LuckyFontTextView mBottomText;

   private RewardType mRewardType;

   public RaffleDialog(@NonNull ActivityProxy context) {
      super(context, R.style.FullScreenDialog);
      // Touching outside and pressing back both leave the dialog open, so the user leaves through
      // the continue button's listener.
      setCanceledOnTouchOutside(false);
      setCancelable(false);
      LayoutInflater inflater = getLayoutInflater();
      View view = inflater.inflate(R.layout.dialog_reward, null);
      topImageView = view.findViewById(R.id.iv_top);
      mBottomText = view.findViewById(R.id.iv_bottom);
      mContinueTv = view.findViewById(R.id.tv_continue);

      mRowContainers[RowIndex.FIRST] = view.findViewById(R.id.ll_container_1);
      mRowContainers[RowIndex.SECOND] = view.findViewById(R.id.ll_container_2);

      mIconView[RowIndex.FIRST] = view.findViewById(R.id.icon_cash);
      mIconView[RowIndex.SECOND] = view.findViewById(R.id.icon_token);

      mAmounts[RowIndex.FIRST] = view.findViewById(R.id.tv_amount_1);
      mAmounts[RowIndex.SECOND] = view.findViewById(R.id.tv_amount_2);

      final DisplayMetrics dm = mHost.getResContext().getResources().getDisplayMetrics();
      // The content is sized to the display's full pixel width and height.
      final ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(dm.widthPixels, dm.heightPixels);
      setContentView(view, params);

      getWindow().setDimAmount(0.8188f);
   }

   private void setRewardType(RewardType rewardType) {
      mRewardType = rewardType;
   }

   public void setContinueListener(View.OnClickListener listener) {
      mContinueTv.setOnClickListener(listener);
   }

   // 配置奖励信息，参数一：抽奖奖励（可能为空）；参数二：额外奖励
   public void setAward(WinAward cash, WinAward token) {
      // A non-null cash award selects BothReward. Otherwise a token whose value type is 5 selects
      // TokenReward, and any other token selects CashReward. The token is dereferenced on every
      // path, so it must not be null.
      boolean hasCash = cash != null;
      if (hasCash) {
         setRewardType(new BothReward());
      } else {
         //只有额外奖励时，按奖励类型选择布局
         final boolean onlyHasToken = token.getValType() == 5;
         if (onlyHasToken) {
            setRewardType(new TokenReward());
         } else {
            setRewardType(new CashReward());
         }
      }
      // The chosen strategy writes into the views immediately, so the dialog is ready to show
      // after this call.
      mRewardType.switchLayout(cash, token);
   }

   private Drawable getDrawableById(int resId) {
      return getContext().getResources().getDrawable(resId);
   }

   /**
    * Shows both rows, cash first and token second, and uses the taller frame height.
    */
   private class BothReward extends RewardType {

      @Override
      public void switchLayout(WinAward cash, WinAward token) {
         switchTopImage(R.drawable.scratc_card_congraduation_crown);
         // The bottom line shows the coin image if either award uses "$"; otherwise it shows the
         // cash award's currency symbol as text.
         if (CURRENCY.equals(cash.getCurrencySymbol())
                  || CURRENCY.equals(token.getCurrencySymbol())) {
            changeBottomView(R.drawable.img_coin, null);
         } else {
            changeBottomView(null, cash.getCurrencySymbol());
         }
         mRowContainers[RowIndex.FIRST].setVisibility(View.VISIBLE);
         mRowContainers[RowIndex.SECOND].setVisibility(View.VISIBLE);

         // For each row, a value type of 5 uses the award's own image resource, a "$" symbol uses
         // the coin drawable, and anything else gets a generated currency icon.
         int cashIconResId = cash.getValType();
         Drawable tokenIcon;
         Drawable cashIcon;
         tokenIcon = token.getValType() == 5 ?
                  getDrawableById(token.getValImg()) : (CURRENCY.equals(token.getCurrencySymbol()) ?
                  getDrawableById(R.drawable.scratc_card_coin) :
                  getOtherCurrency(token.getCurrencySymbol()));
         cashIcon = cashIconResId == 5 ? getDrawableById(cash.getValImg()) :
                 (CURRENCY.equals(cash.getCurrencySymbol())?
                         getDrawableById(R.drawable.scratc_card_coin) :
                         getOtherCurrency(cash.getCurrencySymbol()));
         mIconView[RowIndex.FIRST].setImageDrawable(cashIcon);
         mIconView[RowIndex.SECOND].setImageDrawable(tokenIcon);

         String cashStr = Utils.formatVal(cash);
         mAmounts[RowIndex.FIRST].setText(String.format("%s!", cashStr));
         String tokenStr = Utils.formatVal(token);
         mAmounts[RowIndex.SECOND].setText(String.format("%s!", tokenStr));

         // The taller 268dp frame makes room for the second row; the single-row layouts use 210dp.
         setFrameHeight(WRAPPER_HEIGHT);

      }

   }

   /**
    * Used when there is no cash award, so only the first row is shown and it is filled from the
    * token award.
    */
   private class CashReward extends RewardType {
      @Override
      public void switchLayout(WinAward cash, WinAward token) {
         switchTopImage(R.drawable.scratc_card_congraduation_coin);
         mRowContainers[RowIndex.FIRST].setVisibility(View.VISIBLE);
         if (CURRENCY.equals(token.getCurrencySymbol())) {
            changeBottomView(R.drawable.img_coin, null);
            mIconView[RowIndex.FIRST].setImageResource(R.drawable.scratc_card_coin);
         } else {
            changeBottomView(null, token.getCurrencySymbol());
            mIconView[RowIndex.FIRST].setImageDrawable(getOtherCurrency(token.getCurrencySymbol()));
         }
         String str = Utils.formatVal(token);
         mAmounts[RowIndex.FIRST].setText(String.format("%s!", str));

         setFrameHeight(DEFAULT_HEIGHT);
      }

   }

   private class TokenReward extends RewardType {
      @Override
      public void switchLayout(WinAward cash, WinAward token) {
         switchTopImage(R.drawable.scratc_card_congraduation);
         // An empty string is passed as the bottom text, with no symbol image.
         changeBottomView(null, "");
         mRowContainers[RowIndex.FIRST].setVisibility(View.VISIBLE);
         // The first row's icon comes straight from the token's image resource, with no currency
         // check.
         mIconView[RowIndex.FIRST].setImageResource(token.getValImg());
         String str = Utils.formatVal(token);
         mAmounts[RowIndex.FIRST].setText(String.format("%s!", str));
         setFrameHeight(DEFAULT_HEIGHT);
      }
   }

   /**
    * Source retention keeps these as compile-time int constants used only as array indexes.
    */
   @Retention(RetentionPolicy.SOURCE)
   public @interface RowIndex {
      int FIRST = 0;
      int SECOND = 1;
   }

   private abstract class RewardType {
      /**
       * Pixel sizes are computed from dp when each RewardType instance is created.
       */
      final int DEFAULT_WIDTH = DrawUtils.dip2px(290f);
      final int DEFAULT_HEIGHT = DrawUtils.dip2px(210f);
      final int WRAPPER_HEIGHT = DrawUtils.dip2px(268f);

      public abstract void switchLayout(WinAward cash, WinAward token);

      /**
       * Builds a 27 by 42 currency icon from the symbol text at size 42, with a white-to-gold
       * gradient.
       */
      Drawable getOtherCurrency(String symbol) {
         final CurrentCreator.Config config = new CurrentCreator.Config(symbol)
                  .setWidth(27).setHeight(42)
                  .setTextSize(42).setGradientColors("#ffffff", "#f8d757");
         return CurrentCreator.getCurrencyIcon(getContext(), config);
      }

      void switchTopImage(@DrawableRes int rid) {
         topImageView.setImageResource(rid);
      }

      /**
       * Callers pass either a drawable id with null text or null with text; both go to the bottom
       * view with the redeem string and the token icon.
       */
      void changeBottomView(Integer symbolId, String text) {
         String includeText = getContext().getString(R.string.luckydog_use_redeem);
         mBottomText.set(includeText, symbolId, text, R.drawable.scratc_card_token_icon);
      }

      void setFrameHeight(int height) {
         // The frame view is looked up on each call and only its height is changed; the other
         // layout params are kept.
         ImageView frameIv = findViewById(R.id.iv_frame);
         ViewGroup.LayoutParams params = frameIv.getLayoutParams();
         params.height = height;
         frameIv.setLayoutParams(params);
      }

   }
}
