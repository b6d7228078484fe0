// Stands in for Baidu's LocationClient: a fix is the newest last known location of any Android LocationManager
// provider (addresses from Geocoder), reported on the main thread after start()/requestLocation(); no fix, no report.
package com.baidu.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class LocationClient {
    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<BDAbstractLocationListener> listeners = new ArrayList<>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    private final Runnable fix = new Runnable() {
        @Override
        public void run() {
            BDLocation location = locate();
            if (location != null) {
                for (BDAbstractLocationListener listener : new ArrayList<>(listeners)) {
                    if (!started) {
                        return;
                    }
                    listener.onReceiveLocation(location);
                }
            }
            if (started && option.scanSpan >= 1000) {
                schedule(option.scanSpan);
            }
        }
    };

    public LocationClient(Context context) {
        this.context = context.getApplicationContext();
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void registerLocationListener(BDAbstractLocationListener listener) {
        listeners.add(listener);
    }

    public void start() {
        started = true;
        schedule(0);
    }

    public void requestLocation() {
        if (started) {
            schedule(0);
        }
    }

    public void stop() {
        started = false;
        handler.removeCallbacks(fix);
    }

    private void schedule(long delay) {
        handler.removeCallbacks(fix);
        handler.postDelayed(fix, delay);
    }

    private BDLocation locate() {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (manager == null) {
            return null;
        }
        Location best = null;
        for (String provider : manager.getAllProviders()) {
            try {
                Location l = manager.getLastKnownLocation(provider);
                if (l != null && (best == null || l.getTime() > best.getTime())) {
                    best = l;
                }
            } catch (SecurityException | IllegalArgumentException e) {
                // no permission or no such provider: skip it
            }
        }
        if (best == null) {
            return null;
        }
        // Coordinates are copied from Android's Location as they are. The coorType option has no
        // effect here, whereas Baidu's client converts each fix to the coordinate type set with
        // setCoorType.
        BDLocation location = new BDLocation(best.getLatitude(), best.getLongitude());
        if ((option.needAddress || option.needLocationDescribe) && Geocoder.isPresent()) {
            try {
                List<Address> found = new Geocoder(context, Locale.CHINA).getFromLocation(best.getLatitude(), best.getLongitude(), 1);
                if (found != null && !found.isEmpty()) {
                    Address a = found.get(0);
                    if (option.needAddress) {
                        location.setAddress(a.getCountryName(), a.getAdminArea(), a.getLocality(), a.getSubLocality(),
                                a.getThoroughfare(), a.getMaxAddressLineIndex() >= 0 ? a.getAddressLine(0) : null);
                    }
                    if (option.needLocationDescribe && a.getFeatureName() != null) {
                        location.setLocationDescribe(a.getFeatureName());
                    }
                }
            } catch (Exception e) {
                // no geocoder service: the fix goes out without an address
            }
        }
        return location;
    }
}
