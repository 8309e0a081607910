/*
 * Asks the user to confirm or cancel the privacy policy and the agreement, reporting the checkbox
 * state with either answer. open stores the callback statically and passes both URLs as extras.
 * The link buttons open them in ModoConversationWebviewActivity, and confirm, cancel and back all
 * end in answer.
 */
package com.lorriria.sdk.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.CheckBox;

import com.lorriria.sdk.R;
import com.lorriria.sdk.util.CommonUtils;

/**
 * 隐私政策与用户协议：两个链接、一个勾选框，确认/取消回调 PolicyCallBack。
 */
public class PolicyActivity extends Activity {

    private static PolicyCallBack sCallBack;

    public static void open(Context context, String privacyUrl, String agreementUrl, PolicyCallBack callBack) {
        sCallBack = callBack;
        Intent intent = new Intent(context, PolicyActivity.class).putExtra("privacyUrl", privacyUrl).putExtra("agreementUrl", agreementUrl);
        CommonUtils.startActivity(context, intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.modo_activity_policy);
        // Outside touches do not close the page, so closing goes through the buttons or back, and
        // each of those reports an answer.
        setFinishOnTouchOutside(false);
        findViewById(R.id.modo_policy_privacy).setOnClickListener(v -> openUrl(getIntent().getStringExtra("privacyUrl")));
        findViewById(R.id.modo_policy_agreement).setOnClickListener(v -> openUrl(getIntent().getStringExtra("agreementUrl")));
        CheckBox check = findViewById(R.id.modo_policy_check);
        findViewById(R.id.modo_policy_confirm).setOnClickListener(v -> answer(true, check.isChecked()));
        findViewById(R.id.modo_policy_cancel).setOnClickListener(v -> answer(false, check.isChecked()));
    }

    private void openUrl(String url) {
        // A null or empty URL makes the link do nothing.
        if (!TextUtils.isEmpty(url)) {
            ModoConversationWebviewActivity.open(this, url);
        }
    }

    private void answer(boolean confirm, boolean isCheck) {
        finish();
        // The callback is taken and cleared before it is called, so a second tap after finish
        // reports nothing more.
        PolicyCallBack callBack = sCallBack;
        sCallBack = null;
        if (callBack != null) {
            if (confirm) {
                callBack.comfirm(isCheck);
            } else {
                callBack.cancel(isCheck);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back counts as cancel with the current checkbox state, instead of closing with no
        // answer.
        answer(false, ((CheckBox) findViewById(R.id.modo_policy_check)).isChecked());
    }

    public interface PolicyCallBack {
        void comfirm(boolean ischeck);

        void cancel(boolean ischeck);
    }
}
