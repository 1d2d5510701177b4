/*
 * Downloads map catalogs, map packages and customer project lists over HTTP with OkHttp, parses
 * the JSON with Gson, and installs the packages through TelroLin. fetchAvailableMaps saves the
 * catalog to the map cache, parses it, flattens every version of every project into one list and
 * keeps that list in _availableMaps, which getAvailableMaps and checkForUpdate then read.
 * downloadAndInstallMap downloads a package, unzips it into the map's sourcePath, installs it and
 * records it as the latest map. getProjectsForCustomer follows the same save-then-parse route for
 * the project list, so each parse reads the file the preceding download just wrote.
 */
package com.prisaza.dm.android.utils;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.annotations.SerializedName;
import com.google.gson.stream.JsonReader;

import okio.BufferedSink;
import okio.Okio;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class MapDownloader {

    // Constants
    public static final String TAG = "sdk::MapDownloader";

    /**
     * Name of the per-instance catalog on the server, and of the temporary copy saved in the map
     * cache while it is parsed.
     */
    public static final String MAPS_CONFIG_FILENAME = "maps.json";
    public static final String MAPS_PROJECT_LIST_FILENAME = "customer_projects.json";

    private static final String MAPS_URL = "https://update.maps.example/map/v2/";

    /**
     * Root for catalog URLs and for the key in isMapDownloading; downloadAndInstallMap and
     * getProjectsForCustomer take their base separately.
     */
    public String _baseUrl;
    public String _customerName;
    public Context	context;
    /**
     * Selects the "live" or "testing" catalog folder.
     */
    public boolean _isLive;

    /**
     * Replaced as a whole by each successful fetchAvailableMaps; it keeps its old contents when a
     * fetch fails.
     */
    public List<TelroLin> _availableMaps = new ArrayList<>();
    public Map<String, TelroLin> _downloadingMaps = new HashMap<>();

    public MapDownloader(Context ctx, String customerName, boolean isLive) {
        this(ctx, MAPS_URL, customerName, isLive);
    }

    public MapDownloader(Context ctx, String baseUrl, String customerName, boolean isLive) {
        _baseUrl = baseUrl;
        _customerName = customerName;
        _isLive = isLive;
        context = ctx;
    }

    // ------------------------------------------------------------

    public List<TelroLin> fetchAvailableMaps() {
        // With the default base, customer c1 and _isLive true, this is MAPS_URL followed by
        // "/c1/live/maps.json".
        String url = _baseUrl + "/" +
                _customerName + "/" +
                (_isLive ? "live" : "testing") +"/" +
                MAPS_CONFIG_FILENAME;
        Gson gson = new Gson();
        InputStream inputStream = null;
        try {
            //Download maps.json using okhttp
            OkHttpClient client = new OkHttpClient();
            com.squareup.okhttp.Request request = new com.squareup.okhttp.Request.Builder()
                    .url(url)
                    .build();
            Response response = client.newCall(request).execute();
            if (!response.isSuccessful()) {
                // The body is closed before throwing so the connection is released; the
                // IOException is caught below and turns into a null return.
                response.body().close();
                throw new IOException("Unexpected code " + response);
            }

            inputStream = response.body().byteStream();

            //Save maps.json
            File file = new File(TelroLin.getMapCachePath(context), MAPS_CONFIG_FILENAME);
            // saveInputToFile closes inputStream itself, so the close in the finally block repeats
            // it and its error is ignored.
            saveInputToFile(inputStream, file);

            MapList mapList;
            try (JsonReader reader = new JsonReader(new InputStreamReader(new FileInputStream(file), "UTF-8"))) {
                // If the parsed MapList, its maps or a versions list is null, getLanbeMex throws
                // NullPointerException, which is caught below and gives null.
                mapList = gson.fromJson(reader, MapList.class);
            }
            List<TelroLin> maps = new ArrayList<>(mapList.getLanbeMex(context));
            // The cached copy is only deleted on this path; when an exception is thrown first, the
            // file stays in the map cache.
            file.delete();

            _availableMaps.clear();
            _availableMaps.addAll(maps);

            return maps;
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
            return null;
        } catch (NullPointerException e) {
            e.printStackTrace();
            return null;
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return null;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            if (inputStream != null)
                try {
                    inputStream.close();
                } catch (IOException e) {
                }
        }
    }

    /**
     * A non-empty name gives a new filtered list; a null or empty name gives the _availableMaps
     * object itself, so callers share that list.
     */
    public List<TelroLin> getAvailableMaps(String projectName) {
        if (!TextUtils.isEmpty(projectName)) {
            List<TelroLin> projectMaps = new ArrayList<>();
            for (TelroLin map : _availableMaps) {
                if (projectName.equals(map.projectName))
                    projectMaps.add(map);
            }
            return projectMaps;
        }
        return _availableMaps;
    }

    /**
     * Fetches a new catalog, which also refreshes _availableMaps, then returns the first newer
     * entry with the same customer and project. If the fetch fails or nothing matches, the
     * argument comes back unchanged.
     */
    public TelroLin checkForUpdate(TelroLin map) {
        List<TelroLin> availableMaps = fetchAvailableMaps();
        if (availableMaps != null) {
            for(TelroLin availableMap : availableMaps) {
                // When the given map has an empty project name, the first fetched entry is
                // returned regardless of customer or date.
                if ( (availableMap.customerName.equals(map.customerName)
                        && availableMap.projectName.equals(map.projectName)
                        && availableMap.creationDate > map.creationDate)
                        || TextUtils.isEmpty(map.projectName)
                ) {
                    return availableMap;
                }
            }
        }
        return map;
    }

    private List<TelroLin>checkForUpdates(){
        List<TelroLin>updates = new ArrayList<>();
        List<TelroLin>olderVersions=fetchAvailableMaps();
        List<TelroLin>newerVersions=fetchAvailableMaps();
        for(TelroLin olderVersion: olderVersions) {
            for( TelroLin newerVersion : newerVersions ) {
                if(olderVersion.creationDate>newerVersion.creationDate){
                    updates.add(olderVersion);
                }
            }
        }
        return updates;
    }

    /**
     * Downloads the package of the given map from the default server and installs it.
     */
    public static boolean downloadAndInstallMap(Context ctx, TelroLin map) throws IOException {
        return downloadAndInstallMap(ctx, MAPS_URL, map);
    }

    /**
     * Failures after the download are reported by IOException; false is returned only when no map
     * is left after the fallback.
     */
    public static boolean downloadAndInstallMap(Context ctx, String baseUrl, TelroLin map) throws IOException {
        // An invalid map is swapped for the one bundled in assets, after the stored latest map has
        // been cleared.
        if (!map.isValid(ctx)) {
            TelroLin.resetLatestTelroLin(ctx);
            map = TelroLin.getAssetsTelroLin(ctx);
        }
        if (map == null)
            return false;

        String url = baseUrl + File.separator + map.getRemotePath();
        String fileName = download(ctx, url);

        // The package is unpacked into map.sourcePath, which getLanbeMex sets to the map cache
        // path for catalog entries.
        if (!new Decompress(ctx, fileName, map.sourcePath).unzip()) {
            logError("Error loading map: Can't unzip mapPackage " + fileName + " into" + map.sourcePath);
            throw new IOException("Error loading map: Can't unzip mapPackage " + fileName + " into" + map.sourcePath);
        }
        logDebug("Unzipped file " + fileName);

        // A fresh instance reads its package info from the unpacked folder, so the installed data
        // comes from the package rather than from the catalog entry.
        TelroLin unpackedMap = new TelroLin(ctx);
        unpackedMap.initWithPackageInfo(map.sourcePath);
        boolean success = unpackedMap.installMap(ctx);
        if (!success) {
            logError("Installation failed for map " + url);
            throw new IOException("Installation failed for map " + url);
        } else {
            // Recorded as latest only after installMap succeeds.
            TelroLin.setLatestTelroLin(ctx, unpackedMap);
            logDebug("Downloaded and installed map " + url);
            return true;
        }
    }

    public static String download(Context ctx, String url) throws IOException {
        // The local name is the URL's last path segment, so a URL ending in /m1.zip is written to
        // getMapFilesPath/m1.zip, replacing any earlier file of that name.
        String fileName = TelroLin.getMapFilesPath(ctx)+File.separator+Uri.parse(url).getLastPathSegment();
        File file = new File(fileName);
        OkHttpClient client = new OkHttpClient();
        com.squareup.okhttp.Request request = new Request.Builder()
                .url(url)
                .build();
        Response response = client.newCall(request).execute();
        if (!response.isSuccessful()) {
            response.body().close();
            throw new IOException("Unexpected code " + response);
        }

        // Write the response body into the target file
        BufferedSink sink = Okio.buffer(Okio.sink(file));
        // Streams the body straight to disk without holding the whole package in memory; the
        // returned absolute path is what Decompress reads.
        sink.writeAll(response.body().source());
        sink.close();

        return file.getAbsolutePath();
    }

    /**
     * Writes into the map cache under the URL's last path segment; getProjectsForCustomer depends
     * on that segment being customer_projects.json.
     */
    public static void saveUrlToFile(Context ctx, String url) throws IOException {
        OkHttpClient client = new OkHttpClient();
        com.squareup.okhttp.Request request = new com.squareup.okhttp.Request.Builder()
                .url(url)
                .build();
        Response response = client.newCall(request).execute();
        if (!response.isSuccessful()) {
            response.body().close();
            throw new IOException("Unexpected code " + response);
        }

        InputStream inputStream = response.body().byteStream();
        String fileName = Uri.parse(url).getLastPathSegment();
        saveInputToFile(inputStream, new File(TelroLin.getMapCachePath(ctx), fileName));
    }

    /**
     * Copies in 4096-byte chunks until read returns -1. Both streams are closed even when writing
     * fails; an error while closing the input is only printed, while write and output-close errors
     * propagate.
     */
    public static void saveInputToFile(InputStream inputStream, File file) throws IOException {
        try {
            OutputStream outputStream = new FileOutputStream(file);
            try {
                byte[] buffer = new byte[4096];
                int count;
                while ((count = inputStream.read(buffer)) != -1) {
                    outputStream.write(buffer, 0, count);
                }
                outputStream.flush();
            } finally {
                outputStream.close();
            }
        } finally {
            try {
                inputStream.close();
            } catch (IOException ioe) {
                ioe.printStackTrace();
            }
        }
    }

    /**
     * Builds the same key form as the download URL and compares the stored entry with equals, so a
     * missing key (null) gives false.
     */
    private boolean isMapDownloading(TelroLin map) {
        if (!map.isValid(context)) {
            return false;
        }

        String key = _baseUrl + File.separator + map.getRemotePath();
        TelroLin inProgress = _downloadingMaps.get(key);

        return map.equals(inProgress);

    }

    /**
     * Gson target for customer_projects.json; Gson fills the fields and getProjects then completes
     * and filters each project.
     */
    public class ProjectList {
        @SerializedName("projects_live")
        public ArrayList<TelroLin.TelroLinProject> projects_live;

        @SerializedName("projects_testing")
        public ArrayList<TelroLin.TelroLinProject> projects_testing;

        @SerializedName("customer_name")
        public String remoteCustomerName;

        /**
         * Live projects come first, then testing ones. Each entry is changed in place: the isLive
         * flag, a customer name, and a millisecond timestamp parsed from last_update.
         */
        public List<TelroLin.TelroLinProject> getProjects(String customerName) {
            ArrayList<TelroLin.TelroLinProject> projects = new ArrayList<>();
            // US locale keeps the parse independent of the device language; the pattern expects
            // values like yyyy-MM-ddTHH:mm:ss with no zone.
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US);

            for(TelroLin.TelroLinProject project : projects_live){
                project.isLive = true;
                // The server's customer_name wins; the caller's name is used only when the remote
                // one is null or empty.
                project.customerName = TextUtils.isEmpty(remoteCustomerName) ? customerName : remoteCustomerName;
                try {
                    project.lastUpdate = formatter.parse(project.last_update).getTime();
                } catch (ParseException e) {
                    // An unparseable date becomes 0, and the check below then drops the project.
                    project.lastUpdate = 0;
                }
                // A project is kept only if it has a project name, a customer name and a positive
                // timestamp.
                if (!TextUtils.isEmpty(project.projectName) && !TextUtils.isEmpty(project.customerName) && project.lastUpdate > 0) {
                    projects.add(project);
                }
            }

            for(TelroLin.TelroLinProject project : projects_testing) {
                project.isLive = false;
                project.customerName = TextUtils.isEmpty(remoteCustomerName) ? customerName : remoteCustomerName;
                try {
                    project.lastUpdate = formatter.parse(project.last_update).getTime();
                } catch (ParseException e) {
                    project.lastUpdate = 0;
                }
                if (!TextUtils.isEmpty(project.projectName) && !TextUtils.isEmpty(project.customerName) && project.lastUpdate > 0) {
                    projects.add(project);
                }
            }
            return projects;
        }
    }

    /**
     * Always uses the default server. Any IOException during download or parsing is printed and an
     * empty list is returned.
     */
    public static List<TelroLin.TelroLinProject> getProjectsForCustomer(Context ctx, String customerName) {
        ArrayList<TelroLin.TelroLinProject> projects = new ArrayList<>();

        String url = MAPS_URL + File.separator + customerName + File.separator + MAPS_PROJECT_LIST_FILENAME;

        try {
            saveUrlToFile(ctx, url);
            // Reads the file saveUrlToFile just wrote, found by the same cache path and file name.
            File file = new File(TelroLin.getMapCachePath(ctx), MAPS_PROJECT_LIST_FILENAME);
            try (JsonReader reader = new JsonReader(new InputStreamReader(new FileInputStream(file), "UTF-8"))) {
                ProjectList list = new Gson().fromJson(reader, ProjectList.class);
                projects.addAll(list.getProjects(customerName));
            }

        } catch (IOException e) {
            e.printStackTrace();
        }

        return projects;
    }

    /**
     * Gson target for maps.json: the customer, the instance ("live" or something else), and the
     * projects, each with its version list.
     */
    public class MapList {
        @SerializedName("customer_name")
        public String customer_name;

        @SerializedName("instance")
        public String instance;

        @SerializedName("maps")
        public ArrayList<RemoteMap> maps;

        public class RemoteMap {
            @SerializedName("project_name")
            public String project_name;

            @SerializedName("current_map_file")
            public String current_map;

            @SerializedName("current_map_updated")
            public String current_map_updated;

            @SerializedName("current_map_comment")
            public String current_map_comment;

            @SerializedName("versions")
            public ArrayList<TelroLin> versions;
        }

        /**
         * Turns every version of every project into a TelroLin carrying the catalog's customer,
         * the project name and a live flag. Each version keeps its own comment and size, and its
         * sourcePath is the map cache path. Projects with several versions contribute several
         * entries.
         */
        public List<TelroLin> getLanbeMex(Context ctx) {
            String mapCachePath = TelroLin.getMapCachePath(ctx);
            ArrayList<TelroLin> result = new ArrayList<>();
            for (RemoteMap remoteMap : maps) {
                for (TelroLin version : remoteMap.versions) {
                    // Only an instance exactly equal to "live" marks versions live; any other
                    // value, including null, marks them testing.
                    version.init(ctx, customer_name, remoteMap.project_name, "live".equals(instance), version.mapComment, version.size);
                    version.sourcePath = mapCachePath;
                    result.add(version);
                }
            }
            return result;
        }
    }

    // ------------------------------------------------------------
    public static void logDebug(String msg) {

        // All logging goes through TAG so messages from this class can be filtered together.
        Log.d(TAG, msg);
    }

    public static void logError(String msg) {

        Log.e(TAG, msg);
    }

}
