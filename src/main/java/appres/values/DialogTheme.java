package appres.values;

import com.jaltalor.game.R;

public final class DialogTheme {
    public static final int dialogTheme = R.style.DialogTheme;
}
