// Stand-in for FloatingX's app-scope helper (obfuscated names as the app calls them): the floating
// window's config (oQoOQOo_2) and its builders (Base setters, oQoOQOo_3 start/scope/build).
package com.petterp.floatingx.assist.helper;

import android.content.Context;

import com.petterp.floatingx.assist.FxAdsorbDirection;
import com.petterp.floatingx.assist.FxGravity;
import com.petterp.floatingx.assist.FxScopeType;

public final class oQoOQOo_2 {
    private final Context context;
    private final boolean debug;
    private final String tag;
    private final boolean edgeAdsorb;
    private final FxAdsorbDirection adsorbDirection;
    private final FxGravity gravity;
    private final float offsetX;
    private final float offsetY;
    private final int layoutId;
    private final FxScopeType scope;

    private oQoOQOo_2(oQoOQOo_3 b) {
        context = b.context;
        debug = b.debug;
        tag = b.tag;
        edgeAdsorb = b.edgeAdsorb;
        adsorbDirection = b.adsorbDirection;
        gravity = b.gravity;
        offsetX = b.offsetX;
        offsetY = b.offsetY;
        layoutId = b.layoutId;
        scope = b.scope;
    }

    /** Starts a new builder. */
    public static oQoOQOo_3 O00o0oQ() {
        return new oQoOQOo_3();
    }

    public Context getContext() { return context; }
    public boolean isDebug() { return debug; }
    public String getTag() { return tag; }
    public boolean isEdgeAdsorb() { return edgeAdsorb; }
    public FxAdsorbDirection getAdsorbDirection() { return adsorbDirection; }
    public FxGravity getGravity() { return gravity; }
    public float getOffsetX() { return offsetX; }
    public float getOffsetY() { return offsetY; }
    public int getLayoutId() { return layoutId; }
    public FxScopeType getScope() { return scope; }

    /** The shared setters; each returns this base type. */
    public abstract static class Base {
        String tag = "";
        boolean edgeAdsorb = true;
        FxAdsorbDirection adsorbDirection = FxAdsorbDirection.LEFT_OR_RIGHT;
        FxGravity gravity = FxGravity.LEFT_OR_TOP;
        float offsetX;
        float offsetY;
        int layoutId;

        /** Tag the window is registered under. */
        public Base QQ0OoO0(String tag) {
            this.tag = tag == null ? "" : tag;
            return this;
        }

        /** Edge adsorption on/off. */
        public Base ooQQQoO(boolean edgeAdsorb) {
            this.edgeAdsorb = edgeAdsorb;
            return this;
        }

        /** Adsorb direction. */
        public Base O0oO00o(FxAdsorbDirection direction) {
            if (direction != null) adsorbDirection = direction;
            return this;
        }

        /** Start gravity. */
        public Base Qo0oOO0(FxGravity gravity) {
            if (gravity != null) this.gravity = gravity;
            return this;
        }

        /** X / Y offsets from the gravity's edges, in px. */
        public Base Oo0QOOQ(float offsetX, float offsetY) {
            this.offsetX = offsetX;
            this.offsetY = offsetY;
            return this;
        }

        /** Layout resource to inflate. */
        public Base Q00O00Q(int layoutId) {
            this.layoutId = layoutId;
            return this;
        }
    }

    public static final class oQoOQOo_3 extends Base {
        Context context;
        boolean debug;
        FxScopeType scope = FxScopeType.APP;

        /** Debug log switch. */
        public oQoOQOo_3 oQOO0oo(boolean debug) {
            this.debug = debug;
            return this;
        }

        /** Context used to inflate the layout. */
        public oQoOQOo_3 O00o0oQ(Context context) {
            this.context = context;
            return this;
        }

        /** Scope. */
        public oQoOQOo_3 OQ00QOQ(FxScopeType scope) {
            if (scope != null) this.scope = scope;
            return this;
        }

        /** Builds the config. */
        public oQoOQOo_2 o00oQo0() {
            return new oQoOQOo_2(this);
        }
    }
}
