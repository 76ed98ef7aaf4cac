/*
 * Reads mount points from the vold.fstab file in the etc directory under the system root.
 * readFstab keeps the matching dev_mount lines in mountEntries. getStoragePaths then takes the
 * third whitespace-separated field of each kept line when it starts with "/". If no path results,
 * it asks StorageUtil and then the primary external storage. mountEntries is shared state that is
 * refilled on every getStoragePaths call.
 */
package com.torlato.movie.sdcard;

import android.annotation.SuppressLint;
import android.os.Environment;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;

public class VoldInfoUtil {
    private static VoldInfoUtil instance;

    public final String mountMarker = "dev_mount";

    private final int pathIndex = 2;

    /**
     * The path is fixed at construction. A missing file makes readFstab throw, and getStoragePaths
     * catches that.
     */
    private final File fstabFile;

    private ArrayList<String> mountEntries = new ArrayList<String>();

    public VoldInfoUtil() {
        fstabFile = new File(Environment.getRootDirectory().getAbsoluteFile() + File.separator + "etc" + File.separator
                + "vold.fstab");

    }

    public static VoldInfoUtil getInstance() {
        if (instance == null) {
            instance = new VoldInfoUtil();
        }
        return instance;
    }

    @SuppressLint("DefaultLocale")
    private void readFstab() throws IOException {
        // The list is cleared before the file is opened, so a failed open leaves it empty rather
        // than holding the previous read.
        mountEntries.clear();
        BufferedReader reader = new BufferedReader(new FileReader(fstabFile));
        String inputLine;

        while ((inputLine = reader.readLine()) != null) {
            Log.e("TAG_SDCARD", "VoldInfo: " + inputLine);
            // A line is kept only if it is not a comment, contains no "usb" in any case, and
            // contains dev_mount. One leading space is removed here, and any further spaces are
            // handled later by trim.
            if (!inputLine.startsWith("#")) {
                if (!inputLine.toLowerCase().contains("usb")) {
                    if (inputLine.contains(mountMarker)) {
                        if (inputLine.startsWith(" ")) {
                            inputLine = inputLine.substring(1);
                        }

                        mountEntries.add(inputLine);
                    }
                }
            }
        }

        reader.close();
        mountEntries.trimToSize();
    }

    private String[] getPathsFromEnvironment() {
        Log.e("TAG_SDCARD", "VoldInfoUtil-getSDPathFromEnvironment(): 读取Vold.fstab失败，尝试读取Environment");
        String state = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            return new String[] {
                Environment.getExternalStorageDirectory().getPath()
            };
        }
        return null;
    }

    public String[] getStoragePaths() {
        String[] voldInfoPaths = null;

        try {
            readFstab();

        } catch (IOException e1) {
            e1.printStackTrace();
        }

        if (!mountEntries.isEmpty()) {
            String[] split = null;
            ArrayList<String> path = new ArrayList<String>();

            // For example, "dev_mount sdcard /mnt/sdcard auto /devices/platform" splits into five
            // fields and yields "/mnt/sdcard".
            for (int i = 0; i < mountEntries.size(); i++) {
                String line = mountEntries.get(i);
                split = line.trim().split("\\s+");
                // Index 2 is the mount point field. A matching line with fewer than three
                // whitespace-separated fields is skipped.
                if (split.length > pathIndex && split[pathIndex].startsWith("/")) {
                    path.add(split[pathIndex]);
                }
            }

            // If no line produced a path, voldInfoPaths stays null so the fallbacks run.
            if (!path.isEmpty()) {
                voldInfoPaths = path.toArray(new String[path.size()]);
            }
        }
        // Falls back first to the mount points StorageUtil finds, then to the primary storage if
        // it is mounted, and otherwise returns null.
        if (voldInfoPaths == null) {
            voldInfoPaths = StorageUtil.getInstance().getVolumePaths2();
        }
        return voldInfoPaths == null ? getPathsFromEnvironment() : voldInfoPaths;
    }
}
