package appres.values;

import com.jaltalor.game.R;

public final class StringRes {
    public static final int messageText = R.string.message_text;
    public static final int protocolLabel = R.string.protocol_name;
    public static final int privacyLabel = R.string.privacy_name;
}
