package com.callevex.galaxy.card.game.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import com.callevex.galaxy.card.game.activity.home.AllActionActivity;
import com.callevex.galaxy.card.game.activity.home.RoomPlayActivity;
import com.callevex.galaxy.card.game.customview.GroupAttackCardView;
import com.callevex.galaxy.card.game.customview.GroupFrameCardView;
import com.callevex.galaxy.card.game.customview.PlayerView;
import com.callevex.galaxy.card.game.customview.TextView;
import com.callevex.galaxy.card.game.dialog.MoneyAlertDialog;
import com.callevex.galaxy.card.game.listener.PlayerListener;
import com.callevex.galaxy.card.game.manager.GameManager;
import com.callevex.galaxy.card.game.manager.UserManager;
import com.callevex.galaxy.card.game.match.MatchManager;
import com.callevex.galaxy.card.game.match.MatchManager2;
import com.callevex.galaxy.card.game.model.BauCuaMatchInfo;
import com.callevex.galaxy.card.game.model.Card;
import com.callevex.galaxy.card.game.model.CardSelect;
import com.callevex.galaxy.card.game.model.Player;
import com.callevex.galaxy.card.game.model.SimpleMatch;
import com.callevex.galaxy.card.game.model.TienLenMatchInfo;
import com.callevex.galaxy.card.game.model.UserInfo;
import com.callevex.galaxy.card.game.net.MessageIds;
import com.callevex.galaxy.card.game.request.RequestBuilder;
import com.callevex.galaxy.card.game.util.JsonMapper;
import com.callevex.galaxy.card.game.util.MoneyFormatter;
import com.callevex.galaxy.card.game.util.SoundManager;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;

import rikplay.danhbai.vip2017.R;

/**
 * Base of the four game tables. It takes the match GameLauncher handed over, keeps the seats
 * (playerSeats: user id to index in playerViews), the user and the match id, and turns each game
 * message into the match and the hooks the tables override: the table-wide messages here, the
 * game's own messages through that game's manager.
 */
public abstract class SimpleGame extends SimpleSocialActivity implements PlayerListener {

    public UserInfo currentUser;
    public SimpleMatch currentMatch;
    public ArrayList<PlayerView> playerViews = new ArrayList<PlayerView>();
    public HashMap<Long, Integer> playerSeats = new HashMap<Long, Integer>();
    public PlayerView dealerView;
    public ImageView exitButton;
    public TextView readyButton;
    public TextView coinsText;
    public TextView roomTitleView;
    public FrameLayout mainActionLayout;
    public GroupFrameCardView cardGroupView;
    public GroupAttackCardView attackCardView;
    public int cardWidth;
    public int cardHeight;
    public Handler gameHandler = new Handler();
    public int gameId;
    public long matchId;
    /** Back leaves the table when set. */
    public boolean exitOnBack = true;
    public long defaultBet;
    /** The player a confirm prompt (showToast) is about. */
    private long promptUserId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        gameId = getIntent().getIntExtra("game_id", -1);
        currentUser = UserManager.getInstance().getUser();
        currentMatch = MatchManager.getInstance().getMatchInfo();
        matchId = currentMatch.getMatchId();
        defaultBet = currentMatch.getMinBetDefault();
        registerListeners();
    }

    @Override
    public void onResume() {
        super.onResume();
        registerListeners();
    }

    /** The tables decide on Back themselves (exitOnBack); the screen is not simply closed. */
    @Override
    public void onBackPressed() {
    }

    /** Last step of a table's onCreate: seats the match's players if the table has not. */
    public void initGame() {
        if (playerSeats.isEmpty()) {
            for (Player p : currentMatch.getListPlayer()) {
                addPlayer(p, currentMatch);
            }
        }
        onMatchInfoChanged(currentMatch);
        updateReadyState(currentMatch);
        handleButtonsUpdate(currentMatch);
        showCoins();
    }

    private void showCoins() {
        if (coinsText != null) {
            coinsText.setText(MoneyFormatter.format(currentUser.getCash()));
        }
    }

    /** The card size for a hand of this many cards across the screen. */
    public void setupGame(int handSize) {
        cardWidth = getResources().getDisplayMetrics().widthPixels / (handSize + 3);
        cardHeight = cardWidth * 4 / 3;
    }

    /** Tells the server which screen is open. */
    public void updateStatus(int status) {
        sendCommand(String.valueOf(status));
    }

    /**
     * Every game message: a failure shows the server's text; the table-wide mids call their hooks
     * here; any other mid is read into the match and handed to the game's manager.
     */
    @Override
    public void onGameMessage(JSONObject obj) {
        hideLoading();
        if (obj.optInt("code", 1) != 1) {
            showMessage(obj.optString("msg"));
            return;
        }
        Player player;
        switch (obj.optInt("mid")) {
            case MessageIds.TABLE_MATCH:
                readMatch(obj);
                onMatchUpdate(obj.optInt("code"), currentMatch);
                break;
            case MessageIds.MATCH_END:
                readMatch(obj);
                onMatchEnded(currentMatch);
                break;
            case MessageIds.PLAYER_JOIN:
                player = Player.parse(obj.optJSONObject("player"));
                currentMatch.putPlayer(player);
                onPlayerAdded(player);
                onPlayersChanged(currentMatch);
                break;
            case MessageIds.PLAYER_UPDATE:
                player = Player.parse(obj.optJSONObject("player"));
                currentMatch.putPlayer(player);
                onPlayerUpdated(player);
                break;
            case MessageIds.PLAYER_LEAVE:
                player = Player.parse(obj.optJSONObject("player"));
                currentMatch.removePlayer(player.getId());
                onPlayerRemoved(player);
                onPlayersChanged(currentMatch);
                break;
            case MessageIds.CHAT:
                onChatMessage(obj.optLong("uid"), obj.optString("text"));
                return;
            default:
                readMatch(obj);
                switch (gameId) {
                    case 1:
                    case 2:
                    case 13:
                        MatchManager2.getInstance().onGameMessage(obj, currentMatch);
                        break;
                    case 17:
                        GameManager.getInstance().onGameMessage(obj, currentMatch);
                        break;
                    default:
                        MatchManager.getInstance().onGameMessage(obj, currentMatch);
                        break;
                }
                break;
        }
        handleButtonsUpdate(currentMatch);
    }

    private void readMatch(JSONObject obj) {
        currentMatch.parse(obj);
        matchId = currentMatch.getMatchId();
    }

    /** The user changed (cash after a game): the user is read again. */
    @Override
    public void updateUserHeader() {
        currentUser = UserManager.getInstance().getUser();
        updatePlayerMoney();
    }

    // Hooks the tables override. The match is the one every message was read into.

    /** The whole match arrived (on joining, or when the server sends the table again). */
    protected void onMatchUpdate(int code, SimpleMatch match) {
        matchId = match.getMatchId();
    }

    /** After each game message: the table shows the buttons the player may use now. */
    protected void handleButtonsUpdate(SimpleMatch match) {
    }

    protected void handleRoundState(SimpleMatch match) {
    }

    /** The match is over; the base marks it stopped and offers ready again. */
    protected void onMatchEnded(SimpleMatch match) {
        finishMatch(match);
    }

    /** The user's cash changed. */
    protected void updatePlayerMoney() {
        showCoins();
    }

    /** A player came or went: the dice tables seat everyone again. */
    protected void onPlayersChanged(SimpleMatch match) {
    }

    /** A chat line from a player, shown as the seat's bubble. */
    protected void onChatMessage(long uid, String text) {
        Integer seat = playerSeats.get(uid);
        if (seat != null) {
            playerViews.get(seat).showChat(text, true);
        }
    }

    /** A new round: the seats are cleared of the last round's result. */
    public void onRoundStarted(SimpleMatch match) {
        for (PlayerView view : playerViews) {
            view.reset();
        }
    }

    public void onMatchInfoChanged(SimpleMatch match) {
    }

    public void onMatchProgress(SimpleMatch match) {
    }

    public void handlePlayersRefresh(SimpleMatch match) {
    }

    public void handlePlayerLeft(SimpleMatch match) {
    }

    public void handleGameEnd(SimpleMatch match) {
    }

    public void handleRoundResult(SimpleMatch match) {
    }

    public void onMatchStopped(SimpleMatch match) {
    }

    public void onMatchRestarted(SimpleMatch match) {
    }

    public void onMatchUpdated(SimpleMatch match) {
    }

    public void onMatchReloaded(SimpleMatch match) {
    }

    public void onDealerChanged(BauCuaMatchInfo match, long userId, boolean dealerFinished, boolean isKickDealer) {
    }

    @Override
    public void onPlayerAdded(Player player) {
    }

    @Override
    public void onPlayerUpdated(Player player) {
    }

    @Override
    public void onPlayerRemoved(Player player) {
    }

    /** BetDialog's answer: buttonId is R.id.btnDialogCall or R.id.btnDialogCallAll. */
    public void onBetChosen(int buttonId, long value) {
    }

    /** A dialog's button; purpose 111 (kick a player) and 112 (release the dealer seat) send here. */
    public void onDialogResult(DialogFragment dialog, int buttonId, int purpose) {
        if ((purpose == 111 || purpose == 112) && buttonId == DialogInterface.BUTTON_POSITIVE) {
            sendRequest(RequestBuilder.kickRequest(matchId, promptUserId).toString());
        }
    }

    public String getGameName() {
        return "";
    }

    // What the tables call.

    public void readyGame(SimpleMatch match) {
        sendRequest(RequestBuilder.readyRequest(match.getMatchId()).toString());
        if (readyButton != null) {
            readyButton.setVisibility(View.GONE);
        }
    }

    /** Leaves the table for the lobby of the game. */
    public void exitRoom() {
        sendRequest(RequestBuilder.leaveRequest(matchId).toString());
        Intent intent = new Intent(this, RoomPlayActivity.class);
        intent.putExtra("game_id", gameId);
        startActivity(intent);
        finish();
    }

    public void openShop() {
        openScreen(3);
    }

    public void openSettings(String roomName) {
        openScreen(1);
    }

    private void openScreen(int screenType) {
        Intent intent = new Intent(this, AllActionActivity.class);
        intent.putExtra("screen_type", screenType);
        startActivity(intent);
    }

    public void showMessage(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
    }

    public void showNotice(String msg, int gravity) {
        Toast toast = Toast.makeText(this, msg, Toast.LENGTH_LONG);
        toast.setGravity(gravity, 0, 0);
        toast.show();
    }

    /** A confirm prompt about a player; its answer comes back to onDialogResult with code. */
    public void showToast(String msg, int code, long userId) {
        promptUserId = userId;
        MoneyAlertDialog.newInstance("", msg, getString(R.string.game_ok), getString(R.string.game_cancel), code)
                .show(getSupportFragmentManager(), "confirm");
    }

    public <T> T parseResponse(String json, Class<T> cls) {
        return JsonMapper.getInstance().fromJson(json, cls);
    }

    /** Seats a player: the user at seat 0, others at the first free seat (never the dealer's). */
    public void addPlayer(Player player, SimpleMatch match) {
        Integer seat = playerSeats.get(player.getId());
        if (seat == null) {
            seat = freeSeat(player.getId() == currentUser.getId());
            if (seat < 0) {
                return;
            }
            playerSeats.put(player.getId(), seat);
        }
        PlayerView view = playerViews.get(seat);
        view.setmPlayer(player);
        view.refresh();
    }

    private int freeSeat(boolean isUser) {
        if (isUser && !playerSeats.containsValue(0)) {
            return 0;
        }
        for (int i = 1; i < playerViews.size(); i++) {
            if (playerViews.get(i) != dealerView && !playerSeats.containsValue(i)) {
                return i;
            }
        }
        return -1;
    }

    public void updatePlayer(Player player, SimpleMatch match) {
        addPlayer(player, match);
    }

    public void removePlayer(Player player, SimpleMatch match) {
        Integer seat = playerSeats.remove(player.getId());
        if (seat != null) {
            PlayerView view = playerViews.get(seat);
            view.reset();
            view.setmPlayer(null);
            view.refresh();
        }
    }

    /** Before a new game: the players who left lose their seats and leave the match. */
    public void removeLeftPlayers(SimpleMatch match) {
        for (Player p : new ArrayList<Player>(match.getListPlayer())) {
            if (p.isOut()) {
                removePlayer(p, match);
                match.removePlayer(p.getId());
            }
        }
    }

    /** Each seat shows its player again, its round marks cleared. */
    public void resetPlayerViews(SimpleMatch match) {
        for (PlayerView view : playerViews) {
            view.reset();
        }
        for (Player p : match.getListPlayer()) {
            updatePlayer(p, match);
        }
    }

    /** The seated players' money, after the seats were filled. */
    public void updatePlayerViews(SimpleMatch match) {
        for (Player p : match.getListPlayer()) {
            Integer seat = playerSeats.get(p.getId());
            if (seat != null) {
                playerViews.get(seat).updateMoney(p.getMoney());
            }
        }
        showCoins();
    }

    /** Every seat and label from the match. */
    public void refreshMatch(SimpleMatch match) {
        for (Player p : match.getListPlayer()) {
            Integer seat = playerSeats.get(p.getId());
            if (seat != null) {
                playerViews.get(seat).setmPlayer(p);
                playerViews.get(seat).refresh();
            }
        }
        updateBetInfo(match);
    }

    /** The room, the bet and the user's coins. */
    public void updateBetInfo(SimpleMatch match) {
        if (roomTitleView != null) {
            roomTitleView.setText(getGameName() + " " + match.getRoomName() + "\n"
                    + MoneyFormatter.format(match.getMinBet()));
        }
        showCoins();
    }

    /** Ready shows while no match runs. */
    public void updateReadyState(SimpleMatch match) {
        if (readyButton != null) {
            readyButton.setVisibility(match.isStartedMatch() ? View.GONE : View.VISIBLE);
        }
    }

    /** A new game: the table is cleared and ready hidden. */
    public void startMatchView(SimpleMatch match) {
        clearTable();
        if (readyButton != null) {
            readyButton.setVisibility(View.GONE);
        }
    }

    public void updateMatchView(SimpleMatch match) {
        refreshMatch(match);
        updateMyCards(false, match);
    }

    /** The seat of whoever acts is marked. */
    public void updateTurn(SimpleMatch match) {
        refreshMatch(match);
    }

    /** Desk, action layer and seat marks cleared. */
    public void clearTable() {
        if (mainActionLayout != null) {
            mainActionLayout.removeAllViews();
        }
        if (attackCardView != null) {
            attackCardView.clearCards();
        }
        for (PlayerView view : playerViews) {
            view.clearCards();
            view.showBetMoney(false, "");
            view.clearStatus();
        }
    }

    /** The user's hand from the match; animate is true when the cards are dealt. */
    public void updateMyCards(boolean animate, SimpleMatch match) {
        Player me = match.getPlayerFromID(currentUser.getId());
        if (cardGroupView != null && me != null) {
            cardGroupView.setCards(me.getMyCards() != null ? me.getMyCards() : new ArrayList<Card>());
            if (animate) {
                SoundManager.getInstance().play(SoundManager.SOUND_START);
            }
        }
    }

    /** Shows every player's cards; a seat whose cards are hidden shows count cards face down. */
    public void setCardCount(SimpleMatch match, int count) {
        for (Player p : match.getListPlayer()) {
            Integer seat = playerSeats.get(p.getId());
            if (p.getId() == currentUser.getId() || seat == null || p.isObserve()) {
                continue;
            }
            ArrayList<Card> cards = p.getMyCards();
            if (cards == null) {
                cards = new ArrayList<Card>();
                for (int i = 0; i < count; i++) {
                    cards.add(new Card(-1));
                }
            }
            playerViews.get(seat).setCards(cards, true);
        }
        updateMyCards(true, match);
    }

    /** The cards of a turn go on the desk, coming from the player's seat. */
    public void showPlayedCards(SimpleMatch match, long currId, ArrayList<Card> cards) {
        if (attackCardView == null || cards == null) {
            return;
        }
        Integer seat = playerSeats.get(currId);
        attackCardView.showCards(((TienLenMatchInfo) match).getCardsInDesk(), cards, cardWidth, cardHeight,
                seat != null ? playerViews.get(seat) : null);
    }

    /** The user's own turn: the cards come from the hand, which is drawn again without them. */
    public void showSelectedCardsPlayed(SimpleMatch match, ArrayList<CardSelect> selected, ArrayList<Card> cards) {
        if (attackCardView != null) {
            attackCardView.showCards(((TienLenMatchInfo) match).getCardsInDesk(), cards, cardWidth, cardHeight,
                    cardGroupView);
        }
        updateMyCards(false, match);
    }

    /** Each seat's money, result icon and win or loss at the end of a game. */
    public void showMatchResult(SimpleMatch match) {
        for (Player p : match.getListPlayer()) {
            Integer seat = playerSeats.get(p.getId());
            if (seat == null) {
                continue;
            }
            playerViews.get(seat).updateMoney(p.getMoney());
            playerViews.get(seat).showStatusIcon(p.getResourceId(), false);
            if (p.getWinMoney() != 0) {
                playerViews.get(seat).showWinMoney(p.getWinMoney() > 0, (p.getWinMoney() > 0 ? "+" : "")
                        + MoneyFormatter.format(p.getWinMoney()));
            }
        }
        SoundManager.getInstance().play(SoundManager.SOUND_MONEY);
    }

    /** The end of a match: it stops, ready shows again and the coins are shown. */
    public void finishMatch(SimpleMatch match) {
        match.setStartedMatch(false);
        updateReadyState(match);
        showCoins();
    }
}
