/*
 * Runs the app's launch gate. It first makes sure the phone-state permission is granted, either
 * directly or through a permission screen and then the system settings page, and only then
 * requests the MG_DATA configuration from the server. The configuration reply is stored in shared
 * preferences and checked for service availability and version, and a notice or update dialog may
 * appear before startup continues. Continuing means reading the saved auto-login flag: without it
 * the user goes to the tutorial after one second, and with it the app logs in through
 * MYCD_MBL_P007 and then MYCD_MBL_P003 before MainActivity opens. Server replies come back through
 * onResponse or onError, keyed by request tag, and the ApiClient created in requestMgData is
 * reused for the login calls.
 */
package com.obdezo.bizcard;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;

import androidx.appcompat.app.AlertDialog;

import com.webcash.sws.pref.AppPreferences;
import com.webcash.sws.pref.PreferenceDelegator;
import com.obdezo.bizcard.config.AppConstants;
import com.obdezo.bizcard.common.ui.PopupWebviewActivity;
import com.obdezo.bizcard.common.util.HexCipher;
import com.obdezo.bizcard.common.util.SavedPassword;
import com.obdezo.bizcard.dialog.ActionCallback;
import com.obdezo.bizcard.model.AppInfo;
import com.obdezo.bizcard.model.LoginRequest;
import com.obdezo.bizcard.model.LoginResponse;
import com.obdezo.bizcard.network.ApiClient;
import com.obdezo.bizcard.permission.PermissionCheck;
import com.obdezo.bizcard.permission.PermissionDialog;
import com.obdezo.bizcard.permission.PermissionHelper;

import app.json.util.JsonCursor;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * [ Login Intro Activity ]
 * 사용자의 Login 정보를 확인해 MainActivity 또는 LoginActivity를 실행
 * 자동로그인 체크를 하지 않았을 경우 TutorialActivity로 실행하도록 한다
 */
public class IntroActivity extends SuperActivity implements ApiClient.ResponseListener {

    /**
     * Permissions that must all be granted before MG_DATA is requested; set in onCreate and
     * rechecked in onActivityResult for both request codes.
     */
    private String[] requiredPermissions;
    /**
     * Holds DEVICE_ID and the optional MG_URL override; assigned in onCreate before requestMgData
     * or userAgentSet can read it.
     */
    private PreferenceDelegator preferences;
    /**
     * Created in requestMgData and used by sendLogin and the MYCD_MBL_P003 request, so login calls
     * depend on MG_DATA having been requested first; this activity is its response listener.
     */
    private ApiClient apiClient;

    /**
     * Shown both on the permission screen, passed as the SMS extra, and in the dialog listing
     * still-denied permissions.
     */
    private String permissionMessage = "한결 기업 앱을 열 수 없습니다. \"설정 > 권한\"\n에서 권한을 허용하여 다시 시도하세요.";

    /**
     * MGData 호출을 통한 실시간 데이터 검증 처리
     * @param tag
     *          서버에서 구분하기 위해 사용되는 Key
     * @param object
     *          서버로부터 수신된 응답 데이터
     */
    private void setMgData(String tag, final Object object) {

        // Any exception, such as a version string with letters, is printed and swallowed, so no
        // dialog appears and no next screen is started.
        try {

            // Wraps the raw MG_DATA reply so each setting is read through a getter.
            AppInfo info = new AppInfo(object);

            // 1. 앱실행 닫기 처리
            boolean isClose = info.isAvailableService();
            // Message shared by the notice dialog and the service-closed dialog; an empty value
            // falls back to the built-in maintenance text.
            String appClose = info.getAct();
            if (appClose.equals("")) {
                appClose = "안정된 서비스 제공을 위해 시스템 업그레이드가 진행중입니다. 업그레이드 중에는 서비스 이용이 제한됩니다.";
            }

            // 2. 서버 데이터 처리
            if (isClose) {
                // 2-1. 서버의 앱 설정 정보를 저장
                JsonCursor appData = info.getAppServiceStatus();
                // 2-2. 서버 팝업 정보값 등록
                JsonCursor popup = info.getPopupInfoRec();
                // Popup settings are only written here, not read back by this activity.
                AppPreferences.getInstance().putString("C_POPUP_YN", info.getPopupYn()); // 팝업 사용유무
                AppPreferences.getInstance().putString("C_POPUP_INFO_REC", popup.toJsonString());
                // 2-3. 관리자에 등록된 URL/포탈ID 등 등록
                AppPreferences.getInstance().putString("MENU_INFO", appData.toJsonString());
                // These URLs and IDs are stored on every reply where the service is available,
                // before the version check, so they are kept even when the update dialog ends the
                // app. MEMBER_URL and MEMBER_URL2 are read back in onResponse to build the popup
                // address, and BIZ_URL decides in onError whether LoginActivity opens.
                AppPreferences.getInstance().putString("BIZ_URL", info.getBizplayUrl());
                AppPreferences.getInstance().putString("START_URL", info.getStartUrl());
                AppPreferences.getInstance().putString("CHANNEL_ID", info.getChannelId());
                AppPreferences.getInstance().putString("PORTAL_ID", info.getPortalId());
                AppPreferences.getInstance().putString("ALIM_URL", info.getAlimUrl());
                AppPreferences.getInstance().putString("MEMBER_URL", info.getMemberUrl());
                AppPreferences.getInstance().putString("MEMBER_URL2", info.getMemberUrl2());
                AppPreferences.getInstance().putString("LOGIN_FORGET_ID", info.getForgetIdUrl());
                AppPreferences.getInstance().putString("LOGIN_FORGET_PW", info.getForgetPwUrl());
                AppPreferences.getInstance().putString("CLOUDE_URI", info.getCloudeUri());
                AppPreferences.getInstance().putString("CLOUDE_KEY", info.getCloudeKey());
                AppPreferences.getInstance().putString("QNA_URL", info.getQnaUrl());

                // 3. 앱 업데이트 처리
                // 3-1. 현재 앱 버전과 서버 프로그램 버전 획득
                String versionName = this.getPackageManager().getPackageInfo(this.getPackageName(), 0).versionName.replace(".", "").replace(",", "").trim();
                // Versions are compared as integers after removing dots and commas: installed
                // 1.2.10 becomes 1210, and 2.0.1 becomes 201. Any other character makes parseInt
                // throw into the catch below.
                int ver = Integer.parseInt(versionName);
                int mgVer = Integer.parseInt(info.getProgramVer().replace(".", "").replace(",", "").trim());
                // 3-2. 서버 업데이트 버전 비교
                int minimum = Integer.parseInt(info.getMinimumVer().replace(".", "").replace(",", "").trim());

                // 4. 서버에 등록된 최소 버전과 프로그램 버전이 현재 App 버전 이하이면 앱 실행 허용
                if(minimum <= ver && mgVer <= ver) {
                      // Startup passes the version check only when the installed version is at
                      // least both the minimum and the program version; for example installed 120
                      // with minimum 110 and program 120 passes, but program 121 goes to the
                      // update branch. Final so the OK handler can read it after this method
                      // returns.
                      final boolean isActClose;

                    // 5. 버전상 문제가 없으면, 서버 알림 기능 사용 유무 확인하고, 등록된 메시지 처리
                    if (info.isActYn()) {
                        // When the notice is active, this flag decides whether OK ends the app or
                        // continues to auto-login.
                        isActClose = info.isActClose();
                        // 6. 서버 알림창 생성해서 노출
                        AlertDialog.Builder builder = new AlertDialog.Builder(this);
                        builder.setTitle("알림");
                        builder.setMessage(appClose);
                        builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                                if(isActClose) {
                                    finish();
                                } else {
                                    checkAutoLogin();
                                }
                            }
                        });
                        // Not cancelable, so the back key cannot dismiss the dialog and skip both
                        // outcomes.
                        builder.setCancelable(false);
                        builder.show();
                    } else {
                        checkAutoLogin();
                    }

                } else {
                    // isUpdateClose selects a forced update, where No exits, or an optional one,
                    // where No continues to auto-login; in both, OK opens the store and finishes.
                    final boolean isActClose = info.isUpdateClose();
                    final String appstoreUrl = info.getAppstoreUrl();
                    String updateAct = info.getUpdateAct();

                    if (isActClose) {
                        // 7-1. 업데이트 닫기
                        // 업데이트 알림 처리후, 무조건 닫기 혹은 구글스토어 이동
                        // 앱닫기
                        AlertDialog.Builder builder = new AlertDialog.Builder(this);
                        builder.setTitle("알림");
                        builder.setMessage(updateAct);
                        builder.setCancelable(false);
                        builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                                String url = appstoreUrl;

                                if (url.equals("")) {
                                    url = "market://details?id=" + getPackageName();
                                }

                                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                                startActivity(intent);
                                // The intro is closed as soon as the store page is launched.
                                finish();
                            }
                        });

                        builder.setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Forced update declined: the app closes without continuing.
                                finish();
                            }
                        });
                        builder.show();

                    } else {
                        // 7-2. 버전 업그레이드 팝업창 처리
                        // 업데이트하지 않아도 계속 진행 가능
                        AlertDialog.Builder builder = new AlertDialog.Builder(this);
                        builder.setTitle("알림");
                        builder.setMessage(updateAct);
                        builder.setCancelable(false);
                        builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                                String url = appstoreUrl;

                                // Same empty-URL fallback as the forced-update dialog.
                                if (url.equals("")) {
                                    url = "market://details?id=" + getPackageName();
                                }

                                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                                startActivity(intent);
                                finish();
                            }
                        });

                        builder.setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Optional update declined: startup continues exactly as if the
                                // versions had matched.
                                checkAutoLogin();
                            }
                        });
                        builder.show();
                    }
                }
            } else {
                // 서버가 Close상태일때 처리
                // 알림창 메세지 노출해주고 종료 처리해준다.
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                // Service closed by the server: the only button is OK, which finishes the
                // activity.
                builder.setTitle("알림");
                builder.setMessage(appClose);
                builder.setCancelable(false);
                builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                });
                builder.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * User-Agent 설정하는 메서드
     * 현재의 정보를 바탕으로 UA 정보를 구성하고,
     * Preference에 값을 저장하여 고정값으로 사용
     */
    private void userAgentSet() {
        try {
            // 1. 버전
            String nma_app_ver = "";
            // If package info cannot be read, control jumps to the catch before the append,
            // leaving userAgent unchanged.
            nma_app_ver = getPackageManager().getPackageInfo(getPackageName(), 0 ).versionName.trim();
            // 2. 단말고유번호(Android Device Id) Preference 처리
            String uuid = preferences.getValue("DEVICE_ID");
            // The device ID is generated once as a random UUID and persisted, so later launches
            // send the same nma-dev-id.
            if(uuid.isEmpty()) {
                uuid = UUID.randomUUID().toString();
                preferences.putValue("DEVICE_ID", uuid);
            }
            // 3. User-Agent 값 String 처리 Initializer
            AppConstants.userAgent += ";nma-plf=ADR;nma-plf-ver="+Build.VERSION.SDK_INT+";nma-plf-ver_os=" + Build.VERSION.RELEASE
                    +"nma-app-id=" + getPackageName() +";nma-model=" + Build.MODEL +";nma-app-ver=" +
                    nma_app_ver + ";nma-dev-id=" + preferences.getValue("DEVICE_ID");
        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * MGData 호출 동작 수행 요청
     */
    private void requestMgData() {

        // 1. User-Agent 설정
        userAgentSet();

        // 1. 데이터 호출을 초기화
        apiClient = new ApiClient(this, this);

        // 2. 서버 선택 -> 운영
        String mgUrl = preferences.getString("MG_URL", "https://www.service-gate.example/MgGate?master_id=YOUR_MASTER_ID");
        // The MG_DATA tag registered here is the one onResponse matches to route the reply to
        // setMgData. A stored MG_URL preference overrides the default address.
        apiClient.putUrl("MG_DATA", mgUrl);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        try {
            // 1. 레이아웃 처리
            setContentView(R.layout.activity_into);
            // 2. Preference 설정
            preferences = (PreferenceDelegator.getInstance(getApplication()));

            // 3. 필수 사용권한 리스트를 획득하여 Popup 처리
            List<String> permissionList = new ArrayList<>();
            // READ_PHONE_STATE is the only required permission; the list form is kept because
            // PermissionHelper is built from it for the permission screen.
            permissionList.add(Manifest.permission.READ_PHONE_STATE);
            requiredPermissions = permissionList.toArray(new String[permissionList.size()]);

            // 3-1. 미승인 된 사용권한이 있으면 권한획득 처리
            if(!PermissionHelper.hasAllPermissions(this, requiredPermissions)) {
                // If anything is denied, MG_DATA waits until onActivityResult confirms that all
                // permissions are granted.
                Intent permInt = new Intent(this, PermissionCheck.class);
                permInt.putExtra("PERMISSION", new PermissionHelper(permissionList));
                permInt.putExtra("SMS", permissionMessage);
                // Request code 0 marks this permission screen in onActivityResult; code 1 is used
                // for the system settings page.
                startActivityForResult(permInt, 0);
            } else {
                // 3-2. 사용권한이 모두 허용되어 있으면, MgData 진행
                requestMgData();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /** Login 자동로그인 항목 체크 후, 정보 조회
     *  Preference에 저장되어 있는 로그인 정보를 읽어와서,
     *  자동로그인 선택이 되어 있으면 로그인 프로세스 진행
     *  선택되어 있지 않으면, 가이드 페이지(TutorialActivity)로 이동
     */
    private void checkAutoLogin() {

        try {
            // An empty or false AUTO_LOGIN value sends the user to the tutorial after 1000 ms;
            // only the exact string true starts a login, so any other value does nothing and the
            // intro stays open.
            if((PreferenceDelegator.getInstance(this).getValue("AUTO_LOGIN").equals("")) || PreferenceDelegator.getInstance(this).getValue("AUTO_LOGIN").equals("false")) {
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // 가이드 페이지로 이동
                        Intent intent = new Intent(getApplicationContext(), TutorialActivity.class);
                        // Starting from the application context requires FLAG_ACTIVITY_NEW_TASK;
                        // finish then removes the intro.
                        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                        startActivity(intent);
                        finish();
                    }
                }, 1000);

            } else {

                if(PreferenceDelegator.getInstance(this).getValue("AUTO_LOGIN").equals("true")) {
                    // The saved password is decrypted here and re-encoded with HexCipher inside
                    // sendLogin before sending.
                    sendLogin(PreferenceDelegator.getInstance(this).getValue("USER_ID"), SavedPassword.decrypt(PreferenceDelegator.getInstance(this).getValue("USER_PWD")));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 로그인 프로세스 실행
     */
    private void sendLogin(String userId, String userPwd) {

        try {
            // Login type 0 and device type 4 are fixed values sent as given; device ID and app
            // version are sent empty.
            LoginRequest loginRequest = new LoginRequest();
            loginRequest.setUserId(userId);
            loginRequest.setLoginType("0");
            loginRequest.setDeviceType("4");
            loginRequest.setUserPwd(HexCipher.encode(userPwd));
            loginRequest.setDeviceId("");
            loginRequest.setAppVersion("");
            // onResponse matches this tag to store the login result.
            apiClient.request("MYCD_MBL_P007",  loginRequest.getCache(), false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Code 0 is the permission screen: a non-OK result closes the app, an OK result with all
        // permissions continues to MG_DATA, and an OK result with some still denied shows a dialog
        // offering the settings page.
        if(requestCode == 0) {
            if(resultCode == RESULT_OK) {
                if(!PermissionHelper.hasAllPermissions(this, requiredPermissions)) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (!isFinishing()) {

                                // Lists only the permissions that are still denied.
                                final PermissionDialog dialog = new PermissionDialog(IntroActivity.this,
                                        PermissionHelper.filterDenied(IntroActivity.this, requiredPermissions),
                                        permissionMessage);
                                dialog.setListener(new ActionCallback() {
                                    @Override
                                    public void onFirstAction() {
                                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + getPackageName()));
                                        // Returning from settings arrives with request code 1 and
                                        // lands in the else branch below.
                                        startActivityForResult(intent, 1);
                                        dialog.dismiss();
                                    }

                                    @Override
                                    public void onSecondAction() {
                                        dialog.dismiss();
                                        // Declining the settings page ends the app, since MG_DATA
                                        // is never requested without the permissions.
                                        finish();
                                    }
                                });
                                dialog.show();
                            }
                        }
                    });

                } else {
                    requestMgData();
                }
            } else {
                finish();
            }
        } else {
            // Any other request code, here the settings page, ignores the result code and rechecks
            // permissions directly: still denied closes the app, all granted continues.
            if (!PermissionHelper.hasAllPermissions(this, requiredPermissions)) {
                finish();
            } else {
                requestMgData();
            }
        }
    }

    @Override
    public void onError(String tag, Object object) {

        // On any request failure, LoginActivity opens only when a non-empty BIZ_URL was saved by a
        // successful MG_DATA reply in this or an earlier launch; in every case the intro finishes.
        String bizUrl = AppPreferences.getInstance().getString("BIZ_URL");

        if(!bizUrl.equals("") || !bizUrl.isEmpty()) {
            startActivity(new Intent(this, LoginActivity.class));
        }

        finish();
    }

    @Override
    public void onResponse(String tag, Object object) {

        try {
            // MG_DATA returns early because setMgData decides for itself whether and when to
            // finish.
            if("MG_DATA".equals(tag)) {
                setMgData(tag, object);
                return;
            } else if(tag.equals("MYCD_MBL_P007")) {

                LoginResponse loginResponse = new LoginResponse(object);
                JsonCursor bizCursor = loginResponse.getBizRec();

                // The login reply's identifiers are stored, and APPR_USE_YN is reset to N.
                AppPreferences.getInstance().putString("USER_ID", loginResponse.getUserId());
                AppPreferences.getInstance().putString("PTL_ID", loginResponse.getPortalId());
                AppPreferences.getInstance().putString("CHNL_ID", loginResponse.getChannelId());
                AppPreferences.getInstance().putString("USE_INTT_ID", loginResponse.getUseInttId());
                AppPreferences.getInstance().putString("APPR_USE_YN", "N");
                AppPreferences.getInstance().putString("BIZ_REC", bizCursor.toJsonString());

                PreferenceDelegator.getInstance(this).putValue("USER_NM", loginResponse.getUserName());
                PreferenceDelegator.getInstance(this).putValue("BSNN_NM", loginResponse.getBusinessName());

                // A non-empty CRTC path opens PopupWebviewActivity instead of requesting
                // MYCD_MBL_P003.
                if (!TextUtils.isEmpty(loginResponse.getCrtcPath())) {

                    String url = "";

                    // 팝업창을 띄우기 위한 값이 있는 경우 팝업창 Start

                    if (loginResponse.getCrtcPath().equals("C0001")
                            || loginResponse.getCrtcPath().equals("C0002")
                            || loginResponse.getCrtcPath().equals("C0003")) {
                        // Codes C0001 to C0003 use MEMBER_URL2 with a content ID parameter, and
                        // any other code uses MEMBER_URL. Parameters start with &, so the stored
                        // URL must already carry a query string; for user abc and path C0002 the
                        // suffix is &USER_ID=abc&CRTC_PATH=C0002&CNTS_IDNT_ID=WR_CARD_MBL.
                        url = AppPreferences.getInstance().getString("MEMBER_URL2") + "&USER_ID=" + loginResponse.getUserId() + "&CRTC_PATH=" + loginResponse.getCrtcPath() + "&CNTS_IDNT_ID=WR_CARD_MBL";
                    } else {
                        url = AppPreferences.getInstance().getString("MEMBER_URL") + "&CRTC_PATH=" + loginResponse.getCrtcPath() + "&USER_ID=" + loginResponse.getUserId();
                    }

                    if (url.isEmpty()) {
                        return;
                    }

                    Intent intent = new Intent(this, PopupWebviewActivity.class);
                    intent.putExtra("WEB_URL", url);
                    // After the popup starts, control falls through to finish below.
                    startActivity(intent);

                } else {
                    // Keeps the intro open until the MYCD_MBL_P003 reply arrives and starts
                    // MainActivity.
                    apiClient.request("MYCD_MBL_P003", null, false);
                    return;
                }

            } else if (tag.equals("MYCD_MBL_P003")) {
                startActivity(new Intent(this, MainActivity.class));
            } else {
                // Unknown tags are ignored without finishing the activity.
                return;
            }
            // Reached only after the popup or MainActivity has been started.
            finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
