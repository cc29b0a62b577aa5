package gen.res;

import com.jaltalor.game.R;

public final class IdRes {
    public static final int notice_view = R.id.notice_view;
    public static final int agreement_dialog = R.id.agreement_dialog;
    public static final int agreement_content = R.id.agreement_content;
    public static final int btn_cancel = R.id.btn_cancel;
    public static final int btn_confirm = R.id.btn_confirm;
}
