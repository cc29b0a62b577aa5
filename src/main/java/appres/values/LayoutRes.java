package appres.values;

import com.jaltalor.game.R;

public final class LayoutRes {
    public static final int privacyDialog = R.layout.privacy_dialog;
    public static final int floatingLayout = R.layout.floating_layout;
}
