/*
 * Binds ItemDetail notifications to notification_item rows hosted by a Fragment. Each row loads
 * two images through Universal Image Loader, shows a relative time parsed from the label, and
 * opens a receipt screen on click. Rows with status "1" split the target text into two lines at
 * about 50 UTF-8 bytes with substringByBytes. They also offer a see-more button that starts
 * ReceiptDetailActivity for a result on the fragment. Other rows show the target on one line and
 * open ReceiptNewActivity when the row is clicked; both screens get the same CardTransactionExtras
 * fields.
 */
package com.obdezo.bizcard.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.obdezo.bizcard.R;
import com.obdezo.bizcard.ReceiptDetailActivity;
import com.obdezo.bizcard.ReceiptNewActivity;
import com.obdezo.bizcard.common.util.ByteRange;
import com.obdezo.bizcard.common.util.Formatter;
import com.obdezo.bizcard.extras.CardTransactionExtras;
import com.obdezo.bizcard.item.ItemDetail;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.process.BitmapProcessor;

import java.io.UnsupportedEncodingException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

import logging.Logger;

public class NotificationAdapter extends BaseAdapter {

    private Fragment fragment;
    private List<ItemDetail> items;
    /**
     * Obtained from the fragment's activity on the first getView call, so the fragment must be
     * attached by then.
     */
    private LayoutInflater inflater = null;
    private DisplayImageOptions displayOptions;
    /**
     * Each adapter has its own listener, but the URIs it records live in a static list shared by
     * every instance.
     */
    private ImageLoadingListener imageListener = new FadeInImageListener();

    public NotificationAdapter(Fragment fragment, List<ItemDetail> items) {
        this.fragment = fragment;
        this.items = items;

        DisplayImageOptions.Builder cBuilder = new DisplayImageOptions.Builder();
        cBuilder.postProcessor(new BitmapProcessor() {
            @Override
            public Bitmap process(Bitmap bitmap) {
                return Bitmap.createScaledBitmap(bitmap, 41, 60, false);
            }
        });

        cBuilder.cacheInMemory(true);
        cBuilder.considerExifParams(true);
        cBuilder.build();

        // These options are used for both images: bitmaps are cached in memory and EXIF
        // orientation is applied.
        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
        builder.cacheInMemory(true);
        builder.considerExifParams(true);
        displayOptions = builder.build();


    }

    public static class FadeInImageListener extends SimpleImageLoadingListener {
        /**
         * Wrapped with Collections.synchronizedList so each add and contains call is atomic.
         * Entries are never removed, so it holds every URI faded in since the class loaded.
         */
        public static final List<String> loadedUris = Collections.synchronizedList(new LinkedList<String>());

        @Override
        public void onLoadingComplete(String imageUri, View imageView, Bitmap loadedImage) {
            // A null bitmap skips the animation. If the view is not an ImageView the cast throws;
            // that and any other error is printed and no fade runs.
            if (loadedImage != null) {
                try {
                    ImageView imageViewTemp = (ImageView) imageView;
                    // A URI already faded in once, by any adapter, is shown again without the 500
                    // ms fade.
                    boolean firstDisplay = !loadedUris.contains(imageUri);
                    if (firstDisplay) {
                        FadeInBitmapDisplayer.animate(imageViewTemp, 500);
                        loadedUris.add(imageUri);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
    }

    /**
     * Cuts the string in the given encoding at the last whole character at or before byte 50. When
     * x is over 50 the slice runs from that cut to the end of the bytes, otherwise from st to the
     * cut, so a string under 50 bytes is all on the first line and the second is empty.
     */
    public static String substringByBytes(String str,int st,int x,String enc ){

        String line = "";
        try {

            byte[] temp= str.getBytes(enc);
            // The loop steps back over UTF-8 continuation bytes (10xxxxxx) so the cut never splits
            // a multi-byte character. The check assumes UTF-8 layout, which is what getView
            // passes. Example: 17 three-byte characters give 51 bytes; bytes 50 and 49 are
            // continuations, so cut becomes 48 and the first line holds 16 characters.
            int cut = Math.min(50, temp.length);
            while (cut < temp.length && (temp[cut] & 0xC0) == 0x80) cut--;

            byte[] tempNew;

            // Only x picks the half. With x over 50, st is ignored and the slice starts at cut, so
            // the (50, 100) call gets bytes 48 to 51 in the example above.
            if(x > 50)
                tempNew = ByteRange.subArray(temp, cut, temp.length);
            else
                tempNew = ByteRange.subArray(temp, st, cut);

            line = new String(tempNew, enc);

            Logger.d("Original String Length>>>>", temp.length + "");
            Logger.d("Concatnate String Length>>>>", tempNew.length + "");
            Logger.d("Concatnate String>>>>", line + "");

            // Trimming drops spaces at either edge of the slice, so a line can be shorter than its
            // byte range.
            line = line.trim();

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // If the encoding is not supported, the empty string is returned.
        return line;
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

            // Rows have no holder: child views are looked up on every bind, and a recycled view is
            // reused as it is.
            View vi = convertView;

            if (inflater == null) //최초 호출
                inflater = (LayoutInflater) fragment.getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            if (convertView == null){
                vi = inflater.inflate(R.layout.notification_item, null);
            }
            TextView name1 = (TextView) vi.findViewById(R.id.item_name1);
            TextView name2 = (TextView) vi.findViewById(R.id.item_name2);
            TextView date = (TextView) vi.findViewById(R.id.item_date);
            final ImageView detailImage = (ImageView) vi.findViewById(R.id.img_detail);
            ImageView icon = (ImageView) vi.findViewById(R.id.img_icon);
            Button seeMore = (Button) vi.findViewById(R.id.btn_see_more);
            final FrameLayout parent_view = (FrameLayout) vi.findViewById(R.id.ll_parent);
            LinearLayout subParent_view = (LinearLayout) vi.findViewById(R.id.ll_subparent);

            final ItemDetail item = items.get(position);

            // getSource and getCaption must not be null. An empty value clears the image so a
            // reused row does not keep the previous item's picture.
            if (!item.getSource().equals("")) {
                ImageLoader.getInstance().displayImage(item.getSource(), icon, displayOptions, imageListener);
            } else {
                icon.setImageDrawable(null);
            }

            if (!item.getCaption().equals("")) {
                ImageLoader.getInstance().displayImage(item.getCaption(), detailImage, displayOptions, imageListener);
            } else {
                detailImage.setImageDrawable(null);
            }

            Logger.d("Test Date Value>>> ", "value: " + item.getLabel());
            if (!item.getLabel().equals("")) {
                // A label such as "20240101093000" is parsed as yyyyMMddHHmmss. A parse failure
                // leaves the date empty.
                SimpleDateFormat simpleDate = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US);

                try {
                    Date date1 = simpleDate.parse(item.getLabel());
                    date.setText(Formatter.formatRelativeTime(date1));
                } catch (ParseException pe) {
                    pe.printStackTrace();
                    date.setText("");
                }
            } else  {
                date.setText("");
            }

            // Each branch sets visibility, text and both click listeners, because a recycled row
            // may still carry the other branch's state.
            if (item.getStatus().equals("1")) {
                detailImage.setVisibility(View.GONE);
                seeMore.setVisibility(View.VISIBLE);
                name2.setVisibility(View.VISIBLE);
                // A target of at most 50 bytes fits in name1 and leaves name2 empty; longer text
                // is split at the character boundary chosen by substringByBytes.
                name1.setText(substringByBytes(item.getTarget(), 0, 50, "UTF-8"));
                name2.setText(substringByBytes(item.getTarget(), 50, 100, "UTF-8"));
                seeMore.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        try {
                            CardTransactionExtras extras = new CardTransactionExtras(NotificationAdapter.this.fragment.getActivity());
                            extras.fields.setCardAlias(item.getAlias());
                            extras.fields.setApprovalDatetime(item.getLabel());
                            extras.fields.setMerchantName(item.getSummary());

                            extras.fields.setCaller(NotificationAdapter.class.getSimpleName());

                            Intent intentPrivate = new Intent(NotificationAdapter.this.fragment.getActivity(), ReceiptDetailActivity.class);
                            intentPrivate.putExtras(extras.toBundle());

                            // Started through the fragment rather than the activity, so the result
                            // for request code 127 is delivered to the fragment.
                            NotificationAdapter.this.fragment.startActivityForResult(intentPrivate, 127);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                });

                // In this branch only the see-more button opens a screen, so the row click is
                // cleared.
                parent_view.setOnClickListener(null);

            } else {
                detailImage.setVisibility(View.VISIBLE);
                seeMore.setVisibility(View.GONE);
                name2.setVisibility(View.GONE);
                name1.setText(item.getTarget());
                name2.setText("");

                seeMore.setOnClickListener(null);
                parent_view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            CardTransactionExtras extras = new CardTransactionExtras(NotificationAdapter.this.fragment.getActivity());
                            extras.fields.setCardAlias(item.getAlias());
                            extras.fields.setApprovalDatetime(item.getLabel());
                            extras.fields.setMerchantName(item.getSummary());
                            extras.fields.setCaller(NotificationAdapter.class.getSimpleName());

                            Intent intent = new Intent(NotificationAdapter.this.fragment.getActivity(), ReceiptNewActivity.class);
                            intent.putExtras(extras.toBundle());

                            // A plain start with no result expected, unlike the see-more path.
                            NotificationAdapter.this.fragment.startActivity(intent);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                });
            }

            return vi;

        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return null;
    }
}
