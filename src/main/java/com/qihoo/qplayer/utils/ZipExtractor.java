/*
 * Extracts every file entry of a zip archive beneath a target folder, keeping each entry's
 * relative path, and returns the written files in archive order, or null if any step throws.
 */
package com.qihoo.qplayer.utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class ZipExtractor {

    // 解压缩
    public static ArrayList<File> unzip(String zipFile, String location) {
        ArrayList<File> list = new ArrayList<File>();
        FileOutputStream fout = null;
        ZipFile zFile = null;
        InputStream zin = null;
        try {
            zFile = new ZipFile(zipFile);
            Enumeration<? extends ZipEntry> filezips = zFile.entries();
            while (filezips.hasMoreElements()) {
                ZipEntry ze = filezips.nextElement();
                // Directory entries are skipped because parent folders are created on demand
                // below; names containing ../ are skipped as well.
                if (ze.isDirectory() || ze.getName().contains("../")) {
                    continue;
                }
                zin = zFile.getInputStream(ze);
                File f = new File(location + File.separator + ze.getName());
                if (!f.exists()) {
                    File pf = f.getParentFile();
                    if (!pf.exists()) {
                        pf.mkdirs();
                    }
                    f.createNewFile();
                }
                // An existing file is overwritten from the start; a fresh 1 MB buffer is allocated
                // for each entry.
                fout = new FileOutputStream(f);
                byte[] bytes = new byte[1024 * 1024];
                int len;
                while ((len = zin.read(bytes)) != -1) {
                    fout.write(bytes, 0, len);
                }
                fout.close();
                zin.close();
                list.add(f);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Returning null drops the list, but files already written stay on disk.
            return null;
        } finally {
            // Closes whatever an exception left open; streams already closed in the loop are
            // simply closed again.
            try {
                if (zFile != null) {
                    zFile.close();
                }
                if (zin != null) {
                    zin.close();
                }
                if (fout != null) {
                    fout.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }

        }
        return list;
    }

}
