// Stand-in for Tencent's location SDK (com.tencent.map.geolocation, not served): receives fixes.
package com.tencent.map.geolocation;

public interface TencentLocationListener {
    /** error is TencentLocation.ERROR_OK with a fix, non-zero without one (reason says why). */
    void onLocationChanged(TencentLocation location, int error, String reason);

    void onStatusUpdate(String name, int status, String desc);
}
