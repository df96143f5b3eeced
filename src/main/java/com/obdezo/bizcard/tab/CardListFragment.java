/*
 * Shows the user's cards as a swipeable carousel and fills in the usage figures for whichever card
 * is selected. Creating the view sends a card list request (MYCD_MBL_L001). Its reply rebuilds the
 * shared static card list, the pager adapter and the page dots. It then picks a selected card, in
 * order of preference: from an incoming "_c" record in the application extras, from the saved
 * preference, or the first card. It then sends a detail request (MYCD_MBL_R002), whose reply fills
 * in amounts, counts, the update date and limit views. The selection lives in static AppState
 * fields shared with other screens. The flag and initFlag fields stop page-change events from
 * sending detail requests while a list or detail request is in flight.
 */
package com.obdezo.bizcard.tab;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.webcash.sws.pref.AppPreferences;
import com.webcash.sws.pref.PreferenceDelegator;
import com.obdezo.bizcard.A007Activity;
import com.obdezo.bizcard.MainActivity;
import com.obdezo.bizcard.R;
import com.obdezo.bizcard.carouselview.CardPageRenderer;
import com.obdezo.bizcard.carouselview.MyPageItem;
import com.obdezo.bizcard.common.BizApplication;
import com.obdezo.bizcard.constants.AppFlags;
import com.obdezo.bizcard.constants.AppState;
import com.obdezo.bizcard.item.PipeRecord;
import com.obdezo.bizcard.item.SequenceCounter;
import com.obdezo.bizcard.model.CardKeyRequest;
import com.obdezo.bizcard.model.CardLimitSummary;
import com.obdezo.bizcard.model.CardManagerResponse;
import com.obdezo.bizcard.model.CardDetailResponse;
import com.obdezo.bizcard.model.InquiryDateRequest;
import com.obdezo.bizcard.network.ApiClient;
import com.obdezo.bizcard.network.LoadingDialog;

import directionalcarousel.CarouselAdapter;
import directionalcarousel.CarouselViewPager;
import directionalcarousel.page.CarouselPageListener;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

/**
 * Acts as the pager's page listener, the ApiClient reply listener and the activity's card tab, so
 * the host activity can ask it to refresh through refreshMyCard.
 */
public class CardListFragment extends Fragment implements CarouselPageListener<MyPageItem>, ViewPager.OnPageChangeListener, ApiClient.ResponseListener, MainActivity.MyCardTab {

    /* 서비스 클라이언트 */
    private ApiClient serviceClient;

    /**
     * Shown before each list request, and hidden after a detail reply, an empty card list or any
     * error.
     */
    private LoadingDialog loadingView;

    /**
     * Assigned in onCreateView after the list request is sent; the list reply uses it to install
     * the adapter and move to the selected card.
     */
    private CarouselViewPager carouselPager;
    private CarouselAdapter<MyPageItem> carouselAdapter;
    /**
     * Static and shared: the connect click, page selection and detail reply all index it by the
     * pager's current item. It is replaced in onCreateView and cleared and refilled on each list
     * reply.
     */
    public static ArrayList<MyPageItem> cards;
    /**
     * Lazily created single instance handed out by getInstance.
     */
    private static CardListFragment instance = null;

    /**
     * Holds at most five radio buttons used as page dots, however many cards there are.
     */
    private LinearLayout indicatorLayout;

    private LinearLayout updateLayout;
    private FrameLayout hasCardLayout;
    private RelativeLayout noCardLayout;
    private TextView amount1View;
    private TextView amount2View;
    private TextView countView;
    private TextView typeCardView;
    private TextView updateDateView;
    private TextView noCardManagerView;
    private LinearLayout connectLayout;

    /**
     * Application extras; a "_c" entry in it is a pipe record whose first field is an entry type
     * and second field a card number.
     */
    private Bundle bundle = null;

    /**
     * Built with "5" as its page size, which matches the five-card divisor used for pageCount.
     */
    private SequenceCounter pageInfo;
    /**
     * True only when no list or detail request is pending; onPageSelected acts on a page change
     * only while it is true.
     */
    public boolean flag = true;
    /**
     * Stays true until the first list reply that has cards, so the pager's own initial page events
     * do not change the saved selection.
     */
    public boolean initFlag = true;

    /**
     * Number of five-card pages in the last list reply, rounded up.
     */
    public static int pageCount;

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        // Inflates without attaching, since the fragment manager adds the returned view to the
        // container.
        View view = inflater.inflate(R.layout.fragment_card, container, false);
        try {
            serviceClient = new ApiClient(getActivity(), this);
            loadingView = new LoadingDialog(getActivity());
            // Picks up extras the application holds, such as a "_c" card record, so the first list
            // reply can select that card.
            BizApplication myApp = (BizApplication) getActivity().getApplication();
            if (myApp.getExtras() != null) {
                bundle = myApp.getExtras();
            }

            // Registers this fragment as the activity's card tab so the activity can call
            // refreshMyCard on it.
            MainActivity.myCardTab = this;
            indicatorLayout = (LinearLayout) view.findViewById(R.id.ll_indicator);
            updateLayout = (LinearLayout) view.findViewById(R.id.ll_update);
            hasCardLayout = (FrameLayout) view.findViewById(R.id.fl_has_card);
            noCardLayout = (RelativeLayout) view.findViewById(R.id.rl_no_card);
            amount1View = (TextView) view.findViewById(R.id.tv_amount1);
            amount2View = (TextView) view.findViewById(R.id.tv_amount2);
            countView = (TextView) view.findViewById(R.id.tv_count);
            typeCardView = (TextView) view.findViewById(R.id.tv_type_card);
            updateDateView = (TextView) view.findViewById(R.id.tv_update_date);
            noCardManagerView = (TextView) view.findViewById(R.id.tv_no_card_manager);
            connectLayout = (LinearLayout) view.findViewById(R.id.ll_connect);
            connectLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent i = new Intent(getActivity(), A007Activity.class);
                    // Sends the current card's SCRP_YN value. Request code 2017 is matched in
                    // onActivityResult to refresh the count view.
                    i.putExtra("SCRP_YN", cards.get(carouselPager.getCurrentItem()).getScrpYn());
                    startActivityForResult(i, 2017);
                }
            });
            updateLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The update button does nothing until some card has been selected; otherwise
                    // it re-requests the detail for the selected card.
                    if (!AppState.selectedCardNo.equals("")) {
                        requestCardDetail(true);
                    }
                }
            });

            // Starts with an empty list so the click handlers and page callbacks can index it
            // before the first reply arrives.
            cards = new ArrayList<>();
            // 페이지 초기화
            pageInfo = new SequenceCounter("5");
            pageInfo.reset();

            // The dialog stays up across the list reply and is hidden by the detail reply that
            // follows it, or straight away when the list is empty.
            loadingView.show();
            requestCardList();

            carouselPager = (CarouselViewPager) view.findViewById(R.id.carousel_pager);
            carouselPager.addOnPageChangeListener(this);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return view;
    }

    /**
     * Returns the same fragment on every call and creates it with an empty arguments bundle the
     * first time.
     */
    public static CardListFragment getInstance() {
        if (instance == null) {
            instance = new CardListFragment();
            Bundle bundle = new Bundle();

            instance.setArguments(bundle);
        }

        return instance;
    }

    /**
     * Called by the host activity. It either reloads the whole list after a short delay, or
     * applies a card chosen through the application extras to the list already loaded and then
     * requests that card's detail.
     */
    @Override
    public void refreshMyCard() {
        try {
            // Blocks onPageSelected from changing the selection while this refresh moves the
            // pager; the next reply sets it back to true.
            flag = false;
            if (AppFlags.isEnabled) {
                // Waits 500 ms before showing the dialog and sending a new list request; selection
                // is then handled in onResponse.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadingView.show();
                        requestCardList();
                    }
                }, 500);

                AppFlags.isEnabled = true;
            } else {
                BizApplication myApp = (BizApplication) getActivity().getApplication();
                if (myApp.getExtras() != null) {
                    bundle = myApp.getExtras();
                }

                // A "_c" record is applied only when the extras hold one. After it is handled, the
                // application extras are cleared and reloadRequired is reset, so the record is
                // used only once.
                if (bundle != null && bundle.getString("_c") != null) {
                    PipeRecord pipeRecord = new PipeRecord(bundle.getString("_c"));
                    // A record whose first field is "03" selects nothing, but the extras are still
                    // cleared below.
                    if (!pipeRecord.getFirst().equals("03")) {
                        boolean isExistCard = false;
                        String nickname = "";
                        String cardCorpCd = "";
                        String bizNo = "";

                        String cardNo = pipeRecord.getSecond();

                        // Looks for the record's card number in the loaded list. If it is not
                        // found, the earlier selection is kept and nothing is saved.
                        for (int i = 0; i < cards.size(); i++) {
                            String tempCardNo = cards.get(i).getCardNumber();

                            if (tempCardNo.equals(pipeRecord.getSecond())) {
                                isExistCard = true;
                                nickname = cards.get(i).getNickname();
                                cardCorpCd = cards.get(i).getCardCode();
                                bizNo = cards.get(i).getBizNo();
                                break;
                            } else {
                                isExistCard = false;
                            }
                        }

                        if (isExistCard) {
                            AppState.selectedCardNo = cardNo;
                            AppState.selectedNickname = nickname;
                            AppState.selectedCardCorpCd = cardCorpCd;
                            AppState.selectedBizNo = bizNo;

                            // Persists the choice so later list replies restore the same card.
                            PreferenceDelegator.getInstance(getContext()).putString(AppState.selectedCardKey, AppState.selectedCardNo);
                        }
                    }

                    myApp.getExtras().clear();
                    AppState.reloadRequired = false;
                }

                // Moves the pager to the selected card and fetches its detail. The adapter is set
                // again only when the pager is on another page, and the first matching card wins.
                if (!AppState.selectedCardNo.equals("")) {
                    for (int i = 0; i < cards.size(); i++) {
                        String tempCardNo = cards.get(i).getCardNumber();

                        if (AppState.selectedCardNo.equals(tempCardNo)) {
                            AppState.selectedNickname = cards.get(i).getNickname();
                            AppState.selectedCardCorpCd = cards.get(i).getCardCode();
                            AppState.selectedBizNo = cards.get(i).getBizNo();

                            if (carouselPager.getCurrentItem() != i) {
                                carouselPager.setAdapter(carouselAdapter);
                            }
                            carouselPager.setCurrentItem(i);
                            requestCardDetail(true);
                            break;
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Handles only the return from the screen started by the connect click, which stores its
        // count under the "CNT" preference.
        if (requestCode == 2017) {
            String data = AppPreferences.getInstance().getString("CNT");

            // Empty, the text "null" and "0" all hide the count badge. Any other value is shown as
            // it is, and the key is removed afterwards so it is not reused.
            if (data.equals("") || data.equals("null") || data.equals("0")) {
                countView.setText("");
                countView.setVisibility(View.INVISIBLE);
            } else {
                countView.setVisibility(View.VISIBLE);
                countView.setText(data);
            }

            AppPreferences.getInstance().remove("CNT");
        }
    }

    // 현재 화면
    @Override
    public void onPageSelected(int position) {
        try {
            // Unchecks all dots first, so only the one checked below stays lit.
            LinearLayout ll = clearIndicators();

            // 페이지
            for (int i = 0; i < cards.size(); i++) {
                // Dots stand for the first five cards and the fifth dot covers the rest. For
                // example, with eight cards and position 2, dot 2 is checked and the loop stops.
                // For position 6, no index below five matches, so index 5 onward checks dot 4.
                if (i < 5) {
                    if (i == position) {
                        RadioButton btn = (RadioButton) ll.getChildAt(i);
                        btn.setChecked(true);
                        break;
                    }
                } else {
                    RadioButton btn = (RadioButton) ll.getChildAt(4);
                    btn.setChecked(true);
                }
            }

            // Only a page change made while nothing is loading, and after the first list reply,
            // becomes the new selection. It is saved to preferences and its detail is requested.
            if (flag && !initFlag) {
                AppState.selectedCardNo = cards.get(position).getCardNumber();
                AppState.selectedNickname = cards.get(position).getNickname();
                AppState.selectedCardCorpCd = cards.get(position).getCardCode();
                AppState.selectedBizNo = cards.get(position).getBizNo();
                PreferenceDelegator.getInstance(getContext()).putString(AppState.selectedCardKey, AppState.selectedCardNo);

                requestCardDetail(true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 카드 상세조회
    private void requestCardDetail(boolean flag) {
        try {
            // Builds the detail request from the selected card number and card company code held
            // in AppState. The reply arrives in onResponse under MYCD_MBL_R002, which reads the
            // pager's current card.
            CardKeyRequest req = new CardKeyRequest();
            req.setCardNo(AppState.selectedCardNo);
            req.setCardCorpCd(AppState.selectedCardCorpCd);

            // The boolean parameter hides the field of the same name and is only passed through to
            // the request.
            serviceClient.request("MYCD_MBL_R002", req.getCache(), flag);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 카드관리목록조회
    private void requestCardList() {
        try {
            // Clears the reload marker before sending, so a pending reload is treated as handled
            // once the request goes out.
            AppState.reloadRequired = false;
            InquiryDateRequest req = new InquiryDateRequest();
            Calendar today = Calendar.getInstance();
            // Uses today's date on the device, in yyyyMMdd form, as the inquiry date.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
            String strDate = sdf.format(today.getTime());

            req.setInqDt(strDate);
            serviceClient.request("MYCD_MBL_L001", req.getCache(), false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 카드 페이지 아래 인디케이터 핸들링
    private void showIndicators() {
        try {
            // Rebuilds the dots from scratch for the current list, so a shorter list leaves no
            // stale dots.
            indicatorLayout.removeAllViews();
            RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(getActivity(), null);

            for (int i = 0; i < cards.size(); i++) {
                // Caps the dots at five; onPageSelected maps every later card to the fifth dot.
                if (i > 4) {
                    break;
                }

                RadioButton button = new RadioButton(getActivity());
                button.setButtonDrawable(R.drawable.indicator_bg);
                button.setPadding((int) getResources().getDimension(R.dimen.margin_radio), 0, 0, 0);
                button.setClickable(false);

                // A single card gets its one dot checked here.
                if (cards.size() == 1) {
                    button.setChecked(true);
                }

                // The first dot keeps its default layout parameters; each later dot gets the
                // shared parameters built from the resource margin.
                if (i > 0) {
                    button.setLayoutParams(params);
                }
                indicatorLayout.addView(button);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Unchecks the first min(cards.size(), 5) dots and returns the dot layout so onPageSelected
     * can check one. An exception is printed and the layout is still returned.
     */
    private LinearLayout clearIndicators() {
        try {
            for(int i = 0 ; i < cards.size() ; i++) {
                if(i < 5) {
                    RadioButton button = ((RadioButton)indicatorLayout.getChildAt(i));
                    button.setChecked(false);
                }
            }
        } catch(Exception e) {
            e.printStackTrace();
        }

        return indicatorLayout;
    }

    /**
     * The scroll, scroll-state and item click callbacks below are left empty; page selection is
     * the only carousel event acted on.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onItemClick(View view, MyPageItem item) {
    }

    @Override
    public void onItemLongClick(View view, MyPageItem item) {
    }

    /**
     * Dispatches on the transaction code. MYCD_MBL_L001 rebuilds the card list and chooses the
     * selected card. MYCD_MBL_R002 fills the figures for the card the pager currently shows. Any
     * exception stops the update at that step and is only printed.
     */
    @Override
    public void onResponse(String trxCode, Object obj) {
        try {
            // Blocks page-driven detail requests while this reply moves the pager. The detail
            // reply or onError sets it back to true.
            flag = false;
            AppState.reloadRequired = false;
            AppFlags.isEnabled = true;
            if (trxCode.equals("MYCD_MBL_L001")) {
                // The user id is copied into AppState and also kept locally for the no-card
                // message.
                CardManagerResponse res = new CardManagerResponse(obj);
                String userId = res.getUserId();
                AppState.userId = res.getUserId();
                CardDetailResponse detailRes = res.getCardRecord();

                cards.clear();
                // The detail response acts as a cursor: setIndex selects row i, and the getters
                // below read from that row.
                for (int i = 0; i < detailRes.length(); i++) {
                    detailRes.setIndex(i);

                    MyPageItem card = new MyPageItem();
                    card.setCardNumber(detailRes.getCardNo());
                    card.setNickname(detailRes.getCardNickNm());
                    card.setCardCode(detailRes.getCardCorpCd());
                    card.setBizNo(detailRes.getBizNo());
                    card.setCardType(detailRes.getCardGb());
                    card.setScrpYn(detailRes.getScrpYn());
                    card.setOrgName(detailRes.getCardOrgNm());
                    card.setBizName(detailRes.getBizNm());
                    cards.add(card);
                }

                // With cards, the loading dialog stays up until the detail reply. With none, the
                // no-card layout shows the user id after a leading space and the host activity's
                // amount views are hidden.
                if (cards.size() != 0) {
                    hasCardLayout.setVisibility(View.VISIBLE);
                    noCardLayout.setVisibility(View.GONE);

                    showIndicators();
                } else {
                    String userIdStr = " " + userId;
                    noCardManagerView.setText(userIdStr);
                    hasCardLayout.setVisibility(View.GONE);
                    noCardLayout.setVisibility(View.VISIBLE);

                    // Turns off the connect link while there is no card for it to open; the detail
                    // reply turns it back on.
                    connectLayout.setClickable(false);

                    // These views live in the host activity's layout, not this fragment's, hence
                    // lookups through getActivity.
                    getActivity().findViewById(R.id.ll_amount1_wrapper).setVisibility(View.INVISIBLE);
                    getActivity().findViewById(R.id.ll_amount2_wrapper).setVisibility(View.INVISIBLE);
                    getActivity().findViewById(R.id.rl_refresh).setVisibility(View.INVISIBLE);
                    getActivity().findViewById(R.id.ll_money2).setVisibility(View.VISIBLE);
                    getActivity().findViewById(R.id.tv_title_amount2).setVisibility(View.VISIBLE);
                    countView.setVisibility(View.INVISIBLE);

                    loadingView.hide();
                }

                // For example, 7 cards give ceil(7 / 5.0) = 2 pages and 5 cards give 1. An empty
                // list gives 0.
                double dCardCnt = Double.parseDouble(cards.size() + "");
                double dPageSize = Double.parseDouble("5");
                pageCount = (int) Math.ceil(dCardCnt / dPageSize);

                // Paging is enabled only when the page count is greater than the integer value of
                // pageInfo's count string.
                if (pageCount > Integer.valueOf(pageInfo.getCount())) {
                    pageInfo.setEnabled(true);
                } else {
                    pageInfo.setEnabled(false);
                }

                // A new adapter is installed on every list reply, even an empty one, so the pager
                // always reflects the latest list.
                carouselAdapter = new CarouselAdapter<>(getActivity().getSupportFragmentManager(), CardPageRenderer.class, R.layout.page_layout, cards);
                carouselAdapter.setPageListener(this);
                carouselPager.setAdapter(carouselAdapter);
                if (cards.size() != 0) {
                    String nickname = "";
                    String cardCorpCd = "";
                    String bizNo = "";
                    String cardNo = "";
                    boolean isExistCard = false;

                    // Takes the extras path only when a "_c" record is present and the app's entry
                    // type is not "03". Otherwise the saved preference or the first card decides.
                    if (bundle != null && bundle.getString("_c") != null && !AppState.entryType.equals("03")) {
                        PipeRecord pipeRecord = new PipeRecord(bundle.getString("_c"));

                        // A card number in the record is honoured only when the record's first
                        // field is not "03" and the number is in the list.
                        if (!pipeRecord.getFirst().equals("03")) {
                            for (int i = 0; i < cards.size(); i++) {
                                String tempCardNo = cards.get(i).getCardNumber();

                                if (tempCardNo.equals(pipeRecord.getSecond())) {
                                    isExistCard = true;
                                    nickname = cards.get(i).getNickname();
                                    cardCorpCd = cards.get(i).getCardCode();
                                    bizNo = cards.get(i).getBizNo();
                                    break;
                                }
                            }
                        }

                        // This fallback reads the saved card number but sets no pager position on
                        // its own. If the saved number is not in the list, the first card is
                        // taken instead, and the loop below moves to it and requests its detail.
                        if (!isExistCard) {
                            String savedCardNo = PreferenceDelegator.getInstance(getContext()).getString(AppState.selectedCardKey);
                            cardNo = cards.get(0).getCardNumber();

                            for (int i = 0; i < cards.size(); i++) {
                                String tempCardNo = cards.get(i).getCardNumber();

                                if (tempCardNo.equals(savedCardNo)) {
                                    cardNo = tempCardNo;
                                    nickname = cards.get(i).getNickname();
                                    cardCorpCd = cards.get(i).getCardCode();
                                    bizNo = cards.get(i).getBizNo();
                                    break;
                                }
                            }
                        }

                        // Only a card chosen through the record is saved to preferences here. The
                        // fallback choice updates AppState without being saved.
                        if (isExistCard) {
                            AppState.selectedCardNo = pipeRecord.getSecond();
                            AppState.selectedNickname = nickname;
                            AppState.selectedCardCorpCd = cardCorpCd;
                            AppState.selectedBizNo = bizNo;

                            PreferenceDelegator.getInstance(getContext()).putString(AppState.selectedCardKey, AppState.selectedCardNo);
                        } else {
                            AppState.selectedCardNo = cardNo;
                            AppState.selectedNickname = nickname;
                            AppState.selectedCardCorpCd = cardCorpCd;
                            AppState.selectedBizNo = bizNo;
                        }

                        // Clearing the extras makes later list replies take the preference path
                        // unless new extras arrive.
                        bundle.clear();
                        AppState.reloadRequired = false;

                        // Moves the pager to the chosen card and requests its detail with true.
                        // The first card with a matching number wins.
                        if (!AppState.selectedCardNo.equals("")) {
                            for (int i = 0; i < cards.size(); i++) {
                                String tempCardNo = cards.get(i).getCardNumber();

                                if (AppState.selectedCardNo.equals(tempCardNo)) {
                                    AppState.selectedNickname = cards.get(i).getNickname();
                                    AppState.selectedCardCorpCd = cards.get(i).getCardCode();
                                    AppState.selectedBizNo = cards.get(i).getBizNo();

                                    if (carouselPager.getCurrentItem() != i) {
                                        carouselPager.setAdapter(carouselAdapter);
                                    }
                                    carouselPager.setCurrentItem(i);
                                    requestCardDetail(true);
                                    break;
                                }
                            }
                        }
                    } else {
                        // With a saved card number, that card is restored if it is still in the
                        // list.
                        if (!PreferenceDelegator.getInstance(getContext()).getString(AppState.selectedCardKey).equals("")) {
                            AppState.selectedCardNo = PreferenceDelegator.getInstance(getContext()).getString(AppState.selectedCardKey);

                            // 저장된 카드가 목록에 존재하는지 체크
                            for (int i = 0; i < cards.size(); i++) {
                                String tempCardNo = cards.get(i).getCardNumber();

                                if (AppState.selectedCardNo.equals(tempCardNo)) {
                                    isExistCard = true;
                                    AppState.selectedNickname = cards.get(i).getNickname();
                                    AppState.selectedCardCorpCd = cards.get(i).getCardCode();
                                    AppState.selectedBizNo = cards.get(i).getBizNo();

                                    if (carouselPager.getCurrentItem() != i) {
                                        carouselPager.setAdapter(carouselAdapter);
                                    }
                                    carouselPager.setCurrentItem(i);
                                    // Restoring a saved card passes false to the detail request,
                                    // unlike the extras path above, which passes true.
                                    requestCardDetail(false);
                                    break;
                                }
                            }

                            // If the saved card is gone, the first card becomes the selection and
                            // overwrites the saved number.
                            if (!isExistCard) {
                                carouselPager.setCurrentItem(0);
                                AppState.selectedCardNo = cards.get(0).getCardNumber();
                                AppState.selectedNickname = cards.get(0).getNickname();
                                AppState.selectedCardCorpCd = cards.get(0).getCardCode();
                                AppState.selectedBizNo = cards.get(0).getBizNo();

                                PreferenceDelegator.getInstance(getContext()).putString(AppState.selectedCardKey, AppState.selectedCardNo);

                                requestCardDetail(false);
                            }
                        } else {
                            // With no saved card, the first card is selected and saved.
                            carouselPager.setCurrentItem(0);
                            AppState.selectedCardNo = cards.get(0).getCardNumber();
                            AppState.selectedNickname = cards.get(0).getNickname();
                            AppState.selectedCardCorpCd = cards.get(0).getCardCode();
                            AppState.selectedBizNo = cards.get(0).getBizNo();

                            PreferenceDelegator.getInstance(getContext()).putString(AppState.selectedCardKey, AppState.selectedCardNo);

                            requestCardDetail(false);
                        }
                    }
                    // From here on, user page changes update the selection in onPageSelected.
                    initFlag = false;
                }
            } else if (trxCode.equals("MYCD_MBL_R002")) {
                // Card type and update button come from the list entry at the pager's current
                // position, not from the detail reply.
                if (TextUtils.isEmpty(cards.get(carouselPager.getCurrentItem()).getCardType()) || cards.get(carouselPager.getCurrentItem()).getCardType() == null) {
                    typeCardView.setVisibility(View.GONE);
                } else {
                    // Type "1" shows the corporate card label, "2" the personal card label, and
                    // any other value an empty label.
                    typeCardView.setText(cards.get(carouselPager.getCurrentItem()).getCardType().equals("1") ? "법인카드" : cards.get(carouselPager.getCurrentItem()).getCardType().equals("2") ? "개인카드" : "");
                }

                // Scraping flag "Y" shows the update button and any other non-empty value hides
                // it. An empty value leaves its visibility as it was.
                if (!TextUtils.isEmpty(cards.get(carouselPager.getCurrentItem()).getScrpYn()) && cards.get(carouselPager.getCurrentItem()).getScrpYn() != null) {
                    updateLayout.setVisibility(cards.get(carouselPager.getCurrentItem()).getScrpYn().equals("Y") ? View.VISIBLE : View.INVISIBLE);
                }
                // Re-enables the connect link that an empty list had disabled.
                connectLayout.setClickable(true);

                getActivity().findViewById(R.id.ll_amount1_wrapper).setVisibility(View.VISIBLE);
                getActivity().findViewById(R.id.rl_refresh).setVisibility(View.VISIBLE);

                CardLimitSummary dataRes = new CardLimitSummary(obj);
                // Drops grouping below the thousands; the cast below drops any fraction first. For
                // example, "1234567.8" shows as "1,234,567".
                DecimalFormat formatter = new DecimalFormat("###,###");

                String date = dataRes.getLastTranDateTime();
                if (!TextUtils.isEmpty(date)) {
                    // Expects at least twelve digits as yyyyMMddHHmm and rewrites them as
                    // "yyyy-MM-dd HH:mm".
                    date = date.subSequence(0, 4) + "-" + date.substring(4, 6) + "-" + date.substring(6, 8) + " " + date.substring(8, 10) + ":" + date.substring(10, 12);
                    updateDateView.setText(date);
                } else {
                    updateDateView.setText("");
                }

                amount1View.setText(formatter.format((long) Double.parseDouble(dataRes.getApprovalSumAmount())));

                // Empty, the text "null" and "0" hide the transaction count; otherwise the count
                // is shown as it is.
                if (TextUtils.isEmpty(dataRes.getTranCount()) || dataRes.getTranCount().equals("null") || dataRes.getTranCount().equals("0")) {
                    countView.setVisibility(View.INVISIBLE);
                } else {
                    countView.setVisibility(View.VISIBLE);
                    countView.setText(dataRes.getTranCount());
                }

                // Any case of "Y" shows the limit amount and its labels. Otherwise the money row
                // is hidden and the limit text is set to "0".
                if (dataRes.getCardLimitYn().equalsIgnoreCase("Y")) {
                    getActivity().findViewById(R.id.tv_title_amount2).setVisibility(View.VISIBLE);
                    getActivity().findViewById(R.id.ll_amount2_wrapper).setVisibility(View.VISIBLE);
                    getActivity().findViewById(R.id.ll_money2).setVisibility(View.VISIBLE);
                    amount2View.setText(formatter.format((long) Double.parseDouble(dataRes.getCardLimitAmount())));
                } else {
                    getActivity().findViewById(R.id.ll_money2).setVisibility(View.INVISIBLE);
                    amount2View.setText("0");
                }

                // Tells any registered receiver the notification count from this reply through the
                // "NOTI_CHANGE" broadcast.
                Intent intent = new Intent("NOTI_CHANGE");
                intent.putExtra("alrim_count", dataRes.getNotiCount());
                getActivity().getApplicationContext().sendBroadcast(intent);

                // Ends the in-flight state so user page changes can request details again.
                flag = true;
                loadingView.hide();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Setting flag to true re-enables page-driven detail requests after a failure, so a swipe can
     * retry.
     */
    @Override
    public void onError(String trxCode, Object obj) {
        // A failed transaction hides the loading dialog; replies hide it in onResponse.
        flag = true;
        loadingView.hide();
    }
}
