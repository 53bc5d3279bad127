/*
 * Shows a finished recharge from the Serializable "DATA" extra: the amount with its currency
 * symbol, the created and paid times, and the payment type. If the extra is missing, these four
 * rows are hidden and only the title and close controls remain. The toolbar back arrow and the
 * close button both finish the screen. Subclasses can replace the layout through getLayoutId(),
 * but it must still contain the same view ids.
 */
package com.tordabex.home;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import com.tordabex.bean.RechargeResultBean;
import com.tordabex.config.BaseActivity;
import com.tordabex.util.ActivityRegistry;
import com.tordabex.util.DateFormatter;
import com.dingwei.shouji.R;

public class RechargeResultActivity extends BaseActivity {
    protected Toolbar toolbar;

    //充值结果页面相关信息及数据

    protected TextView titleText;
    protected TextView amountText;
    protected TextView createdTimeText;
    protected TextView paidTimeText;
    protected TextView payTypeText;

    /**
     * Maps the bean's type code to a label: 0, 1 and 2 each have a string, and any other value,
     * negative included, gets the default string.
     */
    private String payTypeName(int type) {
        String name = "";
        switch (type) {
            case 0:
                name = getString(R.string.lc);
                break;
            case 1:
                name = getString(R.string.l_);
                break;
            case 2:
                name = getString(R.string.lb);
                break;
            default:
                name = getString(R.string.la);
                break;
        }
        return name;
    }
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityRegistry.add(this);
        setContentView(getLayoutId());
        toolbar = findViewById(R.id.yb);
        titleText = findViewById(R.id.a04);
        amountText =  findViewById(R.id.tj);
        createdTimeText = findViewById(R.id.tl);
        paidTimeText = findViewById(R.id.tn);
        payTypeText = findViewById(R.id.to);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(true);
            getSupportActionBar().setTitle(" ");
        }
        titleText.setText(getString(R.string.ms));
        toolbar.setNavigationOnClickListener(view -> finish());
        findViewById(R.id.zp).setOnClickListener(view -> finish());
        // A cast that fails, or a missing extra, is decided here; null takes the hidden-rows
        // branch below.
        RechargeResultBean resultBean = (RechargeResultBean) getIntent().getSerializableExtra("DATA");

        if (null == resultBean) {
            amountText.setVisibility(View.GONE);
            createdTimeText.setVisibility(View.GONE);
            paidTimeText.setVisibility(View.GONE);
            payTypeText.setVisibility(View.GONE);
        } else {
            amountText.setText(resultBean.getSymb() + resultBean.getCost());
            // Both times use the same minute-precision pattern, so seconds are not shown.
            createdTimeText.setText(DateFormatter.format(resultBean.getEtm(), "yyyy-MM-dd HH:mm"));
            paidTimeText.setText(DateFormatter.format(resultBean.getAtm(), "yyyy-MM-dd HH:mm"));
            payTypeText.setText(payTypeName(resultBean.getPtp()));
            amountText.setVisibility(View.VISIBLE);
            createdTimeText.setVisibility(View.VISIBLE);
            paidTimeText.setVisibility(View.VISIBLE);
            payTypeText.setVisibility(View.VISIBLE);
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityRegistry.remove(this);
    }

    /**
     * Called from onCreate before any findViewById, so an override must supply every id looked up
     * there.
     */
    protected int getLayoutId() {
        return R.layout.aa;
    }
}
