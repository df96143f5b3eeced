/*
 * Shows the second coach screen through a single shared instance. Inflating its view removes the
 * "Coach1" flag that the first screen stored, and the next button swaps the R.id.fragment
 * container to CoachIntro3Fragment.
 */
package com.obdezo.bizcard.tab;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.webcash.sws.pref.AppPreferences;
import com.obdezo.bizcard.R;
import com.obdezo.bizcard.common.util.FragmentReplacer;

public class CoachIntro2Fragment extends Fragment {

    @SuppressLint("StaticFieldLeak")
    private static CoachIntro2Fragment instance = null;


    /**
     * Creates the fragment on the first call only and returns that same instance, typed as
     * Fragment, on each later call.
     */
    public static Fragment getInstance() {

        if(instance == null){
            instance = new CoachIntro2Fragment();
        }
        return instance;

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.caoch_intro_2, container, false);

        AppPreferences.getInstance().remove("Coach1");

        view.findViewById(R.id.btn_next_2).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                FragmentReplacer.getInstance().replaceFragment(getFragmentManager(), CoachIntro3Fragment.getInstance(), R.id.fragment);
            }
        });
        return view;
    }
}
