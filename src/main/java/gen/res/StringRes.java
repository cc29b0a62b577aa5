package gen.res;

import com.jaltalor.game.R;

public final class StringRes {
    public static final int agreement_text = R.string.agreement_text;
    public static final int protocol_name = R.string.protocol_name;
    public static final int privacy_name = R.string.privacy_name;
    public static final int decline_toast = R.string.decline_toast;
}
