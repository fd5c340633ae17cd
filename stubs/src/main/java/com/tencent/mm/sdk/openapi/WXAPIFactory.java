// Stand-in for the old WeChat SDK (com.tencent.mm.sdk), which Maven Central does not serve.
// There is no WeChat here. sendReq answers the way WeChat does, by starting the app's own
// <package>.wxapi.WXPayEntryActivity (pay) or .wxapi.WXEntryActivity (share) when the manifest
// declares it; that activity's handleIntent then hands it the response. The response is
// ERR_USER_CANCEL (-2) unless a test's own call to setNextResult(0) makes the next one succeed.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.constants.ConstantsAPI;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.modelpay.PayResp;

public final class WXAPIFactory {
    private static final String EXTRA_TYPE = "stand_in_wx_type";
    private static final String EXTRA_CODE = "stand_in_wx_err_code";
    private static final String EXTRA_TRANSACTION = "stand_in_wx_transaction";
    private static final String EXTRA_EXT_DATA = "stand_in_wx_ext_data";
    private static int nextResult = BaseResp.ErrCode.ERR_USER_CANCEL;

    private WXAPIFactory() {
    }

    /** Test hook: the errCode of the next response only (0 paid/shared). */
    public static void setNextResult(int errCode) {
        nextResult = errCode;
    }

    public static IWXAPI createWXAPI(Context context, String appId) {
        return createWXAPI(context, appId, false);
    }

    public static IWXAPI createWXAPI(final Context context, String appId, boolean checkSignature) {
        return new IWXAPI() {
            @Override
            public boolean registerApp(String id) {
                return true;
            }

            @Override
            public boolean isWXAppInstalled() {
                return true;
            }

            @Override
            public boolean sendReq(BaseReq req) {
                boolean pay = req.getType() == ConstantsAPI.COMMAND_PAY_BY_WX;
                Intent intent = new Intent().setClassName(context.getPackageName(),
                        context.getPackageName() + (pay ? ".wxapi.WXPayEntryActivity" : ".wxapi.WXEntryActivity"));
                if (context.getPackageManager().resolveActivity(intent, 0) == null) return false;
                int code = nextResult;
                nextResult = BaseResp.ErrCode.ERR_USER_CANCEL;
                intent.putExtra(EXTRA_TYPE, req.getType()).putExtra(EXTRA_CODE, code)
                        .putExtra(EXTRA_TRANSACTION, req.transaction)
                        .putExtra(EXTRA_EXT_DATA, pay ? ((PayReq) req).extData : null)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
                return true;
            }

            @Override
            public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
                if (intent == null || !intent.hasExtra(EXTRA_TYPE)) return false;
                BaseResp resp;
                if (intent.getIntExtra(EXTRA_TYPE, 0) == ConstantsAPI.COMMAND_PAY_BY_WX) {
                    PayResp payResp = new PayResp();
                    payResp.extData = intent.getStringExtra(EXTRA_EXT_DATA);
                    resp = payResp;
                } else {
                    resp = new SendMessageToWX.Resp();
                }
                resp.errCode = intent.getIntExtra(EXTRA_CODE, BaseResp.ErrCode.ERR_COMM);
                resp.errStr = resp.errCode == 0 ? null : "cancelled";
                resp.transaction = intent.getStringExtra(EXTRA_TRANSACTION);
                handler.onResp(resp);
                return true;
            }
        };
    }
}
