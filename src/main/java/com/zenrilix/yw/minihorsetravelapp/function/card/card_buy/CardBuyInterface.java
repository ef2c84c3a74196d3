/*
 * Lets the card list report the position of a tapped row.
 */
package com.zenrilix.yw.minihorsetravelapp.function.card.card_buy;

public interface CardBuyInterface {
    void selectPosition(int position);
}
