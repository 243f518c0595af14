/*
 * Static file-system helpers for notification resource files: a recursive directory copy, guarded
 * deletion of single files and whole trees, and a filter that lists directory entries whose names
 * carry a number below a given bound. Deletion is mutually recursive: deleteDirectory hands files
 * to deleteFile and subdirectories back to itself. All methods are stateless and take plain path
 * strings.
 */
package com.meizu.cloud.pushsdk.notification.zip;

import android.text.TextUtils;

import apkmanager.stringen.v1.XorStringDecoder;

import com.meizu.cloud.pushinternal.DebugLogger;

import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class FileUtils {

    /**
     * Copies every regular file under oldPath into newPath through a 5 KB buffer, recursing into
     * subdirectories, after creating newPath and its parents. An IOException is printed and
     * rethrown to the caller. Any other exception is printed and swallowed, so the copy can stop
     * partway without the caller knowing.
     */
    public static void copyDirectory(String oldPath, String newPath) throws IOException {
        String joinText = XorStringDecoder._se_v1("").intern();
        try {
            new File(newPath).mkdirs();
            String[] fileNames = new File(oldPath).list();
            for (String fileName : fileNames) {
                String srcFileName;
                // Avoids a doubled separator when oldPath already ends with one: "a/" plus "b"
                // gives "a/b", and so does "a" plus "b".
                if (oldPath.endsWith(File.separator)) {
                    srcFileName = oldPath + fileName;
                } else {
                    srcFileName = oldPath + File.separator + fileName;
                }
                File currentFile = new File(srcFileName);
                if (currentFile.isFile()) {
                    int byteread = 0;
                    FileInputStream inputStream = new FileInputStream(currentFile);
                    // Destination paths and the recursive call's paths are joined with joinText
                    // rather than File.separator, unlike the source path built above.
                    FileOutputStream outputStream = new FileOutputStream(newPath + joinText + currentFile.getName());
                    byte[] buffer = new byte[1024 * 5];
                    while ((byteread = inputStream.read(buffer)) != -1) {
                        outputStream.write(buffer, 0, byteread);
                    }
                    outputStream.flush();
                    outputStream.close();
                    inputStream.close();
                } else if (currentFile.isDirectory()) {
                    copyDirectory(oldPath + joinText + fileName, newPath + joinText + fileName);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns true only when filePath names an existing regular file that was actually deleted.
     * Empty paths, paths containing the _se_v1 substring, directories and missing files all return
     * false.
     */
    public static boolean deleteFile(String filePath) {
        if (TextUtils.isEmpty(filePath) || filePath.contains(XorStringDecoder._se_v1("").intern())) {
            return false;
        }
        File file = new File(filePath);
        if (file.isFile() && file.exists()) {
            return file.delete();
        } else {
            return false;
        }
    }

    /**
     * Deletes a directory tree depth-first and returns true only if every entry and the directory
     * itself were removed. It stops at the first failed deletion and returns false, leaving the
     * remaining entries in place. An empty directory skips the loop and is deleted directly. The
     * same path guard as deleteFile applies.
     */
    public static boolean deleteDirectory(String filePath) {
        if (TextUtils.isEmpty(filePath) || filePath.contains(XorStringDecoder._se_v1("").intern())) {
            return false;
        }
        // A trailing separator is appended so that "dir" and "dir/" name the same directory.
        String dirPath = !filePath.endsWith(File.separator) ? filePath + File.separator : filePath;
        File dirFile = new File(dirPath);
        if (!dirFile.exists() || !dirFile.isDirectory()) {
            return false;
        }
        boolean flag = true;
        File[] files = dirFile.listFiles();
        for (int i = 0; i < files.length; i++) {
            if (files[i].isFile()) {
                flag = deleteFile(files[i].getAbsolutePath());
                if (!flag) {
                    break;
                }
            } else {
                flag = deleteDirectory(files[i].getAbsolutePath());
                if (!flag) {
                    break;
                }
            }
        }
        if (!flag) {
            return false;
        } else {
            return dirFile.delete();
        }
    }

    /**
     * Returns the entries of path that pass the filter, or an empty array when path is not a
     * directory. Each name is split with the pattern from _se_v1 and its second part is compared
     * as a long with params. With params "1000", a part of "900" is accepted, while "1000" or
     * "1200" is rejected.
     */
    public static File[] listFilesSince(String path, final String params) {
        File file = new File(path);
        File[] mFileList = new File[0];
        if (file.isDirectory()) {
            mFileList = file.listFiles(new FileFilter() {
                // Accepts entries whose second name part is below params, or that fail to parse
                @Override
                public boolean accept(File pathname) {
                    String fileName = pathname.getName();
                    String splitPattern = XorStringDecoder._se_v1("").intern();
                    String[] file = fileName.split(splitPattern);
                    try {
                        String time = file[1];
                        return Long.valueOf(params) > Long.valueOf(time);
                    } catch (Exception e) {
                        DebugLogger.e(XorStringDecoder._se_v1("").intern(), XorStringDecoder._se_v1("").intern() + e.getMessage());
                    }
                    return true;
                }
            });
        }
        return mFileList;
    }
}
