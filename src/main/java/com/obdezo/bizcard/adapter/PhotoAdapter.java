/*
 * Shows PhotoItem entries in an adapter view. Visible items use show_photo_item with a delete
 * button, and hidden items use empty placeholder views. Visible items show the item's in-memory
 * bitmap when one is set; otherwise Glide loads the image from getPath.
 */
package com.obdezo.bizcard.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.obdezo.bizcard.R;
import com.obdezo.bizcard.item.PhotoItem;

import java.util.ArrayList;

public class PhotoAdapter extends BaseAdapter {

    private ArrayList<PhotoItem> photos = new ArrayList<PhotoItem>();
    private Context context;
    private View.OnClickListener deleteListener;

    public PhotoAdapter(Context context, View.OnClickListener deleteListener, ArrayList<PhotoItem> data) {
        this.context = context;
        this.deleteListener = deleteListener;
        this.photos = data;

    }

    @Override
    public PhotoItem getItem(int position) {
        return this.photos.get(position);
    }

    @Override
    public int getCount() {
        return photos.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // Two view types let the list recycle photo rows and empty views separately, so a recycled
        // convertView always matches the type of its position.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Hidden items are type 1; all others are type 0.
        return photos.get(position).isHidden() ? 1 : 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        try {
            int type = getItemViewType(position);

            if (convertView == null) {
                LayoutInflater inflater = (LayoutInflater) context
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

                // Only type 0 inflates a view; hidden items get an empty view.
                if (type == 0)
                    convertView = inflater.inflate(R.layout.show_photo_item, null);
                else
                    convertView = new View(context);
            }

            PhotoItem tempDTO = this.photos.get(position);
            if (type == 0) {
                ImageView photo = (ImageView) convertView.findViewById(R.id.iv_photo);
                // Every delete button shares deleteListener. The position is stored under the
                // list_index tag key so the listener can tell which item was pressed.
                convertView.findViewById(R.id.btn_Delete).setOnClickListener(deleteListener);
                convertView.findViewById(R.id.btn_Delete).setTag(R.id.list_index, position);
                // A bitmap on the item wins over its path. The placeholder shows while Glide
                // loads, and user_empty_icon is shown if the load fails.
                if (tempDTO.getBitmap() != null) {
                    photo.setImageBitmap(tempDTO.getBitmap());
                } else {
                    Glide.with(this.context).load(tempDTO.getPath()).placeholder(R.drawable.thumbnail_img_pic_nor).error(R.drawable.user_empty_icon).into(photo);
                }
            }

        } catch (Exception ex) {
            // the view is returned as it is
        }
        return convertView;
    }

}
