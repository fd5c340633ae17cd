/*
 * Shows an update prompt for a NewVersionBean inside this layout and drives the
 * download-and-install flow. show fills the text, builds a fresh progress dialog and decides
 * whether the close row is offered. Tapping update_now hides the prompt and either installs an APK
 * already on disk or shows the progress dialog and starts a download, unless VersionUpdateUtils
 * reports one is running. setProgress and dismissUpdateProgressDialog let outside code update the
 * shared progress dialog. Bound views are dropped on detach and bound again on the next attach.
 */
package com.valrarex.view;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.valrarex.R;
import com.valrarex.bean.NewVersionBean;
import com.valrarex.utils.FileUtils;
import com.valrarex.utils.VersionUpdateUtils;

import java.io.File;

public class VersionUpdateDialog extends RelativeLayout{

    /**
     * Must be an Activity when update_now is tapped, because doUpdate casts it.
     */
    private Context context;
    private View thisView;

    @Bind(R.id.ll_close)
    LinearLayout ll_close;
    @Bind(R.id.content)
    TextView content;

    private ProgressDialog updateProgressDialog;//下载显示进度的进度条对话框
    private NewVersionBean versionBean;//版本信息数据对象

    public VersionUpdateDialog(Context context) {
        super(context);
        initView(context);
    }
    public VersionUpdateDialog(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }
    public VersionUpdateDialog(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context){
        this.context = context;
        View view = LayoutInflater.from(context).inflate(R.layout.view_version_update, this, true);
        ButterKnife.bind(view);
        thisView = view;
    }

    /**
     * Each call replaces updateProgressDialog, so a prompt closed earlier gets a new dialog; vbean
     * and its getData() must be non-null.
     */
    public void show(NewVersionBean vbean){
        versionBean = vbean;
        setVisibility(VISIBLE);

        content.setText(vbean.getData().getContent());
        updateProgressDialog = initUpdateProgressDialog();
        /**
         如果版本需要强制更新，隐藏取消按钮
         */
        if(VersionUpdateUtils.isForceUpdate(vbean)){
            // With the close row gone, update_now is the only way out. An optional update shows it
            // again.
            ll_close.setVisibility(View.GONE);
        } else {
            ll_close.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Ignored unless the dialog is on screen; with max 100 a value of 45 shows 45 of 100, so
     * callers pass a percentage.
     */
    public void setProgress(int progress){
        if (updateProgressDialog != null && updateProgressDialog.isShowing())
            updateProgressDialog.setProgress(progress);
    }

    private ProgressDialog initUpdateProgressDialog() {
        ProgressDialog dlg = new ProgressDialog(context);
        dlg.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        dlg.setTitle("正在下载更新 ...");
        dlg.setIndeterminate(false);
        dlg.setMax(100);
        // Not cancelable, so the back key cannot hide progress while a download runs.
        dlg.setCancelable(false);
        return dlg;
    }

    public void dismissUpdateProgressDialog() {
        if (updateProgressDialog != null && updateProgressDialog.isShowing()) {
            updateProgressDialog.dismiss();
        }
    }

    /**
     * 1. 查看本地是否已经下载过应用
     *  a. 本地存在application，直接安装application
     *  b. 本地不存在application, 查看是否正在下载
     *   i, 正在下载，显示进度条对话框
     *   ii, 没有正在下载，则启动后台下载进程，并显示进度条对话框
     */
    private void doUpdate() {
        // An APK already saved for this version is installed directly, with no dialog and no
        // download.
        if (VersionUpdateUtils.isApkExist(versionBean.getData().getVersion())) {
            FileUtils.installApk(context, new File(VersionUpdateUtils.genApkPath(versionBean.getData().getVersion(), false)));
        } else {
            // The dialog is shown before the isApkDownloading check, so tapping update again
            // mid-download shows progress without starting a second download.
            updateProgressDialog.show();
            if (VersionUpdateUtils.isApkDownloading)
                return;
            // This dialog is passed along with the URL; the cast throws ClassCastException if
            // context is not an Activity.
            VersionUpdateUtils.downloadApkFile((Activity) context, VersionUpdateDialog.this, versionBean.getData().getAppUrl());
        }
    }

    @OnClick({R.id.layout_version_update, R.id.close, R.id.update_now})
    void onClick(View v){
        switch (v.getId()){
            case R.id.update_now:
                setVisibility(GONE);
                // 下载完成后直接安装
                VersionUpdateUtils.installAfterDownload = true;
                doUpdate();
                break;
            // Setting a listener makes this view clickable, so taps on it are consumed here
            // instead of reaching views behind.
            case R.id.layout_version_update:
                Log.e("AAA", "onClick()");
                break;
            case R.id.close:
                setVisibility(GONE);
                // With the dialog gone, setProgress and dismissUpdateProgressDialog do nothing
                // until the next show builds another.
                updateProgressDialog = null;
                break;
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // After construction thisView is already set by initView, so binding only happens again
        // after a detach cleared it.
        if (thisView == null) {
            thisView = this;
            ButterKnife.bind(thisView);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // thisView is this layout. Unbinding nulls content and ll_close, so show while detached
        // throws NullPointerException until reattaching binds them again.
        ButterKnife.unbind(thisView);
        // Null marks the fields as unbound so the next attach binds them again.
        thisView = null;
    }
}
