package com.callevex.galaxy.card.game.xocdia;

import com.callevex.galaxy.card.game.model.XocDiaMatchInfo;

/**
 * Host of {@link XocDiaBetFragment}: gets the dealer panel's buttons and the dealer changes.
 */
public interface ActionListener {

    /** A panel button: the bocai click (always false) or a dealer check box turned on or off. */
    void onBetChanged(int btnId, boolean isOn);

    /** The dealer changed; oldDealerId is the one who gave up or left. */
    void onDealerUpdate(XocDiaMatchInfo match, long oldDealerId, boolean isGiveUp, boolean isLeft);
}
