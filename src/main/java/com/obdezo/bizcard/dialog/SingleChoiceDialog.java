/*
 * Radio-list dialog that hands the BizItem list and the index to mark as picked to
 * SingleChoiceAdapter. It registers itself as the adapter's selection listener. When the adapter
 * reports a pick, the dialog dismisses and passes the position on to its own ItemSelectListener if
 * one is set.
 */
package com.obdezo.bizcard.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.ListView;
import android.widget.TextView;

import com.obdezo.bizcard.R;
import com.obdezo.bizcard.adapter.SingleChoiceAdapter;
import com.obdezo.bizcard.item.BizItem;

import java.util.ArrayList;

/** Picks one business from a radio list; it shows as soon as it is made and closes on a pick. */
public class SingleChoiceDialog extends Dialog implements SingleChoiceAdapter.OnItemSelectedListener {
    private final TextView titleView;
    private ItemSelectListener listener;

    public SingleChoiceDialog(Context context, ArrayList<BizItem> items, int selected) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_single_choice);
        titleView = findViewById(R.id.tv_choice_title);
        // selected is passed straight to the adapter; this class does not check its range.
        SingleChoiceAdapter adapter = new SingleChoiceAdapter(context, items, selected);
        // The dialog is the adapter's listener, so a pick reaches onItemSelected below.
        adapter.setListener(this);
        ((ListView) findViewById(R.id.lv_choice)).setAdapter(adapter);
        show();
    }

    @Override
    public void onItemSelected(int position) {
        // Closes before forwarding, so a pick always ends the dialog even when no listener was
        // set.
        dismiss();
        if (listener != null) {
            listener.onItemSelected(position);
        }
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setListener(ItemSelectListener listener) {
        this.listener = listener;
    }

    public interface ItemSelectListener {
        void onItemSelected(int position);
    }
}
