package com.tordabex.config.net;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.tordabex.AssistantApp;
import com.tordabex.home.apps.ToastUtil;
import com.tordabex.util.CryptoUtils;
import com.tordabex.util.NetworkUtils;
import com.tordabex.util.ResourceUtils;
import com.tordabex.util.StringUtils;
import com.tordabex.home.apps.ConstantProvider;
import com.dingwei.shouji.R;

/**
 * Turns HTTP results into ResultListener calls. c reads the data field of the outer JSON, decrypts
 * it with the ConstantProvider key, parses an ApiResponse and dispatches on its error code. b
 * reports -2 when the network is up and -5 when it is down. The locally set codes are -10, for an
 * empty body or any parse or decrypt failure, and -5, for a missing response.
 */
public class JsonResponseCallback extends e.j.a.d.c_2 {

    public interface ResultListener {
        void onSuccess(ApiResponse response);

        void onError(int errorCode, String errorMsg);
    }

    private ResultListener listener;

    public JsonResponseCallback(ResultListener listener) {
        this.listener = listener;
    }

    @Override
    public void b(e.j.a.k.d_2<String> response) {
        if (listener != null) {
            if (response == null) {
                // A null response, as sent by checkNetworkAndNotify, carries the kc message, while
                // a non-null one carries an empty message.
                listener.onError(NetworkUtils.isAvailable() ? -2 : -5, ResourceUtils.getString(R.string.kc));
            } else {
                listener.onError(NetworkUtils.isAvailable() ? -2 : -5, "");
            }
        } else if (listener != null) {
            listener.onError(-5, ResourceUtils.getString(R.string.kc));
        }
    }

    @Override
    public void c(e.j.a.k.d_2<String> response) {
        if (listener != null && response != null) {
            // A null or empty body gives -10 with no message.
            if (!TextUtils.isEmpty(response.a())) {
                try {
                    // 响应体的 data 字段需先解密再解析
                    String data = JSON.parseObject(response.a()).getString("data");
                    String decrypt = CryptoUtils.decrypt(data, ConstantProvider.getValue());
                    ApiResponse resp = JSON.parseObject(decrypt, ApiResponse.class);
                    if (StringUtils.isNotNull(resp)) {
                        // Error 0 succeeds. Error 2 forwards the server message. Errors 4 and 5 show
                        // it through handleErrorMessage and report an empty message. Other codes fall
                        // through to the generic error below.
                        switch (resp.getError()) {
                            case 0:
                                listener.onSuccess(resp);
                                return;
                            case 2:
                                listener.onError(resp.getError(), resp.getMessage());
                                return;
                            case 4:
                            case 5:
                                handleErrorMessage(resp.getMessage());
                                listener.onError(resp.getError(), "");
                                return;
                            default:
                                break;
                        }
                    }
                    // Reached for any other code, which is passed on with the server's message,
                    // for example error 3 gives onError(3, message). If parsing yielded null, this
                    // line throws and the catch below reports -10.
                    listener.onError(resp.getError(), resp.getMessage());
                } catch (Exception e) {
                    // A failure with a null exception message is reported as the text "null".
                    listener.onError(-10, (e.getMessage() + ""));
                }
            } else {
                listener.onError(-10, "");
            }
        } else if (listener != null) {
            // With a listener but no response, the result is -5 and the kc message.
            listener.onError(-5, ResourceUtils.getString(R.string.kc));
        }
    }

    /**
     * Shows the server text as a toast through the application context.
     */
    private void handleErrorMessage(String message) {
        ToastUtil.showToast(AssistantApp.getApp(), message);
    }
}
