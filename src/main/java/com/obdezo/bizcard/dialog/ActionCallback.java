package com.obdezo.bizcard.dialog;

/**
 * Two-button dialog callback: the first (confirm/settings) and the second (cancel) action.
 */
public interface ActionCallback {
    void onFirstAction();
    void onSecondAction();
}
