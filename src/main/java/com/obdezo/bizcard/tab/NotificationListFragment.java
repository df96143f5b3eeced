/*
 * Shows today's notifications from the server as a list, or a no-data layout when there are none.
 * onCreateView builds the views and an ApiClient that reports back to this fragment, and registers
 * the fragment as MainActivity's notice tab. It also wires the refresh text to refreshNotice.
 * refreshNotice resets the shared item list and sends the request through requestData. The reply
 * reaches onResponse, which turns each record into an ItemDetail and attaches the adapter.
 * onCreateView must have run before refreshNotice, since apiClient and the views are only assigned
 * there.
 */
package com.obdezo.bizcard.tab;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.obdezo.bizcard.MainActivity;
import com.obdezo.bizcard.R;
import com.obdezo.bizcard.adapter.NotificationAdapter;
import com.obdezo.bizcard.constants.AppState;
import com.obdezo.bizcard.constants.ConstantFlags;
import com.obdezo.bizcard.common.util.Formatter;
import com.obdezo.bizcard.item.ItemDetail;
import com.obdezo.bizcard.model.InquiryDateRequest2;
import com.obdezo.bizcard.model.NotificationItem;
import com.obdezo.bizcard.model.RecordListResponse;
import com.obdezo.bizcard.network.ApiClient;
import com.obdezo.bizcard.adapter.NotificationAdapter.FadeInImageListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import logging.Logger;

public class NotificationListFragment extends Fragment implements ApiClient.ResponseListener, MainActivity.NoticeTab {

    private LinearLayout noDataLayout;
    private TextView refreshText;
    private List<ItemDetail> items;
    private NotificationAdapter adapter;
    /**
     * Static, so every getInstance call after the first returns this same object.
     */
    private static NotificationListFragment instance = null;
    private ListView listView;
    private ApiClient apiClient;


    /**
     * Creates the fragment on the first call and returns the stored one afterwards; returns null
     * only if creation throws.
     */
    public static NotificationListFragment getInstance() {
        try {
            if (instance == null) {
                instance = new NotificationListFragment();
                Bundle args = new Bundle();
                // The empty Bundle is given to setArguments before the first caller receives the instance.
                instance.setArguments(args);
                return instance;
            } else {
                return instance;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup conteiner, Bundle savedInstanceState) {
        try {
            View v = inflater.inflate(R.layout.notification_list_tab, conteiner, false);
            // The fragment passes itself as listener, so replies arrive in onResponse and onError.
            apiClient = new ApiClient(getActivity(), this);
            listView = (ListView) v.findViewById(R.id.list_alarm);
            noDataLayout = (LinearLayout) v.findViewById(R.id.ll_no_data);
            refreshText = (TextView) v.findViewById(R.id.tv_Refresh);
            // Static hook through which MainActivity can call refreshNotice via the NoticeTab
            // interface.
            MainActivity.noticeTab = this;
            refreshText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    refreshNotice();
                }
            });
            return v;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public void refreshNotice() {
        try {
            // The first call creates the list and hands it to the adapter. Later calls empty that
            // same list in place rather than replacing it, so onResponse fills the object the
            // adapter was built with. Clearing before the request keeps old rows from mixing with
            // new ones.
            if (items == null) {
                items = new ArrayList<>();
                adapter = new NotificationAdapter(this, items);
            }
            else {
                items.clear();
                adapter.notifyDataSetChanged();
            }
            requestData("MYCD_MBL_L004");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logger.debug("onActivityResult>>>>", "The method is called.");

        // Only an OK result for request code 127 shows the toast and reloads; any other result is
        // ignored.
        if (resultCode == Activity.RESULT_OK && requestCode == 127) {
            Toast.makeText(getContext(), "승인되었습니다. 영수증은 bizplay 에서영수증을 확인하실 수 있습니다.", Toast.LENGTH_LONG).show();
            refreshNotice();
        }
    }

    @Override
    public void onDestroy() {
        try {
            super.onDestroy();
            // loadedUris is static state on the adapter's image listener class, so it outlives a
            // single adapter and is emptied here when the fragment is destroyed.
            FadeInImageListener.loadedUris.clear();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void requestData(String urlControlCode) {
        try {
            // Only this control code is handled; any other code sends nothing.
            if (urlControlCode.equals("MYCD_MBL_L004")) {
                InquiryDateRequest2 request = new InquiryDateRequest2();
                // The inquiry date is always today, as given by Formatter.getTodayCompact().
                request.setInqDt(Formatter.getTodayCompact());

                Logger.debug("Test Date Display>>>>", "Current Date: " + Formatter.getTodayCompact());

                apiClient.request(urlControlCode, request.getCache(), true);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResponse(String urlCode, Object response) {
        try {
            if (urlCode.equals("MYCD_MBL_L004")) {
                // The refresh flag is consumed by the first matching response. That response
                // clears it and sets ConstantFlags.isEnabled and AppState.reloadRequired.
                if(AppState.needsRefresh){
                    ConstantFlags.isEnabled = true;
                    AppState.needsRefresh = false;
                    AppState.reloadRequired = true;
                }
                NotificationItem item = new RecordListResponse(response).getRec();
                // With zero records the list is hidden and the no-data layout shown, and the
                // adapter is not attached.
                if (item.length() == 0) {

                    listView.setVisibility(View.GONE);
                    noDataLayout.setVisibility(View.VISIBLE);

                } else {

                    listView.setVisibility(View.VISIBLE);
                    noDataLayout.setVisibility(View.GONE);

                    // The raw "REC" array of the first response object is used only to test which
                    // fields are null in each row. The values themselves are read through item's
                    // getters.
                    JSONArray recArray = ((JSONArray) response).getJSONObject(0).getJSONArray("REC");
                    item.resetCache();

                    // Row i of recArray and item's current row stay aligned only because
                    // item.next() is called exactly once at the end of each pass. For a row with
                    // "SEND_DTM" null, the label becomes "" while every other field comes from its
                    // getter.
                    for (int i = 0; i < item.length(); i++) {
                        ItemDetail detail = new ItemDetail();
                        JSONObject obj = (JSONObject) recArray.get(i);

                        if(obj.isNull("CD_USER_NO")){
                            detail.setAlias("");
                        }
                        else {
                            detail.setAlias(item.getCdUserNo());
                        }

                        if(obj.isNull("SEND_DTM")){
                            detail.setLabel("");
                        }
                        else {
                            detail.setLabel(item.getSendDtm());
                        }

                        if(obj.isNull("NOTI_SEQ")){
                            detail.setSummary("");
                        }
                        else {
                            detail.setSummary(item.getNotiSeq());
                        }

                        if(obj.isNull("NOTI_ORG_NM")){
                            detail.reserveB("");
                        }
                        else {
                            detail.reserveB(item.getNotiOrgNm());
                        }

                        if(obj.isNull("NOTI_ORG_IMG")){
                            detail.setSource("");
                        }
                        else {
                            detail.setSource(item.getNotiOrgImg());
                        }

                        if(obj.isNull("TITLE_NM")){
                            detail.setTarget("");
                        }
                        else {
                            detail.setTarget(item.getTitleNm());
                        }

                        if(obj.isNull("INQ_DTM")){
                            detail.reserveA("");
                        }
                        else {
                            detail.reserveA(item.getInqDtm());
                        }

                        if(obj.isNull("IMG_URL")){
                            detail.setCaption("");
                        }
                        else {
                            detail.setCaption(item.getImgUrl());
                        }

                        if(obj.isNull("TARGET_PAGE_URL")){
                            detail.reserveC("");
                        }
                        else {
                            detail.reserveC(item.getTargetPageUrl());
                        }

                        if(obj.isNull("NOTI_GB")){
                            detail.setStatus("");
                        }
                        else {
                            detail.setStatus(item.getNotiGb());
                        }

                        items.add(detail);
                        item.next();
                    }

                    // Attached only after all rows are added, so the list shows the complete
                    // result at once.
                    listView.setAdapter(adapter);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onError(String urlCode, Object errors) {

    }
}
