// Stand-in for FloatingX's FxScopeType: where a floating window lives.
package com.petterp.floatingx.assist;

public enum FxScopeType {
    /** Follows the app: shown over the current activity. */
    APP,
    /** Bound to one activity. */
    ACTIVITY
}
