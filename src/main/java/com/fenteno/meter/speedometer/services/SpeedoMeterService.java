/*
 * Runs in the background and, when Google Play services is available, connects a Google API client
 * and asks for high-accuracy fused location updates. Each fix is stored in LocationData, then
 * announced through a local broadcast whose action and extra key are both LOCATION_SERVICE_UPDATE,
 * with ACTION_LOCATION_CHANGED as the value that HomeActivity waits for. Connecting starts the
 * updates, a suspension reconnects, and onDestroy removes the updates and disconnects. Without
 * Play services no client is built and the service does nothing.
 */
package com.fenteno.meter.speedometer.services;

import android.app.Service;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.os.IBinder;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;

public class SpeedoMeterService extends Service {
    /**
     * Used both as the broadcast action and as the key of its int extra.
     */
    public static final String LOCATION_SERVICE_UPDATE = "LOCATION_SERVICE_UPDATE";
    public static final int ACTION_LOCATION_CHANGED = 1;

    // Location updates intervals in milliseconds
    private static final long UPDATE_INTERVAL = 60000; // 60 sec
    /**
     * The fused provider may deliver fixes sooner than the 60 s interval when other apps request
     * them, but no sooner than this.
     */
    private static final long FASTEST_INTERVAL = 30000; // 30 sec

    /**
     * Fixes are delivered only after the device moves at least this many meters since the last
     * one.
     */
    private static int DISPLACEMENT = 1; // 1 meter
    // Google client to interact with Google API
    private GoogleApiClient mGoogleApiClient;
    private LocationRequest balancedRequest = LocationRequest.create()
            .setPriority(LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY);
    /**
     * Null until onCreate's Play-services branch, which is also the only place connect is called,
     * so startLocationUpdates never sees it unset.
     */
    private LocationRequest highAccuracyRequest;

    /**
     * A failed connection is not retried, so the service then gets no fixes.
     */
    private GoogleApiClient.OnConnectionFailedListener onConnectionFailedListener = new GoogleApiClient.OnConnectionFailedListener() {
        @Override
        public void onConnectionFailed(ConnectionResult result) {
        }
    };

    private GoogleApiClient.ConnectionCallbacks connectionCallbacks = new GoogleApiClient.ConnectionCallbacks() {

        @Override
        public void onConnected(Bundle bundle) {
            startLocationUpdates();
        }

        @Override
        public void onConnectionSuspended(int cause) {
            // Reconnecting leads back to onConnected, which requests the updates again.
            mGoogleApiClient.connect();
        }
    };

    private LocationListener locationListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            // store current location
            LocationData.getInstance().setCurrLocation(location);
            Intent intent = new Intent(LOCATION_SERVICE_UPDATE);
            intent.putExtra(LOCATION_SERVICE_UPDATE, ACTION_LOCATION_CHANGED);
            LocalBroadcastManager.getInstance(SpeedoMeterService.this).sendBroadcast(intent);
        }
    };

    /**
     * Method to verify google play services on the device
     * */
    private boolean checkPlayServices() {
        // Any result other than SUCCESS, such as missing, disabled or outdated services, counts as
        // unavailable.
        int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(this);
        if (resultCode != ConnectionResult.SUCCESS) {
            return false;
        }
        return true;
    }

    private void startLocationUpdates() {
        LocationServices.FusedLocationApi.requestLocationUpdates(mGoogleApiClient, highAccuracyRequest, locationListener);
    }

    private void stopLocationUpdates() {
        LocationServices.FusedLocationApi.removeLocationUpdates(mGoogleApiClient, locationListener);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        if (checkPlayServices()) {
            mGoogleApiClient = new GoogleApiClient.Builder(this)
                    .addConnectionCallbacks(connectionCallbacks)
                    .addOnConnectionFailedListener(onConnectionFailedListener)
                    .addApi(LocationServices.API).build();
            highAccuracyRequest = new LocationRequest();
            highAccuracyRequest.setInterval(UPDATE_INTERVAL);
            highAccuracyRequest.setFastestInterval(FASTEST_INTERVAL);
            highAccuracyRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
            highAccuracyRequest.setSmallestDisplacement(DISPLACEMENT);
            // Connection is asynchronous; updates begin only in onConnected.
            mGoogleApiClient.connect();
        }
    }

    @Override
    public void onDestroy() {
        if(mGoogleApiClient!=null) {
            // Updates are removed only on a connected client, because the fused API requires a
            // connection. Disconnecting also cancels a connection still under way.
            if (mGoogleApiClient.isConnected()) {
                stopLocationUpdates();
            }
            mGoogleApiClient.disconnect();
        }
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; the service is only started and stopped.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The system recreates the service after killing it, calling onStartCommand with a null
        // intent, which this method does not read; onCreate then reconnects.
        return START_STICKY;
    }
}
