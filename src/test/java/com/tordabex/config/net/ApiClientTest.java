package com.tordabex.config.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dingwei.shouji.R;
import com.tordabex.TestSupport;
import com.tordabex.bean.ConfigBean;
import com.tordabex.bean.TokenBean;
import com.tordabex.config.AppSettings;
import com.tordabex.home.apps.ConstantProvider;
import com.tordabex.util.AppConfig;
import com.tordabex.util.CryptoUtils;

import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import e.j.a.k.d_2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ApiClientTest {

    /**
     * One server process serves the whole class. It starts before the first test and stops after
     * the last.
     */
    @ClassRule
    public static final TestRule server = TestSupport.server();

    private static final String API = "https://api.app.example/locating/";

    /** What the listener was told: code 0 and the data on success, else the code and message. */
    private static final class Result implements JsonResponseCallback.ResultListener {
        /**
         * Stays null until the listener is called, which is the condition send polls for.
         */
        Integer code;
        String text;

        @Override
        public void onSuccess(ApiResponse response) {
            code = 0;
            text = response.getData();
        }

        @Override
        public void onError(int errorCode, String errorMsg) {
            code = errorCode;
            text = errorMsg;
        }
    }

    @Before
    public void pointDnsAtThisMachine() {
        ConfigBean config = new ConfigBean();
        config.setIps("127.0.0.1");
        AppSettings.saveConfig(config);
    }

    private static Result send(boolean authorized, String path, String body) {
        Result result = new Result();
        if (authorized) {
            ApiClient.authorizedRequest(API + path, body, new JsonResponseCallback(result));
        } else {
            ApiClient.getRequest(API + path, body, new JsonResponseCallback(result));
        }
        // Polls while idling the main looper and fails after twenty seconds if neither listener
        // method has been called.
        TestSupport.waitFor(() -> result.code != null);
        return result;
    }

    private static Result answer(String responseBody) {
        Result result = new Result();
        // Hands the body, wrapped in d_2, to the callback's c with no request made.
        new JsonResponseCallback(result).c(new d_2<>(responseBody));
        return result;
    }

    private static String envelope(String json) throws Exception {
        // Builds the response shape used below: a JSON object whose data field is the given JSON,
        // encrypted with the ConstantProvider value and then encoded.
        return "{\"data\":\"" + CryptoUtils.encode(CryptoUtils.encrypt(json, ConstantProvider.getValue())) + "\"}";
    }

    @Test
    public void requestBodyDecryptsToBodyAndDeviceQuery() throws Exception {
        // Seconds, to compare with the ts field. The five-second window covers the time between
        // this line and the build call.
        long now = System.currentTimeMillis() / 1000;
        String sent = ApiClient.buildEncryptedBody("{\"type\":4}");

        // Reverses the request encryption: take data from the outer JSON, decrypt it with the same
        // key, and parse it. The result holds the original body as data and the device details as
        // a JSON string in query.
        JSONObject plain = JSON.parseObject(CryptoUtils.decrypt(JSON.parseObject(sent).getString("data"), ConstantProvider.getValue()));
        assertEquals("{\"type\":4}", plain.getString("data"));
        JSONObject query = JSON.parseObject(plain.getString("query"));
        assertEquals(AppConfig.getInstance().AppPackageName, query.getString("bundleid"));
        assertEquals(AppConfig.getInstance().IMEI, query.getString("imei"));
        assertTrue(Math.abs(query.getLongValue("ts") - now) <= 5);
    }

    @Test
    public void serverAnswersRouteByErrorCode() {
        // Config/ConfigInfo succeeds with code 0, and the data passed on contains mssptype.
        Result config = send(false, "Config/ConfigInfo", "");
        assertEquals(0, (int) config.code);
        assertTrue(config.text.contains("mssptype"));

        // An empty login body is refused with error 2, and the server's message reaches the
        // listener unchanged.
        Result emptyLogin = send(false, "User/Login", "");
        assertEquals(2, (int) emptyLogin.code);
        assertEquals("不支持的登录方式", emptyLogin.text);

        TokenBean wrong = new TokenBean();
        wrong.setTokenType("Bearer");
        wrong.setAccessToken("not-a-token");
        AppSettings.saveTokenData(wrong);
        // A made-up bearer token makes User/Info end with error 4. The listener gets an empty
        // message while the app shows its own toast.
        Result expired = send(true, "User/Info", "");
        assertEquals(4, (int) expired.code);
        assertEquals("", expired.text);
        assertEquals("登录已失效，请重新打开应用", ShadowToast.getTextOfLatestToast());

        // An unknown path ends as -2 with no message.
        Result notFound = send(false, "no/such/path", "");
        assertEquals(-2, (int) notFound.code);
        assertEquals("", notFound.text);
    }

    @Test
    public void otherCodesAndBadBodiesAreReported() throws Exception {
        // Error 5 reaches the listener with an empty message even though the body carries one,
        // while error 7 below keeps its message.
        Result five = answer(envelope("{\"error\":5,\"message\":\"封禁\",\"data\":\"\"}"));
        assertEquals(5, (int) five.code);
        assertEquals("", five.text);
        Result seven = answer(envelope("{\"error\":7,\"message\":\"维护中\",\"data\":\"\"}"));
        assertEquals(7, (int) seven.code);
        assertEquals("维护中", seven.text);

        // A data field that is not valid ciphertext and a wholly empty body both end as -10, the
        // empty one with an empty message.
        assertEquals(-10, (int) answer("{\"data\":\"bm90IGRlcyB0ZXh0\"}").code);
        Result empty = answer("");
        assertEquals(-10, (int) empty.code);
        assertEquals("", empty.text);
    }

    @Test
    public void withoutNetworkNothingIsSentAndMinusFiveIsReported() {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A disconnected active network makes getRequest answer at once, so the result is read
        // without waiting.
        shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));

        Result result = new Result();
        ApiClient.getRequest(API + "Config/ConfigInfo", "", new JsonResponseCallback(result));
        // The listener gets -5 with the R.string.kc text during the getRequest call itself.
        assertEquals(-5, (int) result.code);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.kc), result.text);

        Result failed = new Result();
        // Calling b directly with a d_2 holding null also gives -5, but with an empty message.
        new JsonResponseCallback(failed).b(new d_2<>(null));
        assertEquals(-5, (int) failed.code);
        assertEquals("", failed.text);
        // A callback without a listener reports to no one.
        new JsonResponseCallback(null).b(null);
        // These two calls pass simply by not throwing, even though the responses are null as well.
        new JsonResponseCallback(null).c(null);
    }
}
