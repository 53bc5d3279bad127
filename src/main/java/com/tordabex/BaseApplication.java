package com.tordabex;

import android.app.Application;

/**
 * Parent of AssistantApp.
 */
public class BaseApplication extends Application {
}
