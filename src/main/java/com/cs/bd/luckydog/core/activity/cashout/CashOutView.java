/*
 * Shows the user's cash balance and a two-column grid of goods, and drives one countdown button
 * that starts a cash-out redemption. The data side calls displayCash, which stores the balance,
 * keeps or defaults the selected goods, fills the grid and calls checkCash; tapping a grid item
 * also runs checkCash. checkCash disables the button when the balance is below the price, and
 * otherwise asks the data side for stock. In-stock goods enable the button, and tapping it checks
 * stock again and opens the redeem dialog. Out-of-stock goods fetch a recovery time and run the
 * countdown. mGoods, mPrice and mCashCount are shared by all these callbacks.
 */
package com.cs.bd.luckydog.core.activity.cashout;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cs.bd.luckydog.core.R;
import com.cs.bd.luckydog.core.activity.base.SimpleView;
import com.cs.bd.luckydog.core.activity.slot.dialog.InformDialog;
import com.cs.bd.luckydog.core.activity.slot.dialog.RedeemDialog;
import com.cs.bd.luckydog.core.http.bean.Goods;
import com.cs.bd.luckydog.core.http.bean.GoodsRecovery;
import com.cs.bd.luckydog.core.http.bean.RedeemParams;
import com.cs.bd.luckydog.core.http.bean.UserInfoV2;
import com.cs.bd.luckydog.core.statistic.Statistics;
import com.cs.bd.luckydog.core.widget.CountDownTextView;
import com.cs.bd.luckydog.core.widget.RecycleViewDivider;
import com.cs.bd.luckydog.core.widget.TopBar;

import flow.frame.activity.ResultResolver;
import flow.frame.adapter.CoreRecyclerAdapter;
import flow.frame.util.DataUtil;
import flow.frame.util.callback.Callback;

import java.util.List;

public class CashOutView extends SimpleView implements ICashOutViewFun, ResultResolver {

    public static final String TAG = "CashOutView";

    private CountDownTextView mBtn;
    private RecyclerView mRecyclerView;
    private CashOutAdapter mCashOutAdapter;
    private TextView mCurrentCash;
    private TextView mContent;

    private RedeemDialog mRedeemDialog;

    /**
     * Text shown under the button while the out-of-stock countdown runs, loaded once in onCreate.
     */
    private String mUnEnough;
    /**
     * Selected goods: null until the first displayCash or item click, and kept across later
     * displayCash calls so a reload does not drop the user's choice.
     */
    private Goods mGoods;
    /**
     * Display price used in the tips text. The item click builds it from the goods' own currency
     * symbol, while displayCash builds it from the user's currency.
     */
    private String mPrice;
    /**
     * Balance parsed from the user info. It stays 0 until displayCash runs, so any price above 0
     * counts as unaffordable before then.
     */
    private float mCashCount;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cash_out);
        TopBar topBar = findViewById(R.id.topBar);
        topBar.setReturnBtnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getHost().finish();
            }
        });

        mCurrentCash = findViewById(R.id.current_cash);
        mRecyclerView = findViewById(R.id.recyclerView_cash_out);
        GridLayoutManager layoutManager = new GridLayoutManager(getResContext(), 2);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.addItemDecoration(new RecycleViewDivider(getResContext(),
                R.drawable.divide_shape_22dp, false));
        mRecyclerView.setHasFixedSize(true);
        mCashOutAdapter = new CashOutAdapter();
        mCashOutAdapter.setOnItemClickListener(new CoreRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(ViewGroup parent, View itemView, int position) {
                // Marks the tapped cell, makes it the current goods, then re-evaluates
                // affordability and stock for it.
                mCashOutAdapter.setSelected(position);
                mGoods = (Goods) mCashOutAdapter.getItem(position);
                mPrice = mGoods.getCurrencySymbol() + mGoods.getPrice();
                checkCash(mGoods);
            }
        });
        mRecyclerView.setAdapter(mCashOutAdapter);

        mContent = findViewById(R.id.tv_content);
        mBtn = findViewById(R.id.iv_btn);
        mBtn.setUsingBootElapseTime();
        mBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Re-checks stock on every tap and opens the redeem dialog only when the goods is
                // still in stock.
                getGoods(mGoods, true);
                Statistics.uploadCashOutClick(getActivity());
            }
        });
        // When the countdown ends, the button goes back to its enabled normal state without asking
        // for stock again.
        mBtn.setCompleteCallback(new Callback<CountDownTextView>() {
            @Override
            public void onCall(CountDownTextView data) {
                refreshNormalBtnText();
            }
        });
        // Stays disabled until a stock check succeeds and refreshNormalBtnText enables it.
        mBtn.setEnabled(false);
        mUnEnough = getResContext().getText(R.string.luckydog_gift_card_detail_unable)
                .toString();
        // Registers this view so activity results reach onActivityResult below and can be
        // forwarded to the redeem dialog.
        getHost().addResultResolver(this);
        Statistics.uploadCashOutShow(getActivity());
    }


    private void showRedeemDialog(Goods data) {
        // The dialog's callback passes the in-stock goods object from the stock list, not mGoods,
        // together with the entered params to the data side's onRedeem.
        mRedeemDialog = new RedeemDialog(getHost(), "2");
        mRedeemDialog.onRedeemCallBack(new Callback<RedeemParams>() {
            @Override
            public void onCall(RedeemParams data1) {
                getEvent(ICashOutDataFun.class).onRedeem(getResContext(), data, data1);
            }
        });
        mRedeemDialog.show();
    }

    @Override
    public void displayCash(UserInfoV2 userInfo, List<Goods> goodsList) {
        // Incomplete data returns early, leaving the balance, grid and button exactly as they
        // were.
        if (userInfo == null || goodsList == null || goodsList.size() <= 0) {
            return;
        }
        String currency = userInfo.getCurrency();
        String cash = userInfo.getCash();
        mCashCount = Float.parseFloat(cash);
        // The first goods is chosen only when nothing has been selected yet.
        if (mGoods == null) {
            mGoods = DataUtil.getFirst(goodsList);
        }
        mPrice = currency + mGoods.getPrice();

        mCurrentCash.setText(currency + cash);
        mCashOutAdapter.display(goodsList);
        mCashOutAdapter.notifyDataSetChanged();
        checkCash(mGoods);
    }

    /**
     * Example: balance 5.0 with price "10" takes the else branch and disables the button; balance
     * 12.0 takes the first branch and checks stock without opening the dialog.
     */
    private void checkCash(Goods data) {
        if (mCashCount >= Float.parseFloat(data.getPrice())) {
            getGoods(data, false);
        } else {
            // reset runs before the button is disabled, so a countdown that was running does not
            // keep going.
            mBtn.reset();
            mBtn.setEnabled(false);
            mBtn.setText(R.string.luckydog_cash_out_btn);
            mContent.setText(getResContext().getString(R.string.luckydog_cash_out_introduce,
                    mPrice));
        }
    }

    @Override
    public void displayComplete() {
        InformDialog dialog = new InformDialog(getHost());
        dialog.onExit(new Callback<Void>() {
            @Override
            public void onCall(Void data) {
                getEvent(ICashOutDataFun.class).loadData();
            }
        });
        dialog.show();
        // The inform dialog's exit callback makes the data side reload through loadData.
        mRedeemDialog.dismiss();
    }

    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results are claimed (returns true) only while the redeem dialog is showing; otherwise
        // other resolvers may handle them.
        if (mRedeemDialog != null && mRedeemDialog.isShowing()) {
            mRedeemDialog.onActivityResult(requestCode, resultCode, data);
            return true;
        }
        return false;
    }

    /**
     * Fetches the current stock list, finds the entry with the same id as goods, and enables the
     * button or starts the recovery countdown from that entry.
     */
    private void getGoods(final Goods goods, final boolean isShowRedeemDialog) {
        getEvent(ICashOutDataFun.class).checkStock(new Callback<List<Goods>>() {
            @Override
            public void onCall(List<Goods> data) {
                // A null or empty stock list is treated as out of stock.
                if (data == null || data.size() == 0) {
                    getRecoveryTime();
                    return;
                }
                Goods goods1 = null;
                for (int j = 0; j < data.size(); j++) {
                    if (goods.getId() == data.get(j).getId()) {
                        goods1 = data.get(j);
                        break;
                    }
                }
                // Goods missing from the list or with stock 0 or less go to the countdown path.
                if (goods1 == null || goods1.getStock() <= 0) {
                    getRecoveryTime();
                } else {
                    refreshNormalBtnText();
                    if (isShowRedeemDialog) {
                        showRedeemDialog(goods1);
                    }
                }
            }
        });
    }

    private void getRecoveryTime() {
        getEvent(ICashOutDataFun.class).getRecovery(new Callback<GoodsRecovery>() {
            @Override
            public void onCall(GoodsRecovery data) {
                // A null recovery result leaves the button in its current state.
                if (data != null) {
                    showRecoveryTime(data);
                }
            }
        });
    }

    @Override
    public void showRecoveryTime(GoodsRecovery data) {
        mBtn.setEnabled(false);
        // The countdown length comes from the server. Its completion callback, set in onCreate,
        // re-enables the button.
        mBtn.startCountDownByLength(data.getRecoveryTime());
        mContent.setText(mUnEnough);
    }

    private void refreshNormalBtnText() {
        // reset cancels any running countdown before the button is re-enabled.
        mBtn.reset();
        mBtn.setEnabled(true);
        mBtn.setText(R.string.luckydog_cash_out_btn);
        mContent.setText(getResContext().getString(R.string.luckydog_cash_out_tips, mPrice));
    }
}
