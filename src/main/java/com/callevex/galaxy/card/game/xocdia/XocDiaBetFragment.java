/*
 * Bet controls and a five-row results table for the xocdia screen. Seven check boxes act as a
 * one-at-a-time group: checking one clears the others, and every change, plus a tap on the bocai
 * button, is reported to the host activity through its ActionListener. The menu buttons animate
 * the bet panel, two buttons toggle the results frame, and updatePot, called through
 * BetActionListener, writes one formatted amount into all five rows of one of six columns chosen
 * by piece number. resetResults, updatePot and setBocaiVisible use views found in onViewCreated,
 * so they work only while the view exists.
 */
package com.callevex.galaxy.card.game.xocdia;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.callevex.galaxy.card.game.customview.TextView;
import com.callevex.galaxy.card.game.fragment.BaseFragment;
import com.callevex.galaxy.card.game.game.MyGame;
import com.callevex.galaxy.card.game.listener.BetActionListener;
import com.callevex.galaxy.card.game.util.MoneyFormatter;

import rikplay.danhbai.vip2017.R;

public class XocDiaBetFragment extends BaseFragment implements View.OnClickListener, CompoundButton.OnCheckedChangeListener,BetActionListener{

	/**
	 * Amount cells for row 1, one per column; rows 2 to 5 below follow the same layout, and each
	 * resultText field holds its row's result text.
	 */
	private TextView chan1Text;
	private TextView vang4Text1;
	private TextView le1Text;
	private TextView do3Text1;
	private TextView do4Text1;
	private TextView vang3Text1;
	private TextView resultText1;

	private TextView chan2Text;
	private TextView vang4Text2;
	private TextView le2Text;
	private TextView do3Text2;
	private TextView do4Text2;
	private TextView vang3Text2;
	private TextView resultText2;

	private TextView chan3Text;
	private TextView vang4Text3;
	private TextView le3Text;
	private TextView do3Text3;
	private TextView do4Text3;
	private TextView vang3Text3;
	private TextView resultText3;

	private TextView chan4Text;
	private TextView vang4Text4;
	private TextView le4Text;
	private TextView do3Text4;
	private TextView do4Text4;
	private TextView vang3Text4;
	private TextView resultText4;

	private TextView chan5Text;
	private TextView vang4Text5;
	private TextView le5Text;
	private TextView do3Text5;
	private TextView do4Text5;
	private TextView vang3Text5;
	private TextView resultText5;
	private TextView bocaiButton;
	
	/**
	 * Frame holding the results table; it starts hidden and is toggled by the close and table
	 * buttons.
	 */
	private FrameLayout bettingFrame;

	/**
	 * The seven bet check boxes; uncheckOthers keeps at most one of them checked.
	 */
	private CheckBox canhetBox;
	private CheckBox banchanBox;
	private CheckBox banleBox;
	private CheckBox huychanBox;
	private CheckBox huyleBox;
	private CheckBox lethuaBox;
	private CheckBox chanthuaBox;
	private ImageView menuDownButton;
	private ImageView menuUpButton;
	
	/**
	 * Host activity, cast in onAttach; onCheckedChanged and the bocai tap call it, so it must be
	 * set before any box or that button is used.
	 */
	private ActionListener listener;
	
	LinearLayout betPanel;

	public static XocDiaBetFragment newInstance() {
		XocDiaBetFragment fragment = new XocDiaBetFragment();
		Bundle args = new Bundle(); 
		fragment.setArguments(args);
		return fragment;
	}

	@SuppressWarnings("deprecation")
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// If the activity does not implement ActionListener, the cast throws, the exception is
		// printed and listener stays null.
		try {
			listener = (ActionListener) activity;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getArguments() != null) {
	    }
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_xoc_dia_action, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// onClick has no case for this layout, so a tap on it hits the default branch; the
		// listener still makes the layout clickable, so it takes the touches on its area.
		getView().findViewById(R.id.llXDAction).setOnClickListener(this);
		bettingFrame  = (FrameLayout) getView().findViewById(R.id.fmBangCuoc);
		betPanel = (LinearLayout) getView().findViewById(R.id.linearLayout8);
		menuDownButton = (ImageView) getView().findViewById(R.id.btnMenuDow);
		menuUpButton = (ImageView) getView().findViewById(R.id.btnMenuUp);
		bocaiButton = (TextView) getView().findViewById(R.id.btnBocai);
		canhetBox = (CheckBox) getView().findViewById(R.id.btnCanhet);
		banchanBox = (CheckBox) getView().findViewById(R.id.btnBanchan);
		banleBox = (CheckBox) getView().findViewById(R.id.btnBanle);
		huychanBox = (CheckBox) getView().findViewById(R.id.btnHuychan);
		huyleBox = (CheckBox) getView().findViewById(R.id.btnHuyle);
		lethuaBox = (CheckBox) getView().findViewById(R.id.btnLethua);
		chanthuaBox = (CheckBox) getView().findViewById(R.id.btnChanthua);
		
		menuDownButton.setOnClickListener(this);
		menuUpButton.setOnClickListener(this);
		bocaiButton.setOnClickListener(this);
		
		canhetBox.setOnCheckedChangeListener(this);
		banchanBox.setOnCheckedChangeListener(this);
		banleBox.setOnCheckedChangeListener(this);
		huychanBox.setOnCheckedChangeListener(this);
		huyleBox.setOnCheckedChangeListener(this);
		lethuaBox.setOnCheckedChangeListener(this);
		chanthuaBox.setOnCheckedChangeListener(this);
		
		getView().findViewById(R.id.btnKQClose).setOnClickListener(this);
		// The table button gets its listener but is hidden on the next line, so while hidden only
		// btnKQClose toggles the frame.
		getView().findViewById(R.id.btnBangCuoc).setOnClickListener(this);
		
		getView().findViewById(R.id.btnBangCuoc).setVisibility(View.GONE);
		
		// bindResultViews also hides bettingFrame, which is why it has to run after bettingFrame
		// is found above.
		bindResultViews();
	}
	
	/**
	 * Finds all 35 cells of the five-row table; the setters below and resetResults need these
	 * fields to be set.
	 */
	private void bindResultViews() {
		
		bettingFrame.setVisibility(View.GONE);
		
		chan1Text =  (TextView) getView().findViewById(R.id.tvChan1);
		vang4Text1 =  (TextView) getView().findViewById(R.id.tv4Vang1);
		le1Text   =  (TextView) getView().findViewById(R.id.tvLe1);
		do3Text1  =  (TextView) getView().findViewById(R.id.tv3Do1);
		do4Text1  =  (TextView) getView().findViewById(R.id.tv4Do1);
		vang3Text1 =  (TextView) getView().findViewById(R.id.tv3Vang1);
		resultText1 =  (TextView) getView().findViewById(R.id.tvKQ1);
		
		chan2Text =   (TextView) getView().findViewById(R.id.tvChan2);
		vang4Text2 =  (TextView) getView().findViewById(R.id.tv4Vang2);
		le2Text   =   (TextView) getView().findViewById(R.id.tvLe2);
		do3Text2  =   (TextView) getView().findViewById(R.id.tv3Do2);
		do4Text2  =   (TextView) getView().findViewById(R.id.tv4Do2);
		vang3Text2 =  (TextView) getView().findViewById(R.id.tv3Vang2);
		resultText2 =   (TextView) getView().findViewById(R.id.tvKQ2);
		
		chan3Text =   (TextView) getView().findViewById(R.id.tvChan3);
		vang4Text3 =  (TextView) getView().findViewById(R.id.tv4Vang3);
		le3Text   =   (TextView) getView().findViewById(R.id.tvLe3);
		do3Text3  =    (TextView) getView().findViewById(R.id.tv3Do3);
		do4Text3  =    (TextView) getView().findViewById(R.id.tv4Do3);
		vang3Text3 =   (TextView) getView().findViewById(R.id.tv3Vang3);
		resultText3 =   (TextView) getView().findViewById(R.id.tvKQ3);
		
		chan4Text =   (TextView) getView().findViewById(R.id.tvChan4);
		vang4Text4 =  (TextView) getView().findViewById(R.id.tv4Vang4);
		le4Text   =   (TextView) getView().findViewById(R.id.tvLe4);
		do3Text4  =   (TextView) getView().findViewById(R.id.tv3Do4);
		do4Text4  =   (TextView) getView().findViewById(R.id.tv4Do4);
		vang3Text4 =  (TextView) getView().findViewById(R.id.tv3Vang4);
		resultText4 =   (TextView) getView().findViewById(R.id.tvKQ4);
		
		chan5Text =   (TextView) getView().findViewById(R.id.tvChan5);
		vang4Text5 =  (TextView) getView().findViewById(R.id.tv4Vang5);
		le5Text   =   (TextView) getView().findViewById(R.id.tvLe5);
		do3Text5  =   (TextView) getView().findViewById(R.id.tv3Do5);
		do4Text5  =   (TextView) getView().findViewById(R.id.tv4Do5);
		vang3Text5 =  (TextView) getView().findViewById(R.id.tv3Vang5);
		resultText5 =   (TextView) getView().findViewById(R.id.tvKQ5);
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Only a box turning on clears the others. Each box that uncheckOthers turns off comes
		// back into this method with isChecked false and is reported too. Example: with canhet
		// checked, checking banle first reports (btnCanhet, false) and then (btnBanle, true).
		// Boxes that are already unchecked do not fire again.
		if(isChecked) {
			uncheckOthers(buttonView.getId());
		}
		listener.onBetChanged(buttonView.getId(), isChecked);
	}

	@Override
	public void onClick(View view) {
		Animation animation;
		switch (view.getId()) {
		case R.id.btnMenuUp:
			animation = AnimationUtils.loadAnimation(MyGame.getInstance(), R.anim.menu_show);
			// With fill-after off, the panel snaps back to its laid-out position when the
			// animation ends.
			animation.setFillAfter(false);
			betPanel.startAnimation(animation);
			// The listener is attached after startAnimation; it still gets its callbacks because
			// the animation only starts on the next frame draw.
			animation.setAnimationListener(new TopUpAnimationListener(this));
			break;
		case R.id.btnMenuDow:
			animation = AnimationUtils.loadAnimation(MyGame.getInstance(), R.anim.menu_hide);
			animation.setFillAfter(false);
			betPanel.startAnimation(animation);
			animation.setAnimationListener(new BottomDownAnimationListener(this));
			break;
		case R.id.btnBocai:
			// The bocai tap goes through the same callback as the boxes, always with false; the
			// host tells it apart by its id.
			listener.onBetChanged(view.getId(),false);
			break;
		case R.id.btnKQClose:
			// Toggle rule: a visible frame becomes GONE, and any other state, GONE or INVISIBLE,
			// becomes VISIBLE.
			bettingFrame.setVisibility(bettingFrame.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
			break;
		case R.id.btnBangCuoc:
			bettingFrame.setVisibility(bettingFrame.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
			break;

		default:
			break;
		}
	}

	/**
	 * Each column setter writes the same formatted amount into all five rows, so the rows never
	 * show different values for one column; resetResults passes 0 to every setter.
	 */
	private void setChanAmounts(long amount) {
		chan1Text.setText(MoneyFormatter.format(amount));
		chan2Text.setText(MoneyFormatter.format(amount));
		chan3Text.setText(MoneyFormatter.format(amount));
		chan4Text.setText(MoneyFormatter.format(amount));
		chan5Text.setText(MoneyFormatter.format(amount));
		
	}

	private void setVangAmounts(long amount) {
		vang4Text1.setText(MoneyFormatter.format(amount));
		vang4Text2.setText(MoneyFormatter.format(amount));
		vang4Text3.setText(MoneyFormatter.format(amount));
		vang4Text4.setText(MoneyFormatter.format(amount));
		vang4Text5.setText(MoneyFormatter.format(amount));
	}

	private void setLeAmounts(long amount) {
		le1Text.setText(MoneyFormatter.format(amount));
		le2Text.setText(MoneyFormatter.format(amount));
		le3Text.setText(MoneyFormatter.format(amount));
		le4Text.setText(MoneyFormatter.format(amount));
		le5Text.setText(MoneyFormatter.format(amount));
	}

	private void setDo3Amounts(long amount) {
		do3Text1.setText(MoneyFormatter.format(amount));
		do3Text2.setText(MoneyFormatter.format(amount));
		do3Text3.setText(MoneyFormatter.format(amount));
		do3Text4.setText(MoneyFormatter.format(amount));
		do3Text5.setText(MoneyFormatter.format(amount));
	}

	private void setDo4Amounts(long amount) {
		do4Text1.setText(MoneyFormatter.format(amount));
		do4Text2.setText(MoneyFormatter.format(amount));
		do4Text3.setText(MoneyFormatter.format(amount));
		do4Text4.setText(MoneyFormatter.format(amount));
		do4Text5.setText(MoneyFormatter.format(amount));
	}

	private void setVang3Amounts(long amount) {
		vang3Text1.setText(MoneyFormatter.format(amount));
		vang3Text2.setText(MoneyFormatter.format(amount));
		vang3Text3.setText(MoneyFormatter.format(amount));
		vang3Text4.setText(MoneyFormatter.format(amount));
		vang3Text5.setText(MoneyFormatter.format(amount));
	}

	/**
	 * Needs the fragment's view to exist, and so do resetResults and updatePot.
	 */
	public void setBocaiVisible(boolean visible) {
		// Uses GONE rather than INVISIBLE, so a hidden button frees its space in the layout.
		getView().findViewById(R.id.btnBocai).setVisibility(visible? View.VISIBLE : View.GONE);
	}

	/**
	 * Puts every row back to zero and "N/A", hides the betting frame and shows the bocai button
	 * again. All six amount columns are cleared, in a different order than updatePot keys them.
	 */
	public void resetResults() {
		setChanAmounts(0);
		setLeAmounts(0);
		setVangAmounts(0);
		setDo4Amounts(0);
		setVang3Amounts(0);
		setDo3Amounts(0);
		resultText1.setText("N/A");
		resultText2.setText("N/A");
		resultText3.setText("N/A");
		resultText4.setText("N/A");
		resultText5.setText("N/A");
		bettingFrame.setVisibility(View.GONE);
		setBocaiVisible(true);
	}
	
	/**
	 * Unchecks every box except the one whose id is given, which keeps at most one box checked. An
	 * id outside the seven changes nothing.
	 */
	private void uncheckOthers(int skip) {
		switch (skip) {
		case R.id.btnCanhet:
			banchanBox.setChecked(false);
			banleBox.setChecked(false);
			huychanBox.setChecked(false);
			huyleBox.setChecked(false);
			lethuaBox.setChecked(false);
			chanthuaBox.setChecked(false);
			break;

		case R.id.btnBanchan:
			canhetBox.setChecked(false);
			banleBox.setChecked(false);
			huychanBox.setChecked(false);
			huyleBox.setChecked(false);
			lethuaBox.setChecked(false);
			chanthuaBox.setChecked(false);
			break;
		case R.id.btnBanle:
			canhetBox.setChecked(false);
			banchanBox.setChecked(false);
			huychanBox.setChecked(false);
			huyleBox.setChecked(false);
			lethuaBox.setChecked(false);
			chanthuaBox.setChecked(false);
			break;
		case R.id.btnHuychan:
			canhetBox.setChecked(false);
			banchanBox.setChecked(false);
			banleBox.setChecked(false);
			huyleBox.setChecked(false);
			lethuaBox.setChecked(false);
			chanthuaBox.setChecked(false);
			break;
		case R.id.btnHuyle:
			canhetBox.setChecked(false);
			banchanBox.setChecked(false);
			banleBox.setChecked(false);
			huychanBox.setChecked(false);
			lethuaBox.setChecked(false);
			chanthuaBox.setChecked(false);
			break;
		case R.id.btnChanthua:
			canhetBox.setChecked(false);
			banchanBox.setChecked(false);
			banleBox.setChecked(false);
			huychanBox.setChecked(false);
			huyleBox.setChecked(false);
			lethuaBox.setChecked(false);
			break;
		case R.id.btnLethua:
			canhetBox.setChecked(false);
			banchanBox.setChecked(false);
			banleBox.setChecked(false);
			huychanBox.setChecked(false);
			huyleBox.setChecked(false);
			chanthuaBox.setChecked(false);
			break;

		default:
			break;
		}
	}

	@Override
	public void updatePot(int piece, long amount) {
		// Piece number picks the column: 1 chan, 2 le, 3 vang4, 4 do4, 5 vang3, 6 do3. For
		// example, updatePot(4, 5000) writes the formatted 5000 into do4Text1 to do4Text5. Any
		// other piece number is ignored.
		switch (piece) {
		case 1:
			setChanAmounts(amount);
			break;
		case 2:
			setLeAmounts(amount);
			break;
		case 3:
			setVangAmounts(amount);
			break;
		case 4:
			setDo4Amounts(amount);
			break;
		case 5:
			setVang3Amounts(amount);
			break;
		case 6:
			setDo3Amounts(amount);
			break;
		default:
			break;
		}
	}

}
