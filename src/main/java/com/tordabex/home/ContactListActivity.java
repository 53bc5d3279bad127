/*
 * Manages a locally stored contact list and a protection switch for it. Contacts come from
 * ContactStorage, and a default set is created when none are stored. Adds and deletes go through
 * the adapter, then the whole list is saved and either the list or the empty view is shown. The
 * switch is kept in default shared preferences under contact_modify_switch. refreshProtectState
 * mirrors it into the button text, colour and lock icon, and toggleContactProtection changes it
 * only for users whose AppSettings data is present and not expired.
 */
package com.tordabex.home;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tordabex.bean.ContactBean;
import com.tordabex.bean.UserBean;
import com.tordabex.config.AppSettings;
import com.tordabex.config.BaseActivity;
import com.tordabex.home.adapter.ContactAdapter;
import com.tordabex.home.apps.ContactStorage;
import com.tordabex.util.ActivityRegistry;
import com.tordabex.home.apps.ToastUtil;
import com.dingwei.shouji.R;

import java.util.List;

/**
 * 通讯录保护界面
 */
public class ContactListActivity extends BaseActivity {

    private RecyclerView recyclerView;
    /**
     * Built from contacts in onCreate. Add and delete both go through it before contacts is saved.
     */
    private ContactAdapter adapter;
    private Toolbar toolbar;
    private List<ContactBean> contacts;
    private TextView protectButton;
    private View emptyView, lockIcon;

    public static void start(Activity context) {
        Intent intent = new Intent(context, ContactListActivity.class);
        context.startActivity(intent);
    }

    /**
     * Reads the preference on every call, so it reflects a value written just before.
     */
    private void refreshProtectState() {
        if (PreferenceManager.getDefaultSharedPreferences(ContactListActivity.this).getBoolean(
                "contact_modify_switch", false)) {
            protectButton.setText(R.string.e1);
            protectButton.setTextColor(getResources().getColor(R.color.fi));
            lockIcon.setVisibility(View.VISIBLE);
        } else {
            protectButton.setText(R.string.o_);
            protectButton.setTextColor(getResources().getColor(R.color.ae));
            lockIcon.setVisibility(View.GONE);
        }
    }

    /**
     * Called after each add or delete and when the add button is tapped.
     */
    private void updateEmptyState() {
        if (contacts.size() == 0) {
            recyclerView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        }
    }

    /**
     * On confirm, each empty field shows its own toast, so both toasts can appear before the early
     * return, and an invalid entry leaves the dialog open. A valid entry is inserted at index 0,
     * then the list is saved, the views are updated and the dialog is closed.
     */
    private void showAddContactDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View view = LayoutInflater.from(this).inflate(R.layout.al, null);
        EditText nameEdt = view.findViewById(R.id.ci);
        EditText phoneEdt = view.findViewById(R.id.cj);
        builder.setView(view);
        AlertDialog dialog = builder.show();
        view.findViewById(R.id.a2c).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(nameEdt.getText().toString())) {
                    ToastUtil.showToast(ContactListActivity.this, "名字不为空");
                }
                if (TextUtils.isEmpty(phoneEdt.getText().toString())) {
                    ToastUtil.showToast(ContactListActivity.this, "电话号码不为空");
                }

                if (TextUtils.isEmpty(nameEdt.getText().toString()) || TextUtils.isEmpty(phoneEdt.getText().toString())){
                    return;
                }
                ContactBean bean = new ContactBean(nameEdt.getText().toString(),
                        phoneEdt.getText().toString(), "手机");
                adapter.insert(0, bean);
                ContactStorage.saveContacts(ContactListActivity.this, contacts);
                updateEmptyState();
                dialog.dismiss();
            }
        });
        view.findViewById(R.id.r_).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityRegistry.register(this);
        setContentView(R.layout.bb);

        // 初始化 Toolbar
        toolbar = findViewById(R.id.yb);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowTitleEnabled(false);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        lockIcon = findViewById(R.id.i8);
        // Passing null still marks the view clickable, so taps on the lock icon are consumed with
        // no action.
        lockIcon.setOnClickListener(null);

        contacts = ContactStorage.loadContacts(this);
        // An empty stored list is replaced with the defaults from ContactStorage.
        if (contacts.size() == 0) {
            contacts = ContactStorage.createDefaultContacts(this);
        }

        protectButton = findViewById(R.id.uf);
        protectButton.setOnClickListener(view -> {
            toggleContactProtection();
        });

        recyclerView = findViewById(R.id.ts);
        emptyView = findViewById(R.id.gq);
        findViewById(R.id.cg).setOnClickListener((view) -> {
            // builder.show returns at once, so this updateEmptyState runs before anything is
            // entered. The dialog's confirm handler updates the views again after inserting.
            showAddContactDialog();
            updateEmptyState();
        });

        // Must follow the protectButton and lockIcon lookups above, because it dereferences both.
        refreshProtectState();

        // 设置布局管理器，竖向列表显示
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        // 创建适配器
        adapter = new ContactAdapter(contacts);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new ContactAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {

            }
        });
        adapter.setOnItemLongClickListener(new ContactAdapter.OnItemLongClickListener() {
            @Override
            public void onItemLongClick(View view, int position) {
                new AlertDialog.Builder(ContactListActivity.this).setMessage("确定删除吗")
                        .setNegativeButton("取消",null).setPositiveButton(R.string.qg, (d, which) -> {
                            // With one contact left, index 0 is removed regardless of position;
                            // with more contacts, the long-pressed row is removed.
                            if (contacts.size() > 1) {
                                adapter.removeAt(position);
                            } else {
                                adapter.removeAt(0);
                            }
                            updateEmptyState();
                            // Saved after the removal and the view update.
                            ContactStorage.saveContacts(ContactListActivity.this, contacts);
                        }).show();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityRegistry.unregister(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // 处理返回按钮点击事件
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Called from the protect button. Example: getEtm returning 2000000000 gives 2000000000000 ms,
     * which is compared with the current time; the L suffix makes the product a long. With no user
     * data, or once that moment has passed, a notice is shown and nothing changes.
     */
    public void toggleContactProtection() {
        UserBean bean = AppSettings.getUserData();
        if (bean == null || bean.getEtm()*1000L < System.currentTimeMillis()) {
            AlertDialog dialog = new AlertDialog.Builder(this).setMessage(R.string.kj)
                    .setNegativeButton("返回", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    }).create();
            dialog.show();
            return;
        }

        if (!PreferenceManager.getDefaultSharedPreferences(this).getBoolean("contact_modify_switch",false)) {
            // Protection turns on only when the list is visible, that is, when updateEmptyState
            // last saw at least one contact. The screen then closes.
            if (recyclerView.getVisibility() == View.VISIBLE) {
                PreferenceManager.getDefaultSharedPreferences(ContactListActivity.this).edit().putBoolean("contact_modify_switch",true).apply();
                refreshProtectState();
                ToastUtil.showToast(this, "通讯录保护成功");
                lockIcon.setVisibility(View.VISIBLE);
                finish();
            } else {
                ToastUtil.showToast(this, "请先添加通讯录");
            }
        } else  {
            // Turning protection off needs no list check and keeps the screen open.
            PreferenceManager.getDefaultSharedPreferences(ContactListActivity.this).edit().putBoolean("contact_modify_switch",false).apply();
            refreshProtectState();
            ToastUtil.showToast(this, "通讯录保护关闭");
            lockIcon.setVisibility(View.GONE);
        }
    }

}
