package com.tordabex.home.listener;

/**
 * Told when a LuckPan stops, with the item its pointer stopped on.
 */
public interface LuckPanCallback {
    void onAnimEnd(String item);
}
