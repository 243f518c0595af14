/*
 * Unpacks a zip archive into a target directory, rejects any entry whose path would resolve
 * outside that directory, and reports success as whether any bytes were written. The constructor
 * fixes the archive and the target, and extract runs extractEntries. extractEntries walks the
 * entries, creates parent directories, checks each path with isInsideTargetDir and streams each
 * file through copyStream. When the archive's root folder differs from the target path, its
 * contents are copied there with FileUtils and the root folder is removed afterwards.
 * deleteZipFile then deletes the archive even when extraction failed.
 */
package com.meizu.cloud.pushsdk.notification.zip;

import android.os.SystemClock;

import apkmanager.stringen.v1.XorStringDecoder;

import com.meizu.cloud.pushinternal.DebugLogger;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;

public class ZipExtractor
{
    /**
     * The archive to read; deleteZipFile deletes it at the end of each extraction.
     */
    private final File mZipFile;
    private final File mTargetDir;
    /**
     * Absolute form of the target, compared by plain string equality with the extracted root path
     * to decide whether a copy is needed.
     */
    private final String mTargetPath;

    /**
     * Only builds the File objects and logs them; it does not check that the archive or the target
     * exists.
     */
    public ZipExtractor(String zipPath, String targetPath)
    {
        this.mZipFile = new File(zipPath);
        this.mTargetDir = new File(targetPath);
        this.mTargetPath = this.mTargetDir.getAbsolutePath();
        String zipMessage = (new StringBuilder()).append(XorStringDecoder._se_v1("").intern()).append(this.mZipFile.toString()).toString();
        String tag = XorStringDecoder._se_v1("").intern();
        DebugLogger.i(tag, zipMessage);
        DebugLogger.i(tag, (new StringBuilder()).append(XorStringDecoder._se_v1("").intern()).append(this.mTargetDir.toString()).toString());
    }

    /**
     * Copies in 8192-byte chunks and returns the byte count. Both streams are closed in the
     * finally block, so the caller's streams are closed on return. For example, a 20000-byte entry
     * is read as 8192 + 8192 + 3616, giving 20000.
     */
    private int copyStream(InputStream input, OutputStream output) throws IOException
    {
        String inputCloseError = XorStringDecoder._se_v1("").intern();
        String outputCloseError = XorStringDecoder._se_v1("").intern();
        String tag = XorStringDecoder._se_v1("").intern();
        byte[] buffer = new byte[8192];
        BufferedInputStream bufferedInput = new BufferedInputStream(input, 8192);
        BufferedOutputStream bufferedOutput = new BufferedOutputStream(output, 8192);
        int total = 0;

        try
        {
            while (true)
            {
                int read = bufferedInput.read(buffer, 0, 8192);

                if (read == -1)
                {
                    bufferedOutput.flush();
                    break;
                }

                bufferedOutput.write(buffer, 0, read);
                total += read;
            }
        }
        catch (IOException e)
        {
            DebugLogger.e(tag, (new StringBuilder()).append(XorStringDecoder._se_v1("").intern()).append(e.toString()).toString());
            // Rethrown after logging, so the caller's handler zeroes its total. Close failures in
            // the finally block are only logged.
            throw e;
        }
        finally
        {
            try
            {
                bufferedOutput.close();
            }
            catch (IOException e)
            {
                DebugLogger.e(tag, (new StringBuilder()).append(outputCloseError).append(e.toString()).toString());
            }

            try
            {
                bufferedInput.close();
            }
            catch (IOException e)
            {
                DebugLogger.e(tag, (new StringBuilder()).append(inputCloseError).append(e.toString()).toString());
            }
        }

        return total;
    }

    /**
     * Canonical paths resolve ".." and symbolic links before the comparison. For example, with
     * base /data/out, entry "../x" resolves to /data/x and fails the check.
     */
    private boolean isInsideTargetDir(File file) throws IOException
    {
        String base = this.mTargetDir.getCanonicalPath();
        String path = file.getCanonicalPath();
        // Requiring a trailing separator stops a sibling such as /data/out2 from passing as inside
        // /data/out.
        String prefix = base.endsWith(File.separator) ? base : base + File.separator;
        return path.equals(base) || path.startsWith(prefix);
    }

    private void deleteZipFile()
    {
        File zipFile = this.mZipFile;

        if (zipFile != null && zipFile.exists())
        {
            boolean deleted = this.mZipFile.delete();
            String suffix = XorStringDecoder._se_v1("").intern();
            String tag = XorStringDecoder._se_v1("").intern();
            StringBuilder builder;
            String prefix;

            if (deleted)
            {
                builder = new StringBuilder();
                prefix = XorStringDecoder._se_v1("").intern();
            }
            else
            {
                builder = new StringBuilder();
                prefix = XorStringDecoder._se_v1("").intern();
            }

            DebugLogger.i(tag, builder.append(prefix).append(this.mZipFile.toString()).append(suffix).toString());
        }
    }

    /**
     * Returns the total bytes written, or 0 if any step fails. All exceptions are caught here, so
     * nothing propagates to extract.
     */
    private long extractEntries()
    {
        String separator = XorStringDecoder._se_v1("").intern();
        String closeError = XorStringDecoder._se_v1("").intern();
        String tag = XorStringDecoder._se_v1("").intern();
        // Measures CPU time of the current thread, not wall-clock time, so the logged duration
        // excludes time spent blocked.
        long startTime = SystemClock.currentThreadTimeMillis();
        ZipFile zipFile = null;
        String rootName = null;
        long totalSize = 0L;
        boolean moved = false;

        try
        {
            zipFile = new ZipFile(this.mZipFile);
            Enumeration<? extends ZipEntry> entries = zipFile.entries();

            while (entries.hasMoreElements())
            {
                ZipEntry entry = entries.nextElement();

                // Directory entries are skipped because the parent directories of file entries are
                // created with mkdirs below.
                if (entry.isDirectory())
                {
                    continue;
                }

                String name = entry.getName();

                // Entries whose names contain the forbidden sequence abort the extraction
                if (name != null && name.contains(XorStringDecoder._se_v1("").intern()))
                {
                    throw new Exception(XorStringDecoder._se_v1("").intern());
                }

                // The first entry's leading path element is taken as the archive's root folder
                if (rootName == null && name != null)
                {
                    rootName = name.split(separator)[0];
                    DebugLogger.i(tag, (new StringBuilder()).append(XorStringDecoder._se_v1("").intern()).append(this.mTargetDir).append(separator).append(rootName).toString());
                }

                if (name != null)
                {
                    File target = new File(this.mTargetDir, name);

                    // Checked after resolving against mTargetDir, so an entry that escapes the
                    // target is rejected before any file is opened for it.
                    if (!this.isInsideTargetDir(target))
                    {
                        throw new ZipException(name);
                    }

                    // A mkdirs failure is only logged; the FileOutputStream that follows then
                    // fails with an IOException, which is handled below.
                    if (!target.getParentFile().exists())
                    {
                        if (target.getParentFile().mkdirs())
                        {
                            DebugLogger.i(tag, (new StringBuilder()).append(XorStringDecoder._se_v1("").intern()).append(target.getParentFile().getAbsolutePath()).toString());
                        }
                        else
                        {
                            DebugLogger.i(tag, (new StringBuilder()).append(XorStringDecoder._se_v1("").intern()).append(target.getParentFile().getAbsolutePath()).toString());
                        }
                    }

                    FileOutputStream outputStream = new FileOutputStream(target);
                    // Each entry's int count is widened and added, so totalSize is the sum of
                    // bytes across all file entries.
                    totalSize += (long) this.copyStream(zipFile.getInputStream(entry), outputStream);
                    outputStream.close();
                }
            }

            String extractedRoot = (new StringBuilder()).append(this.mTargetDir).append(separator).append(rootName).toString();

            // Copy the extracted root folder to the target path when they differ
            if (!this.mTargetPath.equals(extractedRoot))
            {
                FileUtils.copyDirectory(extractedRoot, this.mTargetPath);
                // Set only after the copy returns normally, so the root folder is removed only
                // once its contents have been copied.
                moved = true;
            }
        }
        catch (ZipException e)
        {
            DebugLogger.e(tag, (new StringBuilder()).append(XorStringDecoder._se_v1("").intern()).append(e.toString()).toString());
            // Each handler resets totalSize to 0, so extract reports failure even if some files
            // were already written.
            totalSize = 0L;
        }
        catch (IOException e)
        {
            DebugLogger.e(tag, (new StringBuilder()).append(closeError).append(e.toString()).toString());
            totalSize = 0L;
        }
        catch (Exception e)
        {
            DebugLogger.e(tag, (new StringBuilder()).append(XorStringDecoder._se_v1("").intern()).append(e.toString()).toString());
            totalSize = 0L;
        }
        finally
        {
            if (zipFile != null)
            {
                try
                {
                    zipFile.close();
                }
                catch (IOException e)
                {
                    DebugLogger.e(tag, (new StringBuilder()).append(closeError).append(e.toString()).toString());
                }
            }
        }

        long endTime = SystemClock.currentThreadTimeMillis();
        DebugLogger.i(tag, (new StringBuilder()).append(XorStringDecoder._se_v1("").intern()).append(this.mZipFile).append(XorStringDecoder._se_v1("").intern()).append(endTime - startTime).toString());

        // Runs outside the try block, after the archive is closed.
        if (moved)
        {
            FileUtils.deleteDirectory((new StringBuilder()).append(this.mTargetDir).append(separator).append(rootName).toString());
        }

        // The archive is deleted whatever the outcome, so a failed extraction cannot be retried
        // from the same file.
        this.deleteZipFile();
        return totalSize;
    }

    public boolean extract()
    {
        // Success means at least one byte was written. An archive holding only empty files, or
        // only directories, yields false.
        return this.extractEntries() > 0L;
    }
}
