/*
 * Shows the receipt guide screen until its image area is tapped, which stores USE_GUIDE_RECEIPT as
 * "Y" through PreferenceDelegator and closes the screen without setting any result.
 */
package com.obdezo.bizcard;

import android.os.Bundle;
import android.view.View;

import com.webcash.sws.pref.PreferenceDelegator;

public class GuideReceiptActivity extends SuperActivity{
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ll_guide_screen2);
        findViewById(R.id.ll_imag_show3).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PreferenceDelegator.getInstance(getApplicationContext()).put("USE_GUIDE_RECEIPT","Y");
                finish();
            }
        });

    }
}
