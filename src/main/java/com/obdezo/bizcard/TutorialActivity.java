/*
 * Onboarding pager that shows four tutorial layouts, with a row of page-indicator dots and two
 * buttons that lead to login or sign-up. The page listener redraws the dots whenever the page
 * changes. Each button stores the current page index in AppPreferences under TUTORIAL_INDEX, opens
 * its screen and finishes this one. Pressing back instead calls clear on the preference store and
 * removes that key.
 */
package com.obdezo.bizcard;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.webcash.sws.pref.AppPreferences;

public class TutorialActivity extends AppCompatActivity {
    /**
     * Sets both the page count and the dot count, so it must be assigned before the adapter is
     * attached.
     */
    private int[] layoutIds;
    private TextView signUpButton;
    private TextView signInButton;
    private LinearLayout dotLayout;
    private ImageView[] dots;

    private ViewPager viewPager;
    private TutorialPagerAdapter pagerAdapter;

    ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) { }

        @Override
        public void onPageScrollStateChanged(int state) { }

        @Override
        public void onPageSelected(int position) {
            updateDots(position);
        }
    };

    /**
     * Rebuilds the whole dot row on each call: one off dot per layout, each with an 18-pixel right
     * margin, then the dot at index switched on. With four layouts and index 2 the row reads off,
     * off, on, off. index must be below layoutIds.length.
     */
    private void updateDots(int index) {
        dots = new ImageView[layoutIds.length];
        dotLayout.removeAllViews();

        for(int i = 0; i < dots.length; i++) {
            dots[i] = new ImageView(this);
            LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            param.setMargins(0, 0, 18,0);
            dots[i].setLayoutParams(param);
            dots[i].setImageResource(R.drawable.intro_pgn_off_icon);
            dotLayout.addView(dots[i]);
        }

        if(dots.length > 0) {
            dots[index].setImageResource(R.drawable.intro_pgn_on_icon);
        }
    }

    private void goToLogin() {
        // Saves the zero-based page as text, for example "3" when the fourth page is showing.
        AppPreferences.getInstance().putString("TUTORIAL_INDEX", viewPager.getCurrentItem() + "");
        Intent i = new Intent(this, LoginActivity.class);
        startActivity(i);
        this.finish();
    }

    private void goToSignUp() {
        AppPreferences.getInstance().putString("TUTORIAL_INDEX", viewPager.getCurrentItem() + "");
        Intent i = new Intent(this, SignUpActivity.class);
        startActivity(i);
        this.finish();
    }

    @Override
    public void onBackPressed() {
        // By default super.onBackPressed finishes the activity, so the preference calls below run
        // while it is closing.
        super.onBackPressed();
        AppPreferences.getInstance().clear();
        AppPreferences.getInstance().remove("TUTORIAL_INDEX");
        this.finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_tutorial);

        viewPager = findViewById(R.id.viewPager01);
        dotLayout = findViewById(R.id.layout_dot);
        signInButton = findViewById(R.id.btn_signin);
        signUpButton = findViewById(R.id.btn_signup);

        layoutIds = new int[]{R.layout.tutorial_1, R.layout.tutorial_2, R.layout.tutorial_3, R.layout.tutorial_4 };
        // The page listener is not called for the starting page, so the first dot is switched on
        // here by hand.
        updateDots(0);
        pagerAdapter = new TutorialPagerAdapter();
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(pageChangeListener);

        signUpButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                goToSignUp();
            }
        });

        signInButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                goToLogin();
            }
        });
    }

    /**
     * Uses each inflated page view itself as the page key. isViewFromObject checks that key by
     * identity, and destroyItem removes it from the container.
     */
    public class TutorialPagerAdapter extends PagerAdapter {
        private LayoutInflater inflater;

        @Override
        public int getCount() {
            return layoutIds.length;
        }

        @Override
        public boolean isViewFromObject(View view, Object obj) {
            return view == obj;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Inflating with attachToRoot false and then adding the view by hand lets the method
            // return that same view as the key.
            inflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View view = inflater.inflate(layoutIds[position], container, false);
            container.addView(view);
            return view;
        }
    }
}
