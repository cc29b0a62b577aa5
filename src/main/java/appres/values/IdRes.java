package appres.values;

import com.jaltalor.game.R;

public final class IdRes {
    public static final int contentText = R.id.content_text;
    public static final int confirmButton = R.id.confirm_button;
    public static final int floatingButton = R.id.floating_button;
}
