/*
 * Holds one titled group of receipts with its position and a selected flag as plain mutable
 * fields. setReceipts stores the given list reference itself, so later changes to that list show
 * through getReceipts. Every field stays null, zero or false until it is set.
 */
package com.obdezo.bizcard.adapter.item;

import com.obdezo.bizcard.item.Receipt;

import java.util.ArrayList;

public class ReceiptGroup {

    private String title;
    private int position;
    private boolean selected;
    private ArrayList<Receipt> receipts;

    public int getPosition() {
        return position;
    }

    public String getTitle() {
        return title;
    }

    public ArrayList<Receipt> getReceipts() {
        return receipts;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setReceipts(ArrayList<Receipt> receipts) {
        this.receipts = receipts;
    }
}
