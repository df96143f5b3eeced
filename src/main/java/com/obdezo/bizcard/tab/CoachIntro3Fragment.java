/*
 * Shows the final coach screen and ends the introduction. Its button asks the server for the
 * notification settings, sending "MYCD_MBL_R006" with today's date. The reply decides the
 * "IS_MAIN_ON" preference, then MainActivity starts, "FIRST_LOGIN" is stored as "Y" and the
 * hosting activity finishes. The fragment is a single lazily created instance.
 */
package com.obdezo.bizcard.tab;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.webcash.sws.pref.AppPreferences;
import com.webcash.sws.pref.PreferenceDelegator;
import com.obdezo.bizcard.MainActivity;
import com.obdezo.bizcard.R;
import com.obdezo.bizcard.utils.DateHelper;
import com.obdezo.bizcard.model.RecentDateInquiryRequest;
import com.obdezo.bizcard.model.LimitSettings;
import com.obdezo.bizcard.network.ApiClient;
import logging.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

public class CoachIntro3Fragment extends Fragment implements ApiClient. ResponseListener {

    private ApiClient requester;
    private static CoachIntro3Fragment instance = null;

    public static Fragment getInstance() {

        if(instance == null){
            instance = new CoachIntro3Fragment();
        }
        return instance;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.caoch_intro_3, container, false);

        // The "Coach1" flag is removed here as well, so it is cleared even if this screen is shown
        // without the second one.
        AppPreferences.getInstance().remove("Coach1");
        requester = new ApiClient(getActivity(), this);

        view.findViewById(R.id.btn_next_3).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                requestNotiStatus("MYCD_MBL_R006");
            }
        });
        return view;
    }

    /**
     * 알림 설정 조회 요청
     */
    private void requestNotiStatus(final String strURL){

        try {
            // Only the "MYCD_MBL_R006" code builds a request; any other code sends nothing.
            if (strURL.equals("MYCD_MBL_R006")) {
                RecentDateInquiryRequest obj = new RecentDateInquiryRequest();
                obj.setInquiryDate(DateHelper.getCurrentDate());

                requester.request(strURL, obj.getCache(), false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResponse(String trCode, Object object) {

        try{
            if(trCode.equals("MYCD_MBL_R006")){
                Logger.debug("msg", "object >>> " + object.toString());

                LimitSettings result = new LimitSettings(object);
                JSONArray json = (JSONArray) object;
                // The reply must be a JSONArray with at least one object; otherwise the exception
                // is printed and the user stays on this screen.
                JSONObject job = json.getJSONObject(0);

                // A JSON null or an empty parsed value both become "N", so the equals checks below
                // always compare a set value.
                if(job.isNull("NOTI_STS") || TextUtils.isEmpty(result.getNotiStatus())){
                    result.setNotiStatus("N");
                }
                if(job.isNull("LIMIT_STS") || TextUtils.isEmpty(result.getLimitStatus())){
                    result.setLimitStatus("N");
                }
                // Either status being "Y" turns the main flag on; for example NOTI_STS "N" with
                // LIMIT_STS "Y" stores "IS_MAIN_ON" = "Y".
                if(result.getNotiStatus().equals("Y") || result.getLimitStatus().equals("Y")){
                    Logger.debug("nryoo", "msg Y");
                    PreferenceDelegator.getInstance(getContext()).putString("IS_MAIN_ON", "Y");
                } else{
                    Logger.debug("nryoo", "msg N");
                    PreferenceDelegator.getInstance(getContext()).putString("IS_MAIN_ON", "N");
                }

                // MainActivity is started and "FIRST_LOGIN" is stored before the host activity
                // finishes.
                this.startActivity(new Intent(getActivity(), MainActivity.class));
                PreferenceDelegator.getInstance(getContext()).putString("FIRST_LOGIN", "Y");
                getActivity().finish();
            }
        } catch(Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onError(String trCode, Object object) {

    }
}
