/*
 * Splash activity that decides whether to show a user agreement before starting the game activity.
 * onCreate makes the window full screen, including the cutout area, and shows the notice view. If
 * the feature flag is enabled or mode A is set, it schedules the launch after 2 seconds; otherwise
 * it shows the agreement dialog. Agreeing applies the feature flag, hides the dialog and launches
 * at once; declining shows a toast and closes the splash. Both launch paths initialize the SDK
 * before AActivity starts, and links in the agreement text open WActivity with the tapped URL.
 */
package com.jaltalor.game;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.core.view.WindowCompat;

import com.StringDecoder;
import com.ads.config.AdConfigManager;
import com.ads.config.AppConfig;
import com.ads.config.SdkConfig;
import com.ooQQQoO.util.DeviceInfo;
import com.sdk.util.SdkManager;
import com.ooQQQoO.util.TaskExecutor;

public class SActivity extends Activity {

    private static final String EXTRA_KEY = StringDecoder.decode(new byte[0], "");

    /**
     * 显示协议隐私对话框
     */
    private void showAgreementDialog() {
        // The dialog is a view inside the splash layout, not a separate window, so this lookup
        // depends on setContentView having already run.
        View agreementView = findViewById(R.id.agreement_dialog);
        TextView tvContent = agreementView.findViewById(R.id.agreement_content);
        Button btnCancel = agreementView.findViewById(R.id.btn_cancel);
        Button btnConfirm = agreementView.findViewById(R.id.btn_confirm);

        SdkConfig sdkConfig = AdConfigManager.getAppInfo();

        String contentV = getResources().getString(R.string.agreement_text);
        SpannableString span = new SpannableString(contentV);
        // Both protocol_name and privacy_name must occur in agreement_text, and only the first
        // occurrence of each is styled. Each name gets a colour span and a clickable span over the
        // same range. For example, a 4-character name found at index 10 spans characters 10 to 13,
        // with the end at 14 being exclusive.
        span.setSpan(new ForegroundColorSpan(ContextCompat.getColor(SActivity.this, R.color.link_color)), contentV.indexOf(getResources().getString(R.string.protocol_name)), contentV.indexOf(getResources().getString(R.string.protocol_name)) + getResources().getString(R.string.protocol_name).length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        span.setSpan(new UrlClickableSpan(sdkConfig.getProtocolUrl()), contentV.indexOf(getResources().getString(R.string.protocol_name)), contentV.indexOf(getResources().getString(R.string.protocol_name)) + getResources().getString(R.string.protocol_name).length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        span.setSpan(new ForegroundColorSpan(ContextCompat.getColor(SActivity.this, R.color.link_color)), contentV.indexOf(getResources().getString(R.string.privacy_name)), contentV.indexOf(getResources().getString(R.string.privacy_name)) + getResources().getString(R.string.privacy_name).length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        span.setSpan(new UrlClickableSpan(sdkConfig.getPrivacyUrl()), contentV.indexOf(getResources().getString(R.string.privacy_name)), contentV.indexOf(getResources().getString(R.string.privacy_name)) + getResources().getString(R.string.privacy_name).length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        tvContent.setText(span);
        // LinkMovementMethod is what routes taps on the text to the ClickableSpan onClick. Without
        // it the links would not respond.
        tvContent.setMovementMethod(LinkMovementMethod.getInstance());

        btnConfirm.setOnClickListener(v -> onAgreeClicked(agreementView, v));
        btnCancel.setOnClickListener(v -> onDeclineClicked(v));

        // The dialog appears 2 seconds after this call. The confirm button takes focus at that
        // point, so key navigation starts on the agree button.
        TaskExecutor.postMainDelayedSeconds(() -> {
            agreementView.setVisibility(View.VISIBLE);
            btnConfirm.requestFocus();
        }, 2);
    }

    private void showNoticeView() {
        View noticeView = findViewById(R.id.notice_view);
        noticeView.setVisibility(View.VISIBLE);
    }

    private void launchMainActivity() {
        startActivity(new Intent(App.getInstance(), AActivity.class));
        // Finishing the splash keeps the back key from returning to it from the game.
        finish();
    }

    private void onAgreeClicked(View view, View v) {
        AppConfig.FeatureToggle.applyFeatureFlag();
        view.setVisibility(View.GONE);
        // Even with 0 seconds, the launch is posted to the main thread, so it runs after this
        // click handler returns.
        scheduleLaunch(0);
    }

    private void scheduleLaunch(int seconds) {
        // SDK setup runs immediately, before the delay, so it is done before AActivity's onCreate
        // attaches its overlay to the SDK.
        App.getInstance().initSdk();
        SdkManager.prepare();
        TaskExecutor.postMainDelayedSeconds(this::launchMainActivity, seconds);
    }

    private void onDeclineClicked(View v) {
        // Declining does not apply the feature flag and does not initialize the SDK; it only
        // closes the splash.
        Toast.makeText(this, R.string.decline_toast, Toast.LENGTH_LONG).show();
        finish();
    }

    private void hideSystemUi() {
        // IMMERSIVE_STICKY lets the system bars appear briefly after a swipe and then hide again
        // without clearing these flags.
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                        View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                        View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |
                        View.SYSTEM_UI_FLAG_FULLSCREEN |
                        View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
        );
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        WindowCompat.setDecorFitsSystemWindows(getWindow(), false);
        // 刘海/挖孔屏：布局可铺到 cutout 区域
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            // SHORT_EDGES lets the layout extend into the display cutout, and it exists only from
            // API 28, hence the version check.
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            getWindow().setAttributes(lp);
        }
        hideSystemUi();
        setContentView(R.layout.splash);

        showNoticeView();

        // When either condition holds, the agreement dialog is never built, and launch follows
        // after 2 seconds.
        if (AppConfig.FeatureToggle.isFeatureEnabled() || DeviceInfo.isModeA) {
            scheduleLaunch(2);
        } else {
            showAgreementDialog();
        }
    }

    /**
     * Declared as an inner class so that onClick can start WActivity from the enclosing activity.
     */
    private class UrlClickableSpan extends ClickableSpan {
        String url;

        public UrlClickableSpan(String url) {
            this.url = url;
        }

        @Override
        public void onClick(@NonNull View widget) {
            // 点击事件处理逻辑
            Intent intent = new Intent(SActivity.this, WActivity.class);
            // The URL is passed under a decoded extra key, and WActivity must read it under the
            // same key.
            intent.putExtra(StringDecoder.decode(new byte[0], ""), url);
            startActivity(intent);
        }

        /**
         * The empty override leaves the paint untouched, so no default underline or link colour is
         * applied; the colour comes only from the separate ForegroundColorSpan.
         */
        @Override
        public void updateDrawState(@NonNull TextPaint ds) {
            // 不应用默认的链接样式
        }
    }
}
