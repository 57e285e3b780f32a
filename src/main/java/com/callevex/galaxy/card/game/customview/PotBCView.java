package com.callevex.galaxy.card.game.customview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;

import com.callevex.galaxy.card.game.response.xocdia.ChipInfo;
import com.callevex.galaxy.card.game.util.MoneyFormatter;

import java.util.ArrayList;

/**
 * One betting pot of the Bầu Cua table (an animal, the pair or the triple): the chips on it (drawn
 * by its {@link CallView}), the user's money and the total in it, lit while it wins, marked x2/x3.
 */
public class PotBCView extends FrameLayout {
    private final android.widget.TextView markView, potMoneyView, potAllMoneyView;
    private final CallView callView;
    private long potMoney, potAllMoney;

    public PotBCView(Context context, AttributeSet attrs) {
        super(context, attrs);
        markView = label(Gravity.TOP | Gravity.RIGHT);
        potAllMoneyView = label(Gravity.CENTER);
        potMoneyView = label(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        callView = new CallView(context);
        addView(callView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    private android.widget.TextView label(int gravity) {
        android.widget.TextView t = new android.widget.TextView(getContext());
        t.setTextColor(Color.WHITE);
        t.setShadowLayer(2, 1, 1, Color.BLACK);
        addView(t, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, gravity));
        return t;
    }

    public CallView getCallView() {
        return callView;
    }

    /** Takes the chips off and ends the last round's light, dimming and marks. */
    public void clearChips() {
        callView.clearChips();
        setAlpha(1f);
        setIsWinner(false);
        markView.setText("");
    }

    public ArrayList<ChipInfo> getChipInfos() {
        return callView.getChipInfos();
    }

    public void addChip(ChipInfo info) {
        callView.addChip(info);
    }

    public ArrayList<ChipInfo> getPlayerChips(long uid) {
        ArrayList<ChipInfo> list = new ArrayList<ChipInfo>();
        for (ChipInfo c : callView.getChipInfos()) {
            if (c.getUid() == uid) {
                list.add(c);
            }
        }
        return list;
    }

    public void setIsWinner(boolean isWinner) {
        setForeground(isWinner ? new ColorDrawable(0x66FFD54F) : null);
    }

    /** The animal came up twice. */
    public void setIsX2(boolean isX2) {
        markView.setText(isX2 ? "x2" : "");
    }

    /** The animal came up three times. */
    public void setIsX3(boolean isX3) {
        markView.setText(isX3 ? "x3" : "");
    }

    public void setPotMoney(long potMoney) {
        this.potMoney = potMoney;
    }

    public void setPotAllMoney(long potAllMoney) {
        this.potAllMoney = potAllMoney;
    }

    /** Shows the user's own money in the pot (blank when none). */
    public void showPotMoney(long money) {
        potMoneyView.setText(money > 0 ? MoneyFormatter.format(money) : "");
    }

    /** Shows everybody's money in the pot (blank when none). */
    public void showPotAllMoney(long money) {
        potAllMoneyView.setText(money > 0 ? MoneyFormatter.format(money) : "");
    }

    /** The pot's area in its own coordinates, where chips may land. */
    public Rect getOutRect() {
        return new Rect(0, 0, getWidth(), getHeight());
    }
}
