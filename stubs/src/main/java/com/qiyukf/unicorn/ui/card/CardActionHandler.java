// Stand-in for the customer-service chat SDK (Qiyu "Unicorn"): runs a card's action: "popup" opens the card's detail,
// anything else goes to the holder's action handling with the action's target.
package com.qiyukf.unicorn.ui.card;

import com.qiyukf.unicorn.protocol.attach.bot.template.CardTemplate;

public class CardActionHandler {
    public static void handle(CardTemplate.Action action, BaseMessageHolder holder) {
        if ("popup".equals(action.getType())) {
            holder.showDetailPopup();
        } else {
            holder.handleAction(action.getTarget());
        }
    }
}
