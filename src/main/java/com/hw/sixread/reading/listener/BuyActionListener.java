/*
 * One no-argument callback per action of the buy panel; the implementer decides what each click
 * does.
 */
package com.hw.sixread.reading.listener;

/**
 * Actions of the buy panel drawn on an unbought chapter's page.
 */
public interface BuyActionListener {
    public void onSubscribeClick();

    public void onBuyMoreClick();

    public void onToggleAutoBuy();

    public void onFreeReadClick();
}
