package com.tordabex.config;

import androidx.appcompat.app.AppCompatActivity;

import com.tordabex.config.net.ApiRequests;
import com.tordabex.widgets.LoadingDialog;

/**
 * Parent of the app's screens.
 */
public class BaseActivity extends AppCompatActivity {

    /**
     * The loading dialog shown over this screen; LoadingDialog.show records it here.
     */
    private LoadingDialog loadingDialog;

    public void setLoadingDialog(LoadingDialog loadingDialog) {
        this.loadingDialog = loadingDialog;
    }

    /**
     * Dismisses the loading dialog shown over this screen, if there is one.
     */
    public void hideLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    /**
     * Reloads the user from the server (ApiRequests.requestUserInfo), for example after an
     * invite code has changed the membership.
     */
    public void refreshUserState() {
        ApiRequests.requestUserInfo();
    }
}
