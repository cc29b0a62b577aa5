// Stand-in for the vivo ad SDK's shared ad internals: the load rule and the placeholder ad view of every ad kind.
package com.vivo.mobilead.unified.base;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.vivo.mobilead.manager.VivoAdManager;

import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

public final class Placeholder {
    private Placeholder() {
    }

    /** Posts onReady, or onFail when the SDK is not initialised or the position id is empty; nothing once !alive. */
    public static void load(AdParams params, BooleanSupplier alive, Consumer<VivoAdError> onFail, Runnable onReady) {
        String id = params == null ? null : params.getPositionId();
        VivoAdError error = !VivoAdManager.getInstance().isInitialized()
                ? new VivoAdError(402001, "SDK not initialised")
                : id == null || id.isEmpty() ? new VivoAdError(402002, "position id is empty") : null;
        post(0, () -> {
            if (!alive.getAsBoolean()) {
                return;
            }
            if (error == null) {
                onReady.run();
            } else {
                onFail.accept(error);
            }
        });
    }

    /** Runs r on the main looper after delayMillis. */
    public static void post(long delayMillis, Runnable r) {
        new Handler(Looper.getMainLooper()).postDelayed(r, delayMillis);
    }

    /** The given context, else the one VivoAdManager was initialised with. */
    public static Context context(Context preferred) {
        return preferred != null ? preferred : VivoAdManager.getInstance().getContext();
    }

    /**
     * A solid colour view saying "AD". It reports onShow once, when first attached to a window, and onClick on a tap;
     * when control is non-null ("Close", "Skip") a small control with that word reports onControl. Every report is
     * dropped once alive returns false.
     */
    public static FrameLayout view(Context context, int color, String control, BooleanSupplier alive,
                                   Runnable onShow, Runnable onClick, Runnable onControl) {
        FrameLayout root = new FrameLayout(context);
        root.setBackgroundColor(color);
        TextView label = new TextView(context);
        label.setText("AD");
        label.setTextColor(Color.WHITE);
        label.setTextSize(20);
        label.setGravity(Gravity.CENTER);
        root.addView(label, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
        root.setOnClickListener(v -> guard(alive, onClick));
        if (control != null) {
            TextView button = new TextView(context);
            button.setText(control);
            button.setTextColor(Color.WHITE);
            button.setBackgroundColor(0x80000000);
            button.setPadding(16, 8, 16, 8);
            button.setOnClickListener(v -> guard(alive, onControl));
            root.addView(button, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        }
        root.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            private boolean shown;

            @Override
            public void onViewAttachedToWindow(View v) {
                if (!shown) {
                    shown = true;
                    guard(alive, onShow);
                }
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
        return root;
    }

    /** Takes v out of its parent, if any. */
    public static void remove(View v) {
        if (v != null && v.getParent() instanceof ViewGroup parent) {
            parent.removeView(v);
        }
    }

    private static void guard(BooleanSupplier alive, Runnable r) {
        if (alive.getAsBoolean()) {
            r.run();
        }
    }
}
