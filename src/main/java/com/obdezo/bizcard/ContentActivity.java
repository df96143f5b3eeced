/*
 * Shows one text input filled from the TITLE, HINT and CONTENT extras. Tapping the toolbar's right
 * text passes the trimmed input to the static listener and then closes the screen; the left button
 * only closes it. The listener is static, so a caller sets it with setResultListener before
 * starting this screen, and it stays set until it is replaced.
 */
package com.obdezo.bizcard;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.obdezo.bizcard.common.util.ViewUtil;

public class ContentActivity extends SuperActivity {
    public interface TextResultListener {
        void onTextEntered(String text);
    }

    /**
     * Held statically so a caller can register it before this activity exists. When it is null,
     * the typed text is dropped and the screen still closes.
     */
    private static TextResultListener listener;

    private EditText contentInput;

    public static void setResultListener(TextResultListener resultListener) {
        listener = resultListener;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_title2_right:
                if (listener != null) {
                    listener.onTextEntered(contentInput.getText().toString().trim());
                }
                //입력 전달 후 화면 닫기 (아래로 이어짐)
            case R.id.iv_left_btn:
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_content);

        contentInput = (EditText) findViewById(R.id.et_content);

        Bundle bundle = getIntent().getExtras();
        // getString with a default returns that default when the key is missing, so the title,
        // hint and content below are never null.
        String title = bundle.getString("TITLE", "");

        String hint = bundle.getString("HINT", "");
        String content = bundle.getString("CONTENT", "");

        initToolbar("4", title);
        setRightText(getResources().getString(R.string.A007_8_2));

        contentInput.setText(content);
        contentInput.setHint(hint);
        // Puts the cursor at the end of the prefilled text, not at the start.
        contentInput.setSelection(content.length());

        //키보드 외 다른화면 터치시 키보드 내리기
        LinearLayout mainView = (LinearLayout) findViewById(R.id.ll_main);
        ViewUtil.hideKeyboardOnTouch(this, mainView);
    }
}
