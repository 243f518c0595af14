/*
 * Matches URLs against host and URL patterns. normalizeUrl and getHost reduce network URLs to
 * their host, and the matching methods build on those two. The three *Any methods apply a
 * single-pattern test to each array element in turn. Empty input or a null or empty pattern array
 * leads to a false result, and some of these paths also write a log message.
 */
package unnamed;

import android.annotation.TargetApi;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.URLUtil;

import apkmanager.stringen.v1.XorStringDecoder;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;

public class UrlUtils {
	/**
	 * Empty input returns null and a non-network URL comes back unchanged, so a bare host used as
	 * a pattern passes through as-is; only network URLs go to getHost.
	 */
	public static String normalizeUrl(String url) {
		if (TextUtils.isEmpty(url)) {
			Logger.warn(XorStringDecoder._se_v1("").intern(), XorStringDecoder._se_v1("").intern());
			return null;
		} else {
			if (!URLUtil.isNetworkUrl(url)) {
				return url;
			}
		}

		return getHost(url);
	}

	@TargetApi(9)
	public static String getHost(String url) {
		String host = "";

		if (TextUtils.isEmpty(url)) {
			Logger.warn(XorStringDecoder._se_v1("").intern(), XorStringDecoder._se_v1("").intern());
			return url;
		} else {
			try {
				if (!URLUtil.isNetworkUrl(url)) {
					Logger.d(XorStringDecoder._se_v1("").intern(), XorStringDecoder._se_v1("").intern());
					return host;
				}

				url = url.replaceAll(XorStringDecoder._se_v1("").intern(), XorStringDecoder._se_v1("").intern());

				URL uri = new URL(url);
				host = uri.getHost();
			} catch (MalformedURLException e) {
				Logger.d(XorStringDecoder._se_v1("").intern(), XorStringDecoder._se_v1("").intern() + e.getMessage());
			}

			return host;
		}
	}

	/**
	 * Stops at the first pattern that matches; a null or empty array gives false.
	 */
	public static boolean matchesAnyPattern(String url, String[] patterns) {
		if (patterns != null && patterns.length != 0) {
			int pattern = patterns.length;

			for (int index = 0; index < pattern; ++index) {
				if (matchesUrlPattern(url, patterns[index])) {
					return true;
				}
			}
			return false;
		} else {
			Logger.d(XorStringDecoder._se_v1("").intern(), XorStringDecoder._se_v1("").intern());
			return false;
		}
	}

	/**
	 * Returns true on an exact match, or when url is pattern followed by one of two fixed
	 * suffixes. Otherwise only a pattern ending in a fixed suffix can match.
	 */
	public static boolean matchesUrlPattern(String url, String pattern) {
		if(TextUtils.isEmpty(url) || TextUtils.isEmpty(pattern)) {
			return false;
		} else if(url.contains(XorStringDecoder._se_v1("").intern()) || url.contains(XorStringDecoder._se_v1("").intern())){
			Log.e(XorStringDecoder._se_v1("").intern(), XorStringDecoder._se_v1("").intern());
			return false;
		} else {
			if(pattern.equals(url) || url.startsWith(pattern + XorStringDecoder._se_v1("").intern()) || url.startsWith(pattern + XorStringDecoder._se_v1("").intern())) {
				return true;
			} else {
				if(!pattern.endsWith(XorStringDecoder._se_v1("").intern())) {
					return false;
				} else {
					// Path segment counts come from android.net.Uri. With a pattern of 2 segments,
					// a 3-segment url still needs the prefix check, while a 4-segment url fails at
					// once.
					List<String> patternPathSegments = Uri.parse(pattern).getPathSegments();
					List<String> urlPathSegments = Uri.parse(url).getPathSegments();
					if(urlPathSegments.size() - patternPathSegments.size() != 1) {
						return false;
					} else {
						return url.startsWith(pattern);
					}
				}
			}
		}
	}

	public static boolean matchesAnyHostPattern(String url, String[] patterns) {
		if (patterns != null && patterns.length != 0) {
			int count = patterns.length;

			for (int i = 0; i < count; ++i) {
				if (matchesHostPattern(url, patterns[i])) {
					return true;
				}
			}
			return false;
		} else {
			Logger.d(XorStringDecoder._se_v1("").intern(), XorStringDecoder._se_v1("").intern());
			return false;
		}
	}

	public static boolean matchesHostPattern(String url, String pattern) {
		// The url contributes only its host; an empty host rejects before the pattern is looked
		// at.
		String host = UrlUtils.getHost(url);
		if(TextUtils.isEmpty(host)) {
			Logger.d(XorStringDecoder._se_v1("").intern(), XorStringDecoder._se_v1("").intern());
			return false;
		} else if(TextUtils.isEmpty(pattern)){
			Logger.d(XorStringDecoder._se_v1("").intern(), XorStringDecoder._se_v1("").intern());
			return false;
		} else {
			// normalizeUrl turns a network-URL pattern into its host and leaves a bare host
			// unchanged, so both forms compare against host.
			pattern = UrlUtils.normalizeUrl(pattern);
			if(TextUtils.isEmpty(pattern)) {
				Log.e(XorStringDecoder._se_v1("").intern(), XorStringDecoder._se_v1("").intern());
				return false;
			} else if(pattern.equals(host)) {
				return true;
			} else if(!host.endsWith(pattern)) {
				return false;
			} else {
				try {
					// host ends with pattern, so this slice is the leading part. For a
					// 15-character host and a 9-character pattern, it is the first 6 characters,
					// which must end with a fixed suffix and match a fixed regex.
					String withoutPattern = host.substring(0, host.length() - pattern.length());
					return !withoutPattern.endsWith(XorStringDecoder._se_v1("").intern()) ? false : withoutPattern.matches(XorStringDecoder._se_v1("").intern());
				} catch (IndexOutOfBoundsException e) {
					Logger.d(XorStringDecoder._se_v1("").intern(), XorStringDecoder._se_v1("").intern() + e.getMessage());
					return false;
				} catch (Exception e) {
					Logger.d(XorStringDecoder._se_v1("").intern(), XorStringDecoder._se_v1("").intern() + e.getMessage());
					return false;
				}
			}
		}
	}

	public static boolean hostEquals(String url, String pattern) {
		if(TextUtils.isEmpty(url) || TextUtils.isEmpty(pattern)) {
			Log.e(XorStringDecoder._se_v1("").intern(), XorStringDecoder._se_v1("").intern());
			return false;
		} else {
			// The url is reduced with getHost but the pattern with normalizeUrl, so a pattern may
			// be given either as a host or as a full network URL.
			String normalizedUrl = UrlUtils.getHost(url);
			String normalizedPattern = UrlUtils.normalizeUrl(pattern);
			return TextUtils.equals(normalizedUrl, normalizedPattern);
		}
	}

	public static boolean hostEqualsAny(String url, String[] patterns) {
		if (patterns != null && patterns.length != 0) {
			int count = patterns.length;

			for (int i = 0; i < count; ++i) {
				if (hostEquals(url, patterns[i])) {
					return true;
				}
			}
			return false;
		}

		Logger.d(XorStringDecoder._se_v1("").intern(), XorStringDecoder._se_v1("").intern());
		return false;
	}
}
