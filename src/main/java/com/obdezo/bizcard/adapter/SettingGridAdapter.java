/*
 * Fills a grid with grid_item cells, each showing the second text of a TextPair and an icon from
 * the given resource array. New cells are inflated and bound; recycled cells are bound again in
 * place.
 */
package com.obdezo.bizcard.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdezo.bizcard.R;
import com.obdezo.bizcard.item.TextPair;

import java.util.ArrayList;

public class SettingGridAdapter extends BaseAdapter {
    private Context context;
    /**
     * The icon array is indexed by position, wrapping round when there are fewer icons than items.
     */
    private final int[] icons;
    /**
     * Only getSecond of each pair is displayed here.
     */
    private ArrayList<TextPair> items;

    public SettingGridAdapter(Context context, ArrayList<TextPair> items, int[] iconResources) {

        this.context = context;
        this.items = items;
        this.icons = iconResources;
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

        try {

            // The inflater is fetched on every call, and cells have no holder, so a recycled
            // cell's children are found again on each bind.
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            // A recycled view is rebound to the current position before it is returned.
            if (convertView == null) {

                View gridView = inflater.inflate(R.layout.grid_item, null);

                // set value into textview
                TextView textView = (TextView) gridView
                        .findViewById(R.id.setting_tv);
                ImageView imageView = (ImageView) gridView
                        .findViewById(R.id.setting_icon);
                textView.setText(this.items.get(position).getSecond());

                // Example: with 3 icons, position 4 uses icons[4 % 3], which is icons[1]. The
                // array must not be empty for the modulo to work.
                imageView.setImageResource(icons[position % icons.length]);
                return gridView;

            } else {
                ((TextView) convertView.findViewById(R.id.setting_tv))
                        .setText(this.items.get(position).getSecond());
                ((ImageView) convertView.findViewById(R.id.setting_icon))
                        .setImageResource(icons[position % icons.length]);
                return convertView;
            }
        } catch (Exception ex) {
            // Any error while binding is printed, and the method then returns null.
            ex.printStackTrace();
        }

        return null;
    }
}
