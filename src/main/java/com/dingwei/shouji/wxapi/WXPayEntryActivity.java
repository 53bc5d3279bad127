/*
 * Receives WeChat's payment result. Both onCreate and onNewIntent hand the current intent to an
 * IWXAPI built with KeyHolderC.key, with this activity as the handler. onReq ignores requests, and
 * onResp records a failure before closing.
 */
package com.dingwei.shouji.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.preference.PreferenceManager;

import com.tordabex.home.keys.KeyHolderC;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * WeChat reports a payment here. A failed or cancelled payment stores wepay_result_code = -1,
 * which AccountActivity reads on resume; in every case this screen closes.
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {
    private IWXAPI wxApi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        wxApi = WXAPIFactory.createWXAPI(this, KeyHolderC.key);
        // handleIntent returns false when the SDK cannot dispatch the intent; the screen then
        // closes without onResp running.
        if (!wxApi.handleIntent(getIntent(), this)) {
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Kept so getIntent matches the intent just handled.
        setIntent(intent);
        if (!wxApi.handleIntent(intent, this)) {
            finish();
        }
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // ERR_OK writes nothing, so a success leaves any value stored earlier in place.
        if (resp.errCode != BaseResp.ErrCode.ERR_OK) {
            PreferenceManager.getDefaultSharedPreferences(this).edit().putInt("wepay_result_code", -1).apply();
        }
        finish();
    }
}
