package com.obdezo.bizcard.dialog;

/** The two buttons of a dialog that offers two actions. */
public interface ActionCallback {
    /**
     * Called for the dialog's first button; the dialog decides which button that is.
     */
    void onFirstAction();

    void onSecondAction();
}
