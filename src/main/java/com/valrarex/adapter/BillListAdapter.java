/*
 * Turns a list of Bill records into rows of item_bill showing title, amount, remaining balance and
 * payment time. BaseListAdapter holds the list and asks this class for the row layout and a
 * BillHolder. Its render writes one bill into the four bound text views.
 */
package com.valrarex.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Bind;

import com.valrarex.R;
import com.valrarex.model.Bill;
import com.dradetro.reusable.utils.DateUtils;
import com.dradetro.reusable.widget.BaseListAdapter;

import java.util.List;

public class BillListAdapter extends BaseListAdapter<Bill> {

    public BillListAdapter(List<Bill> items) {
        super(items);
    }

    @Override
    public ViewHolder getViewHolder(View itemView) {
        return new BillHolder(itemView);
    }

    @Override
    public int getLayout() {
        return R.layout.item_bill;
    }

    class BillHolder extends ViewHolder {

        @Bind(R.id.title)
        TextView titleTV;
        @Bind(R.id.amount)
        TextView amountTV;
        @Bind(R.id.balance)
        TextView balanceTV;
        @Bind(R.id.date)
        TextView dateTV;

        public BillHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void render(Bill bill) {
            titleTV.setText(bill.getTitle());
            amountTV.setText(bill.getAmount());
            // The balance is joined to a fixed label prefix by plain string concatenation, so the
            // value appears in its default string form.
            balanceTV.setText("余额：" + bill.getBalance());
            // The raw pay_time value goes straight to DateUtils.secondsToString for formatting; no
            // unit conversion happens here.
            dateTV.setText(DateUtils.secondsToString(bill.getPay_time()));
        }
    }
}
