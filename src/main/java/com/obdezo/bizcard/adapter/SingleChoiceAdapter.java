/*
 * Shows BizItem names as a list of radio buttons where only the row at index selected is checked.
 * Clicking a radio stores its row index from the view tag, reports it to the listener and redraws
 * every row so the previous choice unchecks; an initial selected outside the list leaves no row
 * checked.
 */
package com.obdezo.bizcard.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;

import com.obdezo.bizcard.R;
import com.obdezo.bizcard.item.BizItem;

import java.util.ArrayList;

public class SingleChoiceAdapter extends BaseAdapter {
    private ArrayList<BizItem> items;
    /**
     * Index of the checked row, starting from the constructor value and replaced on each click.
     */
    private int selected;
    public OnItemSelectedListener listener = null;
    private LayoutInflater inflater = null;

    public SingleChoiceAdapter(Context context, ArrayList<BizItem> items, int selected) {
        this.items = items;
        this.selected = selected;
        this.inflater = (LayoutInflater) context.getSystemService (Context.LAYOUT_INFLATER_SERVICE);
    }

    public void setListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return items.size() ;
    }

    @Override
    public Object getItem(int pos) {
        return pos ;
    }

    @Override
    public long getItemId(int pos) {
        return pos;
    }

    @Override
    public View getView(int pos, View v, ViewGroup parent) {
        if (v == null) {
            v = inflater.inflate(R.layout.activity_w016_2p_item, parent, false) ;
        }

        RadioButton radioButton = v.findViewById(R.id.radio_button);
        radioButton.setChecked(pos == selected);
        // The click handler reads the row from this tag, which is rewritten on each bind so a
        // recycled view reports its current row.
        radioButton.setTag(pos);
        radioButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selected = (int) v.getTag();
                // The listener must be set through setListener or the public field before any
                // radio is clicked, since it is called without a check.
                listener.onItemSelected(selected);
                // Rebinds all rows so only the new selected index stays checked.
                notifyDataSetChanged();
            }
        });
        radioButton.setText(items.get(pos).getBizName());

        return v;
    }

    public interface OnItemSelectedListener {
        void onItemSelected(int position);
    }
}
