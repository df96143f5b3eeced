/*
 * Hosts four tab pages in a pager that cannot be swiped, and keeps the bottom bar, title bar and
 * badges in step with the page shown. Tab clicks, broadcasts, new intents, push dialogs and launch
 * extras all change pages through setCurrentItem, and onPageSelected then calls selectTab and the
 * matching static tab callback to reload that page. On create it resets the shared AppState
 * selection fields, may request the card list, and may show a chain of stored popups. The card
 * list reply fills CardListFragment's static list and page count. One receiver for tab switching
 * and badges lives on the application context until onDestroy; a second, for push popups, is
 * registered in onResume and removed in onPause.
 */
package com.obdezo.bizcard;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.webcash.sws.pref.AppPreferences;
import com.webcash.sws.pref.PreferenceDelegator;
import com.obdezo.bizcard.adapter.TabPagerAdapter;
import com.obdezo.bizcard.carouselview.MyPageItem;
import com.obdezo.bizcard.common.BizApplication;
import com.obdezo.bizcard.common.ui.BizTitleBar;
import com.obdezo.bizcard.common.ui.CustomViewPager;
import com.obdezo.bizcard.common.ui.PopupWebviewActivity;
import com.obdezo.bizcard.constants.AppState;
import com.obdezo.bizcard.constants.PushKeys;
import com.obdezo.bizcard.constants.StateFlags;
import com.obdezo.bizcard.fcm.PushPopupDialog;
import com.obdezo.bizcard.model.CardDetailResponse;
import com.obdezo.bizcard.model.CardManagerResponse;
import com.obdezo.bizcard.model.InquiryDateRequest;
import com.obdezo.bizcard.model.PopupResponse;
import com.obdezo.bizcard.item.LabelPair;
import com.obdezo.bizcard.item.PipeRecord;
import com.obdezo.bizcard.network.ApiClient;
import com.obdezo.bizcard.receipt.method.ChooseRegisterMethod;
import com.obdezo.bizcard.tab.CardListFragment;
import com.obdezo.bizcard.utils.DateHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONArray;

public class MainActivity extends SuperActivity implements View.OnClickListener, ViewPager.OnPageChangeListener, ApiClient.ResponseListener {
  private BizTitleBar titleBar;
  private CustomViewPager viewPager;
  private TabPagerAdapter pagerAdapter;
  /**
   * Held in a static field, so it refers to the view of the most recently created instance.
   */
  private static ImageView titleRightButton;
  private TextView myCardBadge, receiptBadge, noticeBadge, moreBadge;
  private ApiClient serviceRequester;
  /**
   * Re-read from the application object on each resume; compared with actedExtras by reference,
   * not by content.
   */
  private Bundle launchExtras = null;
  private Bundle actedExtras = null;
  /**
   * First field of the "_c" record from the launch extras.
   */
  private String controlCode = "";
  /**
   * Image URL and web URL pairs built by loadPopupList; popupIndex only moves forward and is never
   * reset, so each popup is considered once per activity instance.
   */
  private ArrayList<LabelPair> popupList;
  private int popupIndex = 0;

  /**
   * Static callbacks for the pages, called from onPageSelected, onNewIntent, onResume and the push
   * dialog listener; page 3 has no callback.
   */
  public static NoticeTab noticeTab;
  public interface NoticeTab {
    void refreshNotice();
  }

  public static MyCardTab myCardTab;
  public interface MyCardTab {
    void refreshMyCard();
  }

  public static ReceiptTab receiptTab;
  public interface ReceiptTab {
    void refreshReceipt();
  }

  /**
   * Handles badge updates and tab switches sent by other parts of the app, for as long as this
   * activity is alive.
   */
  private BroadcastReceiver tabChangeReceiver = new BroadcastReceiver() {
    @Override
    public void onReceive(Context context, Intent intent) {
      switch (intent.getAction()) {
        case "NOTI_CHANGE": {
          String receiptCount = intent.getStringExtra("receipt_count");
          String alrimCount = intent.getStringExtra("alrim_count");

          // A null or empty count leaves that badge as it is; "0" hides it, and any other value
          // shows "N" rather than the number, so receipt_count "3" gives a visible "N".
          if(!TextUtils.isEmpty(receiptCount)) {
            receiptBadge.setText("N");
            if(receiptCount.equals("0"))
              receiptBadge.setVisibility(View.GONE);
            else
              receiptBadge.setVisibility(View.VISIBLE);
          }

          if(!TextUtils.isEmpty(alrimCount)) {
            noticeBadge.setText("N");
            if(alrimCount.equals("0"))
              noticeBadge.setVisibility(View.GONE);
            else
              noticeBadge.setVisibility(View.VISIBLE);
          }

          break;
        }
        // Only moves the pager; onPageSelected then updates the bar and refreshes the page.
        case "SECOND_TAB_CHANGE": {
          viewPager.setCurrentItem(1);
          break;
        }

        case "THIRD_TAB_CHANGE": {
          viewPager.setCurrentItem(2);
          break;
        }
      }
    }
  };

  public void registerTabReceiver() {
    IntentFilter filter = new IntentFilter();
    filter.addAction("NOTI_CHANGE");
    filter.addAction("SECOND_TAB_CHANGE");
    filter.addAction("THIRD_TAB_CHANGE");
    // Registered on the application context, and with RECEIVER_NOT_EXPORTED on API 33 and up so
    // only the app's own broadcasts arrive; onDestroy unregisters it from the same context.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) getApplicationContext().registerReceiver(tabChangeReceiver, filter, Context.RECEIVER_NOT_EXPORTED); else getApplicationContext().registerReceiver(tabChangeReceiver, filter);
  }

  @Override
  public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) { }

  /**
   * Takes a bottom-bar view id, not a page index. It hides all four pager children, sets the icon
   * and highlight state and the title for the chosen tab, then shows the child with the matching
   * index. Any exception, such as a missing child, is printed and the remaining steps are skipped.
   */
  public void selectTab(int tab) {
    try {
      if(viewPager.getChildCount() > 0) {
        viewPager.getChildAt(0).setVisibility(View.GONE);
        viewPager.getChildAt(1).setVisibility(View.GONE);
        viewPager.getChildAt(2).setVisibility(View.GONE);
        viewPager.getChildAt(3).setVisibility(View.GONE);
      }

      if(tab == R.id.rl_mycard) {
        findViewById(R.id.iv_receipt).setSelected(false);
        findViewById(R.id.iv_notice).setSelected(false);
        findViewById(R.id.iv_more).setSelected(false);
        findViewById(R.id.iv_mycard).setSelected(true);
        findViewById(R.id.iv_highligh_mycard).setVisibility(View.VISIBLE);
        findViewById(R.id.iv_highligh_receipt).setVisibility(View.GONE);
        findViewById(R.id.iv_highligh_notice).setVisibility(View.GONE);
        findViewById(R.id.iv_highligh_more).setVisibility(View.GONE);

        // Only the card and more tabs clear their own badge here; the receipt and notice badges
        // are changed only by the NOTI_CHANGE broadcast.
        titleBar.setTitleBarType("8");
        titleBar.setTitle("MY카드");
        myCardBadge.setText("");
        myCardBadge.setVisibility(View.GONE);

        // With no pages attached yet, as in onCreate, the bar and title still change but no page
        // is shown.
        if(viewPager.getChildCount() <= 0)
          return;

        viewPager.getChildAt(0).setVisibility(View.VISIBLE);
      } else if(tab == R.id.rl_receipt) {
        findViewById(R.id.iv_mycard).setSelected(false);
        findViewById(R.id.iv_notice).setSelected(false);
        findViewById(R.id.iv_more).setSelected(false);
        findViewById(R.id.iv_receipt).setSelected(true);
        findViewById(R.id.iv_highligh_mycard).setVisibility(View.GONE);
        findViewById(R.id.iv_highligh_receipt).setVisibility(View.VISIBLE);
        findViewById(R.id.iv_highligh_notice).setVisibility(View.GONE);
        findViewById(R.id.iv_highligh_more).setVisibility(View.GONE);

        titleBar.setTitleBarType("8");
        titleBar.setTitle("영수증");

        if(viewPager.getChildCount() <= 0)
          return;

        viewPager.getChildAt(1).setVisibility(View.VISIBLE);
      } else if(tab == R.id.rl_notice) {
        findViewById(R.id.iv_receipt).setSelected(false);
        findViewById(R.id.iv_mycard).setSelected(false);
        findViewById(R.id.iv_more).setSelected(false);
        findViewById(R.id.iv_notice).setSelected(true);
        findViewById(R.id.iv_highligh_mycard).setVisibility(View.GONE);
        findViewById(R.id.iv_highligh_receipt).setVisibility(View.GONE);
        findViewById(R.id.iv_highligh_notice).setVisibility(View.VISIBLE);
        findViewById(R.id.iv_highligh_more).setVisibility(View.GONE);

        titleBar.setTitleBarType("8");
        titleBar.setTitle("알림");

        if(viewPager.getChildCount() <= 0)
          return;

        viewPager.getChildAt(2).setVisibility(View.VISIBLE);
      } else if(tab == R.id.rl_more) {
        findViewById(R.id.iv_receipt).setSelected(false);
        findViewById(R.id.iv_notice).setSelected(false);
        findViewById(R.id.iv_mycard).setSelected(false);
        findViewById(R.id.iv_more).setSelected(true);
        findViewById(R.id.iv_highligh_mycard).setVisibility(View.GONE);
        findViewById(R.id.iv_highligh_receipt).setVisibility(View.GONE);
        findViewById(R.id.iv_highligh_notice).setVisibility(View.GONE);
        findViewById(R.id.iv_highligh_more).setVisibility(View.VISIBLE);

        titleBar.setTitleBarType("8");
        titleBar.setTitle("더보기");
        moreBadge.setText("");
        moreBadge.setVisibility(View.GONE);

        if(viewPager.getChildCount() <= 0)
          return;

        viewPager.getChildAt(3).setVisibility(View.VISIBLE);
      }
    } catch(Exception e) {
      e.printStackTrace();
    }
  }

  @Override
  public void onPageSelected(int position) {
    try {
      switch(position) {
        case 0: {
          selectTab(R.id.rl_mycard);
          myCardTab.refreshMyCard();

          break;
        }
        case 1: {
          selectTab(R.id.rl_receipt);
          receiptTab.refreshReceipt();

          break;
        }
        case 2: {
          selectTab(R.id.rl_notice);
          noticeTab.refreshNotice();

          break;
        }
        case 3: {
          selectTab(R.id.rl_more);
          break;
        }
      }
    } catch(Exception e) {
      e.printStackTrace();
    }
  }

  @Override
  public void onPageScrollStateChanged(int state) { }

  @Override
  public void onClick(View view) {
    try {
      switch(view.getId()) {
        case R.id.rl_mycard: {
          viewPager.setCurrentItem(0);
          break;
        }

        case R.id.rl_receipt: {
          viewPager.setCurrentItem(1);
          break;
        }

        case R.id.rl_notice: {
          viewPager.setCurrentItem(2);
          break;
        }

        case R.id.rl_more: {
          viewPager.setCurrentItem(3);
          break;
        }

        case R.id.iv_title3_right3: {
          // Opens the register method screen with request code 1.
          startActivityForResult(new Intent(MainActivity.this, ChooseRegisterMethod.class), 1);
          break;
        }
      }
    } catch(Exception e) {
      e.printStackTrace();
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    try {
      super.onCreate(savedInstanceState);
      setContentView(R.layout.activity_main);

      // The activity is both context and listener, so replies arrive in onResponse and onError.
      serviceRequester = new ApiClient(this, this);

      titleBar = (BizTitleBar)findViewById(R.id.BizTitleBar);
      titleBar.setOnClickListener(this);

      myCardBadge = (TextView)findViewById(R.id.tv_noti_mycard);
      receiptBadge = (TextView)findViewById(R.id.tv_noti_receipt);
      noticeBadge = (TextView)findViewById(R.id.tv_noti_notice);
      moreBadge = (TextView)findViewById(R.id.tv_noti_more);

      viewPager = (CustomViewPager)findViewById(R.id.vp_main);
      // A limit of 4 keeps all four pages attached, which selectTab relies on when it reads
      // children 0 to 3.
      viewPager.setOffscreenPageLimit(4);

      pagerAdapter = new TabPagerAdapter(getSupportFragmentManager(), 4);
      viewPager.setAdapter(pagerAdapter);
      // With paging off, pages change only through setCurrentItem.
      viewPager.setPagingEnabled(false);
      viewPager.addOnPageChangeListener(this);

      findViewById(R.id.rl_mycard).setOnClickListener(this);
      findViewById(R.id.rl_receipt).setOnClickListener(this);
      findViewById(R.id.rl_notice).setOnClickListener(this);
      findViewById(R.id.rl_more).setOnClickListener(this);
      selectTab(R.id.rl_mycard);

      ImageView leftButton = (ImageView)findViewById(R.id.iv_title3_right1);

      titleRightButton = (ImageView)findViewById(R.id.iv_title3_right3);
      titleRightButton.setOnClickListener(this);

      registerTabReceiver();

      // Clears the shared card selection each time the main screen is created, and asks the pages
      // to refresh.
      AppState.selectedCardCode = "";
      AppState.selectedCardName = "";
      AppState.selectedCardType = "";
      AppState.selectedCardTitle = "";
      AppState.needsRefresh = true;
      AppState.cardManagerName = "";
      StateFlags.isEnabled = true;

      AppState.initialControlCode = "01";

      // onResume clears this flag when a launch push carries control code "02".
      if(AppState.reloadOnResume)
        requestMyCards();

      // The popup chain runs only when the stored flag is "Y".
      if(AppPreferences.getInstance().getString("C_POPUP_YN").equals("Y"))
        loadPopupList();
    } catch(Exception e) {
      e.printStackTrace();
    }
  }

  @Override
  protected void onDestroy() {
    try {
      super.onDestroy();

      ((BizApplication)getApplication()).setExtras(null);

      getApplicationContext().unregisterReceiver(tabChangeReceiver);
      finish();
    } catch(Exception e) {
      e.printStackTrace();
    }
  }

  @Override
  protected void onNewIntent(Intent intent) {
    super.onNewIntent(intent);

    try {
      if(AppState.hasControlCode) {
        String controlCode = intent.getStringExtra("control_cds");

        if(controlCode.equals("01"))
          if(viewPager.getCurrentItem() == 1)
            receiptTab.refreshReceipt();
          else
            viewPager.setCurrentItem(1);
        else if(controlCode.equals("02"))
          if(viewPager.getCurrentItem() == 0)
            myCardTab.refreshMyCard();
          else
            viewPager.setCurrentItem(0);
        else if(controlCode.equals("03") || controlCode.equals("04"))
          if(viewPager.getCurrentItem() == 2)
            noticeTab.refreshNotice();
          else
            viewPager.setCurrentItem(2);

        AppState.hasControlCode = false;
      }
    } catch(Exception e) {
      e.printStackTrace();
    }
  }

  @Override
  protected void onPause() {
    try {
      super.onPause();
      unregisterReceiver(notiReceiver);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  @Override
  protected void onResume() {
    super.onResume();

    try {
      launchExtras = ((BizApplication)getApplication()).getExtras();

      // The launch extras are read from the application object on every resume. A bundle acted on
      // here is remembered and skipped on later resumes, so a push is acted on once; the card
      // tab's card list reply, or this screen's push popup, clears it.
      if(launchExtras != null && launchExtras != actedExtras && launchExtras.getString("_c") != null) {
        // The first field of the record is the control code and the second is a card code.
        PipeRecord code = new PipeRecord(launchExtras.getString("_c"));
        actedExtras = launchExtras;

        controlCode = code.getFirst();

        // Every code except "03" stores the second field as the selected card, with a fixed name.
        if(!controlCode.equals("03")) {
          AppState.selectedCardCode = code.getSecond();
          AppState.selectedCardName = "Card Name";
        }

        // The bar and title switch at once, and the page change is posted 1000 ms later; it then
        // passes through onPageSelected, which also reloads the page.
        if(controlCode.equals("01")) {
          selectTab(R.id.rl_receipt);

          viewPager.postDelayed(new Runnable() {
            @Override
            public void run() {
              viewPager.setCurrentItem(1);
            }
          }, 1000);
        } else if(controlCode.equals("03")) {
          selectTab(R.id.rl_notice);

          viewPager.postDelayed(new Runnable() {
            @Override
            public void run() {
              viewPager.setCurrentItem(2);
            }
          }, 1000);
        } else if(controlCode.equals("02")) {
          // Code "02" clears reloadOnResume, which onCreate checks before requesting the card
          // list.
          AppState.reloadOnResume = false;
        }

        // Code "04" moves to the notice page only when openNoticeOnResume is set, and the flag is
        // cleared so this happens once.
        if(AppState.openNoticeOnResume && "04".equals(controlCode)) {
          selectTab(R.id.rl_notice);

          viewPager.postDelayed(new Runnable() {
            @Override
            public void run() {
              if(viewPager.getCurrentItem() == 2)
                noticeTab.refreshNotice();
              else
                viewPager.setCurrentItem(2);
            }
          }, 1000);

          AppState.openNoticeOnResume = false;
        }
      }

      // This flag is not cleared here, so while it stays set, every resume moves to the receipt
      // page or reloads it.
      if(StateFlags.isVisible) {
        if(viewPager.getCurrentItem() == 1)
          receiptTab.refreshReceipt();
        else
          viewPager.setCurrentItem(1);
      }

      // Paired with the unregister in onPause; RECEIVER_NOT_EXPORTED on API 33 and up keeps
      // outside apps from sending to it.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) registerReceiver(notiReceiver, new IntentFilter(PushKeys.pushReceiveKey), Context.RECEIVER_NOT_EXPORTED); else registerReceiver(notiReceiver, new IntentFilter(PushKeys.pushReceiveKey));
    } catch(Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Reads the stored popup JSON array into image and web URL pairs, then starts showing from
   * popupIndex. An empty array makes the get call throw, the catch prints it, and no popup
   * appears.
   */
  private void loadPopupList() {
    try {
      PopupResponse popupRslt = new PopupResponse(new JSONArray(AppPreferences.getInstance().getString("C_POPUP_INFO_REC")));

      popupList = new ArrayList<>();
      // The response works like a cursor: setIndex moves it to a row and the getters read that
      // row.
      for(int lopCnt = 0; lopCnt < popupRslt.length(); lopCnt++) {
        LabelPair item = new LabelPair();
        popupRslt.setIndex(lopCnt);
        item.setFirst(popupRslt.getPopupImgUrl());
        item.setSecond(popupRslt.getPopupWebUrl());

        popupList.add(item);
      }

      showPopup(popupList.get(popupIndex));
    } catch(Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Shows one popup, then calls itself for the next one at once. Because show does not wait,
   * several dialogs can be open together. Popups inside a stored hide period are skipped, but the
   * chain still moves on.
   */
  private void showPopup(LabelPair popupFile) {
    if(popupFile == null)
      return;

    DateHelper dHelper = new DateHelper();
    // The hide period is keyed by "START" or "END" plus the image URL, so two popups with the same
    // image share one period.
    String startDt = PreferenceDelegator.getInstance(MainActivity.this).getString("START"+popupFile.getFirst());
    String endDt = PreferenceDelegator.getInstance(MainActivity.this).getString("END"+popupFile.getFirst());

    // A popup hidden by the user stays hidden until its stored period is over
    if(startDt.isEmpty() || endDt.isEmpty() || !dHelper.isWithinRange(startDt, endDt)) {
      View view = LayoutInflater.from(MainActivity.this).inflate(R.layout.mg_popup_layout, null);
      AlertDialog.Builder builder;

      // API 23 and up uses the default dialog theme; older versions use a custom theme.
      if (Build.VERSION.SDK_INT >= 23)
        builder = new AlertDialog.Builder(MainActivity.this);
      else
        builder = new AlertDialog.Builder(MainActivity.this, R.style.alert_dialog_theme2);

      builder.setView(view);
      builder.setCancelable(false);

      final AlertDialog dialog = builder.create();

      // A transparent window background means only the inflated layout is visible.
      dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

      final FrameLayout popupHolder = view.findViewById(R.id.mg_popup_root);
      final ImageView popupImage = view.findViewById(R.id.img_banner);
      // Loads through the application context; on failure the error drawable arrives in
      // onLoadFailed.
      Glide.with(getApplication())
          .load(popupFile.getFirst())
          .error(R.drawable.thumbnail_img_pic_fail).into(new CustomTarget<Drawable>() {
        @Override
        public void onResourceReady(Drawable drawable, Transition<? super Drawable> transition) {
          DisplayMetrics dm = new DisplayMetrics();
          getWindowManager().getDefaultDisplay().getMetrics( dm );

          int _Width = dm.widthPixels;
          int _Height = dm.heightPixels;

          // When the screen is larger than 1.5 times the image in both width and height, the image
          // is drawn at 1.5 times its size: a 400x300 image on a 1080x1920 screen becomes 600x450.
          // Otherwise both branches below leave it at its intrinsic size, so an 800x600 image
          // stays 800x600, since 1080 is not more than 1200.
          if( _Width > (int)(drawable.getIntrinsicWidth() * 1.5) &&
              _Height > (int)(drawable.getIntrinsicHeight() * 1.5) ) {

            popupImage.getLayoutParams().width = (int)(drawable.getIntrinsicWidth() * 1.5);
            popupImage.getLayoutParams().height = (int)(drawable.getIntrinsicHeight() * 1.5);
          } else {
            if( _Width <= drawable.getIntrinsicWidth() ) {
              popupImage.getLayoutParams().width = drawable.getIntrinsicWidth();
              popupImage.getLayoutParams().height = drawable.getIntrinsicHeight();
            }
            else
            popupImage.getLayoutParams().width = drawable.getIntrinsicWidth();
            popupImage.getLayoutParams().height = drawable.getIntrinsicHeight();
          }

          popupImage.requestLayout();
          // The holder becomes visible only once there is an image or an error drawable to show.
          popupHolder.setVisibility(View.VISIBLE);
          popupImage.setImageDrawable(drawable);
        }

        @Override
        public void onLoadFailed(Drawable errorDrawable) {
          popupHolder.setVisibility(View.VISIBLE);
          popupImage.setImageDrawable(errorDrawable);
        }

        @Override
        public void onLoadCleared(Drawable placeholder) {

        }
      });

      final CheckBox hideCheck = (CheckBox) view.findViewById(R.id.chk_hide);

      view.findViewById(R.id.img_close).setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          try {
            if(hideCheck.isChecked()) {
              DateHelper dHelper = new DateHelper();
              // END becomes DateHelper's day, month and year after setDateOffset with 6, at 23:59,
              // and START becomes the current time; both use the dd/MM/yyyy HH:mm form that
              // showPopup's range check reads.
              dHelper.setDateOffset(MainActivity.this, 6);

              try {
                String dateString;
                SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy HH:mm");
                // Takes the current time in a calendar for the configuration's locale.
                Date currentDate = Calendar.getInstance(getResources().getConfiguration().locale).getTime();
                dateString = sdf.format(currentDate);

                PreferenceDelegator.getInstance(MainActivity.this).putString("START"+popupFile.getFirst(), dateString);
                PreferenceDelegator.getInstance(MainActivity.this).putString("END"+popupFile.getFirst(), dHelper.getDay()+"/"+dHelper.getMonth()+"/"+dHelper.getYear()+" 23:59");
              } catch(Exception e) {
                e.printStackTrace();
              }
            }

          } catch(Exception e) {
            e.printStackTrace();
          }

          // The dialog closes whether or not the hide box is checked.
          dialog.dismiss();
        }
      });

      // A tap opens the popup's web URL in PopupWebviewActivity under the WEB_URL extra. With no
      // URL it only closes; in either case the dialog is dismissed.
      view.findViewById(R.id.img_banner).setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          try {
            Intent intent = new Intent(MainActivity.this, PopupWebviewActivity.class);
            if(popupFile.getSecond() != null && !popupFile.getSecond().isEmpty()) {
              intent.putExtra("WEB_URL", popupFile.getSecond());
              startActivity(intent);
            }
            else
              dialog.dismiss();
          } catch(Exception e) {

          }
          dialog.dismiss();
        }
      });

      dialog.show();

      // The index moves forward after this dialog is shown, so the next popup is handled at once.
      if(popupIndex < (popupList.size()-1)) {
        popupIndex++;
        showPopup(popupList.get(popupIndex));
      }

    } else {
      // A popup that is still hidden also advances the index, so later popups are still
      // considered.
      if(popupIndex < (popupList.size()-1)) {
        popupIndex++;
        showPopup(popupList.get(popupIndex));
      }

      return;
    }
  }

  /**
   * Requests the card list with today's date in yyyyMMdd form as the inquiry date; the reply
   * arrives in onResponse.
   */
  private void requestMyCards() {
    try {
      InquiryDateRequest request = new InquiryDateRequest();
      Calendar cal = Calendar.getInstance();

      @SuppressLint("SimpleDateFormat") SimpleDateFormat df = new SimpleDateFormat("yyyyMMdd");
      String transDate = df.format(cal.getTime());
      request.setInqDt(transDate);

      serviceRequester.request("MYCD_MBL_L001", request.getCache(), true);
    } catch(Exception e) {
      e.printStackTrace();
    }
  }

  @Override
  public void onResponse(String trCode, Object data) {
    try {
      if(trCode.equals("MYCD_MBL_L001")) {
        CardManagerResponse magrResponse = new CardManagerResponse(data);
        AppState.cardManagerName = magrResponse.getCardMagrNm();

        CardDetailResponse itemRslt = magrResponse.getCardRecord();

        // The list is cleared before it is filled, so repeated replies do not add the same cards
        // twice.
        CardListFragment.cards.clear();

        for(int lopCnt = 0; lopCnt < itemRslt.length(); lopCnt++){
          // The response works like a cursor: setIndex() moves it to a row, and the getters that
          // follow read that row.
          itemRslt.setIndex(lopCnt);

          MyPageItem item = new MyPageItem();
          item.setBizName(itemRslt.getBizNm());
          item.setCardCode(itemRslt.getCardCorpCd());
          item.setNickname(itemRslt.getCardNickNm());
          item.setCardNumber(itemRslt.getCardNo());
          item.setOrgName(itemRslt.getCardOrgNm());
          item.setExpiry(itemRslt.getExprTrm());

          CardListFragment.cards.add(item);
        }

        // The page count is the card count divided by 5 and rounded up: 12 cards give 3 pages, 10
        // give 2, and 0 give 0.
        CardListFragment.pageCount = (int)Math.ceil(Double.parseDouble(""+CardListFragment.cards.size())/Double.parseDouble("5"));
      }
    } catch(Exception e) {
      e.printStackTrace();
    }
  }

  @Override
  public void onError(String trCode, Object error) {
  }

  /**
   * Shows a push popup on the UI thread unless the activity is finishing. A tap clears the
   * application extras, so onResume will not act on a launch push again, then moves to or reloads
   * the page for the control code in the same way as onNewIntent.
   */
  private BroadcastReceiver notiReceiver = new BroadcastReceiver() {
    @Override
    public void onReceive(Context context, Intent intent) {
      MainActivity.this.runOnUiThread(new Runnable() {
        @Override
        public void run() {
          if(!isFinishing()) {
            PushPopupDialog dialog = new PushPopupDialog(MainActivity.this);
            dialog.showFromIntent(intent);
            dialog.show();
            dialog.setListener(new PushPopupDialog.PushClickListener() {
              @Override
              public void onPushClicked(String controlCode) {
                ((BizApplication)getApplication()).getExtras().clear();
                if(controlCode.equals("01"))
                  if(viewPager.getCurrentItem() == 1)
                    receiptTab.refreshReceipt();
                  else
                    viewPager.setCurrentItem(1);
                else if(controlCode.equals("02"))
                  if(viewPager.getCurrentItem() == 0)
                    myCardTab.refreshMyCard();
                  else
                    viewPager.setCurrentItem(0);
                else if(controlCode.equals("03") || controlCode.equals("04"))
                  if(viewPager.getCurrentItem() == 2)
                    noticeTab.refreshNotice();
                  else
                    viewPager.setCurrentItem(2);
              }
            });
          }
          }
      });
    }
  };
}
