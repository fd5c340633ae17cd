/*
 * Lets the user buy a scanned item. The name and unit price come from the stored scan result, two
 * buttons adjust the count, and renderTextView recomputes the total after every change. doPay
 * passes the total in fen to the inherited pay flow, whose callbacks report the purchase to the
 * server with a pay_type code. A server success shows a dialog and then closes the activity.
 */
package com.valrarex.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.valrarex.R;
import com.valrarex.data.API;
import com.valrarex.data.JsonResponseHandler;
import com.valrarex.data.LocalStorage;
import com.valrarex.data.wechat.PayUtils;
import com.valrarex.model.ScanResult;
import com.loopj.android.http.RequestParams;
import com.dradetro.reusable.utils.DialogUtils;
import com.valrarex.utils.Tip;

import org.json.JSONObject;

public class ScanResultFragment extends PayFragment {

    @Bind(R.id.count)
    TextView countTV;

    @Bind(R.id.total_amount)
    TextView totalAmountTV;

    @Bind(R.id.good_name)
    TextView goodNameTV;

    /**
     * count never drops below 1. totalAmount caches the formatted total that doPay and the server
     * request both use.
     */
    private int count = 1;
    private double totalAmount;

    private double price;
    private String goodName;

    @Override
    public int getFragmentLayoutID() {
        return R.layout.fragment_scan_result;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setToolbarTitle("扫一扫购买商品");
        ScanResult scanResult = LocalStorage.getScanResult();
        goodName = scanResult.getGoodname();
        goodNameTV.setText(goodName);
        price = scanResult.getPrice();
        renderTextView();
    }

    @OnClick(R.id.add_count)
    public void addCount() {
        count += 1;
        renderTextView();
    }

    @OnClick(R.id.reduce_count)
    public void reduceCount() {
        if (count <= 1) {
            Tip.show("数量至少为1");
            return;
        }
        count -= 1;
        renderTextView();
    }

    private void renderTextView() {
        countTV.setText("" + count);
        // Recomputed from price each time, so repeated changes cannot accumulate error; price 3.5
        // with count 3 gives 10.5.
        totalAmount = PayUtils.formatPrice(price * count);
        totalAmountTV.setText("¥ " + totalAmount);
    }

    @OnClick(R.id.do_pay)
    public void doPay() {
        // Uses the total from the last render, so the charge matches what the screen shows.
        pay(PayUtils.yuanToFen(totalAmount), "好好学车 " + goodName);
    }

    @Override
    public void paySucceed() {
        // paidByAlipay is checked first and maps to 1, then paidByWeChat maps to 2. If neither
        // holds, nothing is sent.
        if (paidByAlipay()) {
            tellServerPaySucceed(1);
        } else if (paidByWeChat()) {
            tellServerPaySucceed(2);
        }
    }

    @Override
    public void doPayWithWallet(int cent) {
        // The cent argument is ignored. The request carries goodName, count and totalAmount with
        // pay_type 4.
        tellServerPaySucceed(4);
    }

    private void tellServerPaySucceed(int type) {
        DialogUtils.showProgressDialog(getActivity(), "正在支付...");
        RequestParams params = new RequestParams();
        params.put("goodname", goodName);
        params.put("number", count);
        params.put("amount", totalAmount);
        params.put("pay_type", type);
        API.buyGoods(params, new JsonResponseHandler() {
            @Override
            public void succeed(JSONObject json) {
                DialogUtils.dismissProgressDialog();
                DialogUtils.showDialog(getActivity(), "支付成功", "你已成功购买" + goodName,
                        new DialogUtils.DialogCallback() {
                            @Override
                            public void onPositiveClicked() {
                                getActivity().finish();
                            }
                        });
            }

            @Override
            public void failed(String error) {
                DialogUtils.dismissProgressDialog();
                Tip.show(error);
            }
        });
    }
}
