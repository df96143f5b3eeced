/*
 * Shows the first coach screen as a lazily created single instance. Inflating its view stores
 * "Coach1" = "Y" in AppPreferences, and the next button swaps the R.id.fragment container to
 * CoachIntro2Fragment.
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

public class CoachIntro1Fragment extends Fragment {

    @SuppressLint("StaticFieldLeak")
    private static CoachIntro1Fragment instance = null;

    /**
     * The first call creates the fragment; every later call returns that same object, which the
     * static field keeps alive between screens.
     */
    public static CoachIntro1Fragment getInstance() {

        if(instance == null){
            instance = new CoachIntro1Fragment();
        }
        return instance;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.caoch_intro_1, container, false);

        AppPreferences.getInstance().putString("Coach1", "Y");

        view.findViewById(R.id.btn_next_1).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                FragmentReplacer.getInstance().replaceFragment(getFragmentManager(), CoachIntro2Fragment.getInstance(), R.id.fragment);
            }
        });

        return view;
    }
}
