/*
 * Runs a barcode scanner screen whose camera starts on each resume and stops on pause, with
 * decoded results delivered to handleResult. The decoded text is sent to the server. On success
 * the result is stored and another screen is opened. In both outcomes this activity finishes, so
 * one scan is handled per visit. A flag tracks the flash so the toggle and its icon stay in step.
 */
package com.valrarex.activity;

import android.widget.ImageView;

import butterknife.Bind;
import butterknife.OnClick;

import com.valrarex.R;
import com.valrarex.data.API;
import com.valrarex.data.GsonResponseHandler;
import com.valrarex.data.LocalStorage;
import com.valrarex.model.ScanResult;
import com.google.zxing.Result;
import com.umeng.analytics.MobclickAgent;
import com.dradetro.reusable.ui.BaseActivity;
import com.dradetro.reusable.utils.DialogUtils;
import com.valrarex.utils.Tip;

import me.dm7.barcodescanner.zxing.ZXingScannerView;

public class ScanCodeActivity extends BaseActivity implements ZXingScannerView.ResultHandler {
    @Bind(R.id.scanner)
    ZXingScannerView scannerView;
    @Bind(R.id.flash)
    ImageView flashIV;
    /**
     * Mirrors the torch state set through scannerView. It starts false, so the first toggle turns
     * the flash on.
     */
    private boolean flashIsOn = false;

    @Override
    public int getContentViewID() {
        return R.layout.fragment_scan;
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        // The handler is set again on every resume, before startCamera, so results still reach
        // this activity after it returns from the background.
        scannerView.setResultHandler(this);
        scannerView.startCamera();
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        scannerView.stopCamera();
    }

    @Override
    public void handleResult(Result result) {
        String code = result.getText();
        // Both callbacks dismiss this dialog before finishing.
        DialogUtils.showProgressDialog(this, "正在获取商品详情...");
        API.getScanResult(code, new GsonResponseHandler<ScanResult>(ScanResult.class) {
            @Override
            public void succeed(ScanResult scanResult) {
                DialogUtils.dismissProgressDialog();
                // Saved before the hosted screen starts, since only the id 131 is passed to it.
                LocalStorage.saveScanResult(scanResult);
                FragmentHostingActivity.startFragment(ScanCodeActivity.this, 131);
                ScanCodeActivity.this.finish();
            }

            @Override
            public void failed(String error) {
                DialogUtils.dismissProgressDialog();
                Tip.show(error);
                ScanCodeActivity.this.finish();
            }
        });
    }

    @OnClick(R.id.back)
    public void back() {
        // Stopping the camera before finish releases it at once rather than waiting for onPause.
        scannerView.stopCamera();
        finish();
    }

    @OnClick(R.id.toggle_flash)
    public void toggleFlash() {
        if (flashIsOn) {
            closeFlash();
        } else {
            openFlash();
        }
    }

    private void closeFlash() {
        flashIsOn = false;
        flashIV.setImageResource(R.drawable.ic_flash_off);
        scannerView.setFlash(false);
    }

    private void openFlash() {
        flashIsOn = true;
        flashIV.setImageResource(R.drawable.ic_flash_on);
        scannerView.setFlash(true);
    }
}
