/*
 * Runs the table screen for a four-seat card game. onCreate finds the views, wires the click
 * listeners and registers this activity as MatchManager's listener. Each base-class match callback
 * is then routed to a handler typed on TienLenMatchInfo. Round updates clear the desk when a new
 * round starts, refresh each seat by looking up its index in playerSeats, and show the cards just
 * played. They also set the attack, pass and sort buttons from the local player's observe and turn
 * flags. Ending a match resets MatchManager's stored match and redraws the buttons and ready state
 * from the reset info. Moves go out as JSON strings built by RequestBuilder.
 */
package com.callevex.galaxy.card.game.activity.game;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.callevex.galaxy.card.game.activity.SimpleGame;
import com.callevex.galaxy.card.game.customview.GroupAttackCardView;
import com.callevex.galaxy.card.game.customview.GroupFrameCardView;
import com.callevex.galaxy.card.game.customview.PerfectCardView;
import com.callevex.galaxy.card.game.customview.PlayerView;
import com.callevex.galaxy.card.game.customview.TextView;
import com.callevex.galaxy.card.game.listener.MatchEventListener;
import com.callevex.galaxy.card.game.request.RequestBuilder;
import com.callevex.galaxy.card.game.match.MatchManager;
import com.callevex.galaxy.card.game.manager.UserManager;
import com.callevex.galaxy.card.game.model.Card;
import com.callevex.galaxy.card.game.model.CardSelect;
import com.callevex.galaxy.card.game.model.Player;
import com.callevex.galaxy.card.game.model.SimpleMatch;
import com.callevex.galaxy.card.game.model.TienLenMatchInfo;
import com.callevex.galaxy.card.game.util.SoundManager;

import java.util.ArrayList;

import org.json.JSONObject;

import rikplay.danhbai.vip2017.R;

public class CardGameActivity extends SimpleGame implements View.OnClickListener, MatchEventListener {
    protected TextView attackCardButton;
    protected TextView nextTurnButton;
    protected TextView sortCardButton;
    protected ImageView chatButton;
    private PlayerView playerMe;
    private PlayerView player1;
    private PlayerView player2;
    private PlayerView player3;
    private PerfectCardView perfectCardView;
    private ImageView actionImage;
    /**
     * When true, the pass button stays hidden even on the local player's turn (see
     * updateActionButtons).
     */
    protected boolean isFinalRound;
    InputMethodManager inputMethodManager;
    int screenWidth;
    Activity activity;

    /**
     * Every override in this group casts SimpleMatch to TienLenMatchInfo, so a match of any other
     * subtype throws ClassCastException here.
     */
    @Override
    protected void onMatchUpdate(int state, SimpleMatch match) {
        this.updateMatchState(state, (TienLenMatchInfo) match);
    }

    @Override
    protected void handleButtonsUpdate(SimpleMatch match) {
        this.updateActionButtons((TienLenMatchInfo) match);
    }

    @Override
    protected void handleRoundState(SimpleMatch match) {
        this.onRoundStateChanged((TienLenMatchInfo) match);
    }

    @Override
    protected void onMatchEnded(SimpleMatch match) {
        this.resetMatchUi((TienLenMatchInfo) match);
    }

    @Override
    public void onRoundStarted(SimpleMatch match) {
        this.onNewGameStarted((TienLenMatchInfo) match);
    }

    @Override
    public void onMatchInfoChanged(SimpleMatch match) {
        this.onMinBetUpdated((TienLenMatchInfo) match);
    }

    @Override
    public void handlePlayersRefresh(SimpleMatch match) {
        this.refreshPlayers((TienLenMatchInfo) match);
    }

    @Override
    public void onMatchProgress(SimpleMatch match) {
        this.refreshRound((TienLenMatchInfo) match);
    }

    @Override
    public void handlePlayerLeft(SimpleMatch match) {
        this.onPlayerLeft((TienLenMatchInfo) match);
    }

    @Override
    public void handleGameEnd(SimpleMatch match) {
        this.onGameEndInfo((TienLenMatchInfo) match);
    }

    @Override
    public void handleRoundResult(SimpleMatch match) {
        this.onRoundResult((TienLenMatchInfo) match);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Makes this activity the MatchManager listener, so the MatchEventListener callbacks below
        // receive its events.
        MatchManager.getInstance().setListener(this);
        MatchManager.getInstance().setHandler(gameHandler);
        // Android requires window features to be requested before setContentView below; calling it
        // later throws.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        this.setContentView(R.layout.activity_tien_len_mien_nam);
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        this.mainActionLayout = (FrameLayout) this.findViewById(R.id.rlMainAction);
        this.attackCardView = (GroupAttackCardView) this.findViewById(R.id.rlMainAttackCard);
        this.cardGroupView = (GroupFrameCardView) this.findViewById(R.id.mGroupFrameCardView);
        this.perfectCardView = (PerfectCardView) this.findViewById(R.id.ivPerfectVIew);
        this.findViewById(R.id.btnPlayShop).setOnClickListener(this);
        this.exitButton = (ImageView) this.findViewById(R.id.btnPlayExit);
        this.readyButton = (TextView) this.findViewById(R.id.btnPlayReady);
        this.attackCardButton = (TextView) this.findViewById(R.id.btnAttackCard);
        this.nextTurnButton = (TextView) this.findViewById(R.id.btnNextTurn);
        this.chatButton = (ImageView) this.findViewById(R.id.btnPlayChat);
        this.sortCardButton = (TextView) this.findViewById(R.id.btnSortCard);
        this.roomTitleView = (TextView) this.findViewById(R.id.tvPlayRoom);
        this.coinsText = (TextView) this.findViewById(R.id.tvPlayCoins);
        this.actionImage = (ImageView) this.findViewById(R.id.ivAction);
        this.playerMe = (PlayerView) this.findViewById(R.id.mPlayerMe);
        this.player1 = (PlayerView) this.findViewById(R.id.mPlayer1);
        this.player2 = (PlayerView) this.findViewById(R.id.mPlayer2);
        this.player3 = (PlayerView) this.findViewById(R.id.mPlayer3);
        // Insertion order fixes the seat indices: 0 is the local player and 1 to 3 are the others.
        // playerSeats maps user ids to these indices.
        this.playerViews.add(this.playerMe);
        this.playerViews.add(this.player1);
        this.playerViews.add(this.player2);
        this.playerViews.add(this.player3);
        this.inputMethodManager = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Display width in pixels, read once here.
        this.screenWidth = this.getWindowManager().getDefaultDisplay().getWidth();
        // The ready and sort listeners receive the match object MatchManager returns at this
        // moment, not one looked up at click time.
        this.setupButtons();
        this.activity = this;
        this.setupGame(13);
        SoundManager.init();
        this.initGame();
    }

    /**
     * The hand and desk are redrawn only when the local user is in the match's player list and the
     * match has started, so an unseated viewer or a pending match gets no drawing.
     */
    protected void onRoundStateChanged(TienLenMatchInfo match) {
        super.handleRoundState(match);
        if (match.getPlayerFromID(this.currentUser.getId()) != null && match.isStartedMatch()) {
            this.drawCardsOnDesk(match);
        }
    }

    /**
     * Redraws the local hand, then shows the desk and last-turn cards at the current card size.
     * Desk drawing is skipped while the turn cards are null.
     */
    protected void drawCardsOnDesk(TienLenMatchInfo match) {
        this.updateMyCards(false, match);
        if (match.isStartedMatch() && match.getTurnCards() != null) {
            this.attackCardView.showCards(match.getCardsInDesk(), match.getTurnCards(), this.cardWidth, this.cardHeight, null);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        this.updateStatus(4);
        // Redraws from MatchManager's stored match on every resume, so the table reflects state
        // that changed while the screen was paused.
        onRoundStateChanged((TienLenMatchInfo) MatchManager.getInstance().getMatchInfo());
    }

    @Override
    protected void updatePlayerMoney() {
        super.updatePlayerMoney();
        // Requires the local user to be in playerSeats and in the current match.
        this.playerViews.get(this.playerSeats.get(this.currentUser.getId()).intValue()).updateMoney(UserManager.getInstance().getUser().getCash());
        // Copies the cash onto the local Player in the stored match, so later seat refreshes that
        // read getMoney() show it. Throws if the local user is not in that match.
        TienLenMatchInfo matchInfo = (TienLenMatchInfo) MatchManager.getInstance().getMatchInfo();
        Player player = matchInfo.getPlayerFromID(this.currentUser.getId());
        player.setMoney(this.currentUser.getCash());
    }

    @Override
    public String getGameName() {
        // Game id 7 gets the variant label; every other id gets the plain one.
        if (this.gameId == 7) {
            return "TLMN-DL";
        }

        return "TLMN";
    }

    private void setupButtons() {
        this.findViewById(R.id.btnPlaySetting).setOnClickListener(this);
        TienLenMatchInfo match = (TienLenMatchInfo) MatchManager.getInstance().getMatchInfo();
        this.readyButton.setOnClickListener(new ReadyClickListener(this, match));
        this.exitButton.setOnClickListener(new ExitClickListener(this));
        this.attackCardButton.setOnClickListener(new AttackClickListener(this));
        this.nextTurnButton.setOnClickListener(new NextTurnClickListener(this));
        this.sortCardButton.setOnClickListener(new SortClickListener(this, match));
        this.chatButton.setOnClickListener(new ChatClickListener(this));
    }

    /**
     * Joins the selected cards with '#' and drops the trailing separator. For example, cards 5, 18
     * and 30 build "5#18#30#" and send "5#18#30", while a single card 5 sends "5". With nothing
     * selected the string stays empty and no request goes out. Any exception is printed and
     * swallowed.
     */
    public void sendSelectedCards() {
        try {
            String cards = "";
            final ArrayList<CardSelect> selectedCards = this.cardGroupView.getListCardSelect();
            if (selectedCards != null) {
                for (int i = 0; i < selectedCards.size(); ++i) {
                    cards = cards + (selectedCards.get(i).getCard() + "#");
                }
            }
            if (cards.length() > 1) {
                String finalMsg = cards.substring(0, cards.length() - 1);
                Log.i("TIENLEN_TAG", "card:" + finalMsg);
                // Same request as sendPass, but carrying the cards and with the final flag false.
                JSONObject attackClick = RequestBuilder.createTurnRequest(this.currentUser.getId(), this.matchId, finalMsg, 1000L, false);
                this.sendRequest(attackClick.toString());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Sends a turn request with no cards and the final flag true.
     */
    public void sendPass() {
        JSONObject nextTurnClick = RequestBuilder.createTurnRequest(this.currentUser.getId(), this.matchId, null, 1000L, true);
        this.sendRequest(nextTurnClick.toString());
    }

    /**
     * An observer, or anyone in an unstarted match, gets attack INVISIBLE (its space is kept) and
     * pass GONE. On the local player's turn, attack shows, and pass shows unless isFinalRound is
     * set. Otherwise both are hidden as in the first case. Sort shows only to a non-observer in a
     * started match. If the local user is missing from the match, the exception is thrown before
     * any button changes and is ignored, so all three keep their previous state.
     */
    protected void updateActionButtons(TienLenMatchInfo info) {
        super.handleButtonsUpdate(info);
        try {
            if (info.getPlayerFromID(this.currentUser.getId()).isObserve() || !info.isStartedMatch()) {
                this.attackCardButton.setVisibility(View.INVISIBLE);
                this.nextTurnButton.setVisibility(View.GONE);
            } else if (info.getPlayerFromID(this.currentUser.getId()).isTurn()) {
                this.attackCardButton.setVisibility(View.VISIBLE);
                this.nextTurnButton.setVisibility(isFinalRound ? View.GONE : View.VISIBLE);
            } else {
                this.attackCardButton.setVisibility(View.INVISIBLE);
                this.nextTurnButton.setVisibility(View.GONE);
            }

            this.sortCardButton.setVisibility(!info.isStartedMatch() || info.getPlayerFromID(this.currentUser.getId()).isObserve() ? View.GONE : View.VISIBLE);
        } catch (Exception ignored) {
        }

    }

    /**
     * The room is exited only when exitOnBack is set, after the base handling has run.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (this.exitOnBack) {
            this.exitRoom();
        }

    }

    /**
     * Also reached through onPlayerLeft. It marks the hand unsorted before rebuilding the match
     * view, so the sort state starts over for each game.
     */
    public void onNewGameStarted(TienLenMatchInfo match) {
        super.onRoundStarted(match);
        SoundManager.getInstance().play(SoundManager.SOUND_START);
        this.cardGroupView.setSorted(false);
        this.startMatchView(match);
        this.updateMatchView(match);
    }

    /**
     * Shares this activity's lock with updateMatchState. A new round first clears the action
     * layout and desk and hides each seat's bl flag. Played cards are drawn only mid-round with a
     * non-empty turn: from the local selection when the mover is the local user and something is
     * selected, otherwise from the mover's seat.
     */
    public synchronized void refreshRoundView(TienLenMatchInfo match) {
        if (match.isNewRound()) {
            this.mainActionLayout.removeAllViews();
            this.attackCardView.clearCards();
            for (PlayerView itemView : this.playerViews) {
                itemView.setIsShowBl(false);
            }
        }

        SoundManager.getInstance().play(match.getSoundId());

        for (Player player : match.getListPlayer()) {
            // Any player missing from playerSeats makes intValue() throw here, and nothing in this
            // method catches it.
            this.playerViews.get(this.playerSeats.get(player.getId()).intValue()).showStatusIcon(player.getResourceId(), false);
            PlayerView itemView = this.playerViews.get(this.playerSeats.get(player.getId()).intValue());
            itemView.setFold(player.isFold(), player.isFold());
            if (player.getWinMoney() != 0L) {
                this.playerViews.get(this.playerSeats.get(player.getId()).intValue()).updateMoney(player.getMoney());
                // The sign is added only for gains. For example, 500 shows "+500", -200 shows
                // "-200", and 0 skips the update entirely.
                this.playerViews.get(this.playerSeats.get(player.getId()).intValue()).showWinMoney(
                        player.getWinMoney() > 0L, (player.getWinMoney() > 0L ? "+" : "") + player.getWinMoney());
            }
        }

        if (!match.isNewRound() && match.getTurnCards() != null && match.getTurnCards().size() > 0) {
            if ((match.getCurrId() != this.currentUser.getId()) || (this.cardGroupView.getListCardSelect() == null)
                    || (this.cardGroupView.getListCardSelect().size() <= 0)) {
                this.showPlayedCards(match, match.getCurrId(), match.getTurnCards());
            } else {
                this.showSelectedCardsPlayed(match, this.cardGroupView.getListCardSelect(), match.getTurnCards());
            }
        }

        if (match.getCurrId() == this.currentUser.getId()) {
            this.updateMyCards(false, match);
        }

        this.updateTurn(match);
    }

    /**
     * Each player is refreshed inside its own try, so one missing seat entry skips only that
     * player. Other players' cards are set on their seats, but the local hand is not.
     */
    public void updatePlayersInfo(TienLenMatchInfo match) {
        Log.e("uid", "uid " + match.getCurrId());
        SoundManager.getInstance().play(match.getSoundId());
        for (Player player : match.getListPlayer()) {
            try {
                this.playerViews.get(this.playerSeats.get(player.getId()).intValue()).showStatusIcon(player.getResourceId(), false);
                if (player.getWinMoney() != 0L) {
                    Log.e("player.getMoney()", "ss " + player.getWinMoney());
                    this.playerViews.get(this.playerSeats.get(player.getId()).intValue()).showWinMoney(
                            player.getWinMoney() > 0L,
                            (player.getWinMoney() > 0L ? "+" : "") + player.getWinMoney());
                }

                this.playerViews.get(this.playerSeats.get(player.getId()).intValue()).showNote(player.getNote(), false);
                if (player.getId() != this.currentUser.getId()) {
                    this.playerViews.get(this.playerSeats.get(player.getId()).intValue()).setCards(player.getMyCards(), true);
                }

                this.playerViews.get(this.playerSeats.get(player.getId()).intValue()).updateMoney(player.getMoney());
                this.playerViews.get(this.playerSeats.get(player.getId()).intValue()).refresh();
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
        }

        if (match.getCurrId() == this.currentUser.getId()) {
            // When the local user is the current mover, their hand is replaced with an empty list
            // before it is redrawn.
            match.getPlayerFromID(this.currentUser.getId()).setMyCards(new ArrayList<Card>());
            this.updateMyCards(false, match);
        }

        // Unlike refreshRoundView, this shows the played cards without checking whether the turn
        // cards are null or empty.
        this.showPlayedCards(match, match.getCurrId(), match.getTurnCards());
        this.showMatchResult(match);
    }

    /**
     * These six raw JSON callbacks are left empty, so those events change nothing on this screen.
     */
    @Override
    public void onRoomInfoReceived(JSONObject json) {
    }

    @Override
    public void onPlayerJoinReceived(JSONObject json) {
    }

    @Override
    public void onPlayerLeaveReceived(JSONObject json) {
    }

    @Override
    public void onGameStartReceived(JSONObject json) {
    }

    @Override
    public void onCardsReceived(JSONObject json) {
    }

    @Override
    public void onResultReceived(JSONObject json) {
    }

    @Override
    public void onGameMessage(JSONObject json) {
        super.onGameMessage(json);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Requests a collection on every pause and then logs free heap memory; the runtime may
        // ignore the request.
        System.gc();
        Log.v("", this.getClass().getSimpleName() + "call gc " + Runtime.getRuntime().freeMemory());
    }

    @Override
    public void onClick(View v) {
        // Only settings and shop are handled here; the other buttons get their own listeners in
        // setupButtons. The shop case is last, so it has no later case to fall into.
        switch (v.getId()) {
            case R.id.btnPlaySetting: {
                final TienLenMatchInfo match = (TienLenMatchInfo) MatchManager.getInstance().getMatchInfo();
                this.openSettings(match.getRoomName());
                break;
            }

            case R.id.btnPlayShop: {
                this.openShop();
            }
        }

    }

    /**
     * Shares the lock with refreshRoundView. The incoming match is stored in MatchManager before
     * the desk is redrawn from it.
     */
    protected synchronized void updateMatchState(int state, TienLenMatchInfo match) {
        super.onMatchUpdate(state, match);
        MatchManager.getInstance().setMatch(match);
        this.onRoundStateChanged(match);
    }

    @Override
    public void onPlayerAdded(Player player) {
        this.addPlayer(player, (TienLenMatchInfo) MatchManager.getInstance().getMatchInfo());
    }

    @Override
    public void onPlayerUpdated(Player player) {
        this.updatePlayer(player, (TienLenMatchInfo) MatchManager.getInstance().getMatchInfo());
    }

    @Override
    public void onPlayerRemoved(Player player) {
        this.removePlayer(player, (TienLenMatchInfo) MatchManager.getInstance().getMatchInfo());
    }

    /**
     * A round result takes the same reset path as the end of a game.
     */
    public void onRoundResult(TienLenMatchInfo match) {
        this.resetMatchUi(match);
    }

    /**
     * The order matters here. The base handler and resetPlayerViews use the ended match, while the
     * buttons and ready state are drawn from the info MatchManager holds after resetMatchInfo. The
     * table is cleared between those two steps.
     */
    protected void resetMatchUi(TienLenMatchInfo match) {
        super.onMatchEnded(match);
        MatchManager.getInstance().resetMatchInfo();
        this.updateActionButtons((TienLenMatchInfo) MatchManager.getInstance().getMatchInfo());
        clearTable();
        this.resetPlayerViews(match);
        this.updateReadyState((TienLenMatchInfo) MatchManager.getInstance().getMatchInfo());
    }

    /**
     * resetMatchUi has already reset the stored info, so this second reset runs on top of it.
     */
    public void onGameEndInfo(TienLenMatchInfo match) {
        this.resetMatchUi(match);
        MatchManager.getInstance().resetMatchInfo();
    }

    /**
     * Leavers are removed first, then the new-game setup reruns so the match view is rebuilt
     * without them.
     */
    public void onPlayerLeft(TienLenMatchInfo match) {
        this.removeLeftPlayers(match);
        this.onNewGameStarted(match);
    }

    public void refreshRound(TienLenMatchInfo match) {
        refreshRoundView(match);
    }

    public void refreshPlayers(TienLenMatchInfo match) {
        updatePlayersInfo(match);
    }

    /**
     * The message is shown only when it is neither null nor empty. defaultBet is then taken from
     * the match before the bet info is redrawn.
     */
    public void onMinBetUpdated(TienLenMatchInfo match) {
        if (!TextUtils.isEmpty(match.getMsg())) {
            this.showMessage(match.getMsg());
        }

        defaultBet = match.getMinBetDefault();
        this.updateBetInfo(match);
    }

}
