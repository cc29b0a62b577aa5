// Stand-in for the FloatingX manager (FloatingX.install / control): floating windows registered by tag.
package com.floatview.core;

import com.petterp.floatingx.assist.helper.oQoOQOo_2;

import java.util.HashMap;
import java.util.Map;

public final class FloatingManager {
    private static final Map<String, FloatingControl> CONTROLS = new HashMap<>();

    private FloatingManager() {
    }

    /** Registers a control for the config's tag (replacing and cancelling any older one) and returns it. */
    public static FloatingControl install(oQoOQOo_2 config) {
        if (config == null) throw new IllegalArgumentException("config is null");
        FloatingControl old;
        FloatingControl control = new FloatingControl(config);
        synchronized (CONTROLS) {
            old = CONTROLS.put(config.getTag(), control);
        }
        if (old != null) old.removeView();
        return control;
    }

    public static boolean isInstalled(String tag) {
        synchronized (CONTROLS) {
            return CONTROLS.containsKey(tag == null ? "" : tag);
        }
    }

    /** The control for that tag, or null when none is installed. */
    public static FloatingControl control(String tag) {
        synchronized (CONTROLS) {
            return CONTROLS.get(tag == null ? "" : tag);
        }
    }

    static void uninstall(FloatingControl control) {
        synchronized (CONTROLS) {
            String tag = control.getConfig().getTag();
            if (CONTROLS.get(tag) == control) CONTROLS.remove(tag);
        }
    }
}
