/*
 * Streams a zip file's entries to disk under a target directory, reporting success as a boolean.
 */
package com.prisaza.dm.android.utils;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/** Unpacks a map package into a directory. */
public class Decompress {

    private final String zipFile;
    private final String location;

    public Decompress(Context ctx, String zipFile, String location) {
        this.zipFile = zipFile;
        this.location = location;
    }

    public boolean unzip() {
        try (ZipInputStream zip = new ZipInputStream(new FileInputStream(zipFile))) {
            byte[] buffer = new byte[4096];
            ZipEntry entry;
            while ((entry = zip.getNextEntry()) != null) {
                // Each entry's path is taken relative to the target directory; directory entries
                // only create folders.
                File file = new File(location, entry.getName());
                if (entry.isDirectory()) {
                    file.mkdirs();
                    continue;
                }
                // Parents are made here because a file entry may come before, or without, its
                // directory entry.
                file.getParentFile().mkdirs();
                try (OutputStream out = new FileOutputStream(file)) {
                    int count;
                    // read returns -1 at the end of the current entry, not of the whole archive.
                    while ((count = zip.read(buffer)) != -1) {
                        out.write(buffer, 0, count);
                    }
                }
            }
            return true;
        } catch (IOException e) {
            MapDownloader.logError("Can't unzip " + zipFile + ": " + e.getMessage());
            return false;
        }
    }
}
