/*
 * Runs the table screen for a betting round on six piece pots plus a pair pot and a triple pot. It
 * binds the layout's pots, chip buttons, seats and dealer panel, turns pot touches into encoded
 * bet requests, and replays server match events as chip, cover and money animations. MatchManager
 * calls the MatchListener methods, which cast the shared match to BauCuaMatchInfo and route to
 * startMatch, handleMatchProgress, showMatchResult and the dealer and player updates. A progress
 * event's status code decides whether it is a single bet, the start of the roll or a phase change.
 * potViews and playerViews are index tables shared by every handler, keyed by piece number minus
 * one and by the seat numbers stored in playerSeats. The countdown timer, bettingOpen and the
 * dealer's queued actions form the round state, which resetMatch and resetActionStates clear when
 * a result arrives.
 */
package com.callevex.galaxy.card.game.activity.game;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Vibrator;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.callevex.galaxy.card.game.activity.SimpleGame;
import com.callevex.galaxy.card.game.activity.home.RoomPlayActivity;
import com.callevex.galaxy.card.game.adapter.BanCuaAdapter;
import com.callevex.galaxy.card.game.adapter.GroupPlayerAdapter;
import com.callevex.galaxy.card.game.config.GameConfig;
import com.callevex.galaxy.card.game.config.NameFilter;
import com.callevex.galaxy.card.game.customview.AnimationTextView;
import com.callevex.galaxy.card.game.customview.BauCuaResultView;
import com.callevex.galaxy.card.game.customview.PlayerView;
import com.callevex.galaxy.card.game.customview.PotBCView;
import com.callevex.galaxy.card.game.customview.StringView;
import com.callevex.galaxy.card.game.customview.TextView;
import com.callevex.galaxy.card.game.dialog.BauCuaHistoryDialog;
import com.callevex.galaxy.card.game.dialog.BauCuaInfoDialog;
import com.callevex.galaxy.card.game.dialog.DialogStateListener;
import com.callevex.galaxy.card.game.dialog.MoneyAlertDialog;
import com.callevex.galaxy.card.game.fragment.dealer.DealerActionFragment;
import com.callevex.galaxy.card.game.fragment.dealer.DealerActionListener;
import com.callevex.galaxy.card.game.game.MyGame;
import com.callevex.galaxy.card.game.listener.MatchListener;
import com.callevex.galaxy.card.game.manager.SettingsManager;
import com.callevex.galaxy.card.game.manager.UserManager;
import com.callevex.galaxy.card.game.match.MatchManager;
import com.callevex.galaxy.card.game.model.BauCuaMatchInfo;
import com.callevex.galaxy.card.game.model.ChipCall;
import com.callevex.galaxy.card.game.model.FrameCall;
import com.callevex.galaxy.card.game.model.Player;
import com.callevex.galaxy.card.game.model.PotXocDia;
import com.callevex.galaxy.card.game.model.SimpleMatch;
import com.callevex.galaxy.card.game.net.MessageIds;
import com.callevex.galaxy.card.game.request.RequestBuilder;
import com.callevex.galaxy.card.game.response.xocdia.BCHistoryResponse;
import com.callevex.galaxy.card.game.response.xocdia.ChipInfo;
import com.callevex.galaxy.card.game.util.ChipCodeUtil;
import com.callevex.galaxy.card.game.util.DrawableCache;
import com.callevex.galaxy.card.game.util.JsonMapper;
import com.callevex.galaxy.card.game.util.MoneyFormatter;
import com.callevex.galaxy.card.game.util.SoundManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONObject;

import rikplay.danhbai.vip2017.R;

/**
 * One instance serves as click listener for the buttons, touch listener for the eight pots, and
 * receiver of dealer-panel, dialog-state and match callbacks. All of them read and write the
 * single match that MatchManager holds.
 */
public class TomCaActivity extends SimpleGame implements View.OnClickListener, View.OnTouchListener,
        DealerActionListener, DialogStateListener, MatchListener {
    AnimationTextView hintView;
    private ListView banCuaList;
    private GridView playerGrid;
    BauCuaResultView resultView;
    /**
     * Cover image placed over resultView while the round rolls. The closing animations hide it
     * when they end, which reveals the result underneath.
     */
    ImageView batImage;
    FrameLayout batLayout;
    TextView countdownView;
    private TextView gaHistoryText;
    private TextView huouHistoryText;
    private TextView cuaHistoryText;
    private TextView tomHistoryText;
    private TextView bauHistoryText;
    private TextView caHistoryText;
    private ImageView history1Image;
    private ImageView history2Image;
    private ImageView history3Image;
    private PotBCView caPot;
    private PotBCView cuaPot;
    private PotBCView gaPot;
    private PotBCView huouPot;
    private PotBCView tomPot;
    private PotBCView bauPot;
    private TextView x2CallButton;
    private TextView loseButton;
    private TextView chip1Button;
    private TextView chip2Button;
    private TextView chip3Button;
    private TextView chip4Button;
    private FrameLayout bankerMainLayout;
    private FrameLayout bankerLayout;
    private ImageView spectatorIcon;
    private ImageView chatButton;
    /**
     * ChipCall.Defaul means no chip is selected, and onTouch then ignores pot touches. Taking the
     * dealer role sets this value, which is how the dealer is kept from placing bets.
     */
    private ChipCall selectedChip = ChipCall.Defaul;
    /**
     * Set from the touched pot on ACTION_DOWN. Its intValue is the pot number that is packed into
     * the bet code.
     */
    private FrameCall selectedFrame = FrameCall.Default;
    private FrameLayout groupLayout;
    private HashMap<Long, ArrayList<ChipInfo>> pieceChipHistory = new HashMap<Long, ArrayList<ChipInfo>>();
    /**
     * Rebuilt in onCreate in a fixed pot order. Every lookup in this class indexes it by piece
     * number minus one.
     */
    ArrayList<PotBCView> potViews = new ArrayList<PotBCView>();
    /**
     * Null whenever no countdown is running. cancelCountdown resets it to null, so the next
     * startCountdown builds a timer with the duration it was given.
     */
    private CountDownTimer countDown;
    StringView bankerMoneyText;
    StringView bankerChangeText;
    FrameLayout banCuaLayout;
    BanCuaAdapter banCuaAdapter;
    private GroupPlayerAdapter groupPlayerAdapter;
    /**
     * True only between the start of a round and the closing phase (status 3) or the result. Both
     * onTouch and updateButtonVisibility check it.
     */
    private boolean bettingOpen;
    /**
     * Dealer action button ids waiting for the closing phase. They are resubmitted when status 3
     * arrives, and cleared when the dealer role ends.
     */
    private ArrayList<Integer> pendingActions = new ArrayList<Integer>();
    /**
     * Records whether each dealer action has already been sent this round, so that a pot-sell
     * request goes out only once until resetActionStates clears the flags.
     */
    private HashMap<Integer, Boolean> actionSentMap = new HashMap<Integer, Boolean>();
    /**
     * False while another dialog reports itself as showing through onDialogStateChanged. While
     * false, the round info dialog is not opened.
     */
    private boolean canCallHistory;
    private PotBCView bc12Pot;
    private PotBCView bc13Pot;
    /**
     * Overlay layer that holds the chip images in flight. resetMatch empties it at the end of a
     * round.
     */
    FrameLayout mainActionLayout;

    /**
     * Each MatchListener callback below casts the shared SimpleMatch to BauCuaMatchInfo and hands
     * it to the matching handler, so the match held by MatchManager must be of that type.
     */
    @Override
    protected void onMatchUpdate(int gameId, SimpleMatch matchModel) {
        joinMatch(gameId, (BauCuaMatchInfo) matchModel);
    }

    @Override
    public void onMatchInfoChanged(SimpleMatch matchModel) {
        updateTitle((BauCuaMatchInfo) matchModel);
    }

    @Override
    protected void onPlayersChanged(SimpleMatch matchModel) {
        updatePlayers((BauCuaMatchInfo) matchModel);
    }

    @Override
    public void onRoundStarted(SimpleMatch matchModel) {
        startMatch((BauCuaMatchInfo) matchModel);
    }

    @Override
    public void onMatchStopped(SimpleMatch matchModel) {
        stopMatch((BauCuaMatchInfo) matchModel);
    }

    @Override
    public void onMatchEnded(SimpleMatch matchModel) {
        endMatch((BauCuaMatchInfo) matchModel);
    }

    @Override
    public void onMatchProgress(SimpleMatch matchModel) {
        progressMatch((BauCuaMatchInfo) matchModel);
    }

    @Override
    public void onMatchRestarted(SimpleMatch matchModel) {
        restartMatch((BauCuaMatchInfo) matchModel);
    }

    @Override
    public void onMatchUpdated(SimpleMatch matchModel) {
        updateMatch((BauCuaMatchInfo) matchModel);
    }

    @Override
    public void onMatchReloaded(SimpleMatch matchModel) {
        reloadMatch((BauCuaMatchInfo) matchModel);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The listener is registered and currentMatch from the base class is stored as the shared
        // match. From here on, every MatchManager.getInstance().getMatch() call in this class
        // returns that object.
        MatchManager.getInstance().setListener(this);
        MatchManager.getInstance().setMatch(currentMatch);
        setContentView(R.layout.activity_baucua);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        findViewById(R.id.llHistoryBC).setOnClickListener(this);
        mainActionLayout = (FrameLayout) findViewById(R.id.rlMainAction);
        countdownView = (TextView) findViewById(R.id.tvTimeXD);
        roomTitleView = (TextView) findViewById(R.id.tvPlayRoom);
        exitButton = (ImageView) findViewById(R.id.btnPlayExit);
        chatButton = (ImageView) findViewById(R.id.btnPlayChat);
        groupLayout = (FrameLayout) findViewById(R.id.fmGroup);
        playerGrid = (GridView) findViewById(R.id.gvPlayer);
        spectatorIcon = (ImageView) findViewById(R.id.btnPlaySettings);
        findViewById(R.id.btnCloseGroup).setOnClickListener(this);
        findViewById(R.id.btnPlaySettings).setOnClickListener(this);
        findViewById(R.id.btnPlayShop).setOnClickListener(this);
        // Starts with an empty list. The settings button fills it with the players who have no
        // seat view.
        groupPlayerAdapter = new GroupPlayerAdapter(this, R.layout.item_bc_large_player, new ArrayList<>());
        playerGrid.setAdapter(groupPlayerAdapter);
        banCuaLayout = (FrameLayout) findViewById(R.id.fmBanCua);
        banCuaList = (ListView) findViewById(R.id.lvBanCua);
        banCuaAdapter = new BanCuaAdapter(this, R.layout.item_bc_game_bancua, new ArrayList<>());
        banCuaList.setAdapter(banCuaAdapter);
        // Tapping any row of this list only hides the panel. The chosen row is not read.
        banCuaList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                banCuaLayout.setVisibility(View.GONE);
            }
        });
        hintView = (AnimationTextView) findViewById(R.id.tvBcHint);
        bankerMainLayout = (FrameLayout) findViewById(R.id.fmMainNhaCai);
        bankerLayout = (FrameLayout) findViewById(R.id.fmNhaCai);
        bankerMoneyText = (StringView) findViewById(R.id.tvNhacaiMoney);
        bankerChangeText = (StringView) findViewById(R.id.tvNhacaiMoney2);
        dealerView = (PlayerView) findViewById(R.id.pvNhacai);
        bankerLayout.setOnClickListener(this);
        batLayout = (FrameLayout) findViewById(R.id.fmBatDia);
        resultView = (BauCuaResultView) findViewById(R.id.ivDia);
        batImage = (ImageView) findViewById(R.id.ivBat);
        chip1Button = (TextView) findViewById(R.id.btnCall1);
        chip2Button = (TextView) findViewById(R.id.btnCall2);
        chip3Button = (TextView) findViewById(R.id.btnCall3);
        chip4Button = (TextView) findViewById(R.id.btnCall4);
        caHistoryText = (TextView) findViewById(R.id.tvHisoryCa);
        cuaHistoryText = (TextView) findViewById(R.id.tvHisoryCua);
        gaHistoryText = (TextView) findViewById(R.id.tvHisoryGa);
        huouHistoryText = (TextView) findViewById(R.id.tvHisoryHuou);
        tomHistoryText = (TextView) findViewById(R.id.tvHisoryTom);
        bauHistoryText = (TextView) findViewById(R.id.tvHisoryBau);
        history1Image = (ImageView) findViewById(R.id.ivHistory1);
        history2Image = (ImageView) findViewById(R.id.ivHistory2);
        history3Image = (ImageView) findViewById(R.id.ivHistory3);
        caPot = (PotBCView) findViewById(R.id.frameCa);
        cuaPot = (PotBCView) findViewById(R.id.frameCua);
        gaPot = (PotBCView) findViewById(R.id.frameGa);
        huouPot = (PotBCView) findViewById(R.id.frameHuou);
        tomPot = (PotBCView) findViewById(R.id.frameTom);
        bauPot = (PotBCView) findViewById(R.id.frameBau);
        bc12Pot = (PotBCView) findViewById(R.id.frameBC12);
        bc13Pot = (PotBCView) findViewById(R.id.frameBC13);

        // The order here is fixed: list index = piece number - 1. Ca=1, cua=2, ga=3, huou=4,
        // tom=5, bau=6, the pair pot=7 and the triple pot=8. The same numbering is used by
        // addHistoryResults, submitAction, getPotXD(i + 1), pot.getPiece() - 1 and highlightWinners,
        // so reordering this list moves bets onto the wrong pot.
        potViews = new ArrayList<PotBCView>();
        potViews.add(caPot);
        potViews.add(cuaPot);
        potViews.add(gaPot);
        potViews.add(huouPot);
        potViews.add(tomPot);
        potViews.add(bauPot);
        potViews.add(bc12Pot);
        potViews.add(bc13Pot);
        x2CallButton = (TextView) findViewById(R.id.btnSDCallX2);
        loseButton = (TextView) findViewById(R.id.btnSDLose);
        // Seat views in index order: slot 0 is the local user's seat, slots 1 to 8 are other
        // players, and the dealer view is added last.
        PlayerView mPlayerMe = (PlayerView) findViewById(R.id.mPlayerMe);
        PlayerView mPlayer1 = (PlayerView) findViewById(R.id.mPlayer1);
        PlayerView mPlayer2 = (PlayerView) findViewById(R.id.mPlayer2);
        PlayerView mPlayer3 = (PlayerView) findViewById(R.id.mPlayer3);
        PlayerView mPlayer4 = (PlayerView) findViewById(R.id.mPlayer4);
        PlayerView mPlayer5 = (PlayerView) findViewById(R.id.mPlayer5);
        PlayerView mPlayer6 = (PlayerView) findViewById(R.id.mPlayer6);
        PlayerView mPlayer7 = (PlayerView) findViewById(R.id.mPlayer7);
        PlayerView mPlayer8 = (PlayerView) findViewById(R.id.mPlayer8);
        dealerView = (PlayerView) findViewById(R.id.pvNhacai);
        // updatePlayers relies on this order. It seats the dealer at size() - 1 (index 9) and
        // shifts other players by one when the local user is the dealer.
        playerViews = new ArrayList<PlayerView>();
        playerViews.add(mPlayerMe);
        playerViews.add(mPlayer1);
        playerViews.add(mPlayer2);
        playerViews.add(mPlayer3);
        playerViews.add(mPlayer4);
        playerViews.add(mPlayer5);
        playerViews.add(mPlayer6);
        playerViews.add(mPlayer7);
        playerViews.add(mPlayer8);
        playerViews.add(dealerView);

        exitButton.setOnClickListener(this);
        x2CallButton.setOnClickListener(this);
        loseButton.setOnClickListener(this);
        chip1Button.setOnClickListener(this);
        chip2Button.setOnClickListener(this);
        chip3Button.setOnClickListener(this);
        chip4Button.setOnClickListener(this);
        // All eight pots route their touches to onTouch, which maps the view id to a pot.
        for (PotBCView pot : potViews) {
            pot.setOnTouchListener(this);
        }
        // Chip 1 starts selected, so a newcomer can bet at once. onChipSelected's toggle rule
        // depends on this selected state.
        chip1Button.setSelected(true);
        selectedChip = ChipCall.Chip1;
        // The room owner id is cleared to 0 for this game on the shared match.
        MatchManager.getInstance().getMatch().setRoomOwnerId(0L);
        // Order matters here. The action flags must exist before any dealer action reads them, and
        // restoreMatchState sets bettingOpen before updateButtonVisibility uses it. The dealer
        // view is then updated, and it reseats players last.
        resetActionStates();
        bindListeners();
        refreshMatchView();
        restoreMatchState((BauCuaMatchInfo) currentMatch);
        updateDealerView((BauCuaMatchInfo) currentMatch, ((BauCuaMatchInfo) currentMatch).getDealerId(), false, false);
        // Enabled only after setup, so the round info dialog that startDiceRoll schedules can
        // open.
        canCallHistory = true;
        initGame();
        // When GameConfig.hideBatWhenStarted is on and the match is already running, the cover
        // layout starts hidden. Otherwise it is shown.
        batLayout.setVisibility(GameConfig.hideBatWhenStarted && ((BauCuaMatchInfo) currentMatch).isStartedMatch() ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so seats and history counters are rebuilt from the shared match
        // after the screen returns from another activity.
        updatePlayers(MatchManager.getInstance().getMatch());
        // The history counts arrive as one '#'-separated string. Its positions 1 to 6 map to
        // pieces 1 to 6 in setHistoryCounts.
        setHistoryCounts(MatchManager.getInstance().getMatch().getCountHistory().trim().split("#"));
    }

    protected void updatePlayers(BauCuaMatchInfo matchModel) {
        // A copy is taken, so removing the dealer entry below does not change the match's own
        // player list.
        ArrayList<Player> listPlayer = new ArrayList<Player>(matchModel.getListPlayer());
        // Every view is reset before reseating. A player who left therefore does not stay on a
        // seat that nobody takes this time.
        for (int i = 0; i < playerViews.size(); i++) {
            playerViews.get(i).reset();
        }
        int indexBC = -1;
        // Only the first player flagged as boss is treated as dealer. The search stops at the
        // first match.
        for (int i = 0; i < listPlayer.size(); i++) {
            if (listPlayer.get(i).isBoss()) {
                indexBC = i;
                break;
            }
        }
        if (indexBC >= 0) {
            dealerView.setmPlayer(listPlayer.get(indexBC));
            dealerView.refresh();
            // The dealer's seat number is the last index of playerViews, which onCreate filled
            // with the dealer view.
            playerSeats.put(listPlayer.get(indexBC).getId(), playerViews.size() - 1);
        }
        boolean isDealerAction = false;
        int count = 0;
        if (indexBC >= 0) {
            // When the local user is the dealer, slot 0 (the local seat) is skipped and the other
            // players start at slot 1.
            isDealerAction = listPlayer.get(indexBC).getId() == currentUser.getId() ? true : false;
            listPlayer.remove(indexBC);
        }
        // At most size() - 1 (nine) non-dealer players get a seat, eight when the local user is the
        // dealer and slot 0 stays empty, so nobody is seated over the dealer. Anyone beyond has no
        // playerSeats entry, so the code that looks up seats must handle a missing index.
        if ((playerViews.size() - 1 - (isDealerAction ? 1 : 0)) < listPlayer.size()) {
            count = playerViews.size() - 1 - (isDealerAction ? 1 : 0);
        } else {
            count = listPlayer.size();
        }
        // Example: the list holds 12 players and the boss is someone else. After the boss is
        // removed, 11 remain, count becomes 9, and players 0 to 8 take slots 0 to 8. Players 9 and
        // 10 get no seat.
        for (int i = 0; i < count; i++) {
            playerViews.get(i + (isDealerAction ? 1 : 0)).setmPlayer(listPlayer.get(i));
            playerSeats.put(listPlayer.get(i).getId(), i + (isDealerAction ? 1 : 0));
        }

        for (PlayerView mPlayer : playerViews) {
            mPlayer.refresh();
        }

        // Runs after the seats are fixed, because updatePlayerViews may look players up through
        // playerSeats.
        updatePlayerViews(matchModel);
    }

    private void resetActionStates() {
        // Seven keys: the all-pots action and the six pot-sell actions. submitAction unboxes the
        // value for its id, so any id it receives must be one of these keys.
        actionSentMap.put(R.id.btnCanhet, false);
        actionSentMap.put(R.id.btnBanCa, false);
        actionSentMap.put(R.id.btnBanCua, false);
        actionSentMap.put(R.id.btnBanGa, false);
        actionSentMap.put(R.id.btnBanHuou, false);
        actionSentMap.put(R.id.btnBanTom, false);
        actionSentMap.put(R.id.btnBanBau, false);
    }

    /**
     * Reveals the round result. The result pieces are drawn when the opening animation ends, and
     * the cover closes 3 seconds later.
     */
    private void showBatOpening(String cards) {
        batLayout.setVisibility(View.VISIBLE);
        // The cards string holds piece numbers separated by '#'. resultView receives the split
        // array unchanged.
        String[] cardList = cards.trim().split("#");
        batLayout.clearAnimation();
        Animation openingAnimation = AnimationUtils.loadAnimation(this, R.anim.open_bat_bc);
        // Fill-after keeps the end pose of each animation. Without it the layout would snap back
        // to its starting position once the animation finishes.
        openingAnimation.setFillAfter(true);
        Animation closingAnimation = AnimationUtils.loadAnimation(this, R.anim.scale3x);
        closingAnimation.setFillAfter(true);
        batLayout.startAnimation(openingAnimation);
        openingAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The result is drawn only when the opening animation ends, so the pieces appear
                // after the cover is open.
                resultView.setResult(cardList);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        closingAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                batImage.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        // Started on a new Handler rather than chained to the opening animation's end, so the
        // closing runs 3 seconds after this call, whatever the opening animation lasts.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                batLayout.startAnimation(closingAnimation);
            }
        }, 3000);
    }

    /**
     * Starts a round visually. It plays the shake sound, clears last round's chips from the pots,
     * vibrates if that setting is on, and runs the cover animation. The round info dialog is
     * scheduled for one second later.
     */
    void startDiceRoll(boolean withSound) {
        SoundManager.getInstance().play(SoundManager.SOUND_SHAKE);
        // Old chips must go before new bets animate in. Otherwise showWinPayout and showLossPayout
        // would move chips from the earlier round too.
        clearPotChips();
        // showGameDialog(true) opens the dialog only while canCallHistory is true, so a dialog
        // already on screen blocks it.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                showGameDialog(true);
            }
        }, 1000);
        if (SettingsManager.getInstance().isVibrationEnabled()) {
            Vibrator vibrator;
            vibrator = (Vibrator) getSystemService(TomCaActivity.this.VIBRATOR_SERVICE);
            vibrator.vibrate(500);
        }
        batImage.setVisibility(View.VISIBLE);
        // A null result clears the pieces under the cover until showBatOpening sets the new ones.
        resultView.setResult(null);
        Animation openingAnimation = AnimationUtils.loadAnimation(this, R.anim.open_bat_bc);
        openingAnimation.setFillAfter(true);
        Animation closingAnimation = AnimationUtils.loadAnimation(this, R.anim.scale3x);
        closingAnimation.setFillAfter(true);
        // Timeline inside the set: opening at 0, shaking from 700 ms for 2500 ms (so it ends at
        // 3200 ms), and closing from 3200 ms. The three animations therefore play one after
        // another.
        closingAnimation.setStartOffset(3200);
        Animation shakingAnimation = AnimationUtils.loadAnimation(this, R.anim.shake);
        shakingAnimation.setDuration(2500);
        shakingAnimation.setStartOffset(700);
        // With false, each child animation keeps its own interpolator instead of sharing one from
        // the set.
        AnimationSet animationSet = new AnimationSet(false);
        animationSet.addAnimation(openingAnimation);
        animationSet.addAnimation(shakingAnimation);
        animationSet.addAnimation(closingAnimation);
        batLayout.startAnimation(animationSet);
        // Only the closing animation's end hides the cover image. The opening and shaking
        // animations have no listener.
        closingAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                batImage.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }

    @Override
    public void onClick(View v) {
        String data = "";
        switch (v.getId()) {
            case R.id.fmNhaCai:
                showLoading();
                // Tapping the empty dealer panel asks to become dealer with the flag false. The
                // dealer fragment's own button sends the same request with true.
                data = RequestBuilder.dealerRequest(currentUser.getId(), matchId, false).toString();
                sendRequest(data);
                break;
            case R.id.btnPlayExit:
                exitRoom();
                break;
            case R.id.btnPlaySettings:
                BauCuaMatchInfo matchModel = MatchManager.getInstance().getMatch();
                // The first nine list entries are treated as seated, and only the rest are shown
                // in the group panel. With nine or fewer players a toast is shown instead.
                if (matchModel.getListPlayer().size() > 9) {
                    // subList is copied, so later changes to the match's player list do not change
                    // the adapter's list.
                    ArrayList<Player> playerList = new ArrayList<Player>(matchModel.getListPlayer().subList(9, matchModel.getListPlayer().size()));
                    groupPlayerAdapter.setPlayers(playerList);
                    groupLayout.setVisibility(View.VISIBLE);
                } else {
                    Toast.makeText(this, "Hiện Tại Không Có Người Chơi Trong Group", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.btnPlayShop:
                openShop();
                break;
            case R.id.btnSDLose:
                callLose();
                break;
            case R.id.btnSDCallX2:
                callX2();
                break;
            case R.id.btnCall1:
            case R.id.btnCall2:
            case R.id.btnCall3:
            case R.id.btnCall4:
                onChipSelected(v);
                break;
            case R.id.llHistoryBC:
                // Asks the server for the round history. The reply comes back through
                // onMessageArray as MessageIds.BC_HISTORY.
                data = RequestBuilder.buildHistoryRequest(matchId).toString();
                sendRequest(data);
                break;
            case R.id.btnCloseGroup:
                groupLayout.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        boolean isHandled = false;
        // When either condition fails, false is returned and the touch passes through to the
        // view's default handling.
        if (selectedChip != ChipCall.Defaul && bettingOpen) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    switch (v.getId()) {
                        case R.id.frameCa:
                            selectedFrame = FrameCall.Ca;
                            break;
                        case R.id.frameCua:
                            selectedFrame = FrameCall.Cua;
                            break;
                        case R.id.frameTom:
                            selectedFrame = FrameCall.Tom;
                            break;
                        case R.id.frameBau:
                            selectedFrame = FrameCall.Bau;
                            break;
                        case R.id.frameGa:
                            selectedFrame = FrameCall.Ga;
                            break;
                        case R.id.frameHuou:
                            selectedFrame = FrameCall.Huou;
                            break;
                        case R.id.frameBC12:
                            selectedFrame = FrameCall.Bc12;
                            break;
                        case R.id.frameBC13:
                            selectedFrame = FrameCall.Bc13;
                            break;
                        default:
                            selectedFrame = FrameCall.Default;
                            break;
                    }
                    // A frame whose intValue is 0 (the default branch) sends nothing.
                    if (selectedFrame.intValue != 0) {
                        sendChipBet(selectedFrame.intValue, selectedChip.intValue);
                    }
                    break;
            }
            // The event counts as handled for every action type, not only ACTION_DOWN, so a single
            // press sends a single bet.
            isHandled = true;
        }
        return isHandled;
    }

    @Override
    public synchronized void onMessageArray(JSONArray jsonArray) {
        super.onMessageArray(jsonArray);
        // The try encloses the whole loop, so an entry that fails to parse stops processing of all
        // entries after it.
        try {
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                if (jsonObject.has("code") && jsonObject.getInt("code") == 1) {
                    switch (jsonObject.getInt("mid")) {
                        case MessageIds.BC_HISTORY:
                            BCHistoryResponse historyResponse = parseResponse(jsonObject.toString(), BCHistoryResponse.class);
                            showHistoryDialog(true, historyResponse);
                            break;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends one chip bet on one pot after a cash check. frameValue is the pot number and chipValue
     * is the chip index, both packed into a single integer code.
     */
    private void sendChipBet(int frameValue, int chipValue) {
        BauCuaMatchInfo matchInfo = MatchManager.getInstance().getMatch();
        // The cash check uses the selected chip's money multiple rather than chipValue. Example: a
        // minimum bet of 1,000 and a multiple of 10 require at least 10,000 cash, and anything
        // less shows a toast and sends nothing.
        long dataChip = selectedChip.money;
        if ((matchInfo.getMinBet() * dataChip) > currentUser.getCash()) {
            Toast.makeText(this, "Bạn không đủ tiền ", Toast.LENGTH_LONG).show();
        } else {
            // The trailing 8 must match the 8 passed to getChip and getFrame in
            // handleBetAction. Otherwise incoming bets decode to a different chip or pot.
            int chipData = ChipCodeUtil.encode(frameValue, chipValue, 8);
            // The payload is "matchId#code", for example "123#45" for match 123 and code 45.
            // callLose and callX2 use the same request with fixed codes.
            String data = RequestBuilder.betRequest(String.format("%d#%d", matchId, chipData)).toString();
            sendRequest(data);
        }
    }

    @Override
    protected void updatePlayerMoney() {
        super.updatePlayerMoney();
        // The local user must already have a seat in playerSeats. A missing entry fails on
        // unboxing.
        playerViews.get(playerSeats.get(currentUser.getId())).updateMoney(UserManager.getInstance().getUser().getCash());
        // getPlayerFromID must find the local user in the match here, or the call fails on null.
        MatchManager.getInstance().getMatch().getPlayerFromID(currentUser.getId()).setMoney(currentUser.getCash());
    }

    /**
     * Refreshes the parts of the screen that depend only on the match settings: the title, the
     * chip labels and the x2 and lose buttons.
     */
    public void refreshMatchView() {
        BauCuaMatchInfo matchModel = MatchManager.getInstance().getMatch();
        updateTitle(matchModel);
        updateButtonVisibility(matchModel);
    }

    public void updateTitle(BauCuaMatchInfo matchModel) {
        // Title format is name, line break, then formatted minimum bet, match id and match number
        // joined by '-'.
        roomTitleView.setText("Bầu Cua-\n" + MoneyFormatter.format(matchModel.getMinBet()) + "-" + matchModel.getMatchId()
                + "-" + matchModel.getMatchNum());
        roomTitleView.setGravity(Gravity.CENTER);
        // Chip labels are fixed multiples of the minimum bet: 1, 3, 10 and 30. With a minimum of
        // 1,000 they show 1,000, 3,000, 10,000 and 30,000, in MoneyFormatter's short form.
        chip1Button.setText(MoneyFormatter.formatShort(matchModel.getMinBet() * 1L));
        chip2Button.setText(MoneyFormatter.formatShort(matchModel.getMinBet() * 3L));
        chip3Button.setText(MoneyFormatter.formatShort(matchModel.getMinBet() * 10L));
        chip4Button.setText(MoneyFormatter.formatShort(matchModel.getMinBet() * 30L));
    }

    /**
     * Ends the round's local state. Betting closes, flying chips are removed, the match is marked
     * not started with status -1, and the countdown stops.
     */
    private void resetMatch() {
        BauCuaMatchInfo matchInfo = MatchManager.getInstance().getMatch();
        bettingOpen = false;
        // Removing the overlay's children drops every chip image still in flight, so no animation
        // carries over into the result.
        mainActionLayout.removeAllViews();
        matchInfo.setStartedMatch(false);
        matchInfo.setMatchStatus(-1);
        cancelCountdown();
    }

    /**
     * Code 50 is a whole-action code, not a packed chip bet. handleBetAction checks for 50 before
     * decoding, and then sends that player's chips back out of the pots.
     */
    private void callLose() {
        String data = RequestBuilder.betRequest(String.format("%d#%d", matchId, 50)).toString();
        sendRequest(data);
    }

    /**
     * Code 60 is checked in handleBetAction before decoding. It makes every pot chip of that
     * player animate into the pots again.
     */
    private void callX2() {
        String data = RequestBuilder.betRequest(String.format("%d#%d", matchId, 60)).toString();
        sendRequest(data);
    }

    /**
     * Applies one round's result to the history strip. Position i of the result sets history image
     * i, and each piece number 1 to 6 adds one to that piece's counter.
     */
    private void addHistoryResults(String[] results) {
        if (results == null || results.length <= 0) return;
        try {
            // Piece numbers outside 1 to 6 are skipped. Positions past 2 update only a counter,
            // because setHistoryImage has three images.
            for (int i = 0; i < results.length; i++) {
                switch (Integer.parseInt(results[i])) {
                    case 1:
                        setHistoryImage(i, "icon_lable_ca");
                        // The counter is read back from its own text. Example: " 7" is trimmed to
                        // "7", becomes 8 and is written as "08". A non-numeric text throws, and
                        // the catch then skips the rest of the results.
                        caHistoryText.setText(String.format("%02d", Integer.parseInt(caHistoryText.getText().toString().trim()) + 1));
                        break;
                    case 2:
                        setHistoryImage(i, "icon_lable_cua");
                        cuaHistoryText.setText(String.format("%02d", Integer.parseInt(cuaHistoryText.getText().toString().trim()) + 1));
                        break;
                    case 3:
                        setHistoryImage(i, "icon_lable_ga");
                        gaHistoryText.setText(String.format("%02d", Integer.parseInt(gaHistoryText.getText().toString().trim()) + 1));
                        break;
                    case 4:
                        setHistoryImage(i, "icon_lable_huou");
                        huouHistoryText.setText(String.format("%02d", Integer.parseInt(huouHistoryText.getText().toString().trim()) + 1));
                        break;
                    case 5:
                        setHistoryImage(i, "icon_lable_tom");
                        tomHistoryText.setText(String.format("%02d", Integer.parseInt(tomHistoryText.getText().toString().trim()) + 1));
                        break;
                    case 6:
                        setHistoryImage(i, "icon_lable_bau");
                        bauHistoryText.setText(String.format("%02d", Integer.parseInt(bauHistoryText.getText().toString().trim()) + 1));
                        break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads the per-piece totals. Array position 0 is piece 1 (ca) through position 5 for piece 6
     * (bau), and extra entries are ignored.
     */
    private void setHistoryCounts(String[] historyData) {

        if (historyData == null || historyData.length <= 0) return;
        try {
            for (int i = 0; i < historyData.length; i++) {
                switch (i + 1) {
                    case 1:
                        // "%2d" pads with a space, so 5 shows as " 5". addHistoryResults trims
                        // that text before parsing it.
                        caHistoryText.setText(String.format("%2d", Integer.parseInt(historyData[i])));
                        break;
                    case 2:
                        cuaHistoryText.setText(String.format("%2d", Integer.parseInt(historyData[i])));
                        break;
                    case 3:
                        gaHistoryText.setText(String.format("%2d", Integer.parseInt(historyData[i])));
                        break;
                    case 4:
                        huouHistoryText.setText(String.format("%2d", Integer.parseInt(historyData[i])));
                        break;
                    case 5:
                        tomHistoryText.setText(String.format("%2d", Integer.parseInt(historyData[i])));
                        break;
                    case 6:
                        bauHistoryText.setText(String.format("%2d", Integer.parseInt(historyData[i])));
                        break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Index 0, 1 or 2 picks the history image. Any other index loads the drawable and then sets
     * nothing.
     */
    private void setHistoryImage(int index, String resourceName) {
        try {
            Bitmap bitmap;
            // The icon is looked up by resource name in DrawableCache. Any failure in the lookup
            // or the conversion is caught, and the image is left unchanged.
            bitmap = MoneyFormatter.toBitmap((DrawableCache.getInstance().getDrawable(resourceName)));
            switch (index) {
                case 0:
                    history1Image.setImageBitmap(bitmap);
                    break;
                case 1:
                    history2Image.setImageBitmap(bitmap);
                    break;
                case 2:
                    history3Image.setImageBitmap(bitmap);
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public String getGameName() {
        return "Bầu Cua";
    }

    @Override
    public void onBackPressed() {
        // The base class handles back first. The room is left only when its exitOnBack flag is
        // set.
        super.onBackPressed();
        if (this.exitOnBack) {
            exitRoom();
        }
    }

    /**
     * Applies a dealer change. dealerId is the user the event is about, while
     * matchModel.getDealerId() is the current dealer. The two decide different parts of the
     * screen.
     */
    private void updateDealerView(BauCuaMatchInfo matchModel, long dealerId, boolean dealerFinished, boolean isKickDealer) {
        // A dealer id of 0 or below means no dealer. Only then is the tappable panel shown, and
        // the dealer seat view is hidden.
        boolean hasDealer = matchModel.getDealerId() > 0 ? true : false;
        bankerLayout.setVisibility(hasDealer ? View.GONE : View.VISIBLE);
        dealerView.setVisibility(hasDealer ? View.VISIBLE : View.GONE);

        boolean isDealerAction = dealerId == currentUser.getId() ? true : false;
        // The dealer may not place bets, so the match's allow-call flag is turned off for the user
        // this event names.
        matchModel.setIsAllowCall(isDealerAction ? false : true);
        if (isDealerAction) {
            // A kicked dealer leaves the table. A toast is shown, the room list opens for the same
            // game id, and this activity finishes.
            if (isKickDealer) {
                Toast.makeText(MyGame.getInstance(), "Bạn đã thoát ra khỏi ván chơi.", Toast.LENGTH_LONG).show();
                Intent intent = new Intent(MyGame.getInstance(), RoomPlayActivity.class);
                intent.putExtra("game_id", gameId);
                startActivity(intent);
                finish();
            } else if (!dealerFinished) {
                // Taking the dealer role clears the chip selection, which makes onTouch ignore pot
                // touches. The dealer fragment is then placed into its container.
                selectedChip = ChipCall.Defaul;
                DealerActionFragment dealerAction = DealerActionFragment.newInstance();
                // replace puts at most one dealer fragment in the container. The finished branch
                // below finds it by container id and removes it.
                getSupportFragmentManager().beginTransaction().replace(R.id.containerXocdia, dealerAction, "xocdia_action").commit();
                // The local seat (slot 0) is hidden while the user sits in the dealer view,
                // matching the seat shift in updatePlayers.
                playerViews.get(0).setVisibility(View.GONE);
                x2CallButton.setVisibility(isDealerAction ? View.GONE : View.VISIBLE);
                loseButton.setVisibility(isDealerAction ? View.GONE : View.VISIBLE);
            } else {
                // Ending the dealer role drops queued actions and resets the sent flags, so
                // nothing is resubmitted in the next closing phase.
                pendingActions.clear();
                resetActionStates();
                playerViews.get(0).setVisibility(View.VISIBLE);
                Fragment fragmentById = getSupportFragmentManager().findFragmentById(R.id.containerXocdia);
                if (fragmentById != null) {
                    getSupportFragmentManager().beginTransaction().remove(fragmentById).commit();
                }
                // chip1 is deselected first, so onChipSelected takes its select branch instead of
                // toggling the chip off. The user is then back to chip 1.
                chip1Button.setSelected(false);
                onChipSelected(chip1Button);
            }
        }
        // The chip buttons hide only when the event's user is the local user and is also the
        // match's current dealer.
        chip1Button.setVisibility(isDealerAction && currentUser.getId() == matchModel.getDealerId() ? View.GONE : View.VISIBLE);
        chip2Button.setVisibility(isDealerAction && currentUser.getId() == matchModel.getDealerId() ? View.GONE : View.VISIBLE);
        chip3Button.setVisibility(isDealerAction && currentUser.getId() == matchModel.getDealerId() ? View.GONE : View.VISIBLE);
        chip4Button.setVisibility(isDealerAction && currentUser.getId() == matchModel.getDealerId() ? View.GONE : View.VISIBLE);
        // The chip row container is looked up by id inside a try. Any failure is ignored, so a
        // layout without that id still works.
        try {
            findViewById(R.id.llCHipCall).setVisibility(isDealerAction && currentUser.getId() == matchModel.getDealerId() ? View.GONE : View.VISIBLE);
        } catch (Exception e) {

        }

        // The dealer view is filled from the match's current dealer, or cleared when there is
        // none, before all seats are rebuilt.
        if (hasDealer) {
            Player player = matchModel.getPlayerFromID(matchModel.getDealerId());
            dealerView.setmPlayer(player);
            dealerView.refresh();
        } else {
            dealerView.setmPlayer(null);
            dealerView.reset();
            dealerView.refresh();
        }

        // updatePlayers runs last and reseats everyone according to the dealer just applied.
        updatePlayers(matchModel);
    }

    /**
     * Wires the listeners that need per-view data. These are the chat toggle, a kick prompt on
     * every seat, and a prompt on the dealer view.
     */
    private void bindListeners() {
        chatButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (groupLayout.getVisibility() == View.VISIBLE) {
                    groupLayout.setVisibility(View.GONE);
                } else {
                    groupLayout.setVisibility(View.VISIBLE);
                }
            }
        });
        // Each listener captures its own mPlayer, so it reads whichever player is assigned to that
        // seat at tap time, not at wiring time.
        for (int i = 0; i < playerViews.size(); i++) {
            PlayerView mPlayer = playerViews.get(i);
            mPlayer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // An empty seat gives id 0, and the local user's own seat is excluded, so only
                    // other seated players bring up the prompt with code 111.
                    long id = mPlayer.getmPlayer() != null ? mPlayer.getmPlayer().getId() : 0;
                    if (id != currentUser.getId() && id != 0) {
                        showToast(String.format("Bạn có muốn kick người chơi: %s ra khỏi ván chơi?", mPlayer.getmPlayer().getName()), 111, id);
                    }
                }
            });
        }

        dealerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                long id = dealerView.getmPlayer() != null ? dealerView.getmPlayer().getId() : 0;
                // Only the current dealer gets this prompt, code 112, and only when the dealer
                // view holds a player.
                if (MatchManager.getInstance().getMatch().getDealerId() == currentUser.getId() && id != 0) {
                    showToast(String.format("bạn có muốn ra nhà cái %s chơi tiếp?", dealerView.getmPlayer().getName()), 112, id);
                }
            }
        });
    }

    /**
     * Clears the chip images of all eight pots. It runs at the start of a round, before new bets
     * arrive.
     */
    private void clearPotChips() {
        for (int i = 0; i < potViews.size(); i++) {
            potViews.get(i).clearChips();
        }
    }

    /**
     * Collects every chip on the table in pot order. The payout animations then use each chip's
     * stored screen location.
     */
    private ArrayList<ChipInfo> collectChipInfos() {
        ArrayList<ChipInfo> chipInfos = new ArrayList<>();
        for (int i = 0; i < potViews.size(); i++) {
            chipInfos.addAll(potViews.get(i).getChipInfos());
        }
        return chipInfos;
    }

    /**
     * The chip goes back into the pot named by its piece number (1-based).
     */
    private void showChipInPot(ChipInfo chipInfo) {
        potViews.get(chipInfo.getPiece() - 1).addChip(chipInfo);
    }

    /**
     * Chip buttons act as a toggle group. Tapping the selected chip deselects it, and tapping
     * another chip selects that one alone.
     */
    private void onChipSelected(View v) {
        BauCuaMatchInfo matchModel = MatchManager.getInstance().getMatch();
        // After deselection selectedChip is Defaul, so onTouch sends no bets until a chip is
        // picked again.
        if (v.isSelected()) {
            v.setSelected(false);
            selectedChip = ChipCall.Defaul;
        } else {
            // All four are cleared first, so at most one chip stays selected.
            chip1Button.setSelected(false);
            chip2Button.setSelected(false);
            chip3Button.setSelected(false);
            chip4Button.setSelected(false);
            switch (v.getId()) {
                case R.id.btnCall1:
                    chip1Button.setSelected(true);
                    selectedChip = ChipCall.Chip1;
                    break;
                case R.id.btnCall2:
                    chip2Button.setSelected(true);
                    selectedChip = ChipCall.Chip2;
                    break;
                case R.id.btnCall3:
                    chip3Button.setSelected(true);
                    selectedChip = ChipCall.Chip3;
                    break;
                case R.id.btnCall4:
                    chip4Button.setSelected(true);
                    selectedChip = ChipCall.Chip4;
                    break;
            }
            // The chip stays selected even when cash is short. The dialog's action id 101 opens
            // the shop through onDialogResult, and sendChipBet checks cash again before each bet.
            if (currentUser.getCash() < (selectedChip.money * matchModel.getMinBet())) {
                MoneyAlertDialog.newInstance("", "Bạn không đủ tiền để chọn mức cược này.", "Nạp Tiền", "Đóng", 101).show(getSupportFragmentManager(), "money_alert");
            }
        }
    }

    /**
     * Handles players flagged as out after a result. Others are cleared from their seats, and the
     * local user being out ends this screen.
     */
    private void removeOutPlayers(BauCuaMatchInfo matchModel) {
        ArrayList<Player> playerList = new ArrayList<Player>();
        // The out players are copied into their own list before any seat is changed.
        for (Player player : matchModel.getListPlayer()) {
            if (player.isOut()) {
                playerList.add(player);
            }
        }
        // Only players with a seat are cleared; unseated ones are skipped by the null check below.
        for (Player player : playerList) {
            if (player.getId() != currentUser.getId()) {
                Integer index = playerSeats.get(player.getId());
                if (index == null) {
                    // Players beyond the visible seats have no view
                    continue;
                }
                PlayerView mPlayer = playerViews.get(index);
                // The view is reset and unbound, and its seat entry is removed, so later lookups
                // by this id find no seat.
                mPlayer.reset();
                mPlayer.clearStatus();
                mPlayer.setmPlayer(null);
                playerSeats.remove(player.getId());
                mPlayer.refresh();
            } else {
                Toast.makeText(MyGame.getInstance(), "Bạn đã thoát ra khỏi ván chơi.", Toast.LENGTH_LONG).show();
                Intent intent = new Intent(MyGame.getInstance(), RoomPlayActivity.class);
                intent.putExtra("game_id", gameId);
                startActivity(intent);
                finish();
                // Once the activity is finishing, the loop stops and the remaining out players are
                // not processed.
                break;
            }
        }

        // MatchManager is told afterwards, so it can update its list once all views are cleared.
        MatchManager.getInstance().onPlayersRemoved();
    }

    /*Socket Action*/
    public void startMatch(BauCuaMatchInfo matchModel) {
        // Starts a round. Open dialogs close, a 25-second countdown starts, the cover animation
        // runs, and betting opens, in that order.
        showHistoryDialog(false, null);
        showGameDialog(false);
        cancelCountdown();
        // The countdown is cancelled first, so startCountdown builds a new timer with 25,000 ms
        // instead of reusing the old one.
        startCountdown(25000);
        hintView.setText(getString(R.string.hint_call));
        // startDiceRoll clears the pots and schedules the info dialog, which reopens one second
        // after showGameDialog(false) closed it.
        startDiceRoll(true);
        // Betting opens only after the pots are cleared, so a touch cannot place a chip that the
        // clearing would then remove.
        bettingOpen = true;
        updateButtonVisibility(matchModel);
        updateTitle(matchModel);
    }

    /**
     * Handles one progress event. Seat money is refreshed first, then the match status picks the
     * handler.
     */
    public void handleMatchProgress(BauCuaMatchInfo matchModel) {
        Log.e("ssdsdsd", "progressXinCai  " + matchModel.getMatchStatus());
        // Runs for every status, so each progress event also syncs every seated player's money and
        // the local user's cash.
        updatePlayerMoney(matchModel);
        // Status 0 carries a single action (a bet, 50 or 60). Status 1141 starts the roll, and any
        // other status goes to handleBetPhase.
        switch (matchModel.getMatchStatus()) {
            case 0:
                handleBetAction(matchModel);
                break;
            case 1141:
                onRollingStart(matchModel);
                break;
            default:
                handleBetPhase(matchModel);
                break;
        }
    }

    /**
     * Shows a result. It resets the round, updates history and money, highlights winning pots,
     * opens the cover, and runs the dealer and player payouts.
     */
    public void showMatchResult(BauCuaMatchInfo matchModel) {
        banCuaLayout.setVisibility(View.GONE);
        resetActionStates();
        // resetMatch closes betting and clears flying chips before the payout animations add their
        // own.
        resetMatch();
        try {
            // The cards string is '#'-separated piece numbers, for example "1#3#3". It feeds
            // history, highlighting, the reveal and the payouts.
            addHistoryResults(matchModel.getCards().trim().split("#"));
            for (Player player : matchModel.getListPlayer()) {
                if (player.isBoss()) {
                    dealerView.updateMoney(player.getMoney());
                }
                // Money and win labels appear only for players who have a seat view. Unseated
                // players are skipped.
                if (matchModel.getPlayerFromID(player.getId()) != null && playerSeats.get(player.getId()) != null && playerViews.get(playerSeats.get(player.getId())) != null) {
                    playerViews.get(playerSeats.get(player.getId())).updateMoney(player.getMoney());
                    if (!player.isBoss() && player.getWinMoney() != 0) {
                        // The sign comes from the format. A win of 5000 shows "+5000", while -3000
                        // shows "-3000" because %d prints the minus itself.
                        playerViews.get(playerSeats.get(player.getId())).showWinMoney(player.getWinMoney() > 0 ? true : false, String.format("%s%d", player.getWinMoney() > 0 ? "+" : "", player.getWinMoney()));
                    }
                }
            }
            // Winners are marked before the cover opens, so the pots are already highlighted when
            // the result appears.
            highlightWinners(matchModel.getCards());
            showBatOpening(matchModel.getCards());
            showWinPayout(matchModel.getWinMoney(), matchModel.getCards());
            // The loss payout waits 2500 ms after the win payout when there is win money, and runs
            // at once when win money is 0.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    cancelCountdown();
                    showLossPayout(matchModel.getWinMoney());
                }
            }, matchModel.getWinMoney() == 0 ? 0 : 2500);
            // Runs right away, before the delayed loss payout, so seats of departed players are
            // already cleared when their chips move.
            removeOutPlayers(matchModel);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * These callbacks are left empty. Match data reaches this screen through the MatchListener
     * methods and onMessageArray.
     */
    @Override
    public void onDataReceived(JSONObject matchData) {
    }

    @Override
    public void onGameMessage(JSONObject matchData) {
        super.onGameMessage(matchData);
    }

    /**
     * The base class handles the result first. Action 101 is the money alert's action button and
     * opens the shop.
     */
    @Override
    public void onDialogResult(DialogFragment dialog, int transId, int actionId) {
        super.onDialogResult(dialog, transId, actionId);
        switch (actionId) {
            case 101:
                openShop();
                break;
            default:
                break;
        }
    }

    @Override
    public void onMessageReceived(JSONObject matchData) {

    }

    @Override
    public void onNotificationReceived(JSONObject matchData) {

    }

    @Override
    public void onUpdateReceived(JSONObject matchData) {

    }

    @Override
    public void onEventReceived(JSONObject matchData) {

    }

    @Override
    public void onCommandReceived(JSONObject matchData) {

    }

    /**
     * Starts the roll animation from a progress event with status 1141.
     */
    private void onRollingStart(BauCuaMatchInfo matchModel) {
        // The work is posted to the UI thread, since it touches views.
        runOnUiThread(new Runnable() {
            public void run() {
                for (Player player : matchModel.getListPlayer()) {
                    if (playerSeats.get(player.getId()) != null) {
                        playerViews.get(playerSeats.get(player.getId())).updateMoney(player.getMoney());
                    }
                }
                try {
                    startDiceRoll(true);
                    cancelCountdown();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

            }
        });
    }

    /**
     * Handles a single-player action. currId is who acted and action is the code that sendChipBet,
     * callLose or callX2 sent.
     */
    private void handleBetAction(BauCuaMatchInfo data) {
        long uid = data.getCurrId();
        int cmdAction = data.getAction();
        // 60 replays this player's chips into the pots. Then every pot's totals are refreshed from
        // the match.
        if (cmdAction == 60) {
            animateChipsReturn(uid);
            for (PotXocDia potModel : data.getPotXocDias()) {
                updatePotFromDia(potModel, false);
            }
        } else if (cmdAction == 50) {
            // 50 moves this player's chips out of the pots back to the player. Then every pot's
            // totals are refreshed.
            animateChipsCollect(uid);
            for (PotXocDia potModel : data.getPotXocDias()) {
                updatePotFromDia(potModel, false);
            }
        } else {
            // Any other code is unpacked with the same 8 used to encode it, giving the chip index
            // and the pot number. The chip then flies from the player to that pot.
            int chip = ChipCodeUtil.getChip(cmdAction, 8);
            int piece = ChipCodeUtil.getFrame(cmdAction, 8);
            animateChipRandom(uid, chip, piece, 0);

            // Only the pot that received the bet is refreshed, from the match's model for that pot
            // number.
            updatePotFromDia(data.getPotXD(ChipCodeUtil.getFrame(cmdAction, 8)), false);

        }
    }

    /**
     * Handles the phases after betting. Status 3 closes betting and runs the dealer's queued
     * actions, and status 6 runs the open task at once.
     */
    private void handleBetPhase(BauCuaMatchInfo data) {
        // From here no more bets are taken: bettingOpen turns false, and the x2 and lose buttons
        // hide.
        if (data.getMatchStatus() == 3) {
            cancelCountdown();
            bettingOpen = false;
            updateButtonVisibility(data);
            if (data.getDealerId() == currentUser.getId()) {
                Log.e("getDealerId", data.getDealerId() + " ");
                // A copy is iterated, because submitAction adds its id to pendingActions while the
                // loop runs.
                for (Integer integer : new ArrayList<>(pendingActions)) {
                    submitAction(integer.intValue());
                }
            }
            // With a dealer there is a 10-second window, after which TomCaOpenTask is posted.
            // Without one, only a 5-second countdown runs here.
            if (data.getDealerId() > 0) {
                startCountdown(10000);
                hintView.setText(getString(R.string.xd_nhacai_hint));
                new Handler().postDelayed(new TomCaOpenTask(this), 10000);
            } else {
                hintView.setText(getString(R.string.xd_open));
                startCountdown(5000);
            }
        } else if (data.getMatchStatus() == 6) {
            // Status 6 runs the open task right away and dismisses any dialog tagged
            // "nhacai_action_2".
            new TomCaOpenTask(this).run();
            Fragment fragment = getSupportFragmentManager().findFragmentByTag("nhacai_action_2");
            if (fragment != null) {
                ((DialogFragment) fragment).dismiss();
            }
        }
        // Every status that reaches this method refreshes all pot totals from the match.
        for (PotXocDia potModel : data.getPotXocDias()) {
            updatePotFromDia(potModel, false);
        }
    }

    /**
     * Rebuilds round state when joining or creating the screen mid-match: countdown, hint,
     * bettingOpen, buttons and pot totals.
     */
    public void restoreMatchState(BauCuaMatchInfo matchModel) {
        // A started match gets an 8-second countdown and opens betting. Otherwise a 10-second wait
        // countdown runs and betting stays closed.
        if (matchModel.isStartedMatch()) {
            cancelCountdown();
            startCountdown(8000);
            hintView.setText(getString(R.string.hint_call));
            bettingOpen = true;
        } else {
            cancelCountdown();
            startCountdown(10000);
            hintView.setText(getString(R.string.xd_waitting));
            bettingOpen = false;
        }
        // Runs after bettingOpen is set, since the visibility depends on it.
        updateButtonVisibility(matchModel);
        // Each pot's call view is bound to the match's pot model for number i + 1, following the
        // potViews order.
        for (int i = 0; i < potViews.size(); i++) {
            potViews.get(i).getCallView().setmPotXocDia(matchModel.getPotXD(i + 1));
        }
        // Both the stored and the shown amounts are set for each pot model the match carries.
        for (PotXocDia pot : matchModel.getPotXocDias()) {
            Log.e("ssss", pot.getPiece() + "  ");
            // getPiece() is the 1-based piece number of the pot.
            PotBCView potBCView = potViews.get((int) pot.getPiece() - 1);
            if (potBCView != null) {
                potBCView.setPotAllMoney(pot.getTotal());
                potBCView.setPotMoney(pot.getMoney());
                potBCView.showPotAllMoney(pot.getTotal());
                potBCView.showPotMoney(pot.getMoney());
            }
        }
    }

    /**
     * The final call for each button decides. The x2 and lose buttons show only while betting is
     * open and the local user is not the dealer.
     */
    private void updateButtonVisibility(BauCuaMatchInfo matchModel) {
        x2CallButton.setVisibility(matchModel.isStartedMatch() && matchModel.getDealerId() == currentUser.getId() ? View.GONE : View.VISIBLE);
        x2CallButton.setVisibility(bettingOpen && matchModel.getDealerId() != currentUser.getId() ? View.VISIBLE : View.GONE);
        loseButton.setVisibility(matchModel.isStartedMatch() && matchModel.getDealerId() == currentUser.getId() ? View.GONE : View.VISIBLE);
        loseButton.setVisibility(bettingOpen && matchModel.getDealerId() != currentUser.getId() ? View.VISIBLE : View.GONE);
    }

    /**
     * Updates seat money for every seated player, and copies the local user's money into
     * currentUser and UserManager.
     */
    private void updatePlayerMoney(BauCuaMatchInfo matchModel) {
        for (Player player : matchModel.getListPlayer()) {
            // Each player has its own try, so one failing player does not stop the updates for the
            // rest.
            try {
                if (playerSeats.get(player.getId()) != null) {
                    playerViews.get(playerSeats.get(player.getId())).updateMoney(player.getMoney());
                }
                // UserManager receives the updated user, so later cash checks in sendChipBet and
                // onChipSelected see the new amount.
                if (player.getId() == currentUser.getId()) {
                    currentUser.setCash(player.getMoney());
                    UserManager.getInstance().setUser(currentUser);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Shows a chat message on the sender's view. The dealer is matched by id, and other senders
     * only when they have a seat.
     */
    @Override
    protected synchronized void onChatMessage(long uid, String name) {
        BauCuaMatchInfo matchModel = MatchManager.getInstance().getMatch();
        Log.e("userName", name + "   " + uid);
        // Text found in NameFilter.getNames() is shown with showMessage. Any other text goes
        // through showChat.
        if (uid == matchModel.getDealerId()) {
            if (NameFilter.getNames().contains(name)) {
                dealerView.showMessage(name);
            } else {
                dealerView.showChat(name, true);
            }
        } else if (playerSeats.get(uid) != null) {
            // Senders without a seat fail the null check above, so their messages are not shown.
            Log.e("userName", name + "   " + String.valueOf(playerSeats.get(uid)));
            if (NameFilter.getNames().contains(name)) {
                playerViews.get(playerSeats.get(uid)).showMessage(name);
            } else {
                playerViews.get(playerSeats.get(uid)).showChat(name, true);
            }
        }
    }

    /**
     * Closes any open round info dialog, then reopens it when asked and while no other dialog is
     * showing.
     */
    private void showGameDialog(boolean visible) {
        BauCuaMatchInfo matchModel = MatchManager.getInstance().getMatch();
        // The old instance is removed first, so at most one dialog with this tag stays attached.
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(BauCuaInfoDialog.TAG);
        if (fragment != null) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.remove(fragment);
            transaction.commit();
        }
        // canCallHistory is false while another dialog reports itself as showing, and then no new
        // info dialog is added.
        if (visible && canCallHistory) {
            BauCuaInfoDialog dialog = BauCuaInfoDialog.newInstance(matchModel);
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
            // The dialog is added over the whole content view and put on the back stack, so back
            // closes it.
            transaction.add(android.R.id.content, dialog, BauCuaInfoDialog.TAG).addToBackStack(null).commit();
        }
    }

    /**
     * Replaces the history dialog. The old one is removed, and a new one is added only when
     * visible is true.
     */
    private void showHistoryDialog(boolean visible, BCHistoryResponse historyResponse) {
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(BauCuaHistoryDialog.TAG);
        if (fragment != null) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.remove(fragment);
            transaction.commit();
        }
        if (visible) {
            // The dialog receives !canCallHistory, so it knows whether another dialog was showing
            // when it opened.
            BauCuaHistoryDialog dialog = BauCuaHistoryDialog.newInstance(historyResponse, !canCallHistory);
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
            transaction.add(android.R.id.content, dialog, BauCuaHistoryDialog.TAG).addToBackStack(null).commit();
        }
    }

    @Override
    public void onDialogStateChanged(boolean showing) {
        canCallHistory = !showing;
    }

    /**
     * Handles a rejoin or full match update. It repeats onCreate's state setup on the new model,
     * without binding views again.
     */
    protected synchronized void joinMatch(int gameId, BauCuaMatchInfo matchModel) {
        // The base class stores the match first, so the calls below work on the updated model.
        super.onMatchUpdate(gameId, matchModel);
        chip1Button.setSelected(true);
        selectedChip = ChipCall.Chip1;
        matchModel.setRoomOwnerId(0L);
        resetActionStates();
        refreshMatchView();
        restoreMatchState(matchModel);
        updateDealerView(matchModel, matchModel.getDealerId(), false, false);
        // The history counters are reloaded from the new model's '#'-separated counts.
        setHistoryCounts(matchModel.getCountHistory().trim().split("#"));
    }

    /**
     * Single-player changes are applied through base-class helpers, using the shared match.
     */
    @Override
    public void onPlayerAdded(Player player) {
        addPlayer(player, MatchManager.getInstance().getMatch());
    }

    @Override
    public void onPlayerRemoved(Player player) {
        removePlayer(player, MatchManager.getInstance().getMatch());
    }

    @Override
    public void onPlayerUpdated(Player player) {
        updatePlayer(player, MatchManager.getInstance().getMatch());
    }

    /**
     * A reload and an update both refresh the whole match through the base class.
     */
    public void reloadMatch(BauCuaMatchInfo matchModel) {
        refreshMatch(matchModel);
    }

    public void updateMatch(BauCuaMatchInfo matchModel) {
        refreshMatch(matchModel);
    }

    /**
     * A restart runs the same steps as a new round.
     */
    public void restartMatch(BauCuaMatchInfo matchModel) {
        startMatch(matchModel);
    }

    public void progressMatch(BauCuaMatchInfo matchModel) {
        handleMatchProgress(matchModel);
    }

    /**
     * The result is shown before the base class's finishMatch runs.
     */
    public void endMatch(BauCuaMatchInfo matchModel) {
        showMatchResult(matchModel);
        finishMatch(matchModel);
    }

    /**
     * A stop event changes nothing on this screen.
     */
    public void stopMatch(BauCuaMatchInfo matchModel) {

    }

    @Override
    public void onDealerChanged(BauCuaMatchInfo matchModel, long userId, boolean dealerFinished, boolean isKickDealer) {
        updateDealerView(matchModel, userId, dealerFinished, isKickDealer);
    }

    /**
     * Copies one pot model onto its view: this player's amount, the total, and the call view
     * binding. Every caller in this class passes false.
     */
    private void updatePotFromDia(PotXocDia potXocDia, boolean isDa) {
        if (!isDa) {
            long moneyPot = potXocDia.getMoney();
            long moneyAllPot = potXocDia.getTotal();
            PotBCView potBCView = potViews.get((int) potXocDia.getPiece() - 1);
            potBCView.showPotMoney(moneyPot);
            potBCView.showPotAllMoney(moneyAllPot);
            potBCView.getCallView().setmPotXocDia(potXocDia);
        }
    }

    /**
     * Hides the countdown text and drops the timer, so a later start builds a fresh one.
     */
    final void cancelCountdown() {
        countdownView.setVisibility(View.GONE);
        // cancel stops further ticks, so onFinish does not run for a cancelled timer.
        if (countDown != null) {
            countDown.cancel();
            countDown = null;
        }
    }

    /**
     * Shows a countdown that updates once per second. Callers cancel first, so a new timer with
     * the given duration is built.
     */
    void startCountdown(final long duration) {
        countdownView.setVisibility(View.VISIBLE);
        // An existing timer is restarted with the duration it was built with. The duration
        // argument applies only when countDown is null.
        if (countDown != null) {
            countDown.start();
        } else {
            countDown = new CountDownTimer(duration, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    // Whole seconds, truncated: 7600 ms left shows "7".
                    countdownView.setText(String.valueOf(millisUntilFinished / 1000));
                }

                @Override
                public void onFinish() {
                    cancelCountdown();
                }
            };
            countDown.start();
        }
    }

    /**
     * Marks winning pots from the result. Pots whose piece number appears are winners and the rest
     * are dimmed, then a repeated piece lights the pair or triple pot.
     */
    private void highlightWinners(String cards) {
        // Example: "1#3#3" gives [1, 3, 3]. Pots 1 and 3 become winners, and pots 2 and 4 to 8 are
        // dimmed to 0.5.
        ArrayList<Integer> cardList = JsonMapper.getInstance().splitToIntegers(cards, "#");
        // Pot numbers 1 to 8 map to potViews indexes 0 to 7, following the order fixed in
        // onCreate.
        for (int i = 1; i < 9; i++) {
            if (cardList.contains(i)) {
                potViews.get(i - 1).setIsWinner(true);
            } else {
                potViews.get(i - 1).setAlpha(0.5f);
            }
        }

        // Counts how many times each piece appears. In the "1#3#3" example, piece 3 appears twice,
        // so pot index 6 (the pair pot) is lit again and pot 3 is marked X2.
        for (int i = 1; i < 9; i++) {
            if (cardList.contains(i)) {
                int hitCount = 0;
                for (Integer id : cardList) {
                    if (i == id) {
                        hitCount++;
                    }
                }
                // Three of the same piece, for example "5#5#5", light pot index 7 (the triple pot)
                // instead and mark pot 5 as X3.
                if (hitCount == 2) {
                    potViews.get(6).setIsWinner(true);
                    potViews.get(6).setAlpha(1);
                    potViews.get(i - 1).setIsX2(true);
                } else if (hitCount == 3) {
                    potViews.get(7).setIsWinner(true);
                    potViews.get(7).setAlpha(1);
                    potViews.get(i - 1).setIsX3(true);
                }
            }
        }
    }

    // ANIMATION: CHIP
    private void animateChipToPot(final long playerId, int chip, int piece, int typeLarge, int xRandom, int yRandom) {
        // Animates one chip from its owner to a pot, over 400 ms. The sound is skipped while the
        // match status is 2.
        BauCuaMatchInfo matchModel = MatchManager.getInstance().getMatch();
        // Status 2 is the only status that mutes the chip sound here.
        if (matchModel.getMatchStatus() != 2) {
            SoundManager.getInstance().play(SoundManager.SOUND_CHIP);
        }
        View targetView = null;
        final ImageView chipImage;
        // For the local user, the chip starts at the button of the same denomination (1 to 4).
        switch (chip) {
            case 1:
                targetView = chip1Button;
                break;
            case 2:
                targetView = chip2Button;
                break;
            case 3:
                targetView = chip3Button;
                break;
            case 4:
                targetView = chip4Button;
                break;
        }
        if (playerId != currentUser.getId()) {
            try {
                // Other players' chips start from their seat when they have one (the dealer's
                // included), and from the spectator icon otherwise. If the lookup
                // throws, the chip starts from the dealer
                // view.
                targetView = playerSeats.get(playerId) != null ? playerViews.get(playerSeats.get(playerId)) : spectatorIcon;
            } catch (Exception ex) {
                targetView = dealerView;
            }
        }

        // The pot number is 1-based, so the view is potViews[piece - 1].
        final PotBCView potView = potViews.get(piece - 1);
        int[] startLocation = new int[2];
        int[] endLocation = new int[2];

        // Create a chip image and animate it towards the pot
        chipImage = createChipImage(chip, typeLarge);
        // The chip is positioned with margins in mainActionLayout, using screen coordinates of the
        // start view's center.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        targetView.getLocationOnScreen(startLocation);
        potView.getLocationOnScreen(endLocation);
        // The end point is moved 25 px right and down from the pot's top-left corner.
        endLocation[0] += 25;
        endLocation[1] += 25;
        // Margins place the chip at the center of the start view: screen top-left plus half the
        // measured size.
        layoutParams.topMargin = startLocation[1] + targetView.getMeasuredHeight() / 2;
        layoutParams.leftMargin = startLocation[0] + targetView.getMeasuredWidth() / 2;
        chipImage.setLayoutParams(layoutParams);
        // The view is added on the UI thread. The animation below is set up on the same chip right
        // away.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mainActionLayout.addView(chipImage);
            }
        });


        // The move is the screen distance from the start view's top-left to the end point.
        // Example: start (100, 800) and pot at (300, 200), so end (325, 225) gives toX 225 and toY
        // -575.
        int toX = -startLocation[0] + endLocation[0];
        int toY = -startLocation[1] + endLocation[1];
        Animation animation = new TranslateAnimation(0, toX, 0, toY);
        animation.setDuration(400);
        animation.setFillAfter(true);
        chipImage.startAnimation(animation);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                chipImage.setVisibility(View.GONE);
                // A gone view is still drawn while a fill-after animation stays on it.
                chipImage.clearAnimation();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        // The pot's call view is rebound to the match's current model for that pot, so it shows
        // the amounts after this bet.
        potView.getCallView().setmPotXocDia(matchModel.getPotXD(piece));
    }

    /**
     * Picks a random point inside the pot's outer rectangle, at least 10 from the left and 15 from
     * the top, and forwards it to animateChipToPot.
     */
    private void animateChipRandom(long playerId, int chip, int piece, int typeLarge) {
        Random random = new Random();
        PotBCView targetView = potViews.get(piece - 1);
        // nextInt needs a positive bound, so the pot's outer rectangle must be wider and taller
        // than 20 px.
        int x = random.nextInt(targetView.getOutRect().width() - 20);
        int y = random.nextInt(targetView.getOutRect().height() - 20);
        // Example: a draw of 4 becomes 10 for x, and a draw of 12 becomes 15 for y.
        x = (x < 10) ? 10 : x;
        y = (y < 15) ? 15 : y;
        animateChipToPot(playerId, chip, piece, typeLarge, x, y);
    }

    /**
     * Replays a player's chips into the pots for code 60. Each chip of that player on each pot is
     * animated in again.
     */
    private void animateChipsReturn(long playerId) {
        // The chip sound is started five times at once.
        for (int i = 0; i < 5; i++) {
            SoundManager.getInstance().play(SoundManager.SOUND_CHIP);
        }
        for (int i = 0; i < potViews.size(); i++) {
            ArrayList<ChipInfo> chipInfos = potViews.get(i).getChipsOf(playerId);
            // Below 20 chips on a pot, every chip is animated as a small chip (type 0).
            if (chipInfos.size() < 20) {
                for (int j = 0; j < chipInfos.size(); j++) {
                    ChipInfo chipInfo = chipInfos.get(j);
                    animateChipRandom(playerId, chipInfo.getChip(), chipInfo.getPiece(), 0);
                }
            } else {
                // At 20 or more chips, only one large chip (type 1) per denomination is animated,
                // and the loop stops once all four denominations are done.
                boolean is1 = false;
                boolean is2 = false;
                boolean is3 = false;
                boolean is4 = false;
                for (int j = 0; j < chipInfos.size(); j++) {
                    if (is1 && is2 && is3 && is4) {
                        break;
                    }
                    ChipInfo chipInfo = chipInfos.get(j);
                    switch (chipInfo.getChip()) {
                        case 1:
                            if (is1) {
                                break;
                            }
                            is1 = true;
                            animateChipRandom(playerId, chipInfo.getChip(), chipInfo.getPiece(), 1);
                            break;
                        case 2:
                            if (is2) {
                                break;
                            }
                            is2 = true;
                            animateChipRandom(playerId, chipInfo.getChip(), chipInfo.getPiece(), 1);
                            break;
                        case 3:
                            if (is3) {
                                break;
                            }
                            is3 = true;
                            animateChipRandom(playerId, chipInfo.getChip(), chipInfo.getPiece(), 1);
                            break;
                        case 4:
                            if (is4) {
                                break;
                            }
                            is4 = true;
                            animateChipRandom(playerId, chipInfo.getChip(), chipInfo.getPiece(), 1);
                            break;
                    }
                }
            }
        }
    }

    /**
     * Moves a player's chips off the pots for code 50. Each chip starts from its stored location.
     */
    private void animateChipsCollect(long playerId) {
        BauCuaMatchInfo matchModel = MatchManager.getInstance().getMatch();
        // The chips of all eight pots are gathered first, in pot order.
        ArrayList<ChipInfo> chipInfos = new ArrayList<>();
        for (PotBCView potView : potViews) {
            chipInfos.addAll(potView.getChipsOf(playerId));
        }
        View targetView = null;
        // Another player's chips fly to that player's seat, or to the spectator icon when there is
        // no seat.
        if (playerId != currentUser.getId()) {
            int[] endLocation = new int[2];
            targetView = playerSeats.get(playerId) != null ? playerViews.get(playerSeats.get(playerId)) : spectatorIcon;
            for (int i = 0; i < chipInfos.size(); i++) {
                ChipInfo chipInfo = chipInfos.get(i);
                final ImageView chipImage = createChipView(chipInfo);
                chipImage.setVisibility(View.VISIBLE);

                mainActionLayout.addView(chipImage);

                // The start is the chip's stored screen location, and the end is the target's
                // top-left corner.
                int[] startLocation = chipInfo.getLocation();
                targetView.getLocationOnScreen(endLocation);

                int toX = -startLocation[0] + endLocation[0];
                int toY = -startLocation[1] + endLocation[1];
                Animation animation = new TranslateAnimation(0, toX, 0, toY);
                animation.setDuration(400);
                animation.setFillAfter(true);
                chipImage.startAnimation(animation);

                animation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        chipImage.setVisibility(View.GONE);
                        chipImage.clearAnimation();
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
            }
        } else {
            // The local user's chips fly back to the button of their own denomination, chosen for
            // each chip.
            int[] endLocation = new int[2];
            for (int i = 0; i < chipInfos.size(); i++) {
                ChipInfo chipInfo = chipInfos.get(i);
                final ImageView chipImage = createChipView(chipInfo);
                chipImage.setVisibility(View.VISIBLE);

                mainActionLayout.addView(chipImage);

                // A chip index outside 1 to 4 keeps the previous chip's target.
                switch (chipInfo.getChip()) {
                    case 1:
                        targetView = chip1Button;
                        break;
                    case 2:
                        targetView = chip2Button;
                        break;
                    case 3:
                        targetView = chip3Button;
                        break;
                    case 4:
                        targetView = chip4Button;
                        break;
                }
                int[] startLocation = chipInfo.getLocation();
                targetView.getLocationOnScreen(endLocation);

                int toX = -startLocation[0] + endLocation[0];
                int toY = -startLocation[1] + endLocation[1];
                Animation animation = new TranslateAnimation(0, toX, 0, toY);
                animation.setDuration(400);
                animation.setFillAfter(true);
                chipImage.startAnimation(animation);

                animation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        chipImage.setVisibility(View.GONE);
                        chipImage.clearAnimation();
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
            }
        }
    }

    /**
     * Moves one chip from its stored location to the banker panel over 400 ms, then hides it.
     */
    private void showChipInBanker(ChipInfo chipInfo) {
        int[] endLocation = new int[2];
        View targetView = bankerMainLayout;
        final ImageView chipImage = createChipView(chipInfo);
        chipImage.setVisibility(View.VISIBLE);

        mainActionLayout.addView(chipImage);
        targetView.getLocationOnScreen(endLocation);
        int[] startLocation = chipInfo.getLocation();

        int toX = -startLocation[0] + endLocation[0];
        int toY = -startLocation[1] + endLocation[1];
        Animation animation = new TranslateAnimation(0, toX, 0, toY);
        animation.setDuration(400);
        animation.setFillAfter(true);
        chipImage.startAnimation(animation);

        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                chipImage.setVisibility(View.GONE);
                chipImage.clearAnimation();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

    }

    /**
     * Pays the banker side. It shows "+winMoney" on the banker label, sends chips from losing pots
     * to the banker, and zeroes the amounts of the pots named in cards.
     */
    public void showWinPayout(long winMoney, String cards) {
        SoundManager.getInstance().play(SoundManager.SOUND_MONEY);
        ArrayList<Integer> cardList = JsonMapper.getInstance().splitToIntegers(cards, "#");

        // The label is set even when winMoney is 0, but it is then hidden instead of animated.
        String content = "+" + String.valueOf(winMoney);
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.scale_money);
        animation.setDuration(2000);
        bankerMoneyText.setMoneyText(true, content);

        // The scale animation starts 500 ms after the label is set. Its end hides the label again.
        if (winMoney != 0) {
            bankerMoneyText.postDelayed(new Runnable() {
                @Override
                public void run() {
                    bankerMoneyText.startAnimation(animation);
                }
            }, 500);
        } else {
            bankerMoneyText.setVisibility(View.GONE);
        }
        // Chips whose piece number is not among the result pieces move to the banker. Example:
        // with "1#3#3", chips on pots 2 and 4 to 8 move.
        final ArrayList<ChipInfo> chipInfos = collectChipInfos();
        for (int i = 0; i < chipInfos.size(); i++) {
            final ChipInfo chipInfo = chipInfos.get(i);
            if (!cardList.contains(chipInfo.getPiece())) {
                showChipInBanker(chipInfo);
            }
        }
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                bankerMoneyText.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        // Each listed piece's pot is set and shown as 0, and a piece that appears twice is zeroed
        // twice.
        for (Integer card : cardList) {
            PotBCView potBCView = potViews.get(card - 1);
            potBCView.setPotMoney(0);
            potBCView.setPotAllMoney(0);
            potBCView.showPotAllMoney(0);
            potBCView.showPotMoney(0);
        }
    }

    /**
     * Pays the players. It shows "-loseMoney" on the second banker label, then sends each chip
     * still on the table to its owner.
     */
    private void showLossPayout(long loseMoney) {
        BauCuaMatchInfo matchModel = MatchManager.getInstance().getMatch();
        if (matchModel != null) {
            SoundManager.getInstance().play(SoundManager.SOUND_MONEY);
            // As in showWinPayout, the label is hidden at once when the amount is 0.
            String content = "-" + String.valueOf(loseMoney);
            Animation animation = AnimationUtils.loadAnimation(this, R.anim.scale_money);
            animation.setDuration(2000);
            bankerChangeText.setMoneyText(false, content);
            if (loseMoney != 0) {
                bankerChangeText.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        bankerChangeText.startAnimation(animation);
                    }
                }, 500);
            } else {
                bankerChangeText.setVisibility(View.GONE);
            }
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    bankerChangeText.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            // This runs after showWinPayout, so it again uses every chip the pots still report.
            final ArrayList<ChipInfo> chipInfos = collectChipInfos();
            for (int i = 0; i < chipInfos.size(); i++) {
                int[] endLocation = new int[2];
                View targetView;
                final ChipInfo chipInfo = chipInfos.get(i);
                // Chips of owners without a seat are put back into their pot instead of animated.
                if (playerSeats.get(chipInfo.getUid()) == null) {
                    showChipInPot(chipInfo);
                } else {
                    // An owner whose index in the match list is above 9 and who is not the dealer
                    // gets the chip at the spectator icon. Other owners get it at their seat.
                    if (matchModel.getIndexPlayer(chipInfo.getUid()) > 9 && !matchModel.getPlayerFromID(chipInfo.getUid()).isBoss()) {
                        targetView = spectatorIcon;
                        Log.e("endView ", "endView :" + matchModel.getIndexPlayer(chipInfo.getUid()));
                    } else {
                        targetView = playerViews.get(playerSeats.get(chipInfo.getUid()));
                    }
                    final ImageView chipImage = createChipView(chipInfo);
                    chipImage.setVisibility(View.VISIBLE);
                    mainActionLayout.addView(chipImage);
                    targetView.getLocationOnScreen(endLocation);
                    int[] startLocation = chipInfo.getLocation();

                    int toX = -startLocation[0] + endLocation[0];
                    int toY = -startLocation[1] + endLocation[1];
                    Animation animation1 = new TranslateAnimation(0, toX, 0, toY);
                    // These moves take 700 ms, longer than the 400 ms used for bets.
                    animation1.setDuration(700);
                    animation1.setFillAfter(true);
                    chipImage.startAnimation(animation1);
                    animation1.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            chipImage.setVisibility(View.GONE);
                            chipImage.clearAnimation();
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }
                    });
                }
            }
        }
    }

    /**
     * Builds one chip image. Type 1 uses the "_select" drawable at full size, and any other type
     * uses the plain drawable at 0.8 scale.
     */
    private ImageView createChipImage(int chip, int type) {
        int chipImageResource = R.drawable.icon_xd_chip_1_select;
        float modifier;
        int resourceId = R.drawable.icon_xd_chip_1;
        switch (chip) {
            case 1:
                resourceId = R.drawable.icon_xd_chip_1;
                break;
            case 2:
                resourceId = R.drawable.icon_xd_chip_2;
                break;
            case 3:
                resourceId = R.drawable.icon_xd_chip_3;
                break;
            case 4:
                resourceId = R.drawable.icon_xd_chip_4;
                break;
        }
        // A chip index outside 1 to 4 keeps the chip 1 drawables set as defaults above.
        if (type == 1) {
            modifier = 1.0f;
            switch (chip) {
                case 1:
                    chipImageResource = R.drawable.icon_xd_chip_1_select;
                    break;
                case 2:
                    chipImageResource = R.drawable.icon_xd_chip_2_select;
                    break;
                case 3:
                    chipImageResource = R.drawable.icon_xd_chip_3_select;
                    break;
                case 4:
                    chipImageResource = R.drawable.icon_xd_chip_4_select;
                    break;
            }
        } else {
            // The plain drawable is chosen before this branch, so the small chip takes the image
            // the first switch picked.
            modifier = 0.8f;
            chipImageResource = resourceId;
        }
        Drawable drawable = MyGame.getInstance().getResources().getDrawable(chipImageResource);

        Bitmap imageBitmap = MoneyFormatter.toBitmap(drawable, modifier);
        ImageView chipImage = new ImageView(this);
        chipImage.setImageBitmap(imageBitmap);
        return chipImage;
    }

    /**
     * Builds a chip at its stored screen location by using that location as the top and left
     * margins in the overlay.
     */
    private ImageView createChipView(ChipInfo chipInfo) {
        ImageView chipImage = createChipImage(chipInfo.getChip(), chipInfo.getTypeLarge());
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.topMargin = chipInfo.getLocation()[1];
        layoutParams.leftMargin = chipInfo.getLocation()[0];
        chipImage.setLayoutParams(layoutParams);
        return chipImage;
    }

    /**
     * Sends one dealer action. btnCanhet sends the all-pots request each time it runs, while a
     * pot-sell button sends only once until resetActionStates.
     */
    private void submitAction(int resId) {
        BauCuaMatchInfo matchModel = MatchManager.getInstance().getMatch();
        String requestData = "";
        // Only this request shows the loading indicator.
        if (resId == R.id.btnCanhet) {
            showLoading();
            requestData = RequestBuilder.dealerActionRequest(matchModel.getDealerId(), matchModel.getMatchId(), 1, 1).toString();
            sendRequest(requestData);
        } else {
            int type = -1;
            // Sell button ids map to pot numbers 1 to 6 in the same order as potViews.
            switch (resId) {
                case R.id.btnBanCa:
                    type = 1;
                    break;
                case R.id.btnBanCua:
                    type = 2;
                    break;
                case R.id.btnBanGa:
                    type = 3;
                    break;
                case R.id.btnBanHuou:
                    type = 4;
                    break;
                case R.id.btnBanTom:
                    type = 5;
                    break;
                case R.id.btnBanBau:
                    type = 6;
                    break;
            }
            // The id must be a key of actionSentMap. A sent flag blocks resending, while the id is
            // still recorded as pending below.
            boolean pressed = actionSentMap.get(resId);
            if (!pressed) {
                requestData = RequestBuilder.sellPotRequest(matchModel.getDealerId(), matchModel.getMatchId(), 1, type).toString();
                sendRequest(requestData);
                actionSentMap.put(resId, true);
            }
        }
        // Duplicates are skipped here, so resubmitting from the status 3 loop does not grow the
        // list.
        if (!pendingActions.contains(resId)) {
            pendingActions.add(resId);
        }
    }

    /**
     * Receives button presses from the dealer fragment. The btnBocai button asks for the dealer
     * role, and the other buttons act right away in status 3 or are queued.
     */
    @Override
    public void onActionButtonPressed(int resId, boolean pressed) {
        BauCuaMatchInfo matchInfo = MatchManager.getInstance().getMatch();
        String requestData = "";
        if (resId == R.id.btnBocai) {
            // The dealer request is sent only before the match has started.
            if (!matchInfo.isStartedMatch()) {
                requestData = RequestBuilder.dealerRequest(currentUser.getId(), matchInfo.getMatchId(), true).toString();
                sendRequest(requestData);
            }
        } else {
            if (pressed) {
                // Pressing the all-pots action clears any queued sell actions first.
                if (resId == R.id.btnCanhet) {
                    pendingActions.clear();
                }
                // In status 3 the action is sent at once. In any other status it is queued for
                // handleBetPhase, and added here without a duplicate check.
                if (matchInfo.getMatchStatus() == 3) {
                    submitAction(resId);
                } else {
                    pendingActions.add(resId);
                }
            } else {
                // Passing Integer.valueOf removes the first matching element. A plain int would be
                // taken as a list index.
                if (pendingActions.contains(resId)) {
                    pendingActions.remove(Integer.valueOf(resId));
                }
            }
        }
        Log.e("indexActionSend", "indexActionSend : : " + pressed);
    }
}
