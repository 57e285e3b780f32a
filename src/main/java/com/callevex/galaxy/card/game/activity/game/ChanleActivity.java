/*
 * Runs the betting-table screen for a six-pot dice-bowl game: it seats up to eight players plus a
 * dealer, shows pot totals, and turns pot touches and button clicks into text requests sent with
 * sendRequest. Match updates arrive through the listener callbacks. These store the match in
 * GameManager, refresh the labels, seats and pots, and dispatch on getMatchStatus and getAction to
 * fly chips, open dealer dialogs and start countdowns. Settlement counts the "1" characters in the
 * cards string to pick the winning pots, then moves the losing chips to the dealer. State shared
 * across these paths includes chipCall, canBet, the playerSeats map from user id to view index,
 * the dealer-action pair indexActionSend/isSendAction, and the countdown and finish timers.
 */
package com.callevex.galaxy.card.game.activity.game;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Vibrator;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Toast;

import com.callevex.galaxy.card.game.activity.SimpleGame;
import com.callevex.galaxy.card.game.activity.home.RoomPlayActivity;
import com.callevex.galaxy.card.game.adapter.ChipHistoryAdapter;
import com.callevex.galaxy.card.game.config.Config;
import com.callevex.galaxy.card.game.config.NameFilter;
import com.callevex.galaxy.card.game.customview.PlayerView;
import com.callevex.galaxy.card.game.customview.PotView;
import com.callevex.galaxy.card.game.customview.StringView;
import com.callevex.galaxy.card.game.customview.TextView;
import com.callevex.galaxy.card.game.dialog.BetDialog;
import com.callevex.galaxy.card.game.dialog.CallChoiceDialog;
import com.callevex.galaxy.card.game.dialog.CancelCallDialog;
import com.callevex.galaxy.card.game.dialog.MoneyAlertDialog;
import com.callevex.galaxy.card.game.dialog.PayoutDialog;
import com.callevex.galaxy.card.game.xocdia.ActionListener;
import com.callevex.galaxy.card.game.xocdia.XocDiaBetFragment;
import com.callevex.galaxy.card.game.game.MyGame;
import com.callevex.galaxy.card.game.listener.BetActionListener;
import com.callevex.galaxy.card.game.listener.MatchListener;
import com.callevex.galaxy.card.game.listener.PlayerListener;
import com.callevex.galaxy.card.game.manager.GameManager;
import com.callevex.galaxy.card.game.model.ChipCall;
import com.callevex.galaxy.card.game.model.FrameCall;
import com.callevex.galaxy.card.game.model.Player;
import com.callevex.galaxy.card.game.model.PotXocDia;
import com.callevex.galaxy.card.game.model.SimpleMatch;
import com.callevex.galaxy.card.game.model.XocDiaMatchInfo;
import com.callevex.galaxy.card.game.manager.SettingsManager;
import com.callevex.galaxy.card.game.manager.UserManager;
import com.callevex.galaxy.card.game.request.RequestBuilder;
import com.callevex.galaxy.card.game.resource.ResourceLoader;
import com.callevex.galaxy.card.game.response.xocdia.ChipInfo;
import com.callevex.galaxy.card.game.util.ChipCodeUtil;
import com.callevex.galaxy.card.game.util.DrawableCache;
import com.callevex.galaxy.card.game.util.MoneyFormatter;
import com.callevex.galaxy.card.game.util.SoundManager;

import java.util.ArrayList;
import java.util.Random;
import java.util.Timer;

import org.json.JSONObject;

import rikplay.danhbai.vip2017.R;

public class ChanleActivity extends SimpleGame implements OnClickListener, 
		OnTouchListener , ActionListener , MatchListener, PlayerListener {
	
	/**
	 * Pot most recently pressed in onTouch. A frame whose intValue is 0 places no bet.
	 */
	private FrameCall	frameCall	= FrameCall.Default;
	/**
	 * Currently selected chip. Defaul means no chip is selected, and onTouch then refuses to bet.
	 * Its money field times the match min bet is the cash checked before a bet.
	 */
	private ChipCall	chipCall	= ChipCall.Defaul;
	
	/**
	 * dealerMainLayer is where lost chips fly in animateChipToDealer. dealerLayer is the tap
	 * target shown only while the match has no dealer, and tapping it requests the dealer seat.
	 */
	private FrameLayout	dealerMainLayer, dealerLayer;
	/**
	 * Holds the temporary ImageViews of flying chips. resetMatch empties it.
	 */
	FrameLayout			chipLayer;
    private TextView btnCallDouble, btnSdLose;
	/**
	 * The six pots. Their piece numbers run 1 to 6 in the order potViews lists them in onCreate.
	 */
	private PotView		potChan, potLe, potLe110, potLe13, potChan110, potChan13;
	private ImageView	ivDia, ivBat;
	private ImageView	btnChat;
	
	/**
	 * Backs the placeholder grid with a fixed list of 80 entries of -1.
	 */
	private ChipHistoryAdapter tempAdapter;
	/**
	 * Backs the results grid. showDiceResult appends 0 for an even count of "1" faces and 1 for an
	 * odd count.
	 */
	private ChipHistoryAdapter historyAdapter;
	private GridView historyGrid, tempGrid;
	
	private TextView btnChip1, btnChip2, btnChip3, btnChip4;
    StringView dealerMoney;
	
	/**
	 * Fixed order chan, le, le110, chan110, le13, chan13, so index i holds piece i + 1.
	 * animateChipToDealer relies on this when it uses getPiece() - 1 as the index.
	 */
	private ArrayList<PotView>	potViews	= new ArrayList<PotView>();
    private ArrayList<Integer> historyList = new ArrayList<Integer>();
    private ArrayList<Integer> tempList = new ArrayList<Integer>();
	private TextView	tvMatchInfo;
	TextView			tvHint;
	TextView			tvCountdown;
	StringView dealerLoseMoney;
	
	private TextView	tvMyMoney;
	/**
	 * True only during the betting phase: showMatchInfo sets it for status 2, startBetting sets
	 * it, and resetMatch and statuses 1 and 3 clear it. onTouch places no bet while it is false.
	 */
	private boolean		canBet = false;
	/**
	 * Reused by startCountdown and cancelled and nulled by hideCountdown, so at most one countdown
	 * runs at a time.
	 */
	private CountDownTimer	countDownTimer;
	/**
	 * Set only when the current user becomes dealer and nulled when they give up. applyPotState
	 * forwards pot totals to it while it is set.
	 */
	private BetActionListener		gameFragment;
	
	/**
	 * View id of the dealer action last switched on in the bet fragment, or 0 when none is on.
	 * handleDealerAction and status 4 in handleMatchStatus read it.
	 */
	private int indexActionSend;
	/**
	 * Once a dealer action has been sent this round, further calls to handleDealerAction do
	 * nothing. resetMatch clears the flag for the next round.
	 */
	private boolean	isSendAction = false;
	
	/**
	 * Runs FinishTimerTask 6 seconds after toggleTimer(true). toggleTimer(false) cancels it and
	 * drops it.
	 */
	private Timer	timerFinish;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registers this activity and the base class's currentMatch with GameManager. Later calls
		// such as refreshMatch, placeBet and selectCallButton read the match back from there.
		GameManager.getInstance().setGame(this);
		GameManager.getInstance().setMatch(currentMatch);
		// requestWindowFeature must run before setContentView, or Android throws when the feature
		// is requested.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_xoc_dia);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		historyGrid = (GridView) findViewById(R.id.gvXocdiaHistory);
		tempGrid = (GridView) findViewById(R.id.gvXocdiaTem);
		// Fills the placeholder grid with 80 entries of -1, a value that showDiceResult never adds
		// to the history grid.
		for(int i = 0 ; i < 80 ; i++) {
			tempList.add(-1);
		}
		tempAdapter = new ChipHistoryAdapter(this, R.layout.item_hs_xd, tempList);
		tempGrid.setAdapter(tempAdapter);
		historyAdapter = new ChipHistoryAdapter(this, R.layout.item_hs_xd, historyList);
		historyGrid.setAdapter(historyAdapter);
		findViewById(R.id.btnPlayShop).setOnClickListener(this);
		tvMyMoney = (TextView) findViewById(R.id.tvMyMoney);
		chipLayer = (FrameLayout) findViewById(R.id.rlMainAction);
        tvCountdown = (TextView) findViewById(R.id.tvTimeXD);
        dealerMainLayer = (FrameLayout) findViewById(R.id.fmMainNhaCai);
		dealerLayer = (FrameLayout) findViewById(R.id.fmNhaCai);
		tvHint = (TextView) findViewById(R.id.tvHintDatCua);
        dealerMoney = (StringView) findViewById(R.id.tvNhacaiMoney);
		dealerLoseMoney = (StringView) findViewById(R.id.tvNhacaiMoney2);
		dealerView = (PlayerView) findViewById(R.id.pvNhacai);
		dealerLayer.setOnClickListener(this);
		tvMatchInfo = (TextView) findViewById(R.id.tvPlayRoom);
		exitButton = (ImageView) findViewById(R.id.btnPlayExit);
        btnCallDouble = (TextView) findViewById(R.id.btnSDCallX2);
        btnSdLose = (TextView) findViewById(R.id.btnSDLose);
		btnChip1 = (TextView) findViewById(R.id.btnCall1);
		btnChip2 = (TextView) findViewById(R.id.btnCall2);
		btnChip3 = (TextView) findViewById(R.id.btnCall3);
		btnChip4 = (TextView) findViewById(R.id.btnCall4);
		potChan = (PotView) findViewById(R.id.frameChan);
		potLe = (PotView) findViewById(R.id.frameLe);
		potLe110 = (PotView) findViewById(R.id.framele110);
		potLe13 = (PotView) findViewById(R.id.frameLe13);
		potChan110 = (PotView) findViewById(R.id.frameChan110);
		potChan13 = (PotView) findViewById(R.id.frameChan13);
		
		// List index = piece number - 1, as in addChipToPot: chan 1, le 2, le110 3, chan110 4, le13
		// 5, chan13 6. It sets each pot's setTypeFrame number, and applyPotInfo feeds getPotXD(i +
		// 1) by this order.
		potViews.add(potChan);
		potViews.add(potLe);
		potViews.add(potLe110);
		potViews.add(potChan110);
		potViews.add(potLe13);
		potViews.add(potChan13);
		
		// Gives each pot the match min bet and its piece number, so pot i in the list becomes
		// piece i + 1.
		for (int i = 0; i < potViews.size(); i++) {
			potViews.get(i).setMinBet(((XocDiaMatchInfo)currentMatch).getMinBet());
			potViews.get(i).setTypeFrame(i + 1);
		}
		
		
		ivDia = (ImageView) findViewById(R.id.ivDia);
		ivBat = (ImageView) findViewById(R.id.ivBat);
		btnChat = (ImageView) findViewById(R.id.btnPlayChat);
		// Indices 0 to 7 of playerViews are the ordinary seats, and index 8 (size - 1) is
		// dealerView, which seatPlayers assigns to the boss player.
		PlayerView playerView1 = (PlayerView) findViewById(R.id.mPlayer1);
		PlayerView playerView2 = (PlayerView) findViewById(R.id.mPlayer2);
		PlayerView playerView3 = (PlayerView) findViewById(R.id.mPlayer3);
		PlayerView playerView4 = (PlayerView) findViewById(R.id.mPlayer4);
		PlayerView playerView5 = (PlayerView) findViewById(R.id.mPlayer5);
		PlayerView playerView6 = (PlayerView) findViewById(R.id.mPlayer6);
		PlayerView playerView7 = (PlayerView) findViewById(R.id.mPlayer7);
		PlayerView playerView8 = (PlayerView) findViewById(R.id.mPlayer8);
		playerViews = new ArrayList<PlayerView>();
		playerViews.add(playerView1);
		playerViews.add(playerView2);
		playerViews.add(playerView3);
		playerViews.add(playerView4);
		playerViews.add(playerView5);
		playerViews.add(playerView6);
		playerViews.add(playerView7);
		playerViews.add(playerView8);
		playerViews.add(dealerView);
		exitButton.setOnClickListener(this);
        btnCallDouble.setOnClickListener(this);
        btnSdLose.setOnClickListener(this);
		btnChip1.setOnClickListener(this);
		btnChip2.setOnClickListener(this);
		btnChip3.setOnClickListener(this);
		btnChip4.setOnClickListener(this);
		potChan.setOnTouchListener(this);
		potChan110.setOnTouchListener(this);
		potChan13.setOnTouchListener(this);
		potLe.setOnTouchListener(this);
		potLe110.setOnTouchListener(this);
		potLe13.setOnTouchListener(this);
		// Chip1 starts selected, so the first pot touch can bet as soon as canBet turns true.
		btnChip1.setSelected(true);
		chipCall = ChipCall.Chip1;
		((XocDiaMatchInfo)currentMatch).setStartedMatch(false);
		((XocDiaMatchInfo)currentMatch).setRoomOwnerId(0);
        // Must run after playerViews is filled, because it attaches a listener to each seat view.
        bindListeners();
		// Seats are filled before refreshMatch. showBetAmounts looks up the current user in the
		// match and dereferences the result, so the match must already contain the user.
		seatPlayers((XocDiaMatchInfo) currentMatch);
		
		refreshMatch();
		// Passes the match's own dealer id with both flags false. If the user is already dealer,
		// this branch installs the bet fragment and hides the double and give-up buttons.
		updateDealer((XocDiaMatchInfo) currentMatch, ((XocDiaMatchInfo) currentMatch).getDealerId(), false, false);
		applyPotInfo(((XocDiaMatchInfo) currentMatch));
		
		initGame();
	}
	
	
	@Override
	public void onResume() {
		super.onResume();
	}
	
	@Override
	protected void onDestroy() {
		// Cancels the finish timer and the countdown so that neither fires into views after the
		// activity is destroyed.
		toggleTimer(false);
		hideCountdown();
		super.onDestroy();
	}
	
	@Override
	protected void updatePlayerMoney() {
		super.updatePlayerMoney();
		// The seat view takes its cash from UserManager, while the label and the match player take
		// it from currentUser. The user's id must be present in playerSeats for the lookup.
		playerViews.get(playerSeats.get(currentUser.getId())).updateMoney(UserManager.getInstance().getUser().getCash());
		tvMyMoney.setText(MoneyFormatter.format(currentUser.getCash()));
		GameManager.getInstance().getMatch().getPlayerFromID(currentUser.getId()).setMoney(currentUser.getCash());
	}
	
	@Override
	public void onMatchUpdate(int code, SimpleMatch match) {
		refreshMatchState(code, (XocDiaMatchInfo) match);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btnPlayExit:
				exitRoom();
				break;
			case R.id.btnSDLose:
                sendGiveUp();
				break;
            case R.id.btnSDCallX2:
                sendCallDouble();
				break;
			case R.id.btnCall1:
				
				selectCallButton(v);
				break;
			case R.id.btnCall2:
				
				selectCallButton(v);
				break;
			case R.id.btnCall3:
				
				selectCallButton(v);
				break;
			case R.id.btnCall4:
				
				selectCallButton(v);
				break;
			case R.id.btnPlayShop:
				openShop();
				break;
			// Requests the dealer seat with the flag false behind a loading view. onBetChanged
			// sends the same request with true for btnBocai.
			case R.id.fmNhaCai:
				showLoading();
				sendRequest(RequestBuilder.dealerRequest(currentUser.getId(), matchId, false).toString());
				break;
			default:
				break;
		}
	}
	
	@Override
	public void onBackPressed() {
		// super runs first and the room is left only while exitOnBack is set.
		super.onBackPressed();
		if (exitOnBack) {
			exitRoom();
		}
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		boolean consumed = false;
		if (chipCall != ChipCall.Defaul && canBet) {
			switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					switch (v.getId()) {
						case R.id.frameChan:
							frameCall = FrameCall.Chan;
							break;
						case R.id.frameLe:
							frameCall = FrameCall.Le;
							break;
						
						case R.id.framele110:
							frameCall = FrameCall.Le110;
							break;
						
						case R.id.frameLe13:
							frameCall = FrameCall.Le13;
							break;
						
						case R.id.frameChan110:
							frameCall = FrameCall.Chan110;
							break;
						case R.id.frameChan13:
							frameCall = FrameCall.Chan13;
							break;
						
						default:
							frameCall = FrameCall.Default;
							break;
					}
					
					// The bet is sent with the pot's and the chip's intValue. Nothing is drawn
					// here; the chip flies only when the server echoes the action back through
					// handleActionCode.
					if (frameCall.intValue != 0) {
                        placeBet(frameCall.intValue, chipCall.intValue);
					}
					break;
				default:
					break;
			}
			consumed = true;
		}
		return consumed;
	}
	
	@Override
	public String getGameName() {
		return "Xóc Đĩa";
	}
	
	/**
	 * Rebuilds every seat from the match's player list. All views are cleared first, the first
	 * boss player goes to the dealer seat, and up to eight other players fill seats 0 to 7 in list
	 * order. Entries in playerSeats are only added or overwritten here; clearFinishedPlayers is
	 * what removes them.
	 */
	protected synchronized void seatPlayers(XocDiaMatchInfo m) {
		// Works on a copy, so removing the boss below leaves the match's own list unchanged.
		ArrayList<Player> onBet = new ArrayList<Player>(m.getListPlayer());
		for (int i = 0; i < playerViews.size(); i++) {
			playerViews.get(i).reset();
			playerViews.get(i).setmPlayer(null);
		}
		
		int bossIndex = -1;
		// Stops at the first boss found; any later player marked as boss is seated as an ordinary
		// player.
		for (int i = 0; i < onBet.size(); i++) {
			if (onBet.get(i).isBoss()) {
				dealerView.setmPlayer(onBet.get(i));
				dealerView.refresh();
				
				playerSeats.put(onBet.get(i).getId(), playerViews.size() - 1);
				bossIndex = i;
				break;
			}
		}
		
		if (bossIndex >= 0) {
			onBet.remove(bossIndex);
		}
		
		int count = 0;
		// Players beyond eight get no seat and no playerSeats entry. Example: ten players
		// including one boss leaves nine others, and the ninth gets no seat.
		if (onBet.size() > 8)
			count = 8;
		else count = onBet.size();
		for (int i = 0; i < count; i++) {
			playerViews.get(i).setmPlayer(onBet.get(i));
			playerSeats.put(onBet.get(i).getId(), i);
		}
		for (PlayerView playerView : playerViews) {
			playerView.refresh();
		}
        updatePlayerViews(m);
	}
	
	/**
	 * dealerId decides whether the user counts as dealer here, while hasDealer uses the match's
	 * dealer id. From onDealerUpdate the two can differ. Three paths: leaving returns the user to
	 * the room list, a normal dealer change installs the dealer bet fragment, and giving up
	 * removes it and restores chip betting.
	 */
	private void updateDealer(XocDiaMatchInfo xm , long dealerId , boolean isGiveUp , boolean isLeft) {
		boolean hasDealer = xm.getDealerId() > 0;
		dealerLayer.setVisibility(hasDealer ? View.GONE : View.VISIBLE);
		dealerView.setVisibility(hasDealer ? View.VISIBLE : View.GONE);
		
		// A user who is the given dealer may not call, so setIsAllowCall receives false.
		boolean isMe = dealerId == currentUser.getId();
		xm.setIsAllowCall(!isMe);
		if (isMe) {
			if (isLeft) {
				Toast.makeText(MyGame.getInstance(), "Bạn đã thoát ra khỏi ván chơi.", Toast.LENGTH_LONG).show();
				Intent i = new Intent(MyGame.getInstance(), RoomPlayActivity.class);
	    		i.putExtra("game_id", gameId);
	    		startActivity(i);
	    		ChanleActivity.this.finish();
			}else if (!isGiveUp){
				// Clears the chip selection so onTouch refuses bets while this user is dealer.
				chipCall = ChipCall.Defaul;
				XocDiaBetFragment fb = XocDiaBetFragment.newInstance();
				// commitNow attaches the fragment at once, so findFragmentById in startBetting and
				// resetMatch can already see it.
				getSupportFragmentManager().beginTransaction().replace(R.id.containerXocdia, fb, "xocdia_action").commitNow();
				if (fb != null)
					gameFragment = fb;
				
				// isMe is always true in this branch, so both buttons end up hidden.
				btnCallDouble.setVisibility(isMe ? View.GONE : View.VISIBLE);
                btnSdLose.setVisibility(isMe ? View.GONE : View.VISIBLE);
			} else {
				// The dealer fragment is removed and the pending dealer action is dropped, which
				// returns the user to ordinary betting.
				Fragment fr = getSupportFragmentManager().findFragmentById(R.id.containerXocdia);
				if (fr != null) {
					Log.e("isGiveUp" , "isGiveUp 2 " + isGiveUp);
					getSupportFragmentManager().beginTransaction().remove(fr).commit();
				}	
				Log.e("isGiveUp" , "isGiveUp " + isGiveUp);
				gameFragment = null;
				indexActionSend = 0;
				// Deselecting first makes selectCallButton take its select path rather than
				// toggling off, so Chip1 ends selected and chipCall becomes Chip1.
				btnChip1.setSelected(false);
				selectCallButton(btnChip1);
			}
		}
		
		// The chip buttons are hidden only when the given id is the user and the user is also the
		// match's current dealer.
		btnChip1.setVisibility(isMe && currentUser.getId() == xm.getDealerId() ? View.GONE : View.VISIBLE);
		btnChip2.setVisibility(isMe && currentUser.getId() == xm.getDealerId() ? View.GONE : View.VISIBLE);
		btnChip3.setVisibility(isMe && currentUser.getId() == xm.getDealerId() ? View.GONE : View.VISIBLE);
		btnChip4.setVisibility(isMe && currentUser.getId() == xm.getDealerId() ? View.GONE : View.VISIBLE);
		
		if (hasDealer) {
			Player boss = xm.getPlayerFromID(xm.getDealerId());
			dealerView.setmPlayer(boss);
			dealerView.refresh();
		} else {
			dealerView.setmPlayer(null);
			dealerView.refresh();
			dealerView.reset();
		}
		seatPlayers(xm);
	}
	
    /**
     * dealerView is also in playerViews, so it first gets a PlayerClickListener; the later
     * setOnClickListener call replaces that with the DealerClickListener.
     */
    private void bindListeners() {
        btnChat.setOnClickListener(new ChatClickListener(this));
        for (PlayerView p : playerViews) {
            p.setOnClickListener(new PlayerClickListener(this, p));
        }
        dealerView.setOnClickListener(new DealerClickListener(this));
    }

	private void clearPots() {
        for (int i = 0; i < potViews.size(); i++) {
            potViews.get(i).clearChips();
        }
	}
	
	/**
	 * Returns a new list holding the chips of all pots in potViews order. Because it is a separate
	 * list, callers can keep iterating it while animateChipToDealer removes chips from the pots'
	 * own lists.
	 */
	private ArrayList<ChipInfo> collectChips() {
		ArrayList<ChipInfo> listChipInfos  = new ArrayList<ChipInfo>();
		
		for (int i = 0; i < potViews.size(); i++) {
			listChipInfos.addAll(potViews.get(i).getChipInfos());
		}
		return listChipInfos;
	}
	
	/**
	 * Puts a chip back into the pot named by its piece number, 1 to 6 as in potViews. Any other
	 * number is ignored.
	 */
	private void addChipToPot(ChipInfo info) {
		switch (info.getPiece()) {
			case 1:
				potChan.addChip(info);
				break;
			case 2:
				potLe.addChip(info);
				break;
			case 3:
				potLe110.addChip(info);
				break;
			case 4:
				potChan110.addChip(info);
				break;
			case 5:
				potLe13.addChip(info);
				break;
			case 6:
				potChan13.addChip(info);
				break;
			default:
				break;
		}
	}
	
	/**
	 * Reads the match from GameManager, so refreshMatchState has to store the new match before it
	 * calls this.
	 */
	public void refreshMatch() {
		XocDiaMatchInfo xm = GameManager.getInstance().getMatch();
		showMatchInfo(xm);
		updateCallButtons(xm);
	}
	
	public void showMatchInfo(XocDiaMatchInfo xm) {
		// Two-line label: the match id and match number, then the min bet formatted by
		// MoneyFormatter.
		tvMatchInfo.setText("XĐ: " + xm.getMatchId() + "-" + xm.getMatchNum() + "\nCược: " + MoneyFormatter.format(xm.getMinBet()));
		tvMatchInfo.setGravity(Gravity.LEFT);
		tvMyMoney.setText(MoneyFormatter.format(currentUser.getCash()));
		showBetAmounts(xm);
		// Status 1 waits, 2 opens betting and 3 opens the bowl. Any other status clears the hint
		// and leaves canBet as it was.
		switch (xm.getMatchStatus()) {
			case 1:
				tvHint.setText(getString(R.string.xd_waitting));
				canBet = false;
				break;
			case 2:
				tvHint.setText(getString(R.string.hint_call));
				canBet = true;
				break;
			case 3:
				tvHint.setText(getString(R.string.xd_open));
				canBet = false;
				break;
			default:
				tvHint.setText("");
				break;
		}
	}
	
	private void showBetAmounts(XocDiaMatchInfo info) {
		info.getPlayerFromID(currentUser.getId()).getMoney();
		// Chip values are 1, 3, 10 and 30 times the min bet. A min bet of 1000 gives 1000, 3000,
		// 10000 and 30000 before formatShort shortens them.
		btnChip1.setText(MoneyFormatter.formatShort(1 * info.getMinBet()));
		btnChip2.setText(MoneyFormatter.formatShort(3 * info.getMinBet()));
		btnChip3.setText(MoneyFormatter.formatShort(10 * info.getMinBet()));
		btnChip4.setText(MoneyFormatter.formatShort(30 * info.getMinBet()));
	}
	
	@Override
	public void onMatchInfoChanged(SimpleMatch match) {
		showMatchInfo((XocDiaMatchInfo) match);
	}
	
	@Override
	public void onRoundStarted(SimpleMatch match) {
		onBetPhase((XocDiaMatchInfo) match);
	}
	
	public void onBetPhase(XocDiaMatchInfo match) {
		startBetting(match);
	}
	
	public void onIdlePhase(XocDiaMatchInfo match) {
	}
	
	public void startBetting(XocDiaMatchInfo match) {
		// Calls setBocaiVisible(false) on the dealer fragment if one is attached, so its dealer
		// button is hidden while a round runs.
		Fragment fr = getSupportFragmentManager().findFragmentById(R.id.containerXocdia);
		if (fr != null)
			((XocDiaBetFragment) fr).setBocaiVisible(false);
		// playRollAnimation also clears every pot, which removes the previous round's chips before
		// new bets arrive.
		playRollAnimation(true);
		// canBet is set before updateCallButtons, because those buttons show only while betting is
		// open.
		canBet = true;
		updateCallButtons(match);
		showMatchInfo(match);
		tvHint.setText(getString(R.string.hint_call));
	}
	
	private void updateCallButtons(XocDiaMatchInfo match) {
		// The second setVisibility of each pair sets the final state: each button is shown only
		// while canBet is true and the user is not the match's dealer.
		btnCallDouble.setVisibility(match.isStartedMatch() && match.getDealerId() == currentUser.getId() ? View.GONE : View.VISIBLE);
        btnCallDouble.setVisibility(canBet && match.getDealerId() != currentUser.getId() ? View.VISIBLE : View.GONE);
        btnSdLose.setVisibility(match.isStartedMatch() && match.getDealerId() == currentUser.getId() ? View.GONE : View.VISIBLE);
        btnSdLose.setVisibility(canBet && match.getDealerId() != currentUser.getId() ? View.VISIBLE : View.GONE);

	}
	
	@Override
	public void onMatchProgress(SimpleMatch match) {
		onProgressPhase((XocDiaMatchInfo) match);
	}
	
	public void onProgressPhase(XocDiaMatchInfo match) {
		progressMatch(match);
	}
	
	private void resetMatch() {
		XocDiaMatchInfo xm = GameManager.getInstance().getMatch();
		this.isSendAction = false;
		canBet = false;
		// Removes any chip images still flying or left behind from the last round.
		chipLayer.removeAllViews();
		tvHint.setText(getString(R.string.xd_waitting));
		xm.setStartedMatch(false);
		// Status -1 matches none of the cases in showMatchInfo, which then clears the hint and
		// leaves canBet false.
		xm.setMatchStatus(-1);
		hideCountdown();
		Fragment fr = getSupportFragmentManager().findFragmentById(R.id.containerXocdia);
		if (fr != null)
			((XocDiaBetFragment) fr).resetResults();
		
	}
	
	private void applyPotState(PotXocDia xoc, boolean isWin) {
		// Only isWin == false updates anything. The getPiece() value picks the pot with the same piece
		// mapping as addChipToPot.
		if (!isWin) {
			long potMoney = xoc.getMoney();
			long potAllMoney = xoc.getTotal();
			PotView temp = null;
			switch ((int) xoc.getPiece()) {
				case 1:
					temp = potChan;
					break;
				case 2:
					temp = potLe;
					break;
				case 3:
					temp = potLe110;
					break;
				case 4:
					temp = potChan110;
					break;
				case 5:
					temp = potLe13;
					break;
				case 6:
					temp = potChan13;
					break;
				
				default:
					break;
			}
			// Shows the player's own stake and the pot's total stake, and hands the pot data to
			// the call view.
			temp.showPotMoney(potMoney);
			temp.showPotAllMoney(potAllMoney);
			temp.getCallView().setmPotXocDia(xoc);
			// Only the dealer has a fragment, so only the dealer's screen gets per-piece totals.
			if (gameFragment != null) {
				gameFragment.updatePot((int) xoc.getPiece(), xoc.getTotal());
			}
		}
	}
	
	private void hideCountdown() {
		tvCountdown.setVisibility(View.GONE);
		if (countDownTimer != null) {
			countDownTimer.cancel();
			countDownTimer = null;
		}
	}
	
	/**
	 * CountDownTimer.start restarts with the duration given when the timer was built, so the time
	 * argument only applies when no timer exists. Callers run hideCountdown first, which nulls the
	 * timer. Example: a 10000 ms timer restarted without hideCountdown would run 10 s, not 5 s.
	 */
	private void startCountdown(long time) {
		tvCountdown.setVisibility(View.VISIBLE);
		if (countDownTimer != null)
			countDownTimer.start();
		else {
			countDownTimer = new MatchCountDownTimer(this, time, 1000);
			countDownTimer.start();
		}
		
	}
	
	/**
	 * The sequence is: clear the pots, play the shake sound, post RollDelayRunnable after 1
	 * second, vibrate 500 ms if enabled, reset the plate image, then start or stop the shake.
	 */
	private void playRollAnimation(boolean isRolling) {
		clearPots();
		SoundManager.getInstance().play(SoundManager.SOUND_SHAKE);
		new Handler().postDelayed(new RollDelayRunnable(this), 1000);
		if (SettingsManager.getInstance().isVibrationEnabled()) {
			Vibrator v = (Vibrator) this.getSystemService(Context.VIBRATOR_SERVICE);
			v.vibrate(500);
		}
		
		try {
			ivDia.setImageDrawable(ResourceLoader.loadDrawable(this, "icon_xd_dia", "ASSET_KEY_PLACEHOLDER", getResources()));
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (isRolling) {
			// One 2-second animation object drives both images, so the bowl and the plate shake in
			// step, and its listener fires once for the pair.
			Animation shake = AnimationUtils.loadAnimation(this, R.anim.shake);
			shake.setDuration(2000);
			ivBat.startAnimation(shake);
			ivDia.startAnimation(shake);
			shake.setAnimationListener(new ShakeAnimationListener(this));
			tvHint.setText(getString(R.string.hint_call));
		} else {
			ivBat.clearAnimation();
			ivDia.clearAnimation();
		}
	}
	
	/**
	 * Dialogs opened for the dealer all use the tag "nhacai_action_2", so this one lookup closes
	 * whichever is open before the result shows.
	 */
	private void showDiceResult(int result ){
		Fragment fragment = getSupportFragmentManager().findFragmentByTag("nhacai_action_2");
		if (fragment != null) {
			((DialogFragment) fragment).dismiss();
		}
		hideCountdown();
		tvHint.setText("");
		String icon = "";
		// Results 0 to 4 are the count of "1" faces. Counts 0, 2 and 4 add 0 to the history and
		// counts 1 and 3 add 1.
		switch (result) {
			case 0:
				icon = "icon_xd_dia_4_0";
				historyAdapter.add(0);
				break;
			case 1:
				icon = "icon_xd_dia_4_1";
				historyAdapter.add(1);
				break;
			case 2:
				icon = "icon_xd_dia_4_2";
				historyAdapter.add(0);
				break;
			case 3:
				icon = "icon_xd_dia_4_3";
				historyAdapter.add(1);
				break;
			case 4:
				icon = "icon_xd_dia_4_4";
				historyAdapter.add(0);
				break;
			default:
				break;
		}
		try {
			ivDia.setImageDrawable(DrawableCache.getInstance().getDrawable(getResources(), icon));
		} catch (Exception e) {
			e.printStackTrace();
		}
        // Scrolls the history grid to its end so the newest result is visible.
        historyGrid.smoothScrollToPosition(historyAdapter.getCount());
		ivBat.clearAnimation();
		// Slides the bowl left by half its width, or by its full width plus 5 px when
		// Config.fullBowlOpen is set. For a 200 px bowl that is -100 or -205. setFillAfter keeps
		// the bowl where it stops.
		Animation animation = new TranslateAnimation(0, -ivBat.getMeasuredWidth() / 2, 0, 0);
		if (Config.fullBowlOpen) {
			animation = new TranslateAnimation(0, -ivBat.getMeasuredWidth() - 5, 0, 0);
		}
		ivBat.startAnimation(animation);
		animation.setDuration(200);
		animation.setFillAfter(true);
		animation.setAnimationListener(new ChanleAnimationListener(this));
	}
	
	private void highlightWinners(int result) {
        // Winning pots per count of "1" faces, the pieces animateWinMoney keeps: 0 chan and chan110,
        // 1 le and chan13, 2 chan only, 3 le and le13, 4 chan and le110.
        switch (result) {
            case 0:
                potChan.setIsWinner(true);
                potChan110.setIsWinner(true);
                break;
            case 1:
                potLe.setIsWinner(true);
                potChan13.setIsWinner(true);
                break;
            case 2:
                potChan.setIsWinner(true);
                break;
            case 3:
                potLe.setIsWinner(true);
                potLe13.setIsWinner(true);
                break;
            case 4:
                potChan.setIsWinner(true);
                potLe110.setIsWinner(true);
                break;
            default:
                break;
        }
	}
	
	/**
	 * Tapping the selected chip again deselects it and sets Defaul, which disables betting. Any
	 * other tap makes that chip the only selected one.
	 */
	private void selectCallButton(View view) {
		XocDiaMatchInfo info = GameManager.getInstance().getMatch();
		if (view.isSelected()) {
			view.setSelected(false);
			chipCall = ChipCall.Defaul;
		} else {
			btnChip1.setSelected(false);
			btnChip2.setSelected(false);
			btnChip3.setSelected(false);
			btnChip4.setSelected(false);
			switch (view.getId()) {
				case R.id.btnCall1:
					btnChip1.setSelected(true);
					chipCall = ChipCall.Chip1;
					break;
				case R.id.btnCall2:
					btnChip2.setSelected(true);
					chipCall = ChipCall.Chip2;
					break;
				case R.id.btnCall3:
					btnChip3.setSelected(true);
					chipCall = ChipCall.Chip3;
					break;
				case R.id.btnCall4:
					btnChip4.setSelected(true);
					chipCall = ChipCall.Chip4;
					break;
				
				default:
					break;
			}
			
			// The alert only warns; the selection stays, and placeBet checks the cash again.
			// Example: min bet 1000, a chip whose money is 10 and cash of 5000 shows the alert.
			if (currentUser.getCash() < chipCall.money * info.getMinBet()) {
				MoneyAlertDialog
						.newInstance("", "Bạn không đủ tiền để chọn mức cược này.", "Nạp Tiền", "Đóng", 101)
						.show(getSupportFragmentManager(), "money_alert");
			}
		}
	}
	
	/**
	 * A chip image starts at the center of the source view and flies over 400 ms to the pot's
	 * screen position plus the offset x, y. isSelect picks the highlighted image.
	 */
	private void animateChipFly(XocDiaMatchInfo matchInfo, long uid, int typeChip, int typeFrame, int x, int y, int isSelect) {
		// The chip sound is skipped during status 2, the betting phase.
		if (matchInfo.getMatchStatus() != 2) SoundManager.getInstance().play(SoundManager.SOUND_CHIP);
		View viewStart;
		switch (typeChip) {
			case 1:
				viewStart = btnChip1;
				break;
			case 2:
				viewStart = btnChip2;
				break;
			case 3:
				viewStart = btnChip3;
				break;
			case 4:
				viewStart = btnChip4;
				break;
			default:
				viewStart = null;
				break;
		}
		// Chips from other users start at their seat. If uid has no seat, playerSeats.get returns
		// null and unboxing throws, so the catch falls back to dealerView.
		if (uid != currentUser.getId()) {
			try {
				viewStart = playerViews.get(playerSeats.get(uid));
			} catch (Exception e) {
				viewStart = dealerView;
			}
		}
		PotView viewEnd;
		switch (typeFrame) {
			case 1:
				viewEnd = potChan;
				break;
			case 2:
				viewEnd = potLe;
				break;
			case 3:
				viewEnd = potLe110;
				break;
			case 4:
				viewEnd = potChan110;
				break;
			case 5:
				viewEnd = potLe13;
				break;
			case 6:
				viewEnd = potChan13;
				break;
			default:
				viewEnd = null;
		}
		
		int[] locationStart = new int[2];
		int[] locationPot = new int[2];
		
		ImageView imageView = createChipImage(typeChip, isSelect);
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT);
		viewStart.getLocationOnScreen(locationStart);
		viewEnd.getLocationOnScreen(locationPot);
		
		
		// Moves the landing point x and y into the pot. Start (100,400), pot (300,200) and x, y 25
		// give a move of (225,-175).
		locationPot[0] += x;
		locationPot[1] += y;
		params.topMargin = locationStart[1] + viewStart.getMeasuredHeight() / 2;
		params.leftMargin = locationStart[0] + viewStart.getMeasuredWidth() / 2;
		imageView.setLayoutParams(params);
		// Adds the image to chipLayer on the UI thread, because the layout params were set before
		// the view was attached.
		runOnUiThread(new AddChipViewRunnable(this, imageView));
		
		int moveX = -locationStart[0] + locationPot[0];
		int moveY = -locationStart[1] + locationPot[1];
		Animation anim = new TranslateAnimation(0, moveX, 0, moveY);
		anim.setDuration(400);
		anim.setFillAfter(true);
		imageView.startAnimation(anim);
		anim.setAnimationListener(new ChipFlyAnimationListener(this, imageView));
		// Binds the match's current pot data for this piece to the pot's call view, so the view
		// reflects the new bet.
		viewEnd.getCallView().setmPotXocDia(matchInfo.getPotXD(typeFrame));
	}
	
	/**
	 * Picks a random landing offset inside the pot: x from 10 to width - 21 and y from 15 to
	 * height - 21. Example: a 100 by 80 pot gives nextInt(80) and nextInt(60), and any value under
	 * 10 or 15 is raised to that floor. Both sides must exceed 20 px, or nextInt throws
	 * IllegalArgumentException.
	 */
	private void animateChipRandom(XocDiaMatchInfo matchInfo, long uid, int typeChip, int typeFrame, int isSelect) {
		Random r = new Random();
		PotView potView = null;
		switch (typeFrame) {
			case 1:
				potView = potChan;
				break;
			case 2:
				potView = potLe;
				break;
			case 3:
				potView = potLe110;
				break;
			case 4:
				potView = potChan110;
				break;
			case 5:
				potView = potLe13;
				break;
			case 6:
				potView = potChan13;
				break;
			default:
				break;
		}
		int x = r.nextInt(potView.getOutRect().width() - 20);
		int y = r.nextInt(potView.getOutRect().height() - 20);
		x = x >= 10 ? x : 10;
		y = y >= 15 ? y : 15;
		animateChipFly(matchInfo, uid, typeChip, typeFrame, x, y, isSelect);
	}
	
	/**
	 * Replays a user's doubled bet chip by chip from every pot. A pot holding under 20 of the
	 * user's chips replays each one with the normal image. At 20 or more, only the first chip of
	 * each value 1 to 4 is replayed, with the highlighted image.
	 */
	private void animateChips(XocDiaMatchInfo info, long uid) {
		// Plays the chip sound five times back to back, once per call, for the whole double rather
		// than per chip.
		for (int i = 0; i < 5; i++) {
			SoundManager.getInstance().play(SoundManager.SOUND_CHIP);
		}
		for (int i = 0; i < potViews.size(); i++) {
			ArrayList<ChipInfo> list = potViews.get(i).getChipsOf(uid);
			if (list.size() < 20) {
				for (int j = 0; j < list.size(); j++) {
					ChipInfo c = list.get(j);
					int typePot = c.getPiece();
					animateChipRandom(info, uid, c.getChip(), typePot, 0);
				}
			} else {
				// Too many chips: animate only one chip of each value
				int c1 = 0, c2 = 0, c3 = 0, c4 = 0;
				for (int j = 0; j < list.size(); j++) {
					// Once all four values have been seen, the loop breaks instead of scanning the
					// rest of the list.
					if (c1 == 0 || c2 == 0 || c3 == 0 || c4 == 0) {
						ChipInfo c = list.get(j);
						switch (c.getChip()) {
							case 1:
								if (c1 == 0) {
									c1 = 1;
								} else continue;
								break;
							case 2:
								if (c2 == 0) {
									c2 = 1;
								} else continue;
								break;
							case 3:
								if (c3 == 0) {
									c3 = 1;
								} else continue;
								break;
							case 4:
								if (c4 == 0) {
									c4 = 1;
								} else continue;
								break;
							default:
								continue;
						}
						int typePot = c.getPiece();
						animateChipRandom(info, uid, c.getChip(), typePot, 1);
					} else break;
				}
			}
		}
	}
	
	/**
	 * Flies every chip of a player who gave up, from its stored location. Another player's chips
	 * go to their seat; the user's chips go to the chip button of the same value. The other player
	 * must have a seat in playerSeats.
	 */
	private void animateChipsToPlayer(long playerId) {
		
		
		ArrayList<ChipInfo> list = new ArrayList<ChipInfo>();
		for (PotView pot : potViews) {
			list.addAll(pot.getChipsOf(playerId));
		}
		
		if (playerId != currentUser.getId()) {
			View targetView = playerViews.get(playerSeats.get(playerId));
			int[] locationPlayer = new int[2];
			
			for (int i = 0; i < list.size(); i++) {
				ChipInfo c = list.get(i);
				ImageView chipImage = createChipView(c);
				chipImage.setVisibility(View.VISIBLE);
				
				chipLayer.addView(chipImage);
				int[] location = c.getLocation();
				targetView.getLocationOnScreen(locationPlayer);
				int testX = -location[0] + locationPlayer[0];
				int testY = -location[1] + locationPlayer[1];
				Animation anim = new TranslateAnimation(0, testX, 0, testY);
				anim.setDuration(400);
				anim.setFillAfter(true);
				
				chipImage.startAnimation(anim);
				anim.setAnimationListener(new ChipToPlayerListener(this, c, chipImage));
			}
		} else {
			// view keeps its last value from one chip to the next, so every chip's value must be 1
			// to 4 for it to be set.
			View view = null;
			int[] locationPlayer = new int[2];
			
			for (int i = 0; i < list.size(); i++) {
				ChipInfo c = list.get(i);
				ImageView chipImage = createChipView(c);
				chipImage.setVisibility(View.VISIBLE);
				chipLayer.addView(chipImage);
				switch (c.getChip()) {
					case 1:
						view = btnChip1;
						break;
					
					case 2:
						view = btnChip2;
						break;
					case 3:
						view = btnChip3;
						break;
					case 4:
						view = btnChip4;
						break;
					default:
						break;
				}
				int[] location = c.getLocation();
				view.getLocationOnScreen(locationPlayer);
				int testX = -location[0] + locationPlayer[0];
				int testY = -location[1] + locationPlayer[1];
				Animation anim = new TranslateAnimation(0, testX, 0, testY);
				anim.setDuration(400);
				anim.setFillAfter(true);
				
				chipImage.startAnimation(anim);
				anim.setAnimationListener(new ChipToButtonListener(this, c, chipImage));
			}
		}
	}
	
	/**
	 * Each winning chip is drawn at its stored location and flies over 400 ms to its owner's seat.
	 */
	private void animateChipsToWinners(int winLoseFrame) {
		ArrayList<ChipInfo> chipInfos;
		// winLoseFrame 2 takes chips from the chan pot and every other value takes them from le.
		// A chip whose owner has no seat does not fly; it leaves the pot with the others.
		if (winLoseFrame == 2) {
			chipInfos = potChan.getChipInfos();
		} else {
			chipInfos = potLe.getChipInfos();
		}
		for (int i = 0; i < chipInfos.size(); i++) {
			ChipInfo c = chipInfos.get(i);
			if (playerSeats.get(c.getUid()) == null) {
				continue;
			}
			ImageView chipImage = createChipView(c);
			chipImage.setVisibility(View.VISIBLE);
			chipLayer.addView(chipImage);
			View targetView = playerViews.get(playerSeats.get(c.getUid()));
			int[] locationPlayer = new int[2];
			
			int[] location = c.getLocation();
			targetView.getLocationOnScreen(locationPlayer);
			int testX = -location[0] + locationPlayer[0];
			int testY = -location[1] + locationPlayer[1];
			Animation anim = new TranslateAnimation(0, testX, 0, testY);
			anim.setDuration(400);
			anim.setFillAfter(true);
			chipImage.startAnimation(anim);
			anim.setAnimationListener(new ChipToWinnerListener(this, c, chipImage));
		}
		// Back with their owners, the chips leave the pot, so the result does not fly them again.
		(winLoseFrame == 2 ? potChan : potLe).clearChips();
	}
	
	private void animateChipToDealer(ChipInfo c) {
		int[] locationDealer = new int[2];
		// Every lost chip flies to the same spot, the on-screen position of the dealer area.
		View targetView = dealerMainLayer;
		ImageView chipImage = createChipView(c);
		// The lost chip leaves its pot, so animateLoseMoney does not fly it home as well.
		potViews.get(c.getPiece() - 1).getChipInfos().remove(c);
		// Redraws the pot's call view now that the chip has left its list.
		potViews.get(c.getPiece() - 1).getCallView().invalidate();
		chipImage.setVisibility(View.VISIBLE);
		chipLayer.addView(chipImage);
		targetView.getLocationOnScreen(locationDealer);
		
		int[] location = c.getLocation();
		int testX = -location[0] + locationDealer[0];
		int testY = -location[1] + locationDealer[1];
		Animation anim = new TranslateAnimation(0, testX, 0, testY);
		anim.setDuration(400);
		anim.setFillAfter(true);
		chipImage.startAnimation(anim);
		anim.setAnimationListener(new ChipToDealerListener(this, c, chipImage));
	}
	
	/**
	 * Shows "+money" over the dealer and starts the scale animation after 500 ms, or hides the
	 * label when money is 0. It zeroes the displayed stakes of the losing pots and sends every
	 * chip not on a winning piece to the dealer.
	 */
	public void animateWinMoney(long money, int winLoseFrame) {
		
		
		SoundManager.getInstance().play(SoundManager.SOUND_MONEY);
		String m = "+" + String.valueOf(money);
		Animation animation = AnimationUtils.loadAnimation(this, R.anim.scale_money);
		animation.setDuration(2000);
		dealerMoney.setMoneyText(true, m);
		if (money != 0) {
			dealerMoney.postDelayed(new WinMoneyRunnable(this, animation), 500);
		} else {
			dealerMoney.setVisibility(View.GONE);
		}
		ArrayList<ChipInfo> listinfo = collectChips();
		// Chips on these two pieces stay; the rest go to the dealer
		int chipAnimated1 = 1, chipAnimated2 = 2;
		
		// The pieces kept for each result follow highlightWinners: 0 keeps 1 and 4, 1 keeps 2 and
		// 6, 2 keeps only 1 (both set to 1), 3 keeps 2 and 5, 4 keeps 3 and 1. The default of -1
		// for both sends every chip to the dealer.
		switch (winLoseFrame) {
			case 0:
				chipAnimated2 = 1;
				chipAnimated1 = 4;
				
				potChan13.showPotMoney(0);
				potChan13.showPotAllMoney(0);
				potLe.showPotMoney(0);
				potLe.showPotAllMoney(0);
				potLe13.showPotMoney(0);
				potLe13.showPotAllMoney(0);
				potLe110.showPotMoney(0);
				potLe110.showPotAllMoney(0);
				break;
			case 1:
				chipAnimated1 = 6;
				
				potChan.showPotMoney(0);
				potChan.showPotAllMoney(0);
				potChan110.showPotMoney(0);
				potChan110.showPotAllMoney(0);
				potLe13.showPotMoney(0);
				potLe13.showPotAllMoney(0);
				potLe110.showPotMoney(0);
				potLe110.showPotAllMoney(0);
				break;
			case 2:
				chipAnimated2 = 1;
				
				potChan110.showPotMoney(0);
				potChan110.showPotAllMoney(0);
				potChan13.showPotMoney(0);
				potChan13.showPotAllMoney(0);
				potLe.showPotMoney(0);
				potLe.showPotAllMoney(0);
				potLe13.showPotMoney(0);
				potLe13.showPotAllMoney(0);
				potLe110.showPotMoney(0);
				potLe110.showPotAllMoney(0);
				break;
			case 3:
				chipAnimated1 = 5;
				
				potChan.showPotMoney(0);
				potChan.showPotAllMoney(0);
				potChan110.showPotMoney(0);
				potChan110.showPotAllMoney(0);
				potChan13.showPotMoney(0);
				potChan13.showPotAllMoney(0);
				potLe110.showPotMoney(0);
				potLe110.showPotAllMoney(0);
				break;
			case 4:
				chipAnimated1 = 3;
				chipAnimated2 = 1;
				
				potChan110.showPotMoney(0);
				potChan110.showPotAllMoney(0);
				potChan13.showPotMoney(0);
				potChan13.showPotAllMoney(0);
				potLe.showPotMoney(0);
				potLe.showPotAllMoney(0);
				potLe13.showPotMoney(0);
				potLe13.showPotAllMoney(0);
				
				break;
			default:
				chipAnimated1 = -1;
				chipAnimated2 = -1;
				break;
		}
		// Iterates the collected copy while animateChipToDealer removes chips from the pots' own
		// lists. Each chip on a losing piece flies exactly once.
		for (int i = 0; i < listinfo.size(); i++) {
			ChipInfo info = listinfo.get(i);
			if (info.getPiece() != chipAnimated2 && info.getPiece() != chipAnimated1) {
				animateChipToDealer(info);
			}
		}
		animation.setAnimationListener(new WinMoneyAnimationListener(this));
	}
	
	/**
	 * Shows "-money" over the dealer's second label. Chips still in the pots fly back to their
	 * owners' seats over 700 ms. A chip whose owner has no seat is put back into its pot through
	 * addChipToPot.
	 */
	void animateLoseMoney(long money) {
		SoundManager.getInstance().play(SoundManager.SOUND_MONEY);
		String m = "-" + String.valueOf(money);
		Animation animation = AnimationUtils.loadAnimation(this, R.anim.scale_money);
		animation.setDuration(2000);
        dealerLoseMoney.setMoneyText(false, m);
		if (money != 0) {
			dealerLoseMoney.postDelayed(new LoseMoneyRunnable(this, animation), 500);
		} else {
			dealerLoseMoney.setVisibility(View.GONE);
		}
		animation.setAnimationListener(new LoseMoneyAnimationListener(this));
		
		ArrayList<ChipInfo> listinfo = collectChips();
		for (int i = 0; i < listinfo.size(); i++) {
			
			int[] locationPlayer = new int[2];
			ChipInfo info = listinfo.get(i);
			// A chip whose owner has no seat is put back into its pot instead of flying.
			if (playerSeats.get(info.getUid()) == null) {
				addChipToPot(info);
			} else {
				View targetView = playerViews.get(playerSeats.get(info.getUid()));
				ImageView chipImage = createChipView(info);
				chipImage.setVisibility(View.VISIBLE);
				chipLayer.addView(chipImage);
				targetView.getLocationOnScreen(locationPlayer);
				
				int[] location = info.getLocation();
				int testX = -location[0] + locationPlayer[0];
				int testY = -location[1] + locationPlayer[1];
				Animation anim = new TranslateAnimation(0, testX, 0, testY);
				anim.setDuration(700);
				anim.setFillAfter(true);
				chipImage.startAnimation(anim);
				anim.setAnimationListener(new ChipReturnListener(this, info, chipImage));
			}
		}
	}
	
	/**
	 * Values 1 to 4 pick the chip drawable at 0.8 alpha. type 1 switches to the highlighted
	 * drawable at full alpha.
	 */
	private ImageView createChipImage(int value, int type) {
		int resource = 0;
		float alpha = 0.8f;
		switch (value) {
			case 1:
				resource = R.drawable.icon_xd_chip_1;
				break;
			case 2:
				resource = R.drawable.icon_xd_chip_2;
				break;
			case 3:
				resource = R.drawable.icon_xd_chip_3;
				break;
			case 4:
				resource = R.drawable.icon_xd_chip_4;
				break;
			default:
				break;
		}
		if (type == 1) {
			alpha = 1.0f;
			switch (value) {
				case 1:
					resource = R.drawable.icon_xd_chip_1_select;
					break;
				case 2:
					resource = R.drawable.icon_xd_chip_2_select;
					break;
				case 3:
					resource = R.drawable.icon_xd_chip_3_select;
					break;
				case 4:
					resource = R.drawable.icon_xd_chip_4_select;
					break;
				
				default:
					break;
			}
		}
		
		Bitmap img = MoneyFormatter.toBitmap(MyGame.getInstance().getResources().getDrawable(resource), alpha);
		ImageView chipImage = new ImageView(this);
		chipImage.setImageBitmap(img);
		return chipImage;
	}
	
	/**
	 * Rebuilds a chip image at its stored screen location, using its own value and typeLarge, so
	 * return and win animations start where the chip was drawn.
	 */
	private ImageView createChipView(ChipInfo chip) {
		ImageView chipImage = createChipImage(chip.getChip(), chip.getTypeLarge());
		
		
		FrameLayout.LayoutParams chipParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT);
		chipParams.topMargin = chip.getLocation()[1];
		chipParams.leftMargin = chip.getLocation()[0];
		chipImage.setLayoutParams(chipParams);
		return chipImage;
	}

	private void placeBet(int frameType , int chipType) {
		XocDiaMatchInfo xm = GameManager.getInstance().getMatch();
		// Uses the selected chipCall's money rather than chipType for the cash check, the same
		// product that selectCallButton tests.
		if (xm.getMinBet() * chipCall.money > currentUser.getCash()) {
			Toast.makeText(this, "Bạn không đủ tiền ", Toast.LENGTH_LONG).show();
		} else {
	        // Request body is "matchId#code", for example "12#" plus the value from
	        // ChipCodeUtil.encode(frameType, chipType).
	        String moneyTypeString = String.format("%d#%d", matchId,ChipCodeUtil.encode(frameType, chipType));
			sendRequest(RequestBuilder.betRequest(moneyTypeString).toString());
		}
	}

    private void sendCallDouble() {
        // Codes 60 and 50 are the ones handleActionCode reads back as double and give-up. These
        // use the match id cast to int, where bets use matchId.
        String moneyTypeString = String.format("%d#%d", (int) GameManager.getInstance().getMatch().getMatchId(), 60);
        sendRequest(RequestBuilder.betRequest(moneyTypeString).toString());
    }

    private void sendGiveUp() {
        String moneyTypeString = String.format("%d#%d", (int) GameManager.getInstance().getMatch().getMatchId(), 50);
        sendRequest(RequestBuilder.betRequest(moneyTypeString).toString());
    }

	/**
	 * Sends at most one dealer action per round and picks it from indexActionSend. The sell-pot
	 * cases send only when the pot's refreshed total is above 0; otherwise isSendAction stays
	 * false and a later status 3 update can try again.
	 */
	private void handleDealerAction(XocDiaMatchInfo xoc) {
		if (!this.isSendAction) {
			switch (this.indexActionSend) {
			case R.id.btnLethua:
				// The dialog is opened with the min bet, the dealer's cash and side 1. The amount
				// chosen in it comes back through onBetChosen.
				BetDialog.newInstance(gameId, xoc.getMinBet(), currentUser.getCash(), 1).show(getSupportFragmentManager(), "nhacai_action_2");
				isSendAction = true;
				// pendingCallType tells onBetChosen which side the BetDialog amount is for: 1 le,
				// 2 chan.
				pendingCallType = 1;
				break;
			case R.id.btnChanthua:
				BetDialog.newInstance(gameId, xoc.getMinBet(), currentUser.getCash(), 2).show(getSupportFragmentManager(), "nhacai_action_2");
				pendingCallType = 2;
				this.isSendAction = true;
				break;
			// Copies the le pot's totals from the match first, so the total above 0 check below
			// uses fresh numbers.
			case R.id.btnBanle:

					for (PotXocDia p : xoc.getPotXocDias()) {
						if ((int) p.getPiece() == 2) {
							potLe.setPotAllMoney(p.getTotal());
							potLe.setPotMoney(p.getMoney());
							potLe.showPotAllMoney(p.getTotal());
							potLe.showPotMoney(p.getMoney());
							break;
						}
					}
					if (potLe.getPotAllMoney() > 0) {
						showLoading();
						sendRequest(RequestBuilder.sellPotRequest(xoc.getDealerId(), xoc.getMatchId(), 1, 1).toString());
						this.isSendAction = true;
					}
				break;
			case R.id.btnBanchan:

					for (PotXocDia p : xoc.getPotXocDias()) {
						if ((int) p.getPiece() == 1) {
							potChan.setPotAllMoney(p.getTotal());
							potChan.setPotMoney(p.getMoney());
							potChan.showPotAllMoney(p.getTotal());
							potChan.showPotMoney(p.getMoney());
							break;
						}
					}
					if (potChan.getPotAllMoney() > 0) {
						showLoading();
						sendRequest(RequestBuilder.sellPotRequest(xoc.getDealerId(), xoc.getMatchId(), 1, 2).toString());
						this.isSendAction = true;
					}
				break;
			// The dealerActionRequest calls pass 1 or 2 as the third argument and the side as the
			// fourth, in the same 1 le, 2 chan numbering used by the sell requests.
			case R.id.btnCanhet: {
				showLoading();
				sendRequest(RequestBuilder.dealerActionRequest(xoc.getDealerId(), xoc.getMatchId(), 1, 1).toString());
				this.isSendAction = true;
			}
				break;
			case R.id.btnHuyle:
				showLoading();
				sendRequest(RequestBuilder.dealerActionRequest(xoc.getDealerId(), xoc.getMatchId(), 2, 1).toString());
				this.isSendAction = true;
				break;
			case R.id.btnHuychan:
				showLoading();
				sendRequest(RequestBuilder.dealerActionRequest(xoc.getDealerId(), xoc.getMatchId(), 2, 2).toString());
				this.isSendAction = true;
				break;
			
			default:
				break;
			}
		}
	}
	/**
	 * Stays -1 until one of the BetDialog cases in handleDealerAction sets the side.
	 */
	private int	pendingCallType	= -1;

	@Override
	public void onBetChanged(int btnId, boolean isOn) {
		XocDiaMatchInfo info = GameManager.getInstance().getMatch();
		if (R.id.btnBocai == btnId) {
			if (!info.isStartedMatch()) {
				sendRequest(RequestBuilder.dealerRequest(currentUser.getId(), info.getMatchId(), true).toString());
			}
		} else {
			if (isOn) {
				indexActionSend = btnId;
				if (info.getMatchStatus() == 3) {
					handleDealerAction(info);
				}
			} else indexActionSend = 0;
		}
		Log.e("indexActionSend", "indexActionSend :" + indexActionSend + " : " + isOn);
    }

	@Override
	public void onBetChosen(int type, long amount) {
		XocDiaMatchInfo info = GameManager.getInstance().getMatch();
		switch (type) {
			case R.id.btnDialogCall:
				showLoading();
				sendRequest(RequestBuilder.sellPotAmountRequest(info.getDealerId(), info.getMatchId(), 1, pendingCallType, amount).toString());
				break;
			case R.id.btnDialogCallAll:
				showLoading();
				sendRequest(RequestBuilder.sellPotAmountRequest(info.getDealerId(), info.getMatchId(), 1, pendingCallType, currentUser.getCash()).toString());
				break;
			default:
				break;
		}
	}
	
	
	/**
	 * Clears the dealer seat if the match has no dealer. It clears and unmaps the seats of players
	 * marked out; if the user is out, it returns them to the room list instead. Finally it resets
	 * GameManager and zeroes every pot's stored and shown money.
	 */
	private void clearFinishedPlayers(XocDiaMatchInfo info) {
		if (info.getDealerId() == 0 && dealerView.getmPlayer() != null) {
			updateDealer(info, 0, false , false);
		}
		
		// Out players are gathered into a separate list first, so the match's list is not changed
		// while it is being iterated.
		ArrayList<Player> exitedPlayers = new ArrayList<Player>();
		for (Player p : info.getListPlayer()) {
			if (p.isOut()) {
				exitedPlayers.add(p);
			}
		}
		
		for(Player p : exitedPlayers){
			if (p.getId() != currentUser.getId()) {
				// An out player other than the user must still have a seat here. remove then frees
				// that seat for the next seatPlayers call.
				PlayerView playerView = playerViews.get(playerSeats.get(p.getId()));
				playerView.reset();
				playerView.clearStatus();
				playerView.setmPlayer(null);
				playerSeats.remove(p.getId());
				playerView.refresh();
			} else {
				Toast.makeText(MyGame.getInstance(), "Bạn đã thoát ra khỏi ván chơi.", Toast.LENGTH_LONG).show();
				Intent i = new Intent(MyGame.getInstance(), RoomPlayActivity.class);
	    		i.putExtra("game_id", gameId);
	    		startActivity(i);
	    		ChanleActivity.this.finish();
				break;
			}
		}
			
		// Runs after the seat loop, and also after the user's own exit path breaks out of it.
		GameManager.getInstance().reset();
		for (PotView v : potViews) {
			v.setPotMoney(0);
			v.setPotAllMoney(0);
			v.showPotAllMoney(0);
			v.showPotMoney(0);
		}
	}
	
	@Override
	public void onMatchRestarted(SimpleMatch match) {
		startBetting((XocDiaMatchInfo) match);
	}
	
	@Override
	public void onMatchUpdated(SimpleMatch match) {
		onDealerCall((XocDiaMatchInfo) match);
	}
	
	@Override
	public void onMatchReloaded(SimpleMatch match) {
		onDealerAction((XocDiaMatchInfo) match);
	}

	public void onDealerCall(XocDiaMatchInfo match) {
		refreshMatch(match);
	}

	public void onDealerAction (XocDiaMatchInfo xoc) {
		refreshMatch(xoc);
	}

	/**
	 * Refreshes every seat's money first, then dispatches on the status. 1143, 1142, 1141 and 0
	 * have their own handlers, 1140 does nothing, and every other status goes to
	 * handleMatchStatus.
	 */
	public void progressMatch(XocDiaMatchInfo ben) {
		Log.e("ssdsdsd", "progressXinCai  " + ben.getMatchStatus());
		updatePlayerMoney(ben);
		switch (ben.getMatchStatus()) {
			case 1143:
				handleOpenRound(ben);
				break;
			case 1142:
				handleBetAction(ben);
				break;
			case 1141:
				handleCallResult(ben);
				break;
			case 0:
				handleActionCode(ben);
				break;
			case 1140:

				break;
			default:
				handleMatchStatus(ben);
				break;
		}
	}

	/**
	 * Cancels the finish timer and resets the round, then updates money and badges, highlights
	 * winners, opens the bowl and moves chips. Any exception, such as a missing cards string, is
	 * caught and skips the rest.
	 */
	public void settleMatch(XocDiaMatchInfo ben) {
		toggleTimer(false);
		resetMatch();
		try {
			// Worked example: cards "1#0#1#1" become "1011". Removing the 1s leaves "0", so count
			// is 4 - 1 = 3, which highlightWinners and animateWinMoney treat as the le and le13
			// result.
			String replace = ben.getCards().replace("#", "");
			// Number of "1" faces decides the result
			int count = replace.length() - replace.replace("1", "").length();
			for (Player p : ben.getListPlayer()) {
				if (p.isBoss()) {
					dealerView.updateMoney(p.getMoney());
				}
				// Only seated players present in the match are updated. The boss only gets a money
				// update on the dealer seat, and win or loss badges go to non-boss players with a
				// non-zero win.
				if (ben.getPlayerFromID(p.getId()) != null
						&& playerSeats.get(p.getId()) != null) {
					playerViews.get(playerSeats.get(p.getId())).updateMoney(
							p.getMoney());
					
					if (!p.isBoss()) {
						if (p.getWinMoney() != 0) {
							playerViews
									.get(playerSeats.get(p.getId()))
									.showWinMoney(p.getWinMoney() > 0,
											(p.getWinMoney() > 0 ? "+"
													: "")
													+ p.getWinMoney());
						}
					}
				}
			}

			highlightWinners(count);
			showDiceResult(count);
			animateWinMoney(ben.getWinMoney(), count);
			// SettleRunnable runs after 2.5 s so the win animation can play first, or at once when
			// the dealer's win is 0.
			new Handler().postDelayed(new SettleRunnable(this, ben), ben.getWinMoney() == 0 ? 0 : 2500);
			
			updatePlayerMoney(ben);
			clearFinishedPlayers(ben);
			showBetAmounts(ben);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Action 1 opens the bowl with a 5-second countdown, shows the message, closes any dealer
	 * dialog and starts the finish timer. Action 2 starts the same countdown, refreshes seat money
	 * and then flies the winning side's chips to their owners.
	 */
	private void handleOpenRound(XocDiaMatchInfo ben) {
		int openCallType = ben.getAction();
		if (openCallType == 1) {
			hideCountdown();
			tvHint.setText(getString(R.string.xd_open));
			startCountdown(5000);
			showMessage(ben.getMsg());
			Fragment fragment = getSupportFragmentManager().findFragmentByTag(
					"nhacai_action_2");
			if (fragment != null) {
				((DialogFragment) fragment).dismiss();
			}
			toggleTimer(true);
		} else if (openCallType == 2) {
			// No finish timer is started in this branch; animateChipsToWinners handles the chips
			// from here.
			hideCountdown();
			tvHint.setText(getString(R.string.xd_open));
			startCountdown(5000);

			for (Player p : ben.getListPlayer()) {
				if (ben.getPlayerFromID(p.getId()) != null
						&& playerSeats.get(p.getId()) != null) {
					playerViews.get(playerSeats.get(p.getId()))
							.updateMoney(p.getMoney());
				}
			}
			// Once for the round, after every seat's money is shown.
			animateChipsToWinners((int) ben.getTypeBuy());
		}
	}
	
	/**
	 * Action 2 is an accepted call: seats show new money and each player's note, and a value-4
	 * chip flies from currId to le when typeBuy is 2 or to chan otherwise. Action 1 offers the
	 * call to every user except the one who made it.
	 */
	private void handleBetAction(XocDiaMatchInfo ben) {
		if (ben.getAction() == 2) {
			for (Player p : ben.getListPlayer()) {
				if (ben.getPlayerFromID(p.getId()) != null
						&& playerSeats.get(p.getId()) != null) {
					playerViews.get(playerSeats.get(p.getId()))
							.updateMoney(p.getMoney());
					playerViews.get(playerSeats.get(p.getId())).showChat(
							p.getNote(), true);
				}
			}

			animateChipRandom(ben, ben.getCurrId(), 4, ben
					.getTypeBuy() != 2 ? 1 : 2, 1);
			tvMyMoney.setText(MoneyFormatter
					.format(currentUser.getCash()));
			// The pot refreshed is the one ChipCodeUtil.getFrame derives from typeBuy.
			PotXocDia potXD = ben.getPotXD(ChipCodeUtil.getFrame((int) ben
					.getTypeBuy()));

			applyPotState(potXD, false);
		} else if (ben.getAction() == 1) {
			long moneyBuy = ben.getMoneyBuy();
			int bet = (int) ben.getTypeBuy();
			if (ben.getCurrId() != currentUser.getId()) {
				CallChoiceDialog
						.newInstance(ben.getMinBet(), moneyBuy, bet,
								currentUser.getId(),
								ben.getMatchId())
						.show(getSupportFragmentManager(),
								"nhacai_action_2");
			}
		}
	}
	
	/**
	 * Action 2 opens the bowl with a 5-second countdown, a notice and the finish timer. Action 1
	 * shows a PayoutDialog for a positive amount to every user except the one who acted.
	 */
	private void handleCallResult(XocDiaMatchInfo ben) {
		if (ben.getAction() == 2) {
			hideCountdown();
			tvHint.setText(getString(R.string.xd_open));
			startCountdown(5000);
			showNotice(!TextUtils.isEmpty(ben.getMsg()) ? ben.getMsg() : "",
					80);
			toggleTimer(true);
		} else if (ben.getAction() == 1) {
			long moneyBuy = ben.getMoneyBuy();
			if (moneyBuy > 0) {
				int type = (int) ben.getTypeBuy();
				Log.e("getTypeBuy", "getTypeBuy :" + type);
				if (ben.getCurrId() != currentUser.getId()) {
					PayoutDialog.newInstance(moneyBuy, type,
							currentUser.getId(), ben.getMatchId())
							.show(getSupportFragmentManager(),
									"nhacai_action_2");
				}
			}
		}
	}
	
	/**
	 * Action codes 60 and 50 are the double and give-up codes that sendCallDouble and sendGiveUp
	 * send. Any other code is a bet code, decoded with ChipCodeUtil into a chip value and a piece.
	 */
	private void handleActionCode(XocDiaMatchInfo ben) {
		long currId = ben.getCurrId();
		int code = ben.getAction();
		if (code == 60) {
			// double bet
			animateChips(ben, currId);
			for (PotXocDia p : ben.getPotXocDias()) {
				applyPotState(p, false);
			}
		} else if (code == 50) {
			// give up
			animateChipsToPlayer(currId);

			for (PotXocDia p : ben.getPotXocDias()) {
				applyPotState(p, false);
			}
		} else {
			// normal bet
			int chipType = ChipCodeUtil.getChip(code);
			int frameType = ChipCodeUtil.getFrame(code);
			animateChipRandom(ben, currId, chipType, frameType, 0);

			// The pot whose state is refreshed is looked up with getFrame(code, 6), separately
			// from the animation's frame.
			PotXocDia potXD = ben.getPotXD(ChipCodeUtil.getFrame(code, 6));
			applyPotState(potXD, false);
		}
	}

	/**
	 * Each true call schedules another 6-second FinishTimerTask on the same Timer. A false call
	 * cancels all pending tasks.
	 */
	private void toggleTimer(boolean turnOn) {
		if (turnOn) {
			if (timerFinish == null) {
				timerFinish = new Timer();
			}
			timerFinish.schedule(new FinishTimerTask(this), 6000);
		} else if (timerFinish != null) {
			timerFinish.cancel();
			timerFinish = null;
		}
	}

	/**
	 * Status 3 is the dealer's decision phase: with a dealer, a 10-second countdown and any
	 * pending dealer action; without one, a 5-second open and the finish timer. Status 4 offers to
	 * cancel a sold side, and statuses 5 and 6 open the bowl. Every status then refreshes all
	 * pots.
	 */
	private void handleMatchStatus(XocDiaMatchInfo ben) {
		int status = ben.getMatchStatus();
		
		
		if (status == 3) {
			hideCountdown();
			showMatchInfo(ben);
			updateCallButtons(ben);
            // Only the dealer's own screen runs the action stored in indexActionSend.
            if (ben.getDealerId() == currentUser.getId()) {
				Log.e("getDealerId", ben.getDealerId() + " " + isSendAction );
				handleDealerAction(ben);
            }
            if (ben.getDealerId() > 0) {
				tvHint.setText(getString(R.string.xd_nhacai_hint));
				startCountdown(10000);
			} else {
                tvHint.setText(getString(R.string.xd_open));
                startCountdown(5000);
                toggleTimer(true);
			}
		} else if (status == 5) {
			hideCountdown();
			tvHint.setText(getString(R.string.xd_open));
			startCountdown(5000);
			toggleTimer(true);
		} else if (status == 4) {
			// The cancel dialog is offered only if the dealer chose to sell chan (value 2) or le
			// (value 1), and shows that pot's total stake.
			String money = "";
			int dialogValue = 0;
			
			if (indexActionSend == R.id.btnBanchan) {
				
				dialogValue = 2;
				money = potChan.getPotAllMoneyString();
				Log.e("ACTION_CAN_CUA 1" ,money );
			} else if (indexActionSend == R.id.btnBanle) {
				money = potLe.getPotAllMoneyString();
				Log.e("ACTION_CAN_CUA 2" ,money );
				dialogValue = 1;
			}
			
			if (dialogValue != 0) {
				CancelCallDialog.newInstance(money, currentUser.getId(), ben.getMatchId(), dialogValue).show(getSupportFragmentManager(), "nhacai_action_2");
			}
			toggleTimer(true);
		} else if (ben.getMatchStatus() == 6) {
			hideCountdown();
			tvHint.setText(getString(R.string.xd_open));
			startCountdown(5000);
			Fragment fragment = getSupportFragmentManager().findFragmentByTag(
					"nhacai_action_2");
			if (fragment != null) {
				((DialogFragment) fragment).dismiss();
			}
			toggleTimer(true);
		}

		// Runs for every status, including ones that match no branch above.
		for (PotXocDia p : ben.getPotXocDias()) {
			applyPotState(p, false);
		}

	}
	
	/**
	 * Binds each pot's call view to the match's pot data for its piece, then copies the stored and
	 * shown money for every pot the match reports.
	 */
	public void applyPotInfo(XocDiaMatchInfo xm) {
		for (int i = 0; i < potViews.size(); i++) {
			
			potViews.get(i).getCallView().setmPotXocDia(xm.getPotXD(i + 1));
		}
		for (PotXocDia p : xm.getPotXocDias()) {
			Log.e("ssss", p.getPiece() + "  ");
			PotView temp = null;
			switch ((int) p.getPiece()) {
				case 1:
					temp = potChan;
					break;
				case 2:
					temp = potLe;
					break;
				case 3:
					temp = potLe110;
					break;
				case 4:
					temp = potChan110;
					break;
				case 5:
					temp = potLe13;
					break;
				case 6:
					temp = potChan13;
					break;
				
				default:
					break;
			}
			// getPiece() values outside 1..6 match no pot and are skipped.
			if (temp != null) {
				temp.setPotAllMoney(p.getTotal());
				temp.setPotMoney(p.getMoney());
				temp.showPotAllMoney(p.getTotal());
				temp.showPotMoney(p.getMoney());
			}
		}
	}

	/**
	 * The try sits inside the loop, so a failure for one player does not stop the others. For the
	 * user it also copies the server money into currentUser and UserManager, keeping later cash
	 * checks in step.
	 */
	private void updatePlayerMoney(XocDiaMatchInfo ben) {
		for (Player p : ben.getListPlayer()) {
			try {
				if (playerSeats.get(p.getId()) != null) {
					playerViews.get(playerSeats.get(p.getId()))
							.updateMoney(p.getMoney());
					if (p.getId() == currentUser.getId()) {
						tvMyMoney.setText(MoneyFormatter.format(p
								.getMoney()));
						currentUser.setCash(p.getMoney());
						UserManager.getInstance().setUser(currentUser);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}
	

	
	@Override
	public void onDialogResult(DialogFragment dialog, int buttonId, int purpose) {
		super.onDialogResult(dialog, buttonId, purpose);
		switch (purpose) {
			// 101 is the purpose passed to MoneyAlertDialog in selectCallButton, so a result from
			// that dialog opens the shop.
			case 101: // Nap tien
				openShop();
				break;
		}
	}

	@Override
	protected synchronized void onChatMessage(long uid, String uname) {
		XocDiaMatchInfo mb = GameManager.getInstance().getMatch();
		Log.e("userName", uname + "   " + uid);
		if (uid == mb.getDealerId()) {
			if (NameFilter.getNames().contains(uname)) {
				dealerView.showMessage(uname);
			} else {
				dealerView.showChat(uname, true);
			}
		} else if (playerSeats.get(uid) != null) {
			Log.e("userName", uname + "   " + String.valueOf(playerSeats.get(uid)));
			if (NameFilter.getNames().contains(uname)) {
				playerViews.get(playerSeats.get(uid)).showMessage(uname);
			} else {
				playerViews.get(playerSeats.get(uid)).showChat(uname, true);
			}
		}
	}

	/**
	 * Order matters: the match is stored in GameManager before refreshMatch reads it back, and
	 * dealer and pots are refreshed from the same match.
	 */
	protected synchronized void refreshMatchState(int code, XocDiaMatchInfo c) {
		super.onMatchUpdate(code, c);
		GameManager.getInstance().setMatch(c);
		refreshMatch();
		updateDealer(c , c.getDealerId() , false , false);
		applyPotInfo(c);
		
	}

	@Override
	public void onPlayerAdded(Player p) {
		addPlayer(p, GameManager.getInstance().getMatch());
	}

	@Override
	public void onPlayerRemoved(Player p) {
		removePlayer(p, GameManager.getInstance().getMatch());
	}

	@Override
	public void onPlayerUpdated(Player p) {
		updatePlayer(p, GameManager.getInstance().getMatch());
	}

	@Override
	protected void onPlayersChanged(SimpleMatch match) {
		seatPlayers((XocDiaMatchInfo) match);
	}

	@Override
	public void onDealerUpdate(XocDiaMatchInfo match, long oldDealerId, boolean isGiveUp, boolean isLeft) {
		updateDealer(match, oldDealerId, isGiveUp, isLeft);
	}

	@Override
	public void onMatchStopped(SimpleMatch match) {
		onIdlePhase((XocDiaMatchInfo) match);
	}

	@Override
	public void onMatchEnded(SimpleMatch match) {
		onSettlePhase((XocDiaMatchInfo) match);
	}

	/**
	 * Settles the round on screen first, then hands the match to finishMatch.
	 */
	public void onSettlePhase(XocDiaMatchInfo match) {
		settleMatch(match);
		finishMatch(match);
	}

	@Override
	public void onDataReceived(JSONObject obj) {
	}

	@Override
	public void onMessageReceived(JSONObject obj) {
	}

	@Override
	public void onNotificationReceived(JSONObject obj) {
	}

	@Override
	public void onUpdateReceived(JSONObject obj) {
	}

	@Override
	public void onEventReceived(JSONObject obj) {
	}

	@Override
	public void onCommandReceived(JSONObject obj) {
	}

	@Override
	public void onGameMessage(JSONObject obj) {
		super.onGameMessage(obj);
	}
}
