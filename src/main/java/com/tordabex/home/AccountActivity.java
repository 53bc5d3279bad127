/*
 * Runs a membership recharge screen: it loads payment channels and recharge plans, lets the user
 * pick one plan and one of two payment radios, creates an order on the server and hands the
 * returned body to the path chosen by openPayType. loadPayments fills payWays and then calls
 * refreshPayChannels and buildRechargeList, which preselects the first plan. The radio listener
 * and refreshPayChannels keep payChannelId and openPayType in step with the checked radio, and
 * createOrder reads both. Alipay auth runs on a worker thread and reports back through payHandler,
 * a WeChat outcome is read from shared preferences in onResume, and each onResume also rechecks
 * the login token and reloads user info.
 */
package com.tordabex.home;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Process;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.preference.PreferenceManager;

import com.alibaba.fastjson.JSON;
import com.alipay.sdk.app.AuthTask;
import com.tordabex.bean.PayUrlBean;
import com.tordabex.bean.PayWayBean;
import com.tordabex.bean.RechargeBean;
import com.tordabex.bean.RechargeListBean;
import com.tordabex.bean.UserBean;
import com.tordabex.config.AppSettings;
import com.tordabex.config.BaseActivity;
import com.tordabex.config.net.ApiClient;
import com.tordabex.config.net.JsonResponseCallback;
import com.tordabex.home.keys.KeyHolderC;
import com.tordabex.pay.AlipayAuthResult;
import com.tordabex.pay.AlipayPayResult;
import com.tordabex.util.ActivityRegistry;
import com.tordabex.util.Analytics;
import com.tordabex.util.DateFormatter;
import com.tordabex.util.StringUtils;
import com.tordabex.home.apps.ToastUtil;
import com.tordabex.widgets.LoadingDialog;
import com.dingwei.shouji.R;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AccountActivity extends BaseActivity {

    private TextView helpView;
    /**
     * The three jump links open in WebActivity from the help, agreement and reference text views.
     */
    private String helpUrl = "https://api.service.example/jump?jkey=rechargehelp";
    private String agreementUrl = "https://api.service.example/jump?jkey=msla";
    private String appRefUrl = "https://api.service.example/jump?jkey=appref";
    private TextView agreementView,appRefView;

    private TextView    rechargeTopView;
    private CheckBox    agreeCheckBox;
    // 支付通道
    private RadioGroup payTypeGroup;
    private RadioButton firstPayRadio;
    private RadioButton secondPayRadio;
    private ImageView payIcon;
    private TextView payHint;
    /**
     * True until refreshPayChannels first runs, so only the first payment load checks the first
     * radio, and a later reload keeps the user's choice.
     */
    private Boolean firstRun = true;
    /**
     * Dispatch key for createOrder's success branch: 1 and 2 open HtmlWebViewActivity, 3 runs
     * Alipay auth, 4 shares the body as plain text, 5 starts WeChat pay, and any other value does
     * nothing.
     */
    private int openPayType;
    private int payChannelId;
    // IWXAPI 是第三方app和微信通信的 openapi 接口
    private IWXAPI wxApi;
    // 微信支付返回信息
    private String orderData;




    /**
     * Plan that createOrder buys; null until buildRechargeList gets a non-empty list or the user
     * taps a plan.
     */
    private RechargeBean selectedRecharge;
    private TextView idView,expireView;
    private ViewGroup rechargeContainer;
    private ImageView vipIcon;
    private Button  payButton;
    private TextView priceView;
    private LoadingDialog loadingDialog;
    private List< PayWayBean> payWays;
    /**
     * Order body kept so the retry button in showPayResult can pass the same body to Alipay again.
     */
    protected String payBody;

    public static void launch(Activity activity){
        Intent intent = new Intent(activity,AccountActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityRegistry.register(this);
        setContentView(R.layout.ca);
        // A wechat id from the remote config overrides the static KeyHolderC.key, and this has to
        // happen before createWXAPI binds the API to a key; launchWeChatPay later registers and
        // fills appId with the same key.
        if (!TextUtils.isEmpty(AppSettings.getConfig().getWechatId())) {
            KeyHolderC.key = AppSettings.getConfig().getWechatId();
        }
        wxApi = WXAPIFactory.createWXAPI(this,KeyHolderC.key);
        idView = this.findViewById(R.id.a08);
        expireView = this.findViewById(R.id.a06);
        rechargeContainer = this.findViewById(R.id.zq);
        vipIcon = findViewById(R.id.a0p);
        payButton = findViewById(R.id.sa);
        priceView = findViewById(R.id.sc);
        rechargeTopView = findViewById(R.id.a17);
        helpView = findViewById(R.id.a0x);
        agreementView = findViewById(R.id.hm);
        appRefView = findViewById(R.id.cu);
        payTypeGroup = findViewById(R.id.h5);
        firstPayRadio = findViewById(R.id.a1q);
        secondPayRadio = findViewById(R.id.cw);
        payIcon = findViewById(R.id.sh);
        payHint = findViewById(R.id.si);
        agreeCheckBox = this.findViewById(R.id.sf);
        // The box starts checked, so payButton creates an order unless the user unticks it first.
        agreeCheckBox.setChecked(true);
        setupToolbar();

        // 支付方式改变
        payTypeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The checked state is already updated when this fires, so updatePayIcon sees the
                // new radio. The listener indexes payWays, so it needs payments loaded and, for
                // the second radio, at least two entries.
                updatePayIcon();
                if (firstPayRadio.getId() == checkedId) {
                    payChannelId = payWays.get(0).getPaymentChannelId();
                    openPayType = payWays.get(0).getOpenPayType();
                } else {
                    payChannelId = payWays.get(1).getPaymentChannelId();
                    openPayType = payWays.get(1).getOpenPayType();
                }
            }
        });
        payButton.setOnClickListener( v-> {
            if (agreeCheckBox.isChecked()) {
                createOrder();
            } else {
                ToastUtil.showToast(this, "请先阅读会员服务协议");
            }
        });

        // The config text wins whenever it is non-null, so an empty string from config still
        // replaces the default string.
        rechargeTopView.setText(AppSettings.getConfig().getRechargeTopText() == null ? this.getString(R.string.a8) : AppSettings.getConfig().getRechargeTopText());

        helpView.setOnClickListener( v-> {
            WebActivity.start(this,getString(R.string.e2),helpUrl);
        });

        agreementView.setText(Html.fromHtml(this.getString(R.string.co)));
        agreementView.setOnClickListener( v-> {
            WebActivity.start(this,getString(R.string.c3),agreementUrl);
        });
        
        Spanned ref;
        // The two-argument fromHtml exists only from API 24; older devices use the one-argument
        // form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            ref = Html.fromHtml(this.getString(R.string.mw), Html.FROM_HTML_MODE_LEGACY);
        } else {
            ref = Html.fromHtml(this.getString(R.string.mw));
        }
        appRefView.setText(ref);
        appRefView.setOnClickListener( v-> {
            WebActivity.start(this,getString(R.string.oa),appRefUrl);
        });
        // Payments load once per creation, while user info loads from onResume, so it is refreshed
        // each time the screen returns.
        loadPayments();
    }

    /**
     * Needs selectedRecharge to be set; buildRechargeList sets it to the first item, and until then
     * no order is created. payChannelId comes from the currently checked radio.
     */
    private void createOrder() {
        if (selectedRecharge == null) {
            return;
        }
        // Request body is a JSON object with "id" set to the plan id and "payid" to the channel
        // id.
        Map<String, Object> maps = new HashMap<String, Object>();
        maps.put("id", selectedRecharge.getId());
        maps.put("payid", payChannelId);
        ApiClient.authorizedRequest("https://api.service.example/locating/User/CreateOrder", JSON.toJSONString(maps), new JsonResponseCallback(new JsonResponseCallback.ResultListener() {
            @Override
            public void onSuccess(com.tordabex.config.net.ApiResponse apiResponse) {
                // A null parse result is handled like a failed request and opens the retry dialog.
                PayUrlBean payUrl = JSON.parseObject(apiResponse.getData(), PayUrlBean.class);
                if (payUrl != null) {
                    if (openPayType == 3) {
                        payBody = payUrl.getBody();
                        startPay();
                    } else if (openPayType == 2) {
                        HtmlWebViewActivity.start(AccountActivity.this, AccountActivity.this.getString(R.string.l5), payUrl.getBody(), ""+openPayType);
                    } else if (openPayType == 1) {
                        HtmlWebViewActivity.start(AccountActivity.this, AccountActivity.this.getString(R.string.c2), payUrl.getBody(), ""+openPayType);
                    } else if (openPayType == 4) {
                        Intent intent = new Intent( android.content.Intent.ACTION_SEND);
                        intent.setType("text/plain");
                        intent.putExtra(android.content.Intent.EXTRA_TEXT,""+payUrl.getBody());
                        // The share branch hides loading before opening the chooser, whose title
                        // is empty.
                        AccountActivity.this.hideLoading();
                        startActivity(Intent.createChooser(intent, ""));
                    } else if (openPayType == 5) {
                        // The whole data string is kept, not only the body, because
                        // launchWeChatPay reads six signing fields from it and showPayResult
                        // resends it on retry.
                        orderData = apiResponse.getData();
                        launchWeChatPay(orderData);
                    }
                } else {
                    showErrorDialog();
                }
            }

            @Override
            public void onError(int responseCode, String desc) {
                showErrorDialog();
            }
        }));
    }
    
    /**
     * The action bar title is a single space so it stays blank, the heading goes into a separate
     * TextView, and the navigation arrow closes the activity.
     */
    private void setupToolbar(){
        Toolbar toolbar = this.findViewById(R.id.yb);
        TextView titleView = this.findViewById(R.id.a04);
        this.setSupportActionBar(toolbar);
        if(this.getSupportActionBar() != null){
            this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            this.getSupportActionBar().setDisplayShowTitleEnabled(true);
            this.getSupportActionBar().setTitle( " ");
        }
        titleView.setText(getString(R.string.ps));
        toolbar.setNavigationOnClickListener( view -> {
            AccountActivity.this.finish();
        });
    }

    /**
     * With no token, a non-cancellable dialog offers one button that kills the app process; with a
     * token, user info is reloaded. Runs on every onResume.
     */
    private void checkLogin() {
        Object tokenData = AppSettings.getTokenData();
        if (tokenData == null) {
            new AlertDialog.Builder(this).setMessage(this.getString(R.string.i5)).setPositiveButton(this.getString(R.string.gc), (dialog, which) -> Process.killProcess(Process.myPid())).setCancelable(false).create().show();
            return;
        }
        loadUserInfo();
    }

    @SuppressLint("HandlerLeak")
    private Handler payHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 2: {
                    AlipayPayResult payResult = new AlipayPayResult((Map<String, String>) msg.obj, true);
                    String resultStatus = payResult.getResultStatus();
                    if (TextUtils.equals(resultStatus, "9000")) {
                        TextUtils.equals(payResult.getResult(), "200");
                    }
                    break;
                }
                case 1: {
                    AlipayAuthResult authResult = new AlipayAuthResult((Map<String, String>) msg.obj);
                    authResult.parseResult();
                    String resultStatus = authResult.getResultStatus();
                    // Status "9000" shows a toast and closes the screen; any other status opens
                    // the retry dialog with code 0, which reruns startPay with the same payBody.
                    if (TextUtils.equals(resultStatus, "9000")) {
                        ToastUtil.showToast(AccountActivity.this, getString(R.string.l9));
                        AccountActivity.this.finish();
                    } else {
                        AccountActivity.this.showPayResult(0);
                    }
                    break;
                }
            }
        }
    };

    private void checkWePayResult() {
        // Reads wepay_result_code from default shared preferences; -1 opens the retry dialog with
        // code 1, and the value is then reset to 0 so one stored result shows the dialog once.
        if (PreferenceManager.getDefaultSharedPreferences(this).getInt("wepay_result_code", 0) == -1) {
            AccountActivity.this.showPayResult(1);
            PreferenceManager.getDefaultSharedPreferences(this).edit().putInt("wepay_result_code", 0).apply();
        }
    }

    /**
     * etm is in milliseconds; a remaining time of zero or less counts as expired, so an expiry
     * exactly now is already expired.
     */
    private boolean isExpired(long etm) {
        long remainingDuration = etm - System.currentTimeMillis();
        // 来自于服务端的超时
        if (remainingDuration <= 0) {
            return true;
        }
        return false;
    }
    private void loadUserInfo() {
        Dialog progressDialog;
        progressDialog = LoadingDialog.show(this, null, null, false);
        ApiClient.authorizedRequest("https://api.service.example/locating/User/Info", "", new JsonResponseCallback(new JsonResponseCallback.ResultListener() {
            public void onSuccess(com.tordabex.config.net.ApiResponse apiResponse) {
                if (progressDialog != null){
                    progressDialog.dismiss();
                }
                // Empty data leaves the views and stored user unchanged; otherwise the user is
                // saved through AppSettings before being shown.
                if (StringUtils.isNotEmpty(apiResponse.getData())) {
                    UserBean user = JSON.parseObject(apiResponse.getData(), UserBean.class);
                    AppSettings.saveUserData(user);
                    showUserInfo(user);
                }
            }

            public void onError(int responseCode, String desc) {
                if(progressDialog != null){
                    progressDialog.dismiss();
                }
                if (!TextUtils.isEmpty(desc)){
                    ToastUtil.showToast(AccountActivity.this, desc);
                }else {
                    ToastUtil.showToast(AccountActivity.this, getString(R.string.fb));
                }
            }
        }));
    }

    private void loadPayments() {
        ApiClient.authorizedRequest("https://api.service.example/locating/User/GetPayment","", new JsonResponseCallback(new JsonResponseCallback.ResultListener() {
            @Override
            public void onSuccess(com.tordabex.config.net.ApiResponse apiResponse) {
                if(loadingDialog != null){
                    loadingDialog.dismiss();
                }
                // payWays must be set before refreshPayChannels indexes it; a null response leaves
                // the screen with no channels or plans.
                RechargeListBean response = JSON.parseObject(apiResponse.getData(), RechargeListBean.class);
                if ( response != null) {
                    payWays = response.getPays();
                    refreshPayChannels();
                    buildRechargeList(response.getList());
                }
            }

            @Override
            public void onError(int responseCode, String desc) {
                if(loadingDialog != null){
                    loadingDialog.dismiss();
                }
                if (!TextUtils.isEmpty(desc)) {
                    ToastUtil.showToast(AccountActivity.this, desc);
                } else {
                    ToastUtil.showToast(AccountActivity.this, getString(R.string.fb));
                }
            }
        }));
    }

    /**
     * Example: 1.5 days left is 129600000 ms, divided by 86400000 gives 1, plus 1 returns "2". Any
     * positive remainder under a day returns "1", an exact whole day also gains one, and an
     * expired stamp returns "0".
     */
    private String formatRemainingDays(long expireStamp) {
        long nowStamp = System.currentTimeMillis();
        long expireDuration = expireStamp - nowStamp;
        if (expireDuration <= 0) {
            return "0";
        }

        long days = expireDuration / (24L * 60 * 60 * 1000);
        return days + 1 + "";
    }

    private void runAlipay() {
        // authV2 blocks, so it runs on a new thread, and its result map returns to the main thread
        // through payHandler as what 1.
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                AuthTask alipay = new AuthTask(AccountActivity.this);
                Map<String, String> result = alipay.authV2(payBody, true);
                Message msg = new Message();
                msg.what = 1;
                msg.obj = result;
                payHandler.sendMessage(msg);
            }
        };

        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    // 微信支付 封装方法
    private void launchWeChatPay(String data) {
        // 将该app注册到微信
        wxApi.registerApp(KeyHolderC.key);
        try {
            // Each of the six fields is read with getString, so any missing key throws
            // JSONException, the request is never sent, and only a stack trace is printed.
            JSONObject json = new JSONObject(data);
            PayReq request = new PayReq();
            // 微信开放平台审核通过的应用APPID
            request.appId = KeyHolderC.key;
            // 商户号
            request.partnerId = json.getString("partnerid");
            // 预支付订单
            request.prepayId = json.getString("prepayid");
            // 随机字符串
            request.nonceStr = json.getString("noncestr");
            // 时间戳
            request.timeStamp = json.getString("timestamp");
            request.packageValue = json.getString("package");
            request.sign = json.getString("sign");
            // 调起微信近端支付界面
            wxApi.sendReq(request);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * code picks the retry path: 0 reruns Alipay with payBody, 1 resends WeChat pay with
     * orderData. Either button dismisses the dialog.
     */
    private void showPayResult(final int code) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View view = LayoutInflater.from(this).inflate(R.layout.c7, null);
        builder.setView(view);
        final AlertDialog dialog = builder.show();
        view.findViewById(R.id.gg).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        view.findViewById(R.id.s_).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (code == 0) {
                    AccountActivity.this.startPay();
                } else if (code == 1) {
                    AccountActivity.this.launchWeChatPay(AccountActivity.this.orderData);
                }
                dialog.dismiss();
            }
        });
    }

    private void buildRechargeList(List<RechargeBean> list) {
        // A null list keeps the old plan views; otherwise all views are rebuilt from scratch on
        // each call.
        if ((list == null)) {
            return;
        }

        rechargeContainer.removeAllViews();
        for (final RechargeBean rechargeBean: list) {
            final View view = LayoutInflater.from(this).inflate(R.layout.cu, rechargeContainer, false);
            ((TextView) view.findViewById(R.id.zh)).setText(rechargeBean.getNm());
            ((TextView) view.findViewById(R.id.z8)).setText(rechargeBean.getRk());
            TextView normalCost = view.findViewById(R.id.z6);
            TextView discountCost = view.findViewById(R.id.z7);
            // Both price views show the same symbol and cost joined by a space; only the
            // struck-through former price comes from drk.
            normalCost.setText(rechargeBean.getSymb() + " " + rechargeBean.getCost());
            discountCost.setText(rechargeBean.getSymb() + " " + rechargeBean.getCost());
            TextView formerCost = view.findViewById(R.id.z9);
            LinearLayout blackRecharge = view.findViewById(R.id.i4);
            RelativeLayout whiteRecharge = view.findViewById(R.id.i5);
            // An empty drk shows the white layout; a non-empty drk shows the black layout with drk
            // struck through. drk must be non-null, since length() is called on it.
            if (rechargeBean.getDrk().length() < 1) {
                blackRecharge.setVisibility(View.GONE);
                whiteRecharge.setVisibility(View.VISIBLE);
            } else {
                blackRecharge.setVisibility(View.VISIBLE);
                whiteRecharge.setVisibility(View.GONE);
                formerCost.setText(rechargeBean.getDrk());
                formerCost.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            }
            // Tapping a plan grays it, whites every other child, makes it the selected plan,
            // updates the total price and sends analytics event "30001".
            view.setOnClickListener( t -> {
                    view.setBackgroundColor(Color.GRAY);
                    for (int i = 0; i < rechargeContainer.getChildCount(); i++) {
                        if (rechargeContainer.getChildAt(i) != view) {
                            rechargeContainer.getChildAt(i).setBackgroundColor(Color.WHITE);
                        }
                    }
                    AccountActivity.this.selectedRecharge = rechargeBean;
                    AccountActivity.this.priceView.setText(rechargeBean.getSymb() + " " + rechargeBean.getCost());
                    Analytics.track(AccountActivity.this,"30001");
            });
            rechargeContainer.addView(view);
        }
        // With an empty list nothing is selected, so createOrder returns without a request.
        if (list.size() > 0) {
            rechargeContainer.getChildAt(0).setBackgroundColor(Color.GRAY);
            selectedRecharge = list.get(0);
            priceView.setText(selectedRecharge.getSymb() + " " + selectedRecharge.getCost());
        }
    }

    private void showUserInfo(UserBean user) {
        if (user == null) {
            idView.setVisibility(View.GONE);
            expireView.setVisibility(View.GONE);
            return;
        }
        // The id is parsed as a long and padded to five digits, so "42" becomes "ID:00042"; a
        // non-numeric id throws NumberFormatException.
        idView.setText("ID:" + String.format("%05d", Long.parseLong(user.getId())));
        // etm is scaled by 1000 before isExpired and formatRemainingDays, while DateFormatter
        // receives the unscaled value.
        if (isExpired(user.getEtm() * 1000L)) {
            vipIcon.setImageResource(R.drawable.iv);
            expireView.setText(Html.fromHtml(this.getString(R.string.a3)));
        } else {
            vipIcon.setImageResource(R.drawable.iu);
            expireView.setText(this.getString(R.string.a1,formatRemainingDays(user.getEtm()*1000L),DateFormatter.format(user.getEtm(),"yyyy-MM-dd HH:mm")));
            // The listener is cleared only in the active case; the expired case leaves any earlier
            // listener in place.
            expireView.setOnClickListener(null);
        }
    }

    private void startPay() {
        runAlipay();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Login is checked before the WeChat result, so a missing token shows the blocking dialog
        // first.
        checkLogin();
        checkWePayResult();
    }


    // 更新支付类型
    private void refreshPayChannels() {
        // setChecked also fires the group listener, which sets the same channel and type from
        // index 0; firstRun then stops later loads from overriding the user's pick.
        if (firstRun) {
            firstPayRadio.setChecked(true);
            payChannelId = payWays.get(0).getPaymentChannelId();
            openPayType = payWays.get(0).getOpenPayType();
            firstRun = false;
        }
        // The two labels swap by the first channel's code, so each radio's label follows the order
        // of payWays.
        if (payWays.get(0).getPaymentCode().equals("alipay")) {
            firstPayRadio.setText(R.string.ej);
            secondPayRadio.setText(R.string.en);
        } else {
            firstPayRadio.setText(R.string.en);
            secondPayRadio.setText(R.string.ej);
        }
        updatePayVisibility();
        updatePayIcon();
    }

    private void updatePayVisibility() {
        // Only a single-channel list hides a radio: the choice depends on paymentId and on the
        // first radio's text exactly matching the literal label, so changing the string resources
        // changes which radio hides.
        if (payWays.size() == 1 && payWays.get(0).getPaymentId() == 1) {
            if (firstPayRadio.getText().equals("微信")) {
                firstPayRadio.setVisibility(View.GONE);
            } else {
                secondPayRadio.setVisibility(View.GONE);
            }
        } else if (payWays.size() == 1 && payWays.get(0).getPaymentId() == 2) {
            if (firstPayRadio.getText().equals("支付宝")) {
                firstPayRadio.setVisibility(View.GONE);
            } else {
                secondPayRadio.setVisibility(View.GONE);
            }
        }
    }

    private void updatePayIcon() {
        // The checked radio's label picks the icon: "微信支付" gives drawable kv with hint em,
        // switched to en when that channel's openPayType is 5; any other label gives fa and ej.
        if (firstPayRadio.isChecked()) {
            if (firstPayRadio.getText().equals("微信支付")) {
                payIcon.setImageResource(R.drawable.kv);
                payHint.setText(R.string.em);
                if (payWays.get(0).getOpenPayType() == 5) {
                    payHint.setText(R.string.en);
                }
                return;
            }
            payIcon.setImageResource(R.drawable.fa);
            payHint.setText(R.string.ej);
            return;
        } else if (secondPayRadio.getText().equals("微信支付")) {
            payIcon.setImageResource(R.drawable.kv);
            payHint.setText(R.string.em);
            if (payWays.get(1).getOpenPayType() == 5) {
                payHint.setText(R.string.en);
            }
            return;
        } else {
            payIcon.setImageResource(R.drawable.fa);
            payHint.setText(R.string.ej);
            return;
        }
    }

    public void showErrorDialog(){
        // Both loading indicators are dismissed before the dialog opens; its first callback reruns
        // createOrder with the current plan and channel, and the second does nothing.
        if(loadingDialog != null){
            loadingDialog.dismiss();
        }
        this.hideLoading();
        e.h.b.e_2.a builder = new e.h.b.e_2.a(this);
        builder.c(getString(R.string.mk),getString(R.string.mi),getString(R.string.mj),getString(R.string.ml), () -> {
            // 重新加载
            createOrder();
        }, () -> {
            // 不做任何动作
        },false).q();
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the activity that onCreate registered.
        ActivityRegistry.unregister(this);
    }
}
