/*
 * Drives the view side of the scratch-card screen. It inflates the layout and wires the top-bar
 * return button. display() then fills the title, the main symbol grid and the bonus layout from
 * the Event and Raffle, and attaches one shared ScratchView listener to both cards. The first
 * touch on either card disables the back key and the return button. Once both cards are completed,
 * both are hidden and complete() is called on the data side.
 */
package com.cs.bd.luckydog.core.activity.raffle;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.cs.bd.luckydog.core.R;
import com.cs.bd.luckydog.core.activity.base.SimpleView;
import com.cs.bd.luckydog.core.http.bean.Event;
import com.cs.bd.luckydog.core.http.bean.EventAward;
import com.cs.bd.luckydog.core.statistic.Statistics;
import com.cs.bd.luckydog.core.util.Utils;
import com.cs.bd.luckydog.core.widget.LuckyFontTextView;
import com.cs.bd.luckydog.core.widget.ScratchView;
import com.cs.bd.luckydog.core.widget.TopBar;

import flow.frame.activity.OnBackKeyListener;

public class RaffleView extends SimpleView implements IRaffleViewFun {

   private LuckyFontTextView mTitleTxtView;
   private TopBar mTopBar;

   private MainRaffleLayout mRaffleLayout;
   private BonusRaffleLayout mBonusRaffleLayout;
   private ScratchView mMainScratchView, mBonusScratchView;

   private boolean disabledBackKey;

   @Override
   public void onCreate(@Nullable Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      setContentView(R.layout.activity_raffle);
      mTitleTxtView = findViewById(R.id.luckyFontTextView_raffle_title);
      mRaffleLayout = findViewById(R.id.layout_raffle_main);
      mBonusRaffleLayout = findViewById(R.id.layout_raffle_bonus);
      mBonusScratchView = findViewById(R.id.scratchView_raffle_bonus);
      // The bonus card stays disabled until display runs, so it cannot be scratched before its
      // award is bound.
      mBonusScratchView.setEnabled(false);
      mTopBar = findViewById(R.id.topBar);
      // Records a back statistic and closes the screen; this button is disabled once scratching
      // starts.
      mTopBar.setReturnBtnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {
            final Event lottery = getEvent(IRaffleDataFun.class).getLottery();
            Statistics.uploadScratcherBack(getResContext(),lottery.pickLottery().getTabCategory());
            getHost().finish();
         }
      });
   }

   @Override
   public void display(final Event lottery, final Raffle raffle) {
      final EventAward award = lottery.getFirstAward();
      String count = Utils.formatVal(award);
      String text = getResContext().getString(R.string.luckydog_raffle_bonus_title_format, count);
      mTitleTxtView.set(text, award.getValIcon(getResContext()));

      mBonusScratchView.setEnabled(true);

      mRaffleLayout.setHitTitle(raffle.mHitDrawable);
      mRaffleLayout.placeSymbols(raffle.mImgSort);
      // The main scratch view is created by the raffle layout here, so it exists only after
      // display.
      mMainScratchView = mRaffleLayout.placeScratchView();
      mBonusRaffleLayout.set(raffle.mBonus, raffle.mBonus.getValIcon(getResContext()));
      // One listener serves both cards. Its flags make each card's wipe statistic fire once per
      // display call, with "1" for the main card and "2" for the bonus card.
      ScratchView.Listener listener = new ScratchView.Listener() {
         private boolean isLotteryStart;
         private boolean isBonusStart;

         @Override
         public void onStartScratch(ScratchView view) {
            disableBackKey();
            if (view == mMainScratchView && !isLotteryStart) {
               isLotteryStart = true;
               Statistics.uploadScratcherWipe(getResContext(),
                       lottery.pickLottery().getTabCategory(),"1");
            } else if(view == mBonusScratchView && !isBonusStart) {
               isBonusStart = true;
               Statistics.uploadScratcherWipe(getResContext(),
                       lottery.pickLottery().getTabCategory(),"2");
            }
         }

         @Override
         public void onComplete(ScratchView view) {
            // Each finished card is hidden on its own; completion waits for both. For example, if
            // the main card finishes first and the bonus card is not done, nothing more happens;
            // when the bonus card then finishes, complete() runs.
            view.setVisibility(View.INVISIBLE);
            if (mBonusScratchView.isCompleted() && mMainScratchView.isCompleted()) {
               mMainScratchView.setVisibility(View.INVISIBLE);
               mBonusScratchView.setVisibility(View.INVISIBLE);
               getEvent(IRaffleDataFun.class).complete();
            }
         }
      };
      mBonusScratchView.setListener(listener);
      mMainScratchView.setListener(listener);
      getHost().addBackKeyListener(new OnBackKeyListener() {
         @Override
         public boolean onBackKey() {
            // Before any scratching this records a back statistic and returns false; after
            // scratching starts it returns true and records nothing.
            return onBackKeyPress();
         }
      });
      Statistics.uploadscratcherShow(getResContext(),lottery.pickLottery().getTabCategory());
   }

   protected boolean onBackKeyPress() {
      if (!disabledBackKey) {
         final Event lottery = getEvent(IRaffleDataFun.class).getLottery();
         Statistics.uploadScratcherBack(getResContext(),lottery.pickLottery().getTabCategory());
      }
      return disabledBackKey;
   }

   /**
    * Disabling is one-way; nothing in this class sets the flag back or re-enables the return
    * button.
    */
   private void disableBackKey() {
      if (!disabledBackKey) {
         disabledBackKey = true;
         mTopBar.setReturnBtnEnable(false);
      }
   }
}
