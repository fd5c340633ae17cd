/*
 * Shows banks as rows of item_bank, each a name beside an icon. The item list goes to
 * BaseListAdapter, which takes its row layout from getLayout and its holders from getViewHolder.
 * BankHolder then fills the two bound views from one BankItem.
 */
package com.valrarex.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.valrarex.R;
import com.valrarex.model.BankItem;
import com.dradetro.reusable.widget.BaseListAdapter;

import java.util.List;

public class BankListAdapter extends BaseListAdapter<BankItem> {

    public BankListAdapter(List<BankItem> items) {
        super(items);
    }

    @Override
    public ViewHolder getViewHolder(View itemView) {
        return new BankHolder(itemView);
    }

    @Override
    public int getLayout() {
        return R.layout.item_bank;
    }

    class BankHolder extends ViewHolder {

        @Bind(R.id.name)
        TextView nameTV;
        @Bind(R.id.icon)
        ImageView iconIV;

        public BankHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void render(BankItem bankItem) {
            nameTV.setText(bankItem.getBankName());
            // setImageResource takes a drawable resource id, so getBankIcon must return an id from
            // R, not an image address.
            iconIV.setImageResource(bankItem.getBankIcon());
        }
    }
}
