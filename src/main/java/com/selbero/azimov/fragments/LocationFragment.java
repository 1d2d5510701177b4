/*
 * Category list fragment that shows events near the device's last known location, once
 * fine-location permission is granted. onViewCreated builds the location client if permission is
 * already held, and otherwise requests it with code 5. onRequestPermissionsResult builds and
 * connects the client on grant and shows a snackbar on denial. A negative choice from a
 * PermissionEvent also shows that snackbar, and its action asks for permission again. onConnected
 * runs showEvents, which queries nearby events and sets the list's load state from the result.
 */
package com.selbero.azimov.fragments;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.location.Location;
import android.os.Bundle;
import android.view.View;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.material.snackbar.Snackbar;
import com.selbero.azimov.R;
import com.selbero.azimov.events.PermissionEvent;
import com.selbero.azimov.permissions.PermissionRequest;
import com.selbero.azimov.data.db.EventDatabase;
import com.selbero.azimov.util.CursorUtil;

import com.squareup.otto.Subscribe;

public class LocationFragment extends CategoryListFragment implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {

    private PermissionRequest locationPermission;

    private GoogleApiClient googleApiClient;

    private Snackbar permissionSnackbar;

    private void requestLocationPermission() {
        String locationRationale = getString(R.string.error_message_location_required_distance);
        // Request code 5 must match the check in onRequestPermissionsResult, or the grant result
        // is ignored.
        locationPermission.request(locationRationale, getActivity(), 5);
    }

    private void buildGoogleApiClient() {
        GoogleApiClient.Builder builder = new GoogleApiClient.Builder(getContext());
        builder.addConnectionCallbacks(this);
        builder.addOnConnectionFailedListener(this);
        builder.addApi(LocationServices.API);
        googleApiClient = builder.build();
    }

    public void showLocationSnackbar(boolean show) {
        if (show) {
            // A snackbar that is already visible is reused. Otherwise a new one is created, and
            // show is called in both cases.
            if (permissionSnackbar == null || !permissionSnackbar.isShown()) {
                // Indefinite length keeps the prompt on screen until it is dismissed here or the
                // user acts on it.
                permissionSnackbar = Snackbar.make(getActivity().findViewById(android.R.id.content), R.string.error_message_location_required_distance, Snackbar.LENGTH_INDEFINITE);
                permissionSnackbar.setAction(R.string.enable, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        requestLocationPermission();
                    }
                });
            }
            permissionSnackbar.show();
        } else {
            if (permissionSnackbar != null) {
                permissionSnackbar.dismiss();
                // Clearing the reference forces a fresh snackbar on the next show.
                permissionSnackbar = null;
            }
        }
    }

    @Override
    public void onConnected(Bundle bundle) {
        // Connection is the point at which a last location can be read, so the list is queried
        // again here.
        showEvents(getContext());
    }

    @Override
    public void onConnectionFailed(com.google.android.gms.common.ConnectionResult result) {

    }

    @Override
    public void onConnectionSuspended(int cause) {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The adapter's cursor is closed once the view that displays it is gone.
        if (adapter != null) {
            CursorUtil.close(adapter.getCursor());
        }
    }

    @Subscribe
    public void onPermissionClicked(PermissionEvent event) {
        if (event.choice == PermissionEvent.Choice.NEGATIVE) {
            showLocationSnackbar(true);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 5) {
            // Only a result for the single fine-location permission is handled, which also makes
            // indexing grantResults[0] safe.
            if (permissions.length == 1 && permissions[0].equals(Manifest.permission.ACCESS_FINE_LOCATION)) {
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // The client is built only after the grant. onStart has already run without a
                    // client, so connect() is called here directly.
                    buildGoogleApiClient();
                    googleApiClient.connect();
                    showLocationSnackbar(false);
                } else {
                    showLocationSnackbar(true);
                }
            }
        }
    }

    @Override
    public void onStart() {
        // The client is still null until permission is granted, so there is nothing to connect
        // before then.
        if (googleApiClient != null) {
            googleApiClient.connect();
        }

        super.onStart();
    }

    @Override
    public void onStop() {
        if (googleApiClient != null) {
            // Mirrors onStart: the client connects while the fragment is started and disconnects
            // before super.onStop.
            googleApiClient.disconnect();
        }

        super.onStop();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A new request object is created for every new view, and it decides whether to build the
        // client or ask for permission.
        locationPermission = new PermissionRequest(Manifest.permission.ACCESS_FINE_LOCATION);
        if (locationPermission.isGranted()) {
            buildGoogleApiClient();
            showLocationSnackbar(false);
        } else {
            requestLocationPermission();
        }
    }

    @Override
    public boolean usesBus() {
        return true;
    }

    @Override
    public void showEvents(Context context) {
        // A detached fragment skips the query and leaves the adapter unchanged.
        if (isDetached()) {
            return;
        }

        // get the current position from the google api client
        Location location = googleApiClient != null && googleApiClient.isConnected() ? LocationServices.FusedLocationApi.getLastLocation(googleApiClient) : null;
        Cursor cursor = EventDatabase.getInstance(context).queryNearby(categoryId, location);
        adapter.changeCursor(cursor);
        // A null cursor means waiting for location (LOC_WAIT), zero rows mean EMPTY, and anything
        // else means SUCCESS. Each branch then refreshes the status indicator.
        if (cursor == null) {
            state = AbsMultiEventPicker.LoadState.LOC_WAIT;
            updateStatusIndicator();
        } else if (cursor.getCount() <= 0) {
            state = AbsMultiEventPicker.LoadState.EMPTY;
            updateStatusIndicator();
        } else {
            state = AbsMultiEventPicker.LoadState.SUCCESS;
            updateStatusIndicator();
        }
    }
}
