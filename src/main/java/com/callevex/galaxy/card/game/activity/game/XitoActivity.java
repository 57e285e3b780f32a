/*
 * Runs a six-seat card-table screen. It binds the seat views and action buttons, turns taps and
 * the bet dialog's answer into bet requests through sendRequest, and redraws seats, pot and the
 * user's cards from XitoMatchInfo snapshots. Callbacks from the SimpleGame base and from
 * MatchManager2 are cast to XitoMatchInfo and routed to startRound, updateCards, showResults and
 * finishMatch. Most methods read the shared match held by MatchManager2 and turn player ids into
 * view indexes through playerSeats, so every listed player id needs a seat entry there. The
 * roundEnded flag is set by showResults and cleared by startRound, and it makes updateCards ignore
 * snapshots that arrive after a round is over.
 */
package com.callevex.galaxy.card.game.activity.game;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import com.callevex.galaxy.card.game.activity.SimpleGame;
import com.callevex.galaxy.card.game.customview.AutoSizeTextView;
import com.callevex.galaxy.card.game.customview.GroupFrameCardView;
import com.callevex.galaxy.card.game.customview.PlayerView;
import com.callevex.galaxy.card.game.customview.TextView;
import com.callevex.galaxy.card.game.dialog.ChooseCardDialog;
import com.callevex.galaxy.card.game.dialog.BetDialog;
import com.callevex.galaxy.card.game.dialog.MatchListener;
import com.callevex.galaxy.card.game.listener.PlayerListener;
import com.callevex.galaxy.card.game.listener.ServerMessageListener;
import com.callevex.galaxy.card.game.request.RequestBuilder;
import com.callevex.galaxy.card.game.match.MatchManager2;
import com.callevex.galaxy.card.game.manager.UserManager;
import com.callevex.galaxy.card.game.model.Card;
import com.callevex.galaxy.card.game.model.Player;
import com.callevex.galaxy.card.game.model.SimpleMatch;
import com.callevex.galaxy.card.game.model.XitoMatchInfo;
import com.callevex.galaxy.card.game.util.MoneyFormatter;
import com.callevex.galaxy.card.game.util.SoundManager;

import java.util.ArrayList;

import org.json.JSONObject;

import rikplay.danhbai.vip2017.R;

/**
 * Of the ServerMessageListener methods, only onGameMessage does anything, and it defers to
 * SimpleGame.
 */
public class XitoActivity extends SimpleGame implements View.OnClickListener, MatchListener ,  PlayerListener , ServerMessageListener{
    /**
     * Lifetime in milliseconds of the CardCountdownTimer started by startCardTimer.
     */
    private final int cardTimeout = 10000;
    /**
     * Tick interval of that timer in milliseconds, so a full 10000 ms run gives about 100 ticks.
     */
    private final int timerInterval = 100;
    /**
     * True from showResults until the next startRound; while it is set, updateCards returns
     * without drawing anything.
     */
    private boolean roundEnded = false;
    protected TextView loseButton, callButton, myPotMoneyText, potMoneyText;
    protected AutoSizeTextView watchButton;
    /**
     * At most one live timer. startCardTimer cancels the previous one, updateCards cancels it once
     * the user has turned up a card, and onStop cancels it. It stays null until the first round
     * starts.
     */
    private CountDownTimer cardTimer;
    private ImageView chatButton;
    private PlayerView mePlayerView, player1View, player2View, player3View, player4View, player5View;

    /**
     * Each override from here down to handleRoundResult only casts the SimpleMatch to
     * XitoMatchInfo and forwards it, so a match of any other subtype throws ClassCastException.
     */
    @Override
    protected void onMatchUpdate(int code, SimpleMatch match) {
        onMatchUpdated(code, (XitoMatchInfo) match);
    }

    @Override
    protected void handleButtonsUpdate(SimpleMatch simpleMatch) {
        updateTurnButtons((XitoMatchInfo) simpleMatch);
    }

    @Override
    protected void onMatchEnded(SimpleMatch match) {
        finishMatch((XitoMatchInfo) match);
    }

    @Override
    public void onRoundStarted(SimpleMatch match) {
        startRound((XitoMatchInfo) match);
    }

    @Override
    public void onMatchInfoChanged(SimpleMatch match) {
        handleMatchBegin((XitoMatchInfo) match);
    }

    /**
     * This goes to showResults and ends the round. Card updates during play arrive through
     * onMatchProgress instead.
     */
    @Override
    public void handlePlayersRefresh(SimpleMatch match) {
        onShowResults((XitoMatchInfo) match);
    }

    @Override
    public void onMatchProgress(SimpleMatch match) {
        onCardsUpdated((XitoMatchInfo) match);
    }

    /**
     * A player leaving is handled by onStartMatch, which removes departed players and then starts
     * a round with the same snapshot.
     */
    @Override
    public void handlePlayerLeft(SimpleMatch data) {
        onStartMatch((XitoMatchInfo) data);
    }

    /**
     * Both this and handleRoundResult end in finishMatch, through onMatchReset and onMatchRestart.
     */
    @Override
    public void handleGameEnd(SimpleMatch data) {
        onMatchReset((XitoMatchInfo) data);
    }

    @Override
    public void handleRoundResult(SimpleMatch data) {
        onMatchRestart((XitoMatchInfo) data);
    }

    /**
     * Writes the user's cash into both the seat view and the MatchManager2 player record so the
     * two agree. If the user has no entry in playerSeats, unboxing the null index throws.
     */
    @Override
    protected void updatePlayerMoney() {
        // The base update runs first. The seat view then takes its cash from UserManager's user,
        // while the match record takes it from currentUser.
        super.updatePlayerMoney();
        playerViews.get(playerSeats.get(currentUser.getId())).updateMoney(UserManager.getInstance().getUser().getCash());
        MatchManager2.getInstance().getMatch().getPlayerFromID(currentUser.getId()).setMoney(currentUser.getCash());
    }

    /**
     * Empty; the start of a round is drawn by startRound, reached through onRoundStarted.
     */
    @Override
    public void onMatchStarted(XitoMatchInfo matchInfo) {

    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // currentMatch is read right after the base onCreate and becomes the shared match that
        // onResume, onClick and the bet methods later fetch from MatchManager2.
        super.onCreate(savedInstanceState);
        MatchManager2.getInstance().register(this);
        MatchManager2.getInstance().setMatch(currentMatch);
        // Android requires window features to be requested before setContentView adds content, so
        // this must stay above it.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_xito);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        XitoMatchInfo match = (XitoMatchInfo) currentMatch;
        // Positive on-bet limits replace the match's max and min bet; zero or negative values
        // leave them as they are. For example, getMaxOnBet 5000 leads to setMaxBet(5000).
        if (match != null) {
            if (match.getMaxOnBet() > 0) {
                match.setMaxBet(match.getMaxOnBet());
            }
            if (match.getMinOnBet() > 0) {
                match.setMinBet(match.getMinOnBet());
            }
        }
        mainActionLayout = (FrameLayout) findViewById(R.id.rlMainAction);
        cardGroupView = (GroupFrameCardView) findViewById(R.id.mGroupFrameCardView);
        cardGroupView.setEnabled(false);
        findViewById(R.id.btnPlayShop).setOnClickListener(this);
        exitButton = (ImageView) findViewById(R.id.btnPlayExit);
        readyButton = (TextView) findViewById(R.id.btnPlayReady);
        loseButton = (TextView) findViewById(R.id.btnLiengLose);
        watchButton = (AutoSizeTextView) findViewById(R.id.btnLiengWatch);
        callButton = (TextView) findViewById(R.id.btnLiengCall);
        potMoneyText = (TextView) findViewById(R.id.tvPotMoney);
        myPotMoneyText = (TextView) findViewById(R.id.tvPotMoneyMine);
        chatButton = (ImageView) findViewById(R.id.btnPlayChat);
        mePlayerView = (PlayerView) findViewById(R.id.mPlayerMe);
        player4View = (PlayerView) findViewById(R.id.mPlayer4);
        player5View = (PlayerView) findViewById(R.id.mPlayer5);
        player1View = (PlayerView) findViewById(R.id.mPlayer1);
        player2View = (PlayerView) findViewById(R.id.mPlayer2);
        player3View = (PlayerView) findViewById(R.id.mPlayer3);
        roomTitleView = (TextView) findViewById(R.id.tvPlayRoom);
        coinsText = (TextView) findViewById(R.id.tvPlayCoins);
        // The order of these adds fixes the seat indexes: 0 is the local player, then seats 1 to
        // 5. Values in playerSeats are used as indexes into this list.
        playerViews.add(mePlayerView);
        playerViews.add(player1View);
        playerViews.add(player2View);
        playerViews.add(player3View);
        playerViews.add(player4View);
        playerViews.add(player5View);
        // Every seat, and below it the card group, receives the same gameId; updateCards also
        // branches on that id (cases 2 and 13).
        for (PlayerView playerView : playerViews) {
            playerView.setGameId(gameId);
        }
        exitButton.setOnClickListener(this);
        readyButton.setOnClickListener(this);
        loseButton.setOnClickListener(this);
        watchButton.setOnClickListener(this);
        callButton.setOnClickListener(this);
        setupListeners();
        initGame();
        cardGroupView.setGameId(gameId);
        cardGroupView.setBacayShowCard(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rebuilds the table each time the screen returns: updateStatus gets 6, refreshMatch
        // redraws the match, and showMyCards fills in seats and cards only when a round is running
        // and the user holds cards.
        XitoMatchInfo match = MatchManager2.getInstance().getMatch();
        updateStatus(6);
        refreshMatch(match);
        showMyCards(match);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Stops the card countdown while the screen is not visible. The null check covers a screen
        // where no round has started yet.
        if (cardTimer != null) {
            cardTimer.cancel();
        }
    }

    @Override
    public void onClick(View v) {
        // Every branch reads the shared match at tap time, so it reflects the latest
        // onMatchUpdated.
        XitoMatchInfo match = MatchManager2.getInstance().getMatch();
        switch (v.getId()) {
            case R.id.btnPlayExit:
                // Leaving is refused with a long toast while a match is running and the user is
                // seated rather than observing; observers, and anyone when no match has started,
                // exit at once.
                if (match.isStartedMatch() && !match.getPlayerFromID(currentUser.getId()).isObserve()) {
                    Toast.makeText(this, "Bàn đang chơi.\n Vui lòng chờ hết ván.", Toast.LENGTH_LONG).show();
                } else {
                    exitRoom();
                }
                break;
            case R.id.btnPlaySetting:
                openSettings(match.getRoomName());
                break;
            case R.id.btnPlayShop:
                openShop();
                break;
            case R.id.btnPlayReady:
                readyGame(match);
                break;
            case R.id.btnLiengLose:
                // The lose button sends amount 0 with the boolean flag true, while the watch
                // button below sends the current min bet with the flag false.
                sendRequest(RequestBuilder.betRequest(currentUser.getId(), match.getMatchId(),0L,true).toString());
                break;
            case R.id.btnLiengWatch:
                sendRequest(RequestBuilder.betRequest(currentUser.getId(), match.getMatchId(), match.getMinBet(),false).toString());
                break;
            case R.id.btnLiengCall:
                // The cap passed to the bet dialog is money minus stake. For example, money 10000,
                // potMoney 0 and min on bet 500 give 9500. For gameId 1 the cap is instead 5 ×
                // defaultBet, limited to money − defaultBet: with defaultBet 1000 and money 4000
                // that is min(5000, 3000) = 3000. The dialog's answer comes back through
                // onBetChosen.
                Player player = match.getPlayerFromID(currentUser.getId());
                long potMoney = player.getPotMoney();
                if (potMoney == 0) {
                    potMoney = match.getMinOnBet();
                }
                long maxBet = player.getMoney() - potMoney;
                if (gameId == 1) {
                    maxBet = 5L * defaultBet;
                    if (maxBet > player.getMoney() - defaultBet) {
                        maxBet = player.getMoney() - defaultBet;
                    }
                }
                BetDialog.newInstance(gameId, defaultBet, maxBet, -1).show(getSupportFragmentManager(), "call");
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // The base handler runs first. The exit rule below, the same one the exit button uses,
        // applies only when exitOnBack is set.
        super.onBackPressed();
        if (exitOnBack) {
            XitoMatchInfo match = MatchManager2.getInstance().getMatch();

            if (match.isStartedMatch() && !match.getPlayerFromID(currentUser.getId()).isObserve()) {
                Toast.makeText(this, "Trận đấu đang diễn ra.\n Bạn không thể thoát trận.", Toast.LENGTH_LONG).show();
            } else {
                exitRoom();
            }
        }
    }

    @Override
    public void onBetChosen(int actionId, long value) {
        XitoMatchInfo matchInfo = MatchManager2.getInstance().getMatch();
        if (matchInfo.getMinBet() + value > currentUser.getCash()) {
            Toast.makeText(this, "Bạn không đủ tiền ", Toast.LENGTH_LONG).show();
        } else {
            switch (actionId) {
                case R.id.btnDialogCall:
                    if (value == 0) {
                        sendRequest(RequestBuilder.betRequest(currentUser.getId(), matchInfo.getMatchId(), matchInfo.getMinBet(),false).toString());
                    } else {
                        placeBet(matchInfo.getMinBet() + value);
                    }
                    break;
                case R.id.btnDialogCallAll:
                    placeBet(0);
                    break;
            }
        }
    }

    private void setupListeners() {
        findViewById(R.id.btnPlaySetting).setOnClickListener(this);
        chatButton.setOnClickListener(new ChatClickListener(this));
    }

    private void showMyCards(XitoMatchInfo match) {
        // Seats and cards are redrawn only while a match is running and the user has been dealt
        // cards; otherwise the table stays as refreshMatch left it.
        if (match.getPlayerFromID(currentUser.getId()).getMyCards() != null && match.isStartedMatch()) {
            refreshPlayers(match);
        }
    }

    /**
     * Clears the round's decorations: every seat's bet label and status icon, and both pot labels.
     * It also restores the watch button text. Cards and money are left in place.
     */
    public void resetTable() {
        watchButton.setText(getString(R.string.watch));
        for (int i = 0; i < playerViews.size(); i++) {
            PlayerView playerView = playerViews.get(i);
            playerView.showBetMoney(false, "");
            playerView.showStatusIcon(null, true);
        }
        potMoneyText.setVisibility(View.INVISIBLE);
        myPotMoneyText.setText("");
        myPotMoneyText.setVisibility(View.INVISIBLE);
    }

    private void clearPlayerCards() {
        for (int i = 0; i < playerViews.size(); i++) {
            playerViews.get(i).clearCards();
        }
    }

    protected void updateTurnButtons(XitoMatchInfo match) {
        // The three action buttons show only on the user's turn, in a running match, when the user
        // is not observing. If the snapshot flags a new card, they are left to NewCardRunnable,
        // posted 200 ms later. Any exception, such as the user missing from the match, is printed
        // and ends the update early.
        try {
            if (match.getPlayerFromID(currentUser.getId()).isObserve() || !match.isStartedMatch()) {
                loseButton.setVisibility(View.GONE);
                watchButton.setVisibility(View.GONE);
                callButton.setVisibility(View.GONE);
            } else {
                if (match.getPlayerFromID(currentUser.getId()).isTurn()) {
                    if (match.isNewCard()) {
                        new Handler().postDelayed(new NewCardRunnable(this), 200);
                    } else {
                        watchButton.setVisibility(View.VISIBLE);
                        loseButton.setVisibility(View.VISIBLE);
                        callButton.setVisibility(View.VISIBLE);
                    }
                } else {
                    loseButton.setVisibility(View.GONE);
                    watchButton.setVisibility(View.GONE);
                    callButton.setVisibility(View.GONE);
                }
            }
            // The call button is hidden whenever the min bet equals all of the user's money, even
            // on the user's turn.
            if (match.getMinBet() == match.getPlayerFromID(currentUser.getId()).getMoney()) {
                callButton.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public String getGameName() {
        return "Xì Tố";
    }


    private void showChooseCardDialog(ArrayList<Card> cards) {
        // The tag xito_choose is what updateCards uses to find and dismiss this dialog.
        ChooseCardDialog.newInstance(cards).show(getSupportFragmentManager(), "xito_choose");
    }

    /**
     * Shows the chooser and then restarts the countdown; cancelling the old timer first keeps only
     * one running.
     */
    private void startCardTimer(ArrayList<Card> cards) {
        showChooseCardDialog(cards);
        if (cardTimer != null) {
            cardTimer.cancel();
        }
        cardTimer = new CardCountdownTimer(this, cardTimeout, timerInterval);
        cardTimer.start();
    }

    protected void placeBet(long value) {
        // A value of 0 stands for the match's max bet; any other value is sent as given. Errors
        // while building or sending are printed and swallowed.
        try {
            XitoMatchInfo match = MatchManager2.getInstance().getMatch();
            if (value == 0) {
                sendRequest(RequestBuilder.betRequest(currentUser.getId(), match.getMatchId(), match.getMaxBet(),false).toString());
            } else {
                sendRequest(RequestBuilder.betRequest(currentUser.getId(), match.getMatchId(), value,false).toString());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void startRound(XitoMatchInfo match) {
        // The base handler runs first. Clearing roundEnded lets updateCards draw again, and cards
        // from the last round are removed before the new hand is shown.
        super.onRoundStarted(match);
        roundEnded = false;
        SoundManager.getInstance().play(SoundManager.SOUND_START);
        clearPlayerCards();
        showPotTotal(match.getPotMoney());
        Player player = match.getPlayerFromID(currentUser.getId());
        // Card choosing is enabled in the card group according to whether the user has already
        // turned up a card; setCardCount gets the size of the user's hand.
        cardGroupView.setIsChooseCard(player.isUpCard());
        setCardCount(match, player.getMyCards().size());
        startCardTimer(player.getMyCards());
        updateBetInfo(match);
        // Every player starts with the minimum bet shown as their stake. Each non-user player id
        // must be in playerSeats.
        for (Player currentPlayer : match.getListPlayer()) {
            if (currentPlayer.getId() == currentUser.getId()) {
                myPotMoneyText.setVisibility(View.VISIBLE);
                myPotMoneyText.setText(MoneyFormatter.format(match.getMinBet()));
            } else {
                playerViews.get(playerSeats.get(currentPlayer.getId())).showBetMoney(true, MoneyFormatter.format(match.getMinBet()));
            }
        }
    }

    public void updateCards(XitoMatchInfo match) {
        // A snapshot that arrives after showResults is dropped until startRound clears the flag.
        if (roundEnded) {
            return;
        }
        showPotTotal(match.getPotMoney());
        // setCardCount gets 1 only when the snapshot flags a newly dealt card.
        if (match.isNewCard()) {
            setCardCount(match, 1);
        }
        for (Player player : match.getListPlayer()) {
            if (player.getId() == currentUser.getId()) {
                // Once the user has turned up a card, the countdown and the choose-card dialog are
                // closed, because the choice has been made.
                if (player.isUpCard()) {
                    if (cardTimer != null) {
                        cardTimer.cancel();
                    }
                    if (getSupportFragmentManager().findFragmentByTag("xito_choose") != null) {
                        ((DialogFragment) getSupportFragmentManager().findFragmentByTag("xito_choose")).dismiss();
                    }
                }
                cardGroupView.setIsChooseCard(player.isUpCard());
                updateMyCards(false, match);
                cardGroupView.setFocusCards(player.getFocusCards());
                // On the user's turn the watch button shows the amount to match; with a min bet of
                // 0 it falls back to the plain watch text.
                if (player.isTurn()) {
                    if (match.getMinBet() > 0) {
                        watchButton.setText(String.format(getString(R.string.xito_theo), match.getMinBet()));
                    } else {
                        watchButton.setText(getString(R.string.watch));
                    }
                }
                myPotMoneyText.setVisibility(View.VISIBLE);
                myPotMoneyText.setText(MoneyFormatter.format(player.getPotMoney()));
            } else {
                // Seat index of this opponent; unboxing throws if the id has no seat.
                int index = playerSeats.get(player.getId());
                // For gameId 2 the upbo icon marks a folded non-observer only if they have also
                // turned up a card; for 13 it marks every folded non-observer. Other games get no
                // fold icon here.
                switch (gameId) {
                    case 2:
                        if (player.isUpCard() && player.isFold() && !player.isObserve()) {
                            playerViews.get(playerSeats.get(player.getId())).showStatusIcon("icon_upbo", false);
                        }
                        break;
                    case 13:
                        if (player.isFold() && !player.isObserve()) {
                            playerViews.get(playerSeats.get(player.getId())).showStatusIcon("icon_upbo", false);
                        }
                        break;

                }
                playerViews.get(index).setCards(player.getMyCards(), true);
                playerViews.get(playerSeats.get(player.getId())).showBetMoney(true, MoneyFormatter.format(player.getPotMoney()));
            }
            playerViews.get(playerSeats.get(player.getId())).updateMoney(player.getMoney());
            // Applies to the user's seat as well. The status icon comes from the player's resource
            // id: for gameId 2 only once they hold more than two cards, for 13 always.
            switch (gameId) {
                case 2:
                    if (player.getMyCards().size() > 2) {
                        playerViews.get(playerSeats.get(player.getId())).showStatusIcon(player.getResourceId(), false);
                    }
                    break;
                case 13:
                    playerViews.get(playerSeats.get(player.getId())).showStatusIcon(player.getResourceId(), false);
                    break;
            }

        }
        // The turn display is updated only after every seat has been redrawn.
        updateTurn(match);
    }

    public void showResults(XitoMatchInfo match) {
        // Set before anything is drawn, so late calls to updateCards cannot overwrite the results.
        roundEnded = true;
        SoundManager.getInstance().play(match.getSoundId());
        showPotTotal(0);
        // Counts players still in the hand, meaning neither folded nor observing; the count
        // chooses how cards are revealed below.
        int count = 0;
        for (Player player : match.getListPlayer()) {
            try {
                if (!player.isFold() && !player.isObserve()) {
                    count++;
                }
                // A NullPointerException here, for example from a missing seat, is printed and
                // skips the remaining steps for that player only.
                playerViews.get(playerSeats.get(player.getId())).showStatusIcon(player.getResourceId(), false);
                if (player.getWinMoney() != 0) {
                    // The sign marks wins, so 300 shows as a win with "+300" and −300 as a loss
                    // with "-300"; 0 shows nothing.
                    playerViews.get(playerSeats.get(player.getId())).showWinMoney(player.getWinMoney() > 0, (player.getWinMoney() > 0 ? "+" : "") + player.getWinMoney());
                }
                playerViews.get(playerSeats.get(player.getId())).showNote(player.getNote(), false);
                playerViews.get(playerSeats.get(player.getId())).updateMoney(player.getMoney());
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
        }
        Log.e("player.getMoney()", "ss  " + count);

        if (count == 1) {
            // Only one player is left in the round: the other players' cards are not revealed
            for (Player player : match.getListPlayer()) {
                try {
                    if (player.getId() != currentUser.getId()) {
                        // The -1 is written into the snapshot's own Card objects before the
                        // opponent's seat is drawn.
                        for (Card card : player.getMyCards())
                            card.setCard(-1);
                        playerViews.get(playerSeats.get(player.getId())).setCards(player.getMyCards(), true);
                    } else {
                        if (!player.isFold() && !player.isObserve()) {
                            cardGroupView.showCardsType(player.getCardsType());
                        }
                    }
                    playerViews.get(playerSeats.get(player.getId())).finishRound();
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
            }
        } else {
            // Also taken when count is 0. Each opponent still in the hand has their cards drawn
            // with their hand type; folded opponents have their cards drawn plainly.
            for (Player player : match.getListPlayer()) {
                try {
                    if (player.getId() == currentUser.getId()) {
                        if (!player.isFold() && !player.isObserve()) {
                            cardGroupView.showCardsType(player.getCardsType());
                        }
                    } else {
                        if (player.isFold()) {
                            playerViews.get(playerSeats.get(player.getId())).setCards(player.getMyCards(), true);
                        } else {
                            playerViews.get(playerSeats.get(player.getId())).showResultCards(player.getMyCards(), player.getCardsType());
                        }
                    }
                    playerViews.get(playerSeats.get(player.getId())).finishRound();
                } catch (NullPointerException e) {
                    try {
                        e.printStackTrace();
                    } catch (NullPointerException e2) {
                        e2.printStackTrace();
                    }
                }
            }
        }

        // Results are drawn first; resetTable then clears the round's bet and pot labels, and
        // showMatchResult runs last.
        resetTable();
        showMatchResult(match);
    }

    /**
     * These ServerMessageListener callbacks have empty bodies, so those messages change nothing on
     * this screen.
     */
    @Override
    public void onServerResponse(JSONObject data) {

    }

    @Override
    public void onServerNotice(JSONObject data) {

    }

    @Override
    public void onServerEvent(JSONObject data) {

    }

    @Override
    public void onServerUpdate(JSONObject data) {

    }

    @Override
    public void onServerData(JSONObject data) {

    }

    @Override
    public void onServerCommand(JSONObject data) {

    }

    @Override
    public void onGameMessage(JSONObject data) {
        super.onGameMessage(data);
    }

    @Override
    public void sendAction(int action) {
        // Uses the matchId field, not the MatchManager2 match id that the bet requests use.
        sendRequest(RequestBuilder.actionRequest(currentUser.getId(), matchId, action).toString());
    }

    protected void showPotTotal(long value) {
        // A zero pot hides the label. Otherwise it shows the raw number, without MoneyFormatter:
        // 12500 shows as "Tổng: 12500".
        potMoneyText.setVisibility(value == 0 ? View.GONE : View.VISIBLE);
        String pot = String.valueOf(value);
        potMoneyText.setText(String.format("Tổng: %s", pot));
    }

    private void refreshPlayers(XitoMatchInfo match) {
        // Redraws every seat from the snapshot without the roundEnded check that updateCards
        // applies.
        for (Player player : match.getListPlayer()) {
            if (player.getId() == currentUser.getId()) {
                if (match.getMinBet() > 0) {
                    watchButton.setText(String.format(getString(R.string.xito_theo), MoneyFormatter.format(match.getMinBet())));
                } else {
                    watchButton.setText(getString(R.string.watch));
                }
            }

            if (player.getId() == currentUser.getId()) {
                myPotMoneyText.setVisibility(View.VISIBLE);
                myPotMoneyText.setText(MoneyFormatter.format(player.getPotMoney()));
            } else {

                playerViews.get(playerSeats.get(player.getId())).showBetMoney(true, MoneyFormatter.format(player.getPotMoney()));
            }
            playerViews.get(playerSeats.get(player.getId())).showStatusIcon(player.getResourceId(), false);

            // Players with no cards keep only their bet and status icon. A folded user only marks
            // the card group as folded, while a folded opponent still has their cards drawn.
            if (player.getMyCards() != null) {
                if (player.isFold()) {
                    if (player.getId() == currentUser.getId()) {
                        cardGroupView.setFold(player.isFold());
                    } else {
                        playerViews.get(playerSeats.get(player.getId())).setCards(player.getMyCards(), true);
                    }
                } else {
                    if (player.getId() != currentUser.getId()) {
                        int index = playerSeats.get(player.getId());
                        playerViews.get(index).setCards(player.getMyCards(), true);
                    } else {
                        cardGroupView.setIsChooseCard(player.isUpCard());
                        updateMyCards(false, match);
                    }
                }

            }
        }
        showPotTotal(match.getPotMoney());
    }

    /**
     * Synchronized on the activity, so two updates cannot interleave. The snapshot becomes the
     * shared match before the redraw, so later reads through MatchManager2 see it.
     */
    synchronized protected void onMatchUpdated(int code, XitoMatchInfo matchInfo) {
        super.onMatchUpdate(code, matchInfo);
        MatchManager2.getInstance().setMatch(matchInfo);
        refreshMatch(matchInfo);
        showMyCards(matchInfo);
    }

    @Override
    public void onPlayerAdded(Player player) {
        // Player events are applied to the shared match held by MatchManager2.
        addPlayer(player, MatchManager2.getInstance().getMatch());
    }

    @Override
    public void onPlayerUpdated(Player player) {
        updatePlayer(player, MatchManager2.getInstance().getMatch());
    }

    @Override
    public void onPlayerRemoved(Player player) {
        removePlayer(player, MatchManager2.getInstance().getMatch());
    }


    protected void finishMatch(XitoMatchInfo match){
        super.onMatchEnded(match);
        // After update(), updateCards and onShowResults read the manager's match; resetPlayerViews uses
        // the passed one. updateCards must run before onShowResults, because showResults sets
        // roundEnded and would turn updateCards into a no-op.
        MatchManager2.getInstance().update();
        updateCards(MatchManager2.getInstance().getMatch());
        clearTable();
        resetPlayerViews(match);
        onShowResults(MatchManager2.getInstance().getMatch());
    }
    public void onStartMatch(XitoMatchInfo data) {
        // removeLeftPlayers runs before startRound, which needs a seat in playerSeats for every
        // listed player other than the user.
        removeLeftPlayers(data);
        startRound(data);
    }

    public void onCardsUpdated(XitoMatchInfo data) {
        updateCards(data);
    }

    public void onShowResults(XitoMatchInfo data) {
        showResults(data);
    }

    public void handleMatchBegin(XitoMatchInfo data) {
        // A null or empty msg is skipped. defaultBet, which the call dialog in onClick uses, is
        // refreshed from the snapshot before updateBetInfo.
        if (!TextUtils.isEmpty(data.getMsg())) {
            showMessage(data.getMsg());
        }
        defaultBet = data.getMinBetDefault();
        updateBetInfo(data);
    }

    public void onMatchReset(XitoMatchInfo data) {
        // Reset and restart share finishMatch, so both show the results and clear the table.
        finishMatch(data);
    }

    public void onMatchRestart(XitoMatchInfo data) {
        finishMatch(data);
    }
}
