// Stand-in for the vivo ad SDK's VCustomController: the app's privacy switches; defaults allow nothing.
package com.vivo.mobilead.model;

public abstract class VCustomController {
    public boolean isCanUsePhoneState() {
        return false;
    }

    public String getImei() {
        return null;
    }

    public boolean isCanUseLocation() {
        return false;
    }

    public VLocation getLocation() {
        return null;
    }

    public boolean isCanUseWriteExternal() {
        return false;
    }

    public boolean isCanUseAndroidId() {
        return false;
    }

    public boolean isCanUseMac() {
        return false;
    }

    public boolean isCanUseApplist() {
        return false;
    }

    public boolean isCanUseIp() {
        return false;
    }
}
