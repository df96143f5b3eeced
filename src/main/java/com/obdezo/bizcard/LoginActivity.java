/*
 * Runs the login screen: it collects an ID and password, checks that neither is empty, and sends a
 * login request through ApiClient. Results come back to onResponse or onError. A response to code
 * MYCD_MBL_P007 stores the user profile in AppPreferences and PreferenceDelegator. It then either
 * sends the follow-up code MYCD_MBL_P003 or opens a membership web page in PopupWebviewActivity.
 * Any other response code leads to CaochActivity, saving auto-login data if the box is checked.
 * Text watchers and focus listeners show or hide the clear-ID icon and the show-password checkbox.
 * The back key and the title-bar left view both return to TutorialActivity.
 */
package com.obdezo.bizcard;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;

import com.webcash.sws.pref.AppPreferences;
import com.webcash.sws.pref.PreferenceDelegator;
import com.obdezo.bizcard.common.ui.BizTitleBar;
import com.obdezo.bizcard.common.ui.PopupWebviewActivity;
import com.obdezo.bizcard.common.util.HexCipher;
import com.obdezo.bizcard.common.util.MaskingTransformation;
import com.obdezo.bizcard.common.util.SavedPassword;
import com.obdezo.bizcard.common.util.ViewUtil;
import com.obdezo.bizcard.constants.AppFlags;
import com.obdezo.bizcard.constants.AppState;
import com.obdezo.bizcard.model.LoginRequest;
import com.obdezo.bizcard.model.LoginResponse;
import com.obdezo.bizcard.network.ApiClient;
import com.obdezo.bizcard.network.LoadingDialog;

import app.json.util.JsonCursor;

/**
 * 로그인 화면
 * <pre>
 *     <ul>
 *         <li>메인화면</li>
 *         <ul>
 *             <li>로그인</li>
 *             <li>ID 찾기</li>
 *             <li>비밀번호 찾기</li>
 *         </ul>
 *
 *         <li>구성</li>
 *         <ul>
 *             <li>ID 입력</li>
 *             <li>비밀번호 입력</li>
 *             <li>자동 로그인 체크 박스</li>
 *             <li>로그인 버튼</li>
 *         </ul>
 *     </ul>
 * </pre>
 */
public class LoginActivity extends SuperActivity implements View.OnClickListener, ApiClient.ResponseListener {

    /**
     * 트랜잭션 매니저
     */
    private ApiClient transactionManager;

    /**
     * Shown in onClick before the request is sent and hidden in onResponse or onError; while the
     * P003 follow-up runs it stays visible, since only the other branches hide it.
     */
    private LoadingDialog progressHelper;

    /**
     * Read at send time and again when auto-login data is saved; the password box is also emptied
     * in onNewIntent.
     */
    private EditText idInput, pwdInput;

    private CheckBox autoLoginCheck;
    private CheckBox showPasswordCheck;
    private ImageView clearIdView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_login);

        ViewUtil.hideKeyboardOnTouch(getApplicationContext(), findViewById(R.id.ll_main_login));

        // The activity implements ApiClient.ResponseListener, so the results of every request made
        // here arrive in onResponse and onError below.
        transactionManager = new ApiClient(this, this);        // 트랜잭션 매니저

        progressHelper = new LoadingDialog(this); // 프로그래스 도움

        // 초기화 작업
        initViews();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        try {
            // Empties the password when the activity receives a new intent, so a password typed
            // earlier is not left in the field.
            pwdInput.setText("");
        }catch(Exception e) {
            e.printStackTrace();
        }
    }

    // 로그인 전문을 만들어 전송
    private void sendLoginRequest() {
        try {
            LoginRequest body = new LoginRequest();

            // Both values are trimmed before sending, while onClick checks the untrimmed text, so
            // an input of only spaces passes that check and is sent as an empty string.
            body.setUserId(idInput.getText().toString().trim());
            body.setLoginType("0");
            body.setDeviceType("4");

            // The trimmed password is encoded with HexCipher before it goes into the request; the
            // plain text never goes into the body.
            String pwd = HexCipher.encode(pwdInput.getText().toString().trim());
            body.setUserPwd(pwd);

            body.setDeviceId("");
            body.setPushToken("");

            // The code string passed here is the same one onResponse matches to tell the login
            // reply apart from the follow-up reply.
            transactionManager.request("MYCD_MBL_P007", body.getCache(), false);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 초기화
    private void initViews() {
        Button btnLogin, btnFindId, btnFindPwd;
        btnLogin = (Button) findViewById(R.id.btn_login);
        btnFindId = (Button) findViewById(R.id.btn_findid);
        btnFindPwd = (Button) findViewById(R.id.btn_findpwd);

        idInput = (EditText) findViewById(R.id.et_id);
        pwdInput = (EditText) findViewById(R.id.et_pwd);


        autoLoginCheck = (CheckBox) findViewById(R.id.chk_remember_me);
        showPasswordCheck = (CheckBox)findViewById(R.id.switch_visibility);

        clearIdView = (ImageView) findViewById(R.id.iv_clear_id);

        BizTitleBar titleView = (BizTitleBar) findViewById(R.id.BizTitleBar);
        titleView.setOnClickListener(this);

        btnLogin.setOnClickListener(this);
        btnFindId.setOnClickListener(this);
        btnFindPwd.setOnClickListener(this);
        clearIdView.setOnClickListener(this);

        // Checked shows the password as plain text; unchecked goes back to the masking
        // transformation.
        showPasswordCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked) {
                    pwdInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    pwdInput.setTransformationMethod(MaskingTransformation.getInstance());
                }
                // Puts the cursor back at the end of the password after the display mode changes.
                pwdInput.setSelection(pwdInput.getText().length());
            }
        });

        idInput.addTextChangedListener(idTextWatcher);
        pwdInput.addTextChangedListener(pwdTextWatcher);

        // The clear icon appears only while the ID field has focus and holds text; losing focus
        // always hides it.
        idInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(hasFocus && !idInput.getText().toString().equals("")) {
                    clearIdView.setVisibility(View.VISIBLE);
                } else {
                    clearIdView.setVisibility(View.GONE);
                }
            }
        });

        // Same rule for the show-password checkbox: visible only while the password field is
        // focused and not empty.
        pwdInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(hasFocus && !pwdInput.getText().toString().equals("")) {
                    showPasswordCheck.setVisibility(View.VISIBLE);
                } else {
                    showPasswordCheck.setVisibility(View.GONE);
                }
            }
        });

        // Masks the password from the start, before any checkbox change.
        pwdInput.setTransformationMethod(new MaskingTransformation());

        // Fills in the ID that onResponse saved under USER_ID after the last successful login.
        String user_id = PreferenceDelegator.getInstance(this).getString("USER_ID");

        if(!user_id.equals("")) {
            idInput.setText(user_id);
        }
    }

    TextWatcher idTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {}

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            // Shows the clear icon on any non-empty text regardless of focus; clearing the field
            // hides it.
            if(charSequence.toString().equals("")) clearIdView.setVisibility(View.GONE);
            else clearIdView.setVisibility(View.VISIBLE);
        }

        @Override
        public void afterTextChanged(Editable editable) {}
    };

    TextWatcher pwdTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Shows the checkbox as soon as the password has at least one character.
            if(s != null && !"".equals(s.toString())) {
                showPasswordCheck.setVisibility(View.VISIBLE);
            } else {
                showPasswordCheck.setVisibility(View.GONE);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {}
    };

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.btn_findid:
                Intent i = new Intent(this, PopupWebviewActivity.class);
                // The page address comes from the stored LOGIN_FORGET_ID value; CLEAR_TOP with
                // SINGLE_TOP lets an existing popup instance be reused instead of stacked.
                String strUrl = AppPreferences.getInstance().getString("LOGIN_FORGET_ID");
                i.putExtra("WEB_URL", strUrl);
                i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(i);
                break;

            case R.id.btn_findpwd:
                Intent i2 = new Intent(this, PopupWebviewActivity.class);
                String strUrl2 = AppPreferences.getInstance().getString("LOGIN_FORGET_PW");
                i2.putExtra("WEB_URL", strUrl2);
                i2.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(i2);
                break;

            case R.id.btn_login:
                // Both fields must be non-empty; otherwise the A005_9 alert is shown and nothing
                // is sent. The loading dialog is shown before the request starts.
                if(!TextUtils.isEmpty(idInput.getText().toString()) && !TextUtils.isEmpty(pwdInput.getText().toString())) {
                    progressHelper.show();
                    sendLoginRequest();
                } else {
                    showAlert(getResources().getString(R.string.A005_9));
                }

                break;

            case R.id.iv_clear_id:
                // Clearing the text also fires idTextWatcher, which hides the icon; focus then
                // returns to the ID field.
                idInput.setText("");
                idInput.requestFocus();
                break;

            case R.id.iv_title1_left:
                // Acts like onBackPressed: opens TutorialActivity with CLEAR_TOP and closes this
                // screen.
                Intent intent = new Intent(this, TutorialActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                startActivity(intent);
                finish();
                break;
        }
    }

    @Override
    public void onResponse(String code, Object object) {

        try {

            // The login reply; every other code, including the P003 follow-up, falls to the else
            // branch.
            if (code.equals("MYCD_MBL_P007")) {
                // 기본직원 정보 조회
                LoginResponse response = new LoginResponse(object);
                // 전문 수신.
                // 데이터 추출 - 데이터는 모두 커서 단위로 추출하기
                JsonCursor cursor = response.getBizRec();

                // If an ID was stored under AppFlags.appCode and it differs from the ID in the
                // reply, the saved password is cleared. For example, a stored "userA" against a
                // reply of "userB" empties savedPasswordKey; if the stored value is empty, nothing
                // is cleared.
                if(!PreferenceDelegator.getInstance(this).getString(AppFlags.appCode).equals("")){
                    if(!response.getUserId().equals(PreferenceDelegator.getInstance(this).getString(AppFlags.appCode))){
                        //기존 계정전환 ::: 비밀번호 값 날려버린다!
                        PreferenceDelegator.getInstance(this).putString(AppState.savedPasswordKey, "");
                    }
                }

                // These fields are copied into AppPreferences for use elsewhere. APPR_USE_YN is
                // always set to "N", and BIZ_REC holds the whole reply record as JSON.
                AppPreferences.getInstance().putString("BSNN_NM", response.getBusinessName());          //사업이름
                AppPreferences.getInstance().putString("CRTC_PATH", response.getCrtcPath());            //가입경로
                AppPreferences.getInstance().putString("USER_IMG_PATH", response.getUserImagePath());   //유저 이미지 경로
                AppPreferences.getInstance().putString("USER_NM", response.getUserName());              //유저 이름
                AppPreferences.getInstance().putString("USER_ID", response.getUserId());                //유저 ID
                AppPreferences.getInstance().putString("APPR_USE_YN", "N");                             //결재 사용여부
                AppPreferences.getInstance().putString("PTL_ID", response.getPortalId());               //포탈아이디
                AppPreferences.getInstance().putString("CHNL_ID", response.getChannelId());             //체널 아아디
                AppPreferences.getInstance().putString("USE_INTT_ID", response.getUseInttId());
                AppPreferences.getInstance().putString("BIZ_REC", cursor.toJsonString());              //전체 결과 주머니

                // 사용자 정보 저장
                PreferenceDelegator.getInstance(this).putString("USER_NM", response.getUserName());
                // These values are also written to PreferenceDelegator; the USER_ID saved here is
                // the one initViews fills in next time.
                PreferenceDelegator.getInstance(this).putString("BSNN_NM", response.getBusinessName());
                PreferenceDelegator.getInstance(this).putString("USER_ID", response.getUserId());

                // An empty sign-up path leads to the P003 request, whose reply reaches the else
                // branch and opens CaochActivity. A non-empty path opens a membership web page
                // instead.
                if(TextUtils.isEmpty(response.getCrtcPath())){
                    //가입경로 없습니다. 메인페이지로 이동
                    //2차 콜해야합니다... MYCD_MBL_P003 전문을 call~
                    transactionManager.request( "MYCD_MBL_P003", null,false);
                }else{
                    //가입경로 값 있을경우
                    progressHelper.hide();

                    //회원전환
                    String url = "";

                    // Paths C0001, C0002 and C0003 use MEMBER_URL2 with USER_ID first and an extra
                    // CNTS_IDNT_ID parameter. Any other path uses MEMBER_URL with CRTC_PATH first.
                    if(response.getCrtcPath().equals("C0001") || response.getCrtcPath().equals("C0002") || response.getCrtcPath().equals("C0003")){
                        url = AppPreferences.getInstance().getString("MEMBER_URL2") + "&USER_ID=" + response.getUserId() + "&CRTC_PATH=" + response.getCrtcPath() + "&CNTS_IDNT_ID=WR_CARD_MBL";
                    }else{
                        url = AppPreferences.getInstance().getString("MEMBER_URL") + "&CRTC_PATH=" + response.getCrtcPath() + "&USER_ID=" + response.getUserId();
                    }

                    if(!url.isEmpty()){
                        Intent i = new Intent(this, PopupWebviewActivity.class);
                        i.putExtra("WEB_URL", url);
                        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        startActivity(i);
                    }
                }

            }else {
                // Reached for any code other than P007.
                progressHelper.hide();
                // 메인 화면으로 이동
                Intent intent = new Intent(LoginActivity.this, CaochActivity.class);

                // With auto-login checked, the flag, the typed ID and the password encrypted with
                // SavedPassword are saved. CaochActivity then starts in a new, cleared task;
                // without the box it simply starts. In both cases this screen is finished.
                if(autoLoginCheck.isChecked()) {
                    PreferenceDelegator.getInstance(this).putString("AUTO_LOGIN", String.valueOf(autoLoginCheck.isChecked()));
                    PreferenceDelegator.getInstance(this).putString("USER_ID", idInput.getText().toString());
                    PreferenceDelegator.getInstance(this).putString("USER_PWD", SavedPassword.encrypt(pwdInput.getText().toString()));
                    intent.addFlags( Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK );
                    startActivity(intent);
                } else {
                    startActivity(intent);
                }

                finish();


            }

        } catch (Exception e) {

            // Any exception during parsing or saving is only printed.
            e.printStackTrace();
        }
    }

    /**
     * 에러 발생
     */
    @Override
    public void onError(String code, Object object) {
        // Hiding the dialog is the only action taken on an error.
        if(progressHelper != null) {
            progressHelper.hide();
        }
    }

    private void showAlert(String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getResources().getString(R.string.alert_info));
        builder.setMessage(message);
        // The confirm button only closes the dialog.
        builder.setPositiveButton("확인", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {}
        }).show();
    }

    @Override
    public void onBackPressed() {
        //로그인페이지에서 뒤로가기 처리
        super.onBackPressed();

        // super.onBackPressed() runs first; this screen then opens TutorialActivity with CLEAR_TOP
        // and finishes.
        Intent intent = new Intent(this, TutorialActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        startActivity(intent);
        finish();

    }
}
