// Stand-in for the customer-service chat SDK (Qiyu "Unicorn"): card body rendering.
package com.qiyukf.unicorn.ui.holder.card;

import android.widget.LinearLayout;

import com.qiyukf.unicorn.protocol.attach.bot.template.CardTemplate;
import com.qiyukf.unicorn.ui.card.CardContentBinder;

public class CardHolder {
    /** One row per content cell; the first cell is bold when boldTitle is set. */
    public static class CardViewHolderHelper {
        private final LinearLayout layout;
        private final boolean boldTitle;

        public CardViewHolderHelper(LinearLayout layout, boolean boldTitle) {
            this.layout = layout;
            this.boldTitle = boldTitle;
        }

        public void bind(CardTemplate card) {
            layout.removeAllViews();
            if (card.getContents() == null) {
                return;
            }
            for (int i = 0; i < card.getContents().size(); i++) {
                LinearLayout row = new LinearLayout(layout.getContext());
                CardContentBinder.bindContent(card.getContents().get(i), row, 0, boldTitle && i == 0);
                layout.addView(row);
            }
        }
    }
}
