/*
 * Shows an app-scoped floating button whose tap opens a dialog with two clickable links, each
 * opening WActivity with a URL from the app's SDK config. showFloating installs the floating view
 * once and then makes its button visible, and hideFloating hides the button; both visibility
 * changes happen only in mode B or C. The dialog and the floatingShown flag are instance state, so
 * showing, hiding and release must go through the same PrivacyDialog object. release dismisses a
 * dialog that is on screen and cancels the floating view only if this instance has installed it.
 */
package com.jaltalor.sdk.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.StringDecoder;
import com.floatview.core.FloatingManager;
import com.petterp.floatingx.assist.FxScopeType;
import com.ads.config.AdConfigManager;
import com.ads.config.AppConfig;
import com.ads.config.SdkConfig;
import com.ooQQQoO.util.AppSession;
import com.ooQQQoO.util.DeviceInfo;
import com.jaltalor.game.App;
import com.jaltalor.game.R;
import com.jaltalor.game.WActivity;

import java.util.Objects;

public class PrivacyDialog {
    /**
     * Tag under which the floating view is installed; every later isInstalled and control lookup
     * uses this same constant.
     */
    private static final String floatingTag = StringDecoder.decode(new byte[]{}, "");

    private Dialog dialog;
    /**
     * Set before install, so a second showFloating skips installing again; release reads it to
     * decide whether to cancel the floating view.
     */
    private boolean floatingShown = false;

    private void showPrivacyDialog() {
        // Returning early keeps repeated taps on the floating button from stacking a second dialog
        // over one already on screen.
        if (dialog != null && dialog.isShowing()) return;
        Activity ctx = AppSession.getCurrentActivity();
        // Fails fast with a NullPointerException when no activity is current, because the Dialog
        // needs an activity context.
        Objects.requireNonNull(ctx);
        dialog = new Dialog(ctx, R.style.DialogTheme);
        // With cancel turned off, the back key and taps outside do nothing, so only the confirm
        // button closes the dialog.
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.privacy_dialog);

        TextView dialogContent = dialog.findViewById(R.id.content_text);
        Button dialogButton = dialog.findViewById(R.id.confirm_button);

        String content = App.getInstance().getResources().getString(R.string.message_text);
        SdkConfig appInfo = AdConfigManager.getAppInfo();
        SpannableString spannableString = new SpannableString(content);

        int color1 = ContextCompat.getColor(App.getInstance(), R.color.link_color);
        ForegroundColorSpan span1 = new ForegroundColorSpan(color1);
        String label1 = App.getInstance().getResources().getString(R.string.protocol_name);
        // indexOf gives -1 when the label is missing, and setSpan then throws, so message_text
        // must contain the protocol_name text; only its first occurrence is linked.
        int start1 = content.indexOf(label1);
        spannableString.setSpan(span1, start1, start1 + label1.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        String url1 = appInfo.getProtocolUrl();
        // The color span and the click span cover the same range; since ProtocolSpan draws no
        // style of its own, the link color comes only from span1.
        spannableString.setSpan(new ProtocolSpan(url1), start1, start1 + label1.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        int color2 = ContextCompat.getColor(App.getInstance(), R.color.link_color);
        ForegroundColorSpan span2 = new ForegroundColorSpan(color2);
        String label2 = App.getInstance().getResources().getString(R.string.privacy_name);
        // Same rule for privacy_name: it must occur in message_text, and only its first occurrence
        // gets the color and the link.
        int start2 = content.indexOf(label2);
        spannableString.setSpan(span2, start2, start2 + label2.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        String url2 = appInfo.getPrivacyUrl();
        spannableString.setSpan(new ProtocolSpan(url2), start2, start2 + label2.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        dialogContent.setText(spannableString);
        // LinkMovementMethod routes taps on the text to the ClickableSpans; without it the links
        // would not respond.
        dialogContent.setMovementMethod(LinkMovementMethod.getInstance());

        dialogButton.setOnClickListener(v -> dismissDialog(v));
        dialog.show();
        dialogButton.requestFocus();
    }

    private void showFloatingWindow() {
        if (floatingShown) return;
        floatingShown = true;
        // Builds the floating config from AppConfig.FloatingConfig: adsorb direction, gravity and
        // two offsets (secondary first, primary second), the floating_layout layout, and
        // floatingTag as the lookup key.
        com.petterp.floatingx.assist.helper.oQoOQOo_2.oQoOQOo_3 builder = com.petterp.floatingx.assist.helper.oQoOQOo_2.O00o0oQ().oQOO0oo(false).O00o0oQ(App.getInstance());
        com.petterp.floatingx.assist.helper.oQoOQOo_2.oQoOQOo_3 configured = (com.petterp.floatingx.assist.helper.oQoOQOo_2.oQoOQOo_3) builder.QQ0OoO0(floatingTag)
                .ooQQQoO(true)
                .O0oO00o(AppConfig.FloatingConfig.adsorbDirection)
                .Qo0oOO0(AppConfig.FloatingConfig.gravity)
                .Oo0QOOQ(AppConfig.FloatingConfig.getSecondaryOffset(), AppConfig.FloatingConfig.getPrimaryOffset())
                .Q00O00Q(R.layout.floating_layout);

        // The view exists only after install, so the click listener below can be attached only
        // after this call.
        FloatingManager.install(configured.OQ00QOQ(FxScopeType.APP).o00oQo0()).show();
        if (FloatingManager.isInstalled(floatingTag)) {
            View view = FloatingManager.control(floatingTag).getView();
            // If getView returns null, no listener is attached, and tapping the button opens no
            // dialog.
            if (view != null) {
                view.findViewById(R.id.floating_button).setOnClickListener(v -> onFloatingButtonClick(v));
            }
        }
    }

    private void dismissDialog(View view) {
        // dialog is always set before its confirm button can be tapped, so it is non-null here.
        dialog.dismiss();
    }

    private void setFloatingVisibility(int visibility) {
        // Outside modes B and C this method does nothing, and the button keeps the visibility set
        // in its layout.
        if (DeviceInfo.isModeB || DeviceInfo.isModeC) {
            if (FloatingManager.isInstalled(floatingTag)) {
                View view = FloatingManager.control(floatingTag).getView();
                if (view != null) {
                    view.findViewById(R.id.floating_button).setVisibility(visibility);
                }
            }
        }
    }

    private void onFloatingButtonClick(View view) {
        showPrivacyDialog();
    }

    public void showFloating() {
        showFloatingWindow();
        // Runs after install, so the lookup in setFloatingVisibility finds the view on the very
        // first call.
        setFloatingVisibility(View.VISIBLE);
    }

    public void hideFloating() {
        setFloatingVisibility(View.GONE);
    }

    public void release() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        if (floatingShown) {
            // Guarded by floatingShown, so an instance that never showed the floating view does
            // not call FloatingManager here.
            FloatingManager.control(floatingTag).cancel();
        }
    }

    /**
     * Link span holding one URL; a tap opens WActivity with that URL passed as an intent extra.
     */
    private static class ProtocolSpan extends ClickableSpan {
        String url;

        public ProtocolSpan(String url) {
            this.url = url;
        }

        @Override
        public void onClick(@NonNull View widget) {
            Activity ctx = AppSession.getCurrentActivity();
            // When no activity is current, the tap is ignored.
            if (ctx != null) {
                Intent intent = new Intent(ctx, WActivity.class);
                intent.putExtra(StringDecoder.decode(new byte[]{}, ""), url);
                ctx.startActivity(intent);
            }
        }

        // Left empty so the link gets no underline or default link color.
        @Override
        public void updateDrawState(@NonNull TextPaint ds) {
        }
    }
}
