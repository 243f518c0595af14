/*
 * Static file helpers. computeFileDigest streams a file through a MessageDigest and encodes the
 * result with ByteArrayBuilder.toHexString. closeQuietly closes a stream and logs any IOException.
 * deleteRecursively removes a tree depth first. The digest method logs its failures and returns
 * null instead of throwing.
 */
package com.huawei.updatesdk.intern;

import android.text.TextUtils;

import apkmanager.stringen.v1.XorStringDecoder;

import com.huawei.updatesdk.util.log.LogUtil;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public abstract class FileUtils {

	/**
	 * Returns null for an empty path, an empty file, an unknown algorithm, a missing file or a
	 * read error; for example, "SHA-256" yields 64 hex characters.
	 */
	public static String computeFileDigest(final String path,
	        final String algorithm) {
		String closeFailMessage = XorStringDecoder._se_v1("").intern();
		String logTag = XorStringDecoder._se_v1("").intern();
		String finalDigest = null;
		if (TextUtils.isEmpty(path)) {
			return null;
		}

		FileInputStream fis = null;
		try {
			MessageDigest digest = MessageDigest.getInstance(algorithm);
			fis = new FileInputStream(path);
			// Reads 1024 bytes at a time, so the whole file is never held in memory.
			byte[] temp = new byte[1024];
			int len = 0;
			long totalLen = 0;
			while ((len = fis.read(temp)) != -1) {
				digest.update(temp, 0, len);
				totalLen += len;
			}
			// an empty file yields no digest
			if (totalLen > 0) {
				byte[] fileDigest = digest.digest();
				finalDigest = ByteArrayBuilder.toHexString(fileDigest);
			}

		} catch (NoSuchAlgorithmException e) {
			LogUtil.logError(logTag, XorStringDecoder._se_v1("").intern(), e);
		} catch (FileNotFoundException e) {
			LogUtil.logError(logTag, XorStringDecoder._se_v1("").intern(), e);
		} catch (IOException e) {
			LogUtil.logError(logTag, XorStringDecoder._se_v1("").intern(), e);
		} catch (IllegalArgumentException e) {
			LogUtil.logError(logTag, XorStringDecoder._se_v1("").intern(), e);
		} catch (IndexOutOfBoundsException e) {
			LogUtil.logError(logTag, XorStringDecoder._se_v1("").intern(), e);
		} finally {
			// Runs on success and on failure; a failed close is logged and does not change the
			// returned digest.
			if (fis != null) {
				try {
					fis.close();
				} catch (IOException e) {
					LogUtil.logError(logTag, closeFailMessage);
				}
			}
		}

		return finalDigest;
	}

	/**
	 * Accepts null. Only IOException is caught and logged; other exceptions propagate.
	 */
	public static void closeQuietly(final Closeable closeable) {
		try {
			if (closeable != null) {
				closeable.close();
			}
		} catch (IOException ioe) {
			LogUtil.logError(XorStringDecoder._se_v1("").intern(),
			        XorStringDecoder._se_v1("").intern(), ioe);
		}
	}

	/**
	 * Null or missing counts as deleted (true). Results for the children are ignored, so the final
	 * delete returns false if any child is left behind.
	 */
	public static boolean deleteRecursively(final File fileOrDirectory) {
		if (fileOrDirectory == null || !fileOrDirectory.exists()) {
			return true;
		}

		if (fileOrDirectory.isFile()) {
			return fileOrDirectory.delete();
		}

		File[] subFiles = fileOrDirectory.listFiles();
		if (subFiles != null && subFiles.length > 0) {
			for (File subFile : subFiles) {
				deleteRecursively(subFile);
			}
		}

		return fileOrDirectory.delete();
	}
}
