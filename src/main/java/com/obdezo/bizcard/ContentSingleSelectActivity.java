/*
 * Shows the shared RelatedItemStore list as a single-choice radio list. When the select button is
 * tapped, it reports the chosen position to a static SingleSelectListener and closes. The starting
 * choice is the row whose title equals the ITEM_CD extra, and the TEXT_TOP extra shows or hides a
 * text above the list. selectedIndex is shared by onCreate, the adapter's row clicks and onClick.
 */
package com.obdezo.bizcard;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.obdezo.bizcard.constants.RelatedItemStore;
import com.obdezo.bizcard.item.RelatedItem;

import java.util.List;

public class ContentSingleSelectActivity extends SuperActivity {

    public interface SingleSelectListener {
        void onItemSelected(int selectedPosition);
    }

    /**
     * Static, so it must be set with setSelectListener before this screen starts; it stays set
     * until it is replaced.
     */
    private static SingleSelectListener selectListener;

    /**
     * -1 means nothing is chosen yet.
     */
    private int selectedIndex = -1;

    public static void setSelectListener(SingleSelectListener listener) {
        selectListener = listener;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_select:
                // With no choice or no listener, the tap is ignored and the screen stays open.
                if (selectedIndex != -1 && selectListener != null) {
                    selectListener.onItemSelected(selectedIndex);
                    finish();
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_content_single_select);

        Intent i = getIntent();
        String title = "";
        String itemCode = "";
        boolean textTop = false;

        if (i != null) {
            title = i.getStringExtra("TITLE");
            textTop = i.getBooleanExtra("TEXT_TOP", false);
            itemCode = i.getStringExtra("ITEM_CD");
        }

        List<RelatedItem> items = RelatedItemStore.relatedItems;

        initToolbar("5", title);

        TextView topTextView = (TextView) findViewById(R.id.tv_top);
        ListView listView = (ListView) findViewById(R.id.listview);
        TextView selectButton = (TextView) findViewById(R.id.tv_select);

        topTextView.setVisibility(textTop ? View.VISIBLE : View.GONE);

        // There is no break, so if several titles equal the code, the last one is preselected.
        // With no match, or a null ITEM_CD, the index stays -1.
        for (int index = 0; index < items.size(); index++) {
            if (itemCode != null && itemCode.equals(items.get(index).getTitle())) {
                selectedIndex = index;
            }
        }

        ItemAdapter adapter = new ItemAdapter(items);
        listView.setAdapter(adapter);

        selectButton.setOnClickListener(this);
    }

    /**
     * Binds each item to the shared row layout and checks the radio only for the row at
     * selectedIndex.
     */
    private class ItemAdapter extends BaseAdapter {
        private List<RelatedItem> items;

        public ItemAdapter(List<RelatedItem> items) {
            this.items = items;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view;
            if (convertView == null) {
                view = View.inflate(ContentSingleSelectActivity.this, R.layout.addn_item, null);
            } else {
                view = convertView;
            }

            final RelatedItem item = items.get(position);

            try {
                LinearLayout listItem = (LinearLayout) view.findViewById(R.id.ll_item);
                TextView titleTextView = (TextView) listItem.findViewById(R.id.tv_name);
                TextView memoTextView = (TextView) listItem.findViewById(R.id.tv_memo);
                final RadioButton radioButton = (RadioButton) listItem.findViewById(R.id.radio_button);

                // The position tag lets the click handler read back which row was tapped.
                radioButton.setTag(position);
                radioButton.setChecked(position == selectedIndex);
                titleTextView.setText(item.getDescription());

                // A tap moves the choice and redraws every row, so only one radio stays checked.
                listItem.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        selectedIndex = (int) radioButton.getTag();
                        notifyDataSetChanged();
                    }
                });

                //[항목 영역] 비고 표시여부
                if (!"".equals(item.getLink()) && item.getLink() != null) {
                    memoTextView.setVisibility(View.VISIBLE);
                } else {
                    memoTextView.setVisibility(View.GONE);
                }
                // The text is set even when the memo is hidden, so a recycled view never keeps
                // another row's memo.
                memoTextView.setText(item.getLink());
            } catch (Exception e) {
                e.printStackTrace();
            }
            return view;
        }
    }
}
