// Stand-in for androidx.core's ContextCompat: only getColor, over Context.getColor.
package androidx.core.content;

import android.content.Context;

public final class ContextCompat {
    private ContextCompat() {
    }

    public static int getColor(Context context, int id) {
        // Calls Context.getColor on every API level; androidx uses the resources below API 23.
        return context.getColor(id);
    }
}
