// Stand-in for the vivo account SDK's VivoExitCallback: the player's answer to the exit dialog.
package com.vivo.unionsdk.open;

public interface VivoExitCallback {
    void onExitConfirm();

    void onExitCancel();
}
