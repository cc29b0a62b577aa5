// Stand-in for FloatingX's FxAdsorbDirection: which edges a floating window snaps to.
package com.petterp.floatingx.assist;

public enum FxAdsorbDirection {
    LEFT_OR_RIGHT,
    TOP_OR_BOTTOM
}
