/*
 * Shows the photo guide screen until its image area is tapped, which stores USE_GUIDE_PHOTO as "y"
 * through PreferenceDelegator and then closes the screen with RESULT_OK for the caller.
 */
package com.obdezo.bizcard;

import android.os.Bundle;
import android.view.View;

import com.webcash.sws.pref.PreferenceDelegator;

public class GuidePhotoActivity extends SuperActivity{
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ll_guide_screen3);
        findViewById(R.id.ll_imag_show2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PreferenceDelegator.getInstance(getApplicationContext()).put("USE_GUIDE_PHOTO","y");
                setResult(RESULT_OK);
                finish();
            }
        });
    }
}
