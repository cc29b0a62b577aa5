// Stand-in for the vivo ad SDK's VLocation: a latitude/longitude pair.
package com.vivo.mobilead.model;

public class VLocation {
    private double latitude;
    private double longitude;

    public VLocation() {
    }

    public VLocation(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }
}
