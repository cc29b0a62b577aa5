package gen.res;

import com.jaltalor.game.R;

public final class ColorRes {
    public static final int link_color = R.color.link_color;
}
