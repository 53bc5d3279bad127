/*
 * Runs a prize-wheel screen where the first spin is free and each later spin must be paid for by
 * watching a reward video. start() passes in the wheel items, the remaining and maximum spin
 * counts and a no-items flag, and onCreate reads them back. A spin click takes one of two paths:
 * the free spin goes straight to requestDraw(), and a later spin needs rewarded to have been set
 * by a reward callback from either ad SDK. requestDraw() sends the server an ad id and an
 * encrypted timing string, and spinTo() stops the result wheel on the index the server returns.
 * Meanwhile DrawTickerThread posts to messageHandler so the prize-record ticker shows and hides
 * lines in turn until onStop sets stopped.
 */
package com.tordabex.home;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.preference.PreferenceManager;

import com.tordabex.bean.DrawMessageBean;
import com.tordabex.bean.DrawResultBean;
import com.tordabex.bean.DrawUserBean;
import com.tordabex.config.AppSettings;
import com.tordabex.config.net.ApiClient;
import com.tordabex.config.net.ApiResponse;
import com.tordabex.config.net.JsonResponseCallback;
import com.tordabex.home.View.LuckPan;
import com.tordabex.home.apps.ToastUtil;
import com.tordabex.home.listener.LuckPanCallback;
import com.tordabex.util.ActivityRegistry;
import com.tordabex.util.Analytics;
import com.tordabex.util.ConfigStore;
import com.tordabex.util.CryptoUtils;
import com.tordabex.util.StringUtils;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.dingwei.shouji.R;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.comm.util.AdError;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/*转盘抽奖*/
public class LotteryDrawActivity extends AppCompatActivity implements RewardVideoADListener {
    private LuckPan luckPanResult;
    private LuckPan luckPanMain;
    private ImageView spinButton;
    private String[] itemNames;
    private Toolbar toolbar;
    private TextView countText;
    /**
     * Spins left today; compared with maxDraws to tell the free first spin from paid ones, and
     * lowered once per finished or failed draw.
     */
    private int remainingDraws;
    private Boolean isDrawing;
    /**
     * True for the free spin, so requestDraw() sends empty ad fields instead of the encrypted
     * proof.
     */
    private boolean skipAd;
    /**
     * When true, draws never reach the server and always land on wheel index 0.
     */
    private Boolean noItems;
    /**
     * Set when an ad load starts; requestDraw() sends it together with rewardTime minus it, which
     * is the time to reward.
     */
    private long adRequestTime;
    private long rewardTime;
    /**
     * Created once per screen in onCreate, so the ad media extra and the draw request's adid carry
     * the same id.
     */
    private UUID requestUuid;
    private TTAdNative ttAdNative;
    private TTRewardVideoAd ttRewardAd;

    /**
     * Lets the "downloading" toast appear once per download run; onIdle clears it.
     */
    private boolean downloading;
    private int maxDraws;
    /**
     * Set by either SDK's reward callback and cleared by spinTo() and onDrawFailed(), so each paid
     * spin needs a fresh video.
     */
    private Boolean rewarded;
    private RewardVideoAD rewardVideoAd;
    /**
     * Set true in onCreate, so onADLoad shows the ad with this activity passed in.
     */
    private boolean useActivityContext;
    private String currentAdCode;
    //奖励的信息，需要循环滚动
    private List<DrawMessageBean> drawMessages;
    private int messageIndex;
    private View messageLayout;
    private TextView messageText;

    /**
     * Fallback ad-type list, filled lazily from the config array on the first ad failure and
     * emptied as each entry is tried.
     */
    private List<String> adCodes;
    /**
     * Makes sure switchToNextAdCode() drops the failed entry from adCodes only once.
     */
    private boolean adCodeRemoved;

    /**
     * Becomes 1 in onStop, which ends the ticker loop. Nothing in this class sets it back to 0.
     */
    private int stopped;
    private String requestId;
    private ImageView helpButton;
    /**
     * Runs on the main thread for the ticker: what 1 shows the current record, and what 2 hides
     * only the text, leaving the layout visible.
     */
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    showMessage();
                    break;
                case 2:
                    messageText.setVisibility(View.GONE);
                    break;
            }
        }
    };

    /**
     * Fetches recent prize records with an empty body and starts the ticker only if the list is
     * non-empty; errors are ignored, so no ticker starts.
     */
    private void loadRewardRecords() {
        Map<String, Object> map = new HashMap<>();
        JsonResponseCallback callback = new JsonResponseCallback(new JsonResponseCallback.ResultListener() {
            @Override
            public void onSuccess(ApiResponse response) {
                if (StringUtils.isNotEmpty(response.getData())) {
                    DrawUserBean drawUserBean = JSON.parseObject(response.getData(), DrawUserBean.class);
                    drawMessages = drawUserBean.getList();
                    if (drawMessages != null && drawMessages.size() > 0) {
                        new DrawTickerThread().start();
                    }
                }
            }

            @Override
            public void onError(int code, String error) {

            }
        });
        ApiClient.getRequest("https://api.lucky-spin.example/locating/user/GetTurnPlateRewardRecord", JSON.toJSONString(map), callback);
    }

    /**
     * 获取user_id的前八位数
     * 8位数不足八位则补零
     *
     * @return id的前八位数
     */
    private String getUserIdPrefix() {
        String key = "";
        if (null != AppSettings.getUserData()) {
            key = AppSettings.getUserData().getId().length() <= 8 ? String.format("%08d", Long.parseLong(AppSettings.getUserData().getId())) : AppSettings.getUserData().getId().substring(0, 8);
        }
        return key;
    }

    /**
     * A null argument takes the next ad type by round-robin from preferences; a non-null one comes
     * from the fallback list in switchToNextAdCode() and leaves the stored turn alone.
     */
    private void pickAdCode(String adCode) {
        if (adCode == null) {
            int ind = PreferenceManager.getDefaultSharedPreferences(this).getInt("reward_video_ad", 0);
            String[] sp_code = (String[]) ConfigStore.getInstance("SETTING").getObject("splash_ad_array");
            if (sp_code == null) {
                return;
            }
            // If the array shrank below the stored index, the turn starts again from entry 0.
            if (ind >= sp_code.length) {
                ind = 0;
            }
            for (int i = 0; i < sp_code.length; i++) {
                // This is a round-robin over the configured entries. For example, with 3 entries
                // and a stored index of 2, entry 2 is used and the index wraps to 0.
                if (ind == i) { //显示第几个
                    currentAdCode = sp_code[i];
                    if (i + 1 == sp_code.length) { //循环到最后
                        PreferenceManager.getDefaultSharedPreferences(this).edit().putInt("reward_video_ad", 0).apply();
                    } else
                        PreferenceManager.getDefaultSharedPreferences(this).edit().putInt("reward_video_ad", (i + 1)).apply();
                    // Records which entry was just used, so a failure can drop exactly that one
                    // from the fallback list.
                    PreferenceManager.getDefaultSharedPreferences(this).edit().putInt("reward_ad_error_index", i).apply();
                }
            }
        } else
            currentAdCode = adCode;
        // A null config array returns early above, so no ad is requested in that case.
        showAdByType(currentAdCode);
    }

    private void bindViews() {
        luckPanMain = findViewById(R.id.rz);
        luckPanResult = findViewById(R.id.s0);
        spinButton = findViewById(R.id.m7);

        // Both wheels get the same items: the main one is shown while waiting for the server, and
        // the result one stops on the returned index.
        luckPanMain.setItems(itemNames);
        luckPanMain.setLuckNumber(1);
        luckPanMain.setLuckPanAnimEndCallBack(new LuckPanCallback() {
            @Override
            public void onAnimEnd(String result) {
                isDrawing = false;
            }
        });
        luckPanResult.setItems(itemNames);
        // Example with maxDraws 3: at 3 left the spin is free; at 2 or 1 a watched video is
        // needed; at 0 a toast says today's spins are used up.
        spinButton.setOnClickListener(v -> {
            if (!isDrawing) {
                // Free spin: the main wheel is started before the request, and isDrawing blocks
                // further clicks until an animation end clears it.
                if (remainingDraws == maxDraws && remainingDraws > 0) {
                    luckPanMain.setVisibility(View.VISIBLE);
                    luckPanResult.setVisibility(View.GONE);
                    luckPanMain.startRotate(0);
                    isDrawing = true;
                    skipAd = true;
                    requestDraw();
                } else if (remainingDraws == 0) {
                    ToastUtil.showToast(this, "今日抽奖次数已用完，请明日再试");
                } else if (remainingDraws == maxDraws || remainingDraws <= 0) {

                } else {
                    if (rewarded) {
                        luckPanMain.setVisibility(View.VISIBLE);
                        luckPanResult.setVisibility(View.GONE);
                        luckPanMain.startRotate(0);
                        isDrawing = true;
                        skipAd = false;
                        requestDraw();
                    } else {
                        // No reward yet, so the dialog offers a video; confirming it starts
                        // pickAdCode(null).
                        showNoChanceDialog();
                    }
                }
            } else {
                ToastUtil.showToast(this, "正在转请等待");
            }
        });
        helpButton = findViewById(R.id.ua);
        helpButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showRulesDialog();

            }
        });
    }

    /*穿山甲入口,视频广告*/

    private void loadTtRewardVideo(String codeId, int type) {
        // 创建TTAdNative对象,用于调用广告请求接口
        ttAdNative = AdSdkInitializer.getAdManager().createAdNative(getApplicationContext());

        //激励视频广告点击完后会向开发者返回相应的奖励信息
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeId)
                .setSupportDeepLink(true)
                .setRewardName("vip") //奖励的名称
                .setRewardAmount(1)
                .setUserID(AppSettings.getUserData().getId())
                .setMediaExtra(requestUuid.toString())//用户透传的信息，该字段非字符串类型时，需要开发者自己先将数据转化为字符串透传，再在服务端解析数据
                .setOrientation(type)
                .build();
        Analytics.onEvent(this, "loadRewardVideoAd");
        adRequestTime = System.currentTimeMillis();
        ttAdNative.loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {
            @Override
            public void onError(int i, String s) {
                Analytics.onEvent(LotteryDrawActivity.this, "rewardVerifyFalse");
                // A load failure moves on to the next configured ad type.
                switchToNextAdCode();
            }
            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd ttRewardVideoAd) {
                ttRewardAd = ttRewardVideoAd;
                ttRewardAd.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {
                    @Override
                    public void onAdShow() {
                        Analytics.onEvent(LotteryDrawActivity.this, "AdVideoShow");
                        ToastUtil.showToast(LotteryDrawActivity.this, "点击视频完成，即可领取!");
                    }

                    @Override
                    public void onAdVideoBarClick() {

                    }

                    @Override
                    public void onAdClose() {

                    }

                    @Override
                    public void onVideoComplete() {
                        // Completing the video counts as earning the spin; rewardTime feeds the
                        // elapsed value in requestDraw().
                        rewardTime = System.currentTimeMillis();
                        rewarded = true;
                        ToastUtil.showToast(LotteryDrawActivity.this, "广告已看完，奖励已发放");
                    }

                    @Override
                    public void onVideoError() {  //广告错误重新观看广告
                        Analytics.onEvent(LotteryDrawActivity.this, "rewardVerifyFalse");
                        ToastUtil.showToast(LotteryDrawActivity.this, "当前广告出错，请重新观看广告");
                    }

                    @Override
                    public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg) {

                    }

                    @Override
                    public void onSkippedVideo() {

                    }
                });
                ttRewardAd.setDownloadListener(new TTAppDownloadListener() {
                    @Override
                    public void onIdle() {
                        downloading = false;
                    }

                    @Override
                    public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {

                        // A download reports progress many times; the flag limits the toast to the
                        // first report until onIdle resets it.
                        if (!downloading) {
                            downloading = true;

                            ToastUtil.showToastWithDuration(LotteryDrawActivity.this, "下载中，点击下载区域暂停", Toast.LENGTH_LONG);
                        }
                    }

                    @Override
                    public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                        ToastUtil.showToastWithDuration(LotteryDrawActivity.this, "下载暂停，点击下载区域继续", Toast.LENGTH_LONG);


                    }

                    @Override
                    public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                        ToastUtil.showToastWithDuration(LotteryDrawActivity.this, "下载失败，点击下载区域重新下载", Toast.LENGTH_LONG);

                    }

                    @Override
                    public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                        ToastUtil.showToastWithDuration(LotteryDrawActivity.this, "下载完成，点击下载区域重新下载", Toast.LENGTH_LONG);

                    }

                    @Override
                    public void onInstalled(String fileName, String appName) {
                        ToastUtil.showToastWithDuration(LotteryDrawActivity.this, "安装完成，点击下载区域打开", Toast.LENGTH_LONG);

                    }
                });
            }

            @Override
            public void onRewardVideoCached() {  //广告缓存加载了

                // Shown from the cache callback, and the reference is dropped right after so a
                // cached ad is shown only once.
                ttRewardAd.showRewardVideoAd(LotteryDrawActivity.this, TTAdConstant.RitScenes.CUSTOMIZE_SCENES, "scenes_test");
                ttRewardAd = null;
            }
        });

    }

    /**
     * Reads messageIndex, which the ticker thread advances after each 2-second show.
     */
    private void showMessage() {
        messageLayout.setVisibility(View.VISIBLE);
        messageText.setVisibility(View.VISIBLE);
        messageText.setText(drawMessages.get(messageIndex).getMessage());

    }

    /*更换广告入口*/
    private void switchToNextAdCode() {
        String[] sp_code = (String[]) ConfigStore.getInstance("SETTING").getObject("splash_ad_array");
        int ind = PreferenceManager.getDefaultSharedPreferences(this).getInt("reward_ad_error_index", 0);
        if (sp_code == null) {
            return;
        }
        if (adCodes == null) {
            //adCodes是空
            adCodes = new ArrayList<>(Arrays.asList(sp_code));
        }
        if (!adCodeRemoved) { //如果广告id还没移除
            adCodeRemoved = true;
            // remove(Object) drops the first equal value, so with duplicate entries an earlier
            // copy may be the one removed.
            adCodes.remove(adCodes.get(ind)); //移除错误的id
        }
        if (adCodes.size() > 0) {
            pickAdCode(adCodes.get(0));
            adCodes.remove(adCodes.get(0)); //移除已尝试的id
        }
    }

    /**
     * Moves a draw to its result: the result wheel stops on luckNumber, and the spin is counted
     * and the reward cleared at once, before the animation ends.
     */
    private void spinTo(int luckNumber) {
        luckPanResult.setLuckNumber(luckNumber);
        luckPanMain.setVisibility(View.GONE);
        luckPanResult.setVisibility(View.VISIBLE);
        luckPanResult.startRotate(-1);
        luckPanResult.setLuckPanAnimEndCallBack(new LuckPanCallback() {
            @Override
            public void onAnimEnd(String result) {
                isDrawing = false;
                showResultDialog(result);
                // Results containing "再" (another try) get no ticker entry; the others are
                // appended so the ticker can show the user's own win.
                if (!result.contains("再") && drawMessages != null) {
                    DrawMessageBean drawMessage = new DrawMessageBean();
                    drawMessage.setMessage("ID" + AppSettings.getUserData().getId() + "用户获得" + result);
                    drawMessages.add(drawMessage);
                }
            }
        });
        rewarded = false;
        remainingDraws--;
        countText.setText(getString(R.string.ge, remainingDraws));
    }

    /**
     * A server error still uses up a spin and the reward, and it frees the button again.
     */
    private void onDrawFailed(String message) {
        luckPanMain.setVisibility(View.GONE);
        luckPanResult.setVisibility(View.VISIBLE);
        rewarded = isDrawing = false;
        remainingDraws--;
        countText.setText(getString(R.string.ge, remainingDraws));
        ToastUtil.showToast(this, message);
    }

    private void showResultDialog(String name) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(LotteryDrawActivity.this);
        View contentView = LayoutInflater.from(LotteryDrawActivity.this)
                .inflate(R.layout.ce, null);
        TextView txt = contentView
                .findViewById(R.id.kv);
        // The same "再" test as in spinTo() picks the fixed retry text; otherwise the prize name is
        // put into the win message.
        if (name.contains("再")) {
            txt.setText(R.string.ko);
        } else {
            txt.setText(getString(R.string.fy, name));
        }
        alertDialog.setView(contentView);
        AlertDialog dialog = alertDialog.show();
        contentView.findViewById(R.id.a2c).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    //提示观看广告，点击确认后加载广告
    private void showNoChanceDialog() {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(LotteryDrawActivity.this);
        View contentView = LayoutInflater.from(LotteryDrawActivity.this)
                .inflate(R.layout.gn, null);
        ImageView cancel = contentView
                .findViewById(R.id.hh);

        alertDialog.setView(contentView);
        AlertDialog dialog = alertDialog.show();
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        contentView.findViewById(R.id.a2c).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No code passed, so the round-robin choice in pickAdCode() decides which SDK
                // loads.
                pickAdCode(null);
                dialog.dismiss();
            }
        });
    }

    private void showRulesDialog() {  //规则提示弹窗
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(LotteryDrawActivity.this);
        View contentView = LayoutInflater.from(LotteryDrawActivity.this)
                .inflate(R.layout.ab, null);
        ImageView cancel = contentView
                .findViewById(R.id.hh);
        alertDialog.setView(contentView);
        AlertDialog dialog = alertDialog.show();
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Builds and sends the draw request. Its proof is the string "adRequestTime,elapsed,requestId"
     * encrypted with the 8-character id key. Example: ad loaded at 1000 and rewarded at 31000
     * gives "1000,30000,<id>".
     */
    private void requestDraw() {
        Map<String, Object> map = new HashMap<>();
        if (skipAd) {
            map.put("adid", "");
            map.put("code", "");
        } else {
            // If encryption throws, the request still goes out with adid but without code.
            try {
                map.put("adid", requestId);
                map.put("code", CryptoUtils.encode(
                        CryptoUtils.encrypt(
                                adRequestTime + "," + (rewardTime - adRequestTime) + "," + requestId, getUserIdPrefix())));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // With noItems set, no request is sent and the wheel lands on index 0 locally.
        if (noItems) {
            spinTo(0);
        } else {
            JsonResponseCallback callback = new JsonResponseCallback(new JsonResponseCallback.ResultListener() {
                @Override
                public void onSuccess(ApiResponse response) {
                    // Empty data leaves the wheel without a result; only onError reaches
                    // onDrawFailed().
                    if (StringUtils.isNotEmpty(response.getData())) {
                        DrawResultBean drawResultBean = JSON.parseObject(response.getData(), DrawResultBean.class);
                        spinTo(drawResultBean.getOrder_num());
                    }
                }

                @Override
                public void onError(int code, String error) {
                    onDrawFailed(error);
                }
            });
            ApiClient.authorizedRequest("https://api.lucky-spin.example/locating/user/RunTurnPlateReward", JSON.toJSONString(map), callback);
        }
    }

    /**
     * The extra keys here must match the ones onCreate reads; missing counts default to 0 there.
     */
    public static void start(Activity context, String[] items, int remaining, int max, Boolean noItems) {
        Intent intent = new Intent(context, LotteryDrawActivity.class);
        intent.putExtra("itemstr", items);
        intent.putExtra("drawCount", remaining);
        intent.putExtra("drawMaxLimit", max);
        intent.putExtra("itemIsNull", noItems);
        context.startActivity(intent);
    }

    /*腾讯入口,
     * 奖励视频广告入口
     * */
    private void loadTencentRewardAd() {
        // This activity is the listener, so load, reward and error events arrive at its
        // RewardVideoADListener methods.
        rewardVideoAd = new RewardVideoAD(this, "YOUR_GDT_REWARD_POS_ID", this, false);//此处传入Activity
        Analytics.onEvent(this, "TenxunloadRewardVideoAd");
        rewardVideoAd.loadAD();
        // Unlike the other SDK path, the request time is taken after loadAD() is called.
        adRequestTime = System.currentTimeMillis();
    }


    private void showAdByType(String adtype) {
        // The value picks the ad network rather than an ad unit. Any value other than "1" or "2",
        // or none (an empty order), only shows a toast.
        if ("1".equals(adtype)) { //穿山甲
            loadTtRewardVideo("YOUR_PANGLE_REWARD_CODE_ID", 1);
        } else if ("2".equals(adtype)) { //腾讯
            loadTencentRewardAd();
        } else {
            ToastUtil.showToast(this, getString(R.string.fb));
        }
    }


    @Override
    public void onADClick() {
        Map extraPackage = rewardVideoAd.getExts();
        String clickUrl = (String) extraPackage.get("clickUrl");
    }

    @Override
    public void onADClose() {
    }

    @Override
    public void onADExpose() {

    }

    @Override
    public void onADLoad() {
        // 广告数据加载成功，回调后调用showAD
        // 注意：接入方需要在onADLoad()回调后才调用showAD接口，否则可能会导致show广告失败。
        if (null != rewardVideoAd) {
            if (!rewardVideoAd.hasShown()) {  //判断广告是否已经显示了
                long delta = 1000;  //毫秒为单位，提前1秒视为广告失效
                // Example: if the ad expires at elapsed time 50000 and now is 49500, then 49500 <
                // 49000 is false, so the expired toast appears.
                if (SystemClock.elapsedRealtime() < (rewardVideoAd.getExpireTimestamp() - delta)) {
                    if (!useActivityContext) {
                        rewardVideoAd.showAD();
                    } else {
                        rewardVideoAd.showAD(LotteryDrawActivity.this);
                    }
                } else {
                    Toast.makeText(this, "激励视频广告已过期，请再次请求广告后进行广告展示！", Toast.LENGTH_LONG).show();
                }
            } else {
                Toast.makeText(this, "此条广告已经展示过，请再次请求广告后进行广告展示！", Toast.LENGTH_LONG).show();
            }
        } else {
            Toast.makeText(this, "成功加载广告后再进行广告展示！", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onADShow() {
        Toast.makeText(this, "点击视频完成，即可领取！", Toast.LENGTH_LONG).show();
        Analytics.onEvent(this, "TenxunAdVideoShow");

    }

    @Override
    public void onVideoCached() {

    }

    @Override
    public void onVideoComplete() {

    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and removed in onDestroy, so the registry holds the screen only while it
        // exists.
        ActivityRegistry.add(this);
        setContentView(R.layout.d5);
        toolbar = findViewById(R.id.yb);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowTitleEnabled(false);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        adCodeRemoved = false;
        downloading = false;
        adRequestTime = 0;
        rewardTime = 0;

        skipAd = false;
        useActivityContext = true;
        messageIndex = 0;
        stopped = 0;
        // Both Booleans start as false; the click handler unboxes them, so they must be set before
        // bindViews() attaches the listener.
        isDrawing = rewarded = false;
        requestId = "";
        Intent intent = getIntent();
        itemNames = intent.getStringArrayExtra("itemstr");
        remainingDraws = intent.getIntExtra("drawCount", 0);
        maxDraws = intent.getIntExtra("drawMaxLimit", 0);
        noItems = intent.getBooleanExtra("itemIsNull", false);

        countText = findViewById(R.id.m9);
        countText.setText(getString(R.string.ge, remainingDraws));


        messageText = findViewById(R.id.p5);

        messageLayout = findViewById(R.id.yj);
        messageLayout.setVisibility(View.GONE);
        // Generated before any ad load, since loadTtRewardVideo() passes it as media extra.
        requestUuid = UUID.randomUUID();
        requestId = requestUuid.toString();

        // Records load asynchronously; the ticker starts from their callback, independent of the
        // views bound next.
        loadRewardRecords();
        bindViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityRegistry.remove(this);
    }


    /**
     * A load failure from the RewardVideoAD SDK goes to the same fallback as the TTAdNative path.
     */
    @Override
    public void onError(AdError adError) {
        //腾讯广告加载失败，换下一个广告代码
        switchToNextAdCode();
        Analytics.onEvent(this, "TenxunrewardVerifyFalse");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * 发放广告奖励
     */
    @Override
    public void onReward(Map<String, Object> map) {
        rewardTime = System.currentTimeMillis();
        rewarded = true;
        ToastUtil.showToast(this, "奖励已发放");
    }

    /**
     * super is not called, so the back key does nothing; the toolbar home item is the way out.
     */
    @Override
    public void onBackPressed() {

    }

    @Override
    protected void onStop() {
        super.onStop();
        stopped = 1;
        // Drops pending show and hide messages, so nothing is queued to update the ticker after
        // the screen stops.
        messageHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Alternates showing the current record for 2 seconds and hiding it for 0.5 seconds. Example:
     * with three records the index runs 0,1,2,0. Interrupts are swallowed and the loop goes on.
     */
    class DrawTickerThread extends Thread {
        @Override
        public void run() {
            int mtype = 1;
            while (stopped != 1) {
                try {
                    Message message = new Message();
                    switch (mtype) {
                        case 1:
                            message.what = 1;
                            messageHandler.sendMessage(message);
                            sleep(2000);
                            messageIndex++;
                            // drawMessages may grow through spinTo(), so the bound is read each
                            // pass; wrapping to 0 keeps get() in range.
                            if (messageIndex >= drawMessages.size()) {
                                messageIndex = 0;
                            }
                            mtype = 0;
                            break;
                        case 0:
                            message.what = 2;
                            messageHandler.sendMessage(message);
                            sleep(500);
                            mtype = 1;
                            break;
                    }
                } catch (InterruptedException e) {
                }
            }
        }
    }
}
