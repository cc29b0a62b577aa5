// Stand-in for the vivo ad SDK's VivoNativeExpressView: a FrameLayout holding the placeholder ad with a Close control.
package com.vivo.mobilead.unified.nativeexpress;

import android.content.Context;
import android.widget.FrameLayout;

import com.vivo.mobilead.unified.base.Placeholder;

import java.util.function.BooleanSupplier;

public class VivoNativeExpressView extends FrameLayout {
    VivoNativeExpressView(Context context, BooleanSupplier alive, UnifiedVivoNativeExpressAdListener listener) {
        super(context);
        addView(Placeholder.view(context, 0xFF00897B, "Close", alive, () -> listener.onAdShow(this),
                () -> listener.onAdClick(this), () -> listener.onAdClose(this)),
                new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }
}
