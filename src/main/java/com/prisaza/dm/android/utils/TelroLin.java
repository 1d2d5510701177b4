/*
 * Describes one map package and manages its files: it reads a package's mapinfo.json, checks it,
 * copies the unpacked folder into app storage and keeps the installed list as Gson JSON. The usual
 * order is initWithPackageInfo, isValid, then installMap. Customer, project, live flag and
 * creation time make up its identity, so each version of a project is a separate entry.
 */
package com.prisaza.dm.android.utils;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

/**
 * One map package: a version listed in maps.json, an unpacked package or an installed map.
 * Installed maps are recorded in installed_maps.json beside the downloaded packages.
 */
public class TelroLin implements Serializable {

    // The package's description, at the root of every map package.
    public static final String PACKAGE_INFO_FILENAME = "mapinfo.json";
    private static final String INSTALLED_MAPS_FILENAME = "installed_maps.json";
    private static final String PREFERENCES = "telrolin";
    private static final String LATEST_MAP = "latest_map";

    public String customerName;
    public String projectName;
    public boolean isLive;
    /**
     * Milliseconds since the epoch, 0 when the time is missing or unreadable; 0 makes the map
     * invalid.
     */
    public long creationDate;
    // Time of the version, "yyyy-MM-dd'T'HH:mm:ss"; creationDate is taken from it.
    public String updated;
    // Name of the package file on the map server.
    public String file;
    public String mapComment;
    public long size;
    /**
     * Folder of the unpacked package; installMap moves it to the installed copy.
     */
    public String sourcePath;

    public TelroLin() {
    }

    public TelroLin(Context ctx) {
    }

    public static class TelroLinProject {
        public boolean isLive;
        public String customerName;
        public String projectName;
        public String last_update;
        public long lastUpdate;
    }

    /**
     * creationDate is recomputed from whatever updated already holds, so it stays 0 unless updated
     * was filled first.
     */
    public void init(Context ctx, String customerName, String projectName, boolean isLive, String mapComment, long size) {
        this.customerName = customerName;
        this.projectName = projectName;
        this.isLive = isLive;
        this.mapComment = mapComment;
        this.size = size;
        this.creationDate = parseTime(updated);
    }

    /** Reads the description of the package unpacked at path. */
    public void initWithPackageInfo(String path) {
        sourcePath = path;
        try (Reader reader = new InputStreamReader(new FileInputStream(new File(path, PACKAGE_INFO_FILENAME)), "UTF-8")) {
            JsonObject info = new Gson().fromJson(reader, JsonObject.class);
            // A missing key makes get return null and the call throw, caught below; fields already
            // set keep their values.
            customerName = info.get("customer_name").getAsString();
            projectName = info.get("project_name").getAsString();
            isLive = "live".equals(info.get("instance").getAsString());
            updated = info.get("updated").getAsString();
            mapComment = info.has("comment") ? info.get("comment").getAsString() : null;
            creationDate = parseTime(updated);
        } catch (IOException | RuntimeException e) {
            MapDownloader.logError("No package info in " + path);
        }
    }

    public boolean isValid(Context ctx) {
        return !TextUtils.isEmpty(customerName) && !TextUtils.isEmpty(projectName) && creationDate > 0;
    }

    /** Path of the package on the map server, below its base URL. */
    public String getRemotePath() {
        // With customer c, isLive false and file p.zip this gives c/testing/p.zip.
        return customerName + "/" + (isLive ? "live" : "testing") + "/" + file;
    }

    /** Copies the unpacked package into the map files and records it as installed. */
    public boolean installMap(Context ctx) {
        if (!isValid(ctx)) {
            return false;
        }
        // The folder is files/maps/customer/live-or-testing/project/creationDate, so each version
        // of a project gets its own folder.
        File target = new File(getMapFilesPath(ctx), customerName + File.separator
                + (isLive ? "live" : "testing") + File.separator + projectName + File.separator + creationDate);
        try {
            copy(new File(sourcePath), target);
        } catch (IOException e) {
            MapDownloader.logError("Can't copy map package into " + target);
            return false;
        }
        // After the copy, the map points at the installed folder, and that path is what gets
        // recorded.
        sourcePath = target.getAbsolutePath();
        List<TelroLin> maps = getInstalledMaps(ctx);
        // remove then add drops an equal entry and puts this map last, so reinstalling a version
        // leaves one entry, now at the end.
        maps.remove(this);
        maps.add(this);
        // The whole installed list is rewritten on each install.
        try (FileOutputStream out = new FileOutputStream(new File(getMapFilesPath(ctx), INSTALLED_MAPS_FILENAME))) {
            out.write(new Gson().toJson(maps).getBytes("UTF-8"));
        } catch (IOException e) {
            return false;
        }
        return true;
    }

    public static List<TelroLin> getInstalledMaps(Context ctx) {
        File file = new File(getMapFilesPath(ctx), INSTALLED_MAPS_FILENAME);
        // A missing file, an empty one (Gson gives null) or unreadable JSON all yield an empty
        // list, never null.
        if (!file.exists()) {
            return new ArrayList<>();
        }
        try (Reader reader = new InputStreamReader(new FileInputStream(file), "UTF-8")) {
            List<TelroLin> maps = new Gson().fromJson(reader, new TypeToken<ArrayList<TelroLin>>() {}.getType());
            return maps != null ? maps : new ArrayList<TelroLin>();
        } catch (IOException | RuntimeException e) {
            return new ArrayList<>();
        }
    }

    public static String getMapCachePath(Context ctx) {
        // The cache maps folder, made if missing on each call; getAssetsTelroLin stages
        // mapinfo.json there.
        return directory(new File(ctx.getCacheDir(), "maps"));
    }

    public static String getMapFilesPath(Context ctx) {
        return directory(new File(ctx.getFilesDir(), "maps"));
    }

    public static void setLatestTelroLin(Context ctx, TelroLin map) {
        ctx.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).edit()
                .putString(LATEST_MAP, new Gson().toJson(map)).apply();
    }

    public static void resetLatestTelroLin(Context ctx) {
        ctx.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).edit().remove(LATEST_MAP).apply();
    }

    /** The map the app bundles in assets/maps, null when it bundles none. */
    public static TelroLin getAssetsTelroLin(Context ctx) {
        // Opening the asset throws when the app bundles no package info, and that returns null
        // below.
        try (InputStream in = ctx.getAssets().open("maps/" + PACKAGE_INFO_FILENAME)) {
            File dir = new File(getMapCachePath(ctx));
            // The asset is copied to the cache because initWithPackageInfo reads mapinfo.json from
            // a folder on disk; sourcePath then points at that cache folder.
            MapDownloader.saveInputToFile(in, new File(dir, PACKAGE_INFO_FILENAME));
            TelroLin map = new TelroLin(ctx);
            map.initWithPackageInfo(dir.getAbsolutePath());
            // The package file name is derived from the project name, as project.zip.
            map.file = map.projectName + ".zip";
            return map.isValid(ctx) ? map : null;
        } catch (IOException e) {
            return null;
        }
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof TelroLin)) {
            return false;
        }
        TelroLin map = (TelroLin) o;
        // file, updated, comment, size and sourcePath do not count, so the same version from the
        // server and from disk compares equal.
        return isLive == map.isLive && creationDate == map.creationDate
                && Objects.equals(customerName, map.customerName) && Objects.equals(projectName, map.projectName);
    }

    @Override
    public int hashCode() {
        return Objects.hash(customerName, projectName, isLive, creationDate);
    }

    private static long parseTime(String time) {
        try {
            // Parsed in the device's default time zone, so the same text gives different times on
            // devices in different zones; null or unparsable text gives 0.
            return time == null ? 0 : new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US).parse(time).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }

    private static String directory(File dir) {
        dir.mkdirs();
        return dir.getAbsolutePath();
    }

    private static void copy(File from, File to) throws IOException {
        if (from.isDirectory()) {
            to.mkdirs();
            for (File child : from.listFiles()) {
                copy(child, new File(to, child.getName()));
            }
        } else {
            MapDownloader.saveInputToFile(new FileInputStream(from), to);
        }
    }
}
