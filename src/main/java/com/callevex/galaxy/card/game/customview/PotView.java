package com.callevex.galaxy.card.game.customview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;

import com.callevex.galaxy.card.game.response.xocdia.ChipInfo;
import com.callevex.galaxy.card.game.util.MoneyFormatter;

import java.util.ArrayList;

import rikplay.danhbai.vip2017.R;

/**
 * One betting pot of the Xóc Đĩa table: its name (by piece number), the chips on it (drawn by
 * its {@link CallView}), the user's money and the total in it, lit while it is a winner.
 */
public class PotView extends FrameLayout {
    protected final android.widget.TextView titleView;
    private final android.widget.TextView potMoneyView, potAllMoneyView;
    private final CallView callView;
    private long potMoney, potAllMoney;

    public PotView(Context context, AttributeSet attrs) {
        super(context, attrs);
        titleView = label(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        potAllMoneyView = label(Gravity.CENTER);
        potMoneyView = label(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        callView = new CallView(context);
        // The chips lie under the labels, so they hide no amount.
        addView(callView, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        setIsWinner(false);
    }

    protected android.widget.TextView label(int gravity) {
        android.widget.TextView t = new android.widget.TextView(getContext());
        t.setTextColor(Color.WHITE);
        addView(t, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, gravity));
        return t;
    }

    /** The pot shows its amounts in coins, so the table's minimum bet changes nothing here. */
    public void setMinBet(long minBet) {
    }

    /** Names the pot by its piece number 1..6. */
    public void setTypeFrame(int typeFrame) {
        titleView.setText(getResources().getStringArray(R.array.xd_pot_names)[typeFrame - 1]);
    }

    public CallView getCallView() {
        return callView;
    }

    /** Takes the chips off and ends the winner light, for a new round. */
    public void clearChips() {
        callView.clearChips();
        setIsWinner(false);
    }

    public ArrayList<ChipInfo> getChipInfos() {
        return callView.getChipInfos();
    }

    public void addChip(ChipInfo info) {
        callView.addChip(info);
    }

    public ArrayList<ChipInfo> getChipsOf(long uid) {
        ArrayList<ChipInfo> list = new ArrayList<ChipInfo>();
        for (ChipInfo c : callView.getChipInfos()) {
            if (c.getUid() == uid) {
                list.add(c);
            }
        }
        return list;
    }

    public void setIsWinner(boolean isWinner) {
        setBackgroundColor(isWinner ? 0xFFC89B1E : 0xFF1E5A3C);
    }

    public void setPotMoney(long potMoney) {
        this.potMoney = potMoney;
    }

    public void setPotAllMoney(long potAllMoney) {
        this.potAllMoney = potAllMoney;
    }

    public long getPotAllMoney() {
        return potAllMoney;
    }

    public String getPotAllMoneyString() {
        return MoneyFormatter.format(potAllMoney);
    }

    /** Shows the user's own money in the pot (blank when none). */
    public void showPotMoney(long money) {
        potMoneyView.setText(money > 0 ? MoneyFormatter.format(money) : "");
    }

    /** Shows everybody's money in the pot (blank when none). */
    public void showPotAllMoney(long money) {
        potAllMoneyView.setText(money > 0 ? MoneyFormatter.format(money) : "");
    }

    /** The pot's area in its own coordinates, where chips may land; its minimum size until laid out. */
    public Rect getOutRect() {
        return new Rect(0, 0, Math.max(getWidth(), getMinimumWidth()), Math.max(getHeight(), getMinimumHeight()));
    }
}
