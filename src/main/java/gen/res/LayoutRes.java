package gen.res;

import com.jaltalor.game.R;

public final class LayoutRes {
    public static final int splash = R.layout.splash;
    public static final int overlay = R.layout.overlay;
}
