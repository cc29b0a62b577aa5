package appres.values;

import com.jaltalor.game.R;

public final class ColorRes {
    public static final int linkColor = R.color.link_color;
}
