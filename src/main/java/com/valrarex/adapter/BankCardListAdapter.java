/*
 * Shows bank cards as rows of item_bank_card, each with the bank image and a label made of the
 * bank name and a suffix taken from the card number. BaseListAdapter receives the card list and
 * gets its row layout and holders from this class. CardHolder renders one card at a time, using
 * the Context kept here for image loading.
 */
package com.valrarex.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.valrarex.R;
import com.valrarex.model.BankCard;
import com.valrarex.utils.Utils;
import com.dradetro.reusable.utils.ImageUtils;
import com.dradetro.reusable.widget.BaseListAdapter;

import java.util.List;

public class BankCardListAdapter extends BaseListAdapter<BankCard> {

    /**
     * Used only by CardHolder.render, which reads it from the enclosing adapter to load the bank
     * image.
     */
    private Context context;

    public BankCardListAdapter(List<BankCard> bankCards, Context context) {
        super(bankCards);
        this.context = context;
    }

    @Override
    public ViewHolder getViewHolder(View itemView) {
        return new CardHolder(itemView);
    }

    @Override
    public int getLayout() {
        return R.layout.item_bank_card;
    }

    class CardHolder extends ViewHolder {

        @Bind(R.id.icon)
        ImageView bankIV;
        @Bind(R.id.name)
        TextView nameTV;

        public CardHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void render(BankCard bankCard) {
            String bankName = bankCard.getBank();
            String bankNumber = bankCard.getCard_number();
            // The label is the bank name followed by a parenthesized suffix holding
            // Utils.getLastDigits of the card number with a count of 4. If that call returns
            // "1234" for bank "X", the row reads X (尾号1234).
            nameTV.setText(bankName + " (尾号" + Utils.getLastDigits(bankNumber,4) + ")");

            ImageUtils.loadImage(context, bankCard.getBankimg(), bankIV);
        }
    }
}
