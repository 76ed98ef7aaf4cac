/*
 * Static helpers that keep text in plain files under a cache directory: read loads a whole file,
 * write replaces one, and delete removes one.
 */
package com.qihoo.download.utils;

import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;

public class CacheManager
{
    public static String read(String cacheDir, String url, boolean md5)
    {
        if (TextUtils.isEmpty(cacheDir) || TextUtils.isEmpty(url))
        {
            return null;
        }

        String fileName = url;
        // With md5 set, the file name is the MD5 of the URL's bytes in the default charset; write
        // and delete use their given name as is, so a caller must pass the hashed name to match a
        // hashed read.
        if(md5)
        {
            fileName = MD5Utils.encode(url.getBytes());
        }

        String filePath = cacheDir + File.separator + fileName;
        File f = new File(filePath);
        if (f.exists())
        {
            StringBuilder builder = new StringBuilder();
            int cLen = 0;
            char[] caContent = new char[1024];

            // An I/O error after the file opens returns what was read so far, possibly an empty
            // string, rather than null; FileReader decodes with the platform default charset.
            try
            {
                FileReader reader = new FileReader(f);
                while ((cLen = reader.read(caContent)) != -1)
                {
                    String s = new String(caContent, 0, cLen);
                    builder.append(s);
                }
                reader.close();
            }
            catch (FileNotFoundException e)
            {
                e.printStackTrace();
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }
            return builder.toString();
        }
        return null;
    }

    public static boolean write(String cacheDir, String fileName, String content)
    {
        if (!TextUtils.isEmpty(cacheDir) && !TextUtils.isEmpty(fileName))
        {
            try
            {
                String filePath = cacheDir + File.separator + fileName;
                File file = new File(filePath);
                // Missing parent folders are created; if that fails, FileWriter throws and the
                // method returns false.
                if (!file.getParentFile().exists())
                {
                    file.getParentFile().mkdirs();
                }

                // FileWriter opened without the append flag replaces any earlier content.
                FileWriter fw = new FileWriter(filePath);
                fw.write(content);
                fw.flush();
                fw.close();
                return true;
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }
            return false;
        }
        return false;
    }

    public static boolean delete(String cacheDir, String url)
    {
        // Returns false for empty arguments or a file that does not exist; otherwise it returns
        // the result of File.delete.
        if (!TextUtils.isEmpty(cacheDir) && !TextUtils.isEmpty(url))
        {
            String filePath = cacheDir + File.separator + url;
            Log.e("CacheManager"," delete filePath: " + filePath );
            File f = new File(filePath);
            if (f.exists())
            {
                return f.delete();
            }
        }
        return false;
    }
}
