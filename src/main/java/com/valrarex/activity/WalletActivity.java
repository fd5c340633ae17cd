/*
 * Shows the wallet balance and course counts, and routes the wallet actions: deposit, withdraw,
 * bill, invite, insurance, camera scan and a payment code. The page is first drawn from the
 * locally stored wallet in onCreate, then refreshed from the server on each onResume, and the
 * fresh wallet is written back to local storage. The payment-code flow fetches a code string,
 * renders QR and bar-code bitmaps off the main thread in GenerateCodeTask, and shows them in a
 * dialog. While that dialog is open, refreshTask repeats the fetch every DURATION milliseconds,
 * and isUpdatingDialog separates manual runs from automatic ones.
 */
package com.valrarex.activity;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.valrarex.R;
import com.valrarex.data.API;
import com.valrarex.data.GsonResponseHandler;
import com.valrarex.data.JsonResponseHandler;
import com.valrarex.data.LocalStorage;
import com.valrarex.model.User;
import com.valrarex.model.Wallet;
import com.valrarex.utils.Utils;
import com.umeng.analytics.MobclickAgent;
import com.dradetro.reusable.ui.BaseActivity;
import com.dradetro.reusable.utils.DialogUtils;
import com.dradetro.reusable.utils.PermissionUtils;
import com.valrarex.utils.Tip;

import org.json.JSONException;
import org.json.JSONObject;

public class WalletActivity extends BaseActivity {
    /**
     * Refresh interval in milliseconds: 60000 ms gives one minute between automatic payment-code
     * reloads.
     */
    private static final int DURATION = 60000;
    private AlertDialog codeDialog;
    private Bitmap qrBitmap;
    private Bitmap barCodeBitmap;
    @Bind(R.id.amount)
    TextView amountTV;
    @Bind(R.id.amount_small)
    TextView smallAmountTV;
    @Bind(R.id.course_remain)
    TextView remainCourseTV;
    @Bind(R.id.course_total)
    TextView totalCourseTV;
    private User user;

    private ImageView qrIV;
    private ImageView barCodeIV;
    private TextView codeTV;
    private TextView updateTV;
    private String codeName;
    private Handler handler = new Handler();
    /**
     * Set by refreshTask and cleared on dismiss. When true, the code flow writes its status into
     * updateTV instead of showing progress dialogs.
     */
    private boolean isUpdatingDialog = false;

    /**
     * Points to the most recently created instance. onDestroy clears it only while it still refers
     * to that object, so a newer instance is not unset.
     */
    public static WalletActivity instance;
    private double amount;
    private boolean hasBindCreditCard = false;

    @Override
    public int getContentViewID() {
        return R.layout.activity_wallet;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        instance = this;

        // Fills the page from the cached wallet before onResume requests the server copy.
        renderLocally();
    }

    private void renderLocally() {
        Wallet wallet = LocalStorage.getWallet();
        renderPage(wallet);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        // user is reloaded here rather than in onCreate, so withdraw, openInsurance and
        // saveWalletLocally see changes made on screens opened from this one.
        user = LocalStorage.getCurrentUser();
        getWallet();
    }

    private void getWallet() {
        API.getWallet(new GsonResponseHandler<Wallet>(Wallet.class) {
            @Override
            public void succeed(Wallet wallet) {
                saveWalletLocally(wallet);
                renderPage(wallet);
            }
        });
    }

    private void renderPage(Wallet wallet) {
        // Kept in a field because withdraw compares it against zero.
        amount = wallet.getAmount();
        amountTV.setText("" + amount);
        smallAmountTV.setText("¥" + wallet.getTotal_recharge());
        remainCourseTV.setText(wallet.getSurplus_text());
        totalCourseTV.setText(wallet.getTotal_text());
    }

    private void saveWalletLocally(Wallet wallet) {
        // The stored user's amount is synced as well, so readers of the current user see the new
        // balance.
        user.setAmount(wallet.getAmount());
        LocalStorage.saveWallet(wallet);
        LocalStorage.saveCurrentUser(user);
    }

    @OnClick(R.id.back)
    public void finishActivity() {
        finish();
    }

    @OnClick(R.id.deposit)
    public void deposit() {
        FragmentHostingActivity.startFragment(this, 109);
    }

    @OnClick(R.id.withdraw)
    public void withdraw() {
        // A zero or negative balance stops here, before the bank card is checked.
        if (amount <= 0) {
            DialogUtils.showDialog(this, "您的钱包没有余额", "您的钱包没有任何余额，无法进行提现。");
            return;
        }

        // Only a value of 1 counts as bound; any other value shows the dialog whose positive
        // button opens BindCardActivity.
        hasBindCreditCard = user.getBind_bankcard() == 1;
        if (hasBindCreditCard) {
            letsWithdrawOurCash();
        } else {
            DialogUtils.showDialog(this, "请绑定银行卡", "你还没有绑定银行卡，请先绑定银行卡后再提现。", "好的", new DialogUtils.DialogCallback() {
                @Override
                public void onPositiveClicked() {
                    letsBindOurCreditCard();
                }
            });
        }
    }

    private void letsWithdrawOurCash() {
        FragmentHostingActivity.startFragment(this, 114);
    }

    private void letsBindOurCreditCard() {
        startActivity(BindCardActivity.class);
    }

    @OnClick(R.id.scan)
    public void scan() {
        requestCameraPermission();
    }

    private void requestCameraPermission() {
        // When the permission still has to be requested, the scanner starts from the grant
        // callback, which PermissionUtils fires through onRequestPermissionsResult below;
        // otherwise it opens directly.
        if (PermissionUtils.shouldRequestPermission(this, Manifest.permission.CAMERA)) {
            PermissionUtils.requestPermission(this, new String[]{Manifest.permission.CAMERA}, new PermissionUtils.PermissionCallback() {
                @Override
                public void permissionGranted() {
                    startActivity(ScanCodeActivity.class);
                }

                @Override
                public void permissionDenied() {
                    DialogUtils.showDialog(WalletActivity.this, "请允许照相权限", "扫描二维码需要使用相机，请允许该权限。");
                }
            });
        } else {
            startActivity(ScanCodeActivity.class);
        }
    }

    @OnClick(R.id.bill)
    public void openBill() {
        FragmentHostingActivity.startFragment(this, 115);
    }

    @OnClick(R.id.invite)
    public void openInvite() {
        FragmentHostingActivity.startFragment(this, 136);
    }

    @OnClick(R.id.insurance)
    public void openInsurance() {
        if (!user.hasBuyInsurance()) {
            FragmentHostingActivity.startFragment(this, 116);
        }
        else {
            Tip.show("你已经购买过包过险了");
        }
    }

    @OnClick(R.id.generate_code)
    public void generateCode() {
        // A manual tap shows a blocking progress dialog, while an automatic refresh writes its
        // status into the open dialog's updateTV.
        if (!isUpdatingDialog) {
            DialogUtils.showProgressDialog(WalletActivity.this, "正在获取付款码...");
        }
        else {
            updateTV.setText("正在自动更新...");
        }
        // Records whether this request was an automatic refresh. If the dialog is dismissed before
        // the reply arrives, isUpdatingDialog turns false and the check below drops the reply
        // instead of opening a new dialog. Example: refresh fires (true), the user closes the
        // dialog (false), the reply arrives with automatic true and the flag false, so it returns.
        final boolean automatic = isUpdatingDialog;
        API.generateQrCode(new JsonResponseHandler() {
            @Override
            public void succeed(JSONObject json) {
                if (automatic && !isUpdatingDialog) return;
                if (!isUpdatingDialog) DialogUtils.dismissProgressDialog();
                try {
                    JSONObject dataObj = json.getJSONObject("data");
                    codeName = dataObj.getString("code");
                    // codeName is set before the task starts, because doInBackground reads it to
                    // draw both bitmaps.
                    new GenerateCodeTask(WalletActivity.this).execute();
                } catch (JSONException e) {
                    e.printStackTrace();
                    if (isUpdatingDialog) updateTV.setText("获取付款码失败");
                    Tip.show("获取付款码失败");
                }
            }

            @Override
            public void failed(String error) {
                if (!isUpdatingDialog) DialogUtils.dismissProgressDialog();
                else {
                    updateTV.setText(error);
                }
                Tip.show(error);

            }
        });
    }

    private void showCodeAsDialog() {
        View view = LayoutInflater.from(this).inflate(R.layout.view_generate_code, null);

        qrIV = (ImageView) view.findViewById(R.id.qr_code);
        barCodeIV = (ImageView) view.findViewById(R.id.bar_code);
        codeTV = (TextView) view.findViewById(R.id.code);
        updateTV = (TextView) view.findViewById(R.id.update);

        setupDialogContent();

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(view);
        codeDialog = builder.create();
        codeDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                dialogDismissed();
            }
        });
        codeDialog.show();
        // The first refresh fires one DURATION after the dialog is shown, and refreshTask then
        // reposts itself.
        startTimerForRefresh();
    }

    private void dialogDismissed() {
        isUpdatingDialog = false;
        // Removing the pending callback stops the refresh loop. Clearing the flag makes the next
        // manual tap open a fresh dialog.
        handler.removeCallbacks(refreshTask);
    }

    private void startTimerForRefresh() {
        handler.postDelayed(refreshTask, DURATION);
    }

    // Regenerates the payment code periodically while the code dialog is showing.
    Runnable refreshTask = new Runnable() {
        @Override
        public void run() {
            isUpdatingDialog = true;
            generateCode();
            handler.postDelayed(this, DURATION);
        }
    };

    @Override
    protected void onPause() {
        // Dismissing runs dialogDismissed, so leaving the screen also stops the refreshes.
        if (codeDialog != null && codeDialog.isShowing()) {
            codeDialog.dismiss();
        }
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        // Drops any queued refresh so it cannot run after the activity is destroyed.
        handler.removeCallbacks(refreshTask);
        if (instance == this) instance = null;
        super.onDestroy();
    }

    private void setupDialogContent() {
        qrIV.setImageBitmap(qrBitmap);
        barCodeIV.setImageBitmap(barCodeBitmap);
        codeTV.setText(codeName);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        // Forwards the result so the callback given in requestCameraPermission runs.
        PermissionUtils.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    class GenerateCodeTask extends AsyncTask<Void, Void, Void> {
        private Context context;
        /**
         * Initialized when the task is constructed, so it records the mode of the request that
         * created it; onPostExecute uses it like the automatic flag in generateCode.
         */
        private final boolean automatic = isUpdatingDialog;

        public GenerateCodeTask(Context context) {
            this.context = context;
        }

        @Override
        protected void onPreExecute() {
            if (!isUpdatingDialog) DialogUtils.showProgressDialog(this.context, "正在生成付款码...");
        }

        @Override
        protected Void doInBackground(Void... v) {
            // Runs on a background thread and writes the shared bitmap fields, which onPostExecute
            // reads back on the main thread.
            qrBitmap = Utils.generateQrCode(codeName);
            barCodeBitmap = Utils.generateBarCode(codeName);
            return null;
        }

        @Override
        protected void onPostExecute(Void v) {
            if (automatic && !isUpdatingDialog) return;
            if (!isUpdatingDialog) DialogUtils.dismissProgressDialog();
            else {
                updateTV.setText("已更新");
            }
            // If either bitmap is null, nothing is shown and the dialog keeps its earlier images.
            if (qrBitmap == null || barCodeBitmap == null) return;

            // A manual run opens the dialog, while an automatic run puts the new bitmaps and code
            // into the views of the dialog already shown.
            if (!isUpdatingDialog) showCodeAsDialog();
            else {
                setupDialogContent();
            }
        }
    }
}
