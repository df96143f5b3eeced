/*
 * Hosts the coach intro: onCreate sets the Coach1 preference to "Y" and shows CoachIntro1Fragment,
 * and a back press while Coach1 is "Y" clears auto-login, opens LoginActivity and removes the
 * flag.
 */
package com.obdezo.bizcard;

import android.content.Intent;
import android.os.Bundle;

import com.webcash.sws.pref.AppPreferences;
import com.webcash.sws.pref.PreferenceDelegator;
import com.obdezo.bizcard.common.util.FragmentReplacer;
import com.obdezo.bizcard.tab.CoachIntro1Fragment;

import logging.Logger;

public class CaochActivity extends SuperActivity {
	
	@Override
	public void onBackPressed() {
		// Coach1 is set on every onCreate, so this branch runs unless the flag was removed after
		// this screen opened.
		if (AppPreferences.getInstance().get("Coach1").equals("Y")) {
			Logger.info("Cancel Auto Login");
			PreferenceDelegator.getInstance(CaochActivity.this).put("AUTO_LOGIN", "");
			
			startActivity(new Intent(getApplicationContext(), LoginActivity.class));
			
			AppPreferences.getInstance().remove("Coach1");
			
			finish();
		}else {
			super.onBackPressed();
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_caoch);
		
		// finish() does not return, so when FIRST_LOGIN is "Y" MainActivity is started and the
		// lines below still run.
		if (PreferenceDelegator.getInstance(CaochActivity.this).get("FIRST_LOGIN").equals("Y")) {
			startActivity(new Intent(getApplicationContext(), MainActivity.class));
			finish();
		}
		
		AppPreferences.getInstance().put("Coach1", "Y");
		
		CoachIntro1Fragment intro = CoachIntro1Fragment.getInstance();
		
		FragmentReplacer.getInstance().replaceFragment(getSupportFragmentManager(),
				intro, R.id.fragment);
	}
}
