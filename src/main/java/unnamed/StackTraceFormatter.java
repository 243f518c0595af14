/*
 * Static helpers that render a ThrowableProxy, with its suppressed and cause chain, as multi-line
 * text. formatDefault and the formatWithSets, formatWithFlags and formatFull chain fill in
 * defaults from the static sets and flags and all end in formatThrowable. That method picks
 * frames, writes a header, collapses consecutive frames sharing a matching class prefix into one
 * summary line, then recurses into suppressed and cause proxies. Frame text comes from the shared
 * StackFrameFormatter, so setFormatter must be called first: once a frame has to be written,
 * formatting throws IllegalArgumentException while it is null.
 */
package unnamed;

import apkmanager.stringen.v1.XorStringDecoder;

import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public abstract class StackTraceFormatter {

    /**
     * formatDefault passes these first three sets, in this order, as the frame-keeping,
     * grouping-prefix and frame-dropping sets; only ignoredPackages has an adder here.
     */
    public static final Set<String> ignoredPackages = Collections.synchronizedSet(new HashSet<String>());
    public static final Set<String> ignoredPrefixes = Collections.synchronizedSet(new HashSet<String>());
    public static final Set<String> boxedPackages = Collections.synchronizedSet(new HashSet<String>());
    public static final Set<String> omittedClasses = Collections.synchronizedSet(new HashSet<String>());
    public static StackFrameFormatter formatter;
    public static boolean showFrames = false;
    public static boolean showCommon = false;
    public static boolean includeCauses = true;
    public static boolean includeSuppressed = true;

    /**
     * Flushes a pending run of l frames whose classes matched className. Nothing is written for l
     * of zero or less; for l == 1 the single frame is formatted normally; otherwise one summary
     * line is built from the abbreviated first frame, className and l - 1, so a run of 4 reports
     * 3. Every path returns 0, letting callers reset their counter.
     */
    public static int appendRepeatedFrame(StringBuilder sb, String className, int l, StackTraceElement frame, boolean causesFirst, boolean commonFrames, String prefix) {
        int i;
        if (l > 0) {
            if (formatter != null) {
                sb.append(prefix);
                if (l == 1) {
                    sb.append(formatter.formatFrame(frame, causesFirst, commonFrames));
                } else {
                    sb.append(String.format(XorStringDecoder._se_v1("").intern(), formatter.abbreviate(frame), className, Integer.valueOf(l - 1)));
                    if (commonFrames) {
                        sb.append(formatter.c(frame));
                    }
                }
                i = 0;
            } else {
                throw new IllegalArgumentException(XorStringDecoder._se_v1("").intern());
            }
        } else {
            i = 0;
        }
        return i;
    }

    /**
     * True when any element of set is a prefix of str; an empty set always gives false.
     */
    public static boolean startsWithAny(String str, Set<String> set) {
        return findMatchingPrefix(str, set) != null;
    }

    /**
     * Returns the first matching element in the set's iteration order, which for a HashSet is
     * unspecified, so with overlapping prefixes either one may be returned.
     */
    public static String findMatchingPrefix(String str, Set<String> set) {
        for (String str2 : set) {
            if (str.startsWith(str2)) {
                return str2;
            }
        }
        return null;
    }

    /**
     * Keeps the first i frames in their original order; i of zero or less, or a null proxy, yields
     * an empty array.
     */
    public static StackTraceElement[] getTopFrames(ThrowableProxy throwableProxy, int i) {
        ArrayList arrayList = new ArrayList();
        if (throwableProxy != null) {
            StackTraceElementProxy[] stackTraceElements = throwableProxy.getStackTraceElementProxyArray();
            for (int i2 = 0; i2 < stackTraceElements.length && i2 < i; i2++) {
                arrayList.add(stackTraceElements[i2].getStackTraceElement());
            }
        }
        return (StackTraceElement[]) arrayList.toArray(new StackTraceElement[0]);
    }

    /**
     * Frames with blank class names are skipped and frames matching set2 are dropped. Frames
     * matching neither set wait in a buffer whose contents are added ahead of each later frame
     * that matches set. If no frame matches set, the buffer is returned instead, so the trace
     * still shows the frames not in set2.
     */
    public static StackTraceElement[] filterFrames(ThrowableProxy throwableProxy, Set<String> set, Set<String> set2) {
        ArrayList arrayList = new ArrayList();
        ArrayList arrayList2 = new ArrayList();
        if (throwableProxy != null) {
            StackTraceElementProxy[] stackTraceElements = throwableProxy.getStackTraceElementProxyArray();
            for (StackTraceElementProxy stackTraceElement : stackTraceElements) {
                String className = stackTraceElement.getStackTraceElement().getClassName();
                if (!isBlank(className)) {
                    if (startsWithAny(className, set)) {
                        arrayList.addAll(arrayList2);
                        arrayList.add(stackTraceElement.getStackTraceElement());
                    } else if (!startsWithAny(className, set2)) {
                        arrayList2.add(stackTraceElement.getStackTraceElement());
                    }
                }
            }
        }
        if (arrayList.isEmpty()) {
            arrayList.addAll(arrayList2);
        }
        return (StackTraceElement[]) arrayList.toArray(new StackTraceElement[0]);
    }

    public static String formatDefault(ThrowableProxy throwableProxy) {
        return formatWithSets(throwableProxy, ignoredPackages, ignoredPrefixes, boxedPackages, 0, showFrames, showCommon);
    }

    public static String formatThrowable(ThrowableProxy throwableProxy, String prefix, boolean cause, boolean suppressed, Set<String> set, Set<String> set2, Set<String> set3, int traceLimit, boolean showFrames, boolean showCommon, boolean includeCauses, boolean includeSuppressed) {
        StringBuilder sb = new StringBuilder();
        if (throwableProxy == null) {
            return "";
        }
        String className = throwableProxy.getClassName();
        // A positive traceLimit means plain truncation to that many top frames; zero or less
        // switches to filtering by set and set3, while set2 is used only for grouping below.
        StackTraceElement[] frames = traceLimit > 0 ? getTopFrames(throwableProxy, traceLimit) : filterFrames(throwableProxy, set, set3);
        String message = throwableProxy.getMessage();
        if (isBlank(message)) {
            message = throwableProxy.getMessage();
        }
        // The cause header wins if both flags are true; the top-level call passes false for both,
        // so no header text precedes the class name.
        if (cause) {
            sb.append(System.lineSeparator());
            sb.append(prefix);
            sb.append(XorStringDecoder._se_v1("").intern());
        } else if (suppressed) {
            sb.append(System.lineSeparator());
            sb.append(prefix);
            sb.append(XorStringDecoder._se_v1("").intern());
        }
        sb.append(className);
        if (!isBlank(message)) {
            sb.append(XorStringDecoder._se_v1("").intern());
            sb.append(message);
        }
        // i counts the current run of consecutive frames whose class starts with boxIr, and frame
        // holds the first frame of that run for its summary line.
        int i = 0;
        String boxIr = null;
        StackTraceElement frame = null;
        for (StackTraceElement frame2 : frames) {
            String boxNext = findMatchingPrefix(frame2.getClassName(), set2);
            String indent2 = XorStringDecoder._se_v1("").intern();
            if (boxNext != null) {
                // A different prefix closes the previous run, opens a new line and starts a run of
                // 1; the frames are printed later when the run is flushed. For prefixes A, A, A,
                // B, the run of A with i=3 is flushed when B arrives.
                if (!boxNext.equals(boxIr)) {
                    appendRepeatedFrame(sb, boxIr, i, frame, includeCauses, showCommon, prefix);
                    sb.append(System.lineSeparator());
                    sb.append(prefix);
                    sb.append(indent2);
                    i = 1;
                    frame = frame2;
                    boxIr = boxNext;
                } else {
                    i++;
                }
            } else {
                // A frame matching no prefix flushes any open run, resetting i to 0, prints itself
                // on its own line and clears boxIr, so the next matching frame starts a fresh run.
                i = appendRepeatedFrame(sb, boxIr, i, frame, includeCauses, showCommon, prefix);
                sb.append(System.lineSeparator());
                sb.append(prefix);
                sb.append(indent2);
                if (formatter != null) {
                    sb.append(prefix);
                    sb.append(formatter.formatFrame(frame2, includeCauses, showCommon));
                    boxIr = null;
                } else {
                    throw new IllegalArgumentException(XorStringDecoder._se_v1("").intern());
                }
            }
        }
        // Flushes a run still open after the last frame.
        appendRepeatedFrame(sb, boxIr, i, frame, includeCauses, showCommon, prefix);
        ThrowableProxy[] suppressedIr = throwableProxy.getSuppressed();
        // Each suppressed proxy is rendered with the suppressed header and an extended prefix, and
        // only when includeSuppressed is true.
        if (suppressedIr != null && suppressedIr.length > 0 && includeSuppressed) {
            for (ThrowableProxy suppressedThrowableProxy : suppressedIr) {
                sb.append(formatThrowable(suppressedThrowableProxy, prefix + XorStringDecoder._se_v1("").intern(), false, true, set, set2, set3, traceLimit, showFrames, showCommon, includeCauses, includeSuppressed));
            }
        }
        ThrowableProxy throwableProxyIr2 = throwableProxy.getCause();
        // The cause keeps the same prefix rather than being indented, and is skipped when this
        // class matches omittedClasses or showFrames is true; recursion depth follows the length
        // of the cause chain.
        if (throwableProxyIr2 != null && !startsWithAny(className, omittedClasses) && !showFrames) {
            sb.append(formatThrowable(throwableProxyIr2, prefix, true, false, set, set2, set3, traceLimit, showFrames, showCommon, includeCauses, includeSuppressed));
        }
        return sb.toString();
    }

    public static String formatWithSets(ThrowableProxy throwableProxy, Set<String> ignored, Set<String> boxed, Set<String> omittedClasses, int traceLimit, boolean showFrames, boolean showCommon) {
        // Takes includeCauses from the static flag; ignored, boxed and omittedClasses arrive in
        // formatThrowable as set, set2 and set3.
        return formatWithFlags(throwableProxy, ignored, boxed, omittedClasses, traceLimit, showFrames, showCommon, includeCauses);
    }

    public static String formatWithFlags(ThrowableProxy throwableProxy, Set<String> ignored, Set<String> boxed, Set<String> omittedClasses, int traceLimit, boolean showFrames, boolean showCommon, boolean includeCauses) {
        // Top-level rendering, with neither header flag set and includeSuppressed taken from the
        // static flag.
        return formatFull(throwableProxy, false, false, ignored, boxed, omittedClasses, traceLimit, showFrames, showCommon, includeCauses, includeSuppressed);
    }

    public static String formatFull(ThrowableProxy throwableProxy, boolean z, boolean z2, Set<String> ignored, Set<String> boxed, Set<String> omittedClasses, int traceLimit, boolean showFrames, boolean showCommon, boolean includeCauses, boolean includeSuppressed) {
        // Starts from an empty prefix, which suppressed levels extend as they nest.
        return formatThrowable(throwableProxy, "", z, z2, ignored, boxed, omittedClasses, traceLimit, showFrames, showCommon, includeCauses, includeSuppressed);
    }

    /**
     * Null, empty and whitespace-only strings all count as blank.
     */
    public static boolean isBlank(String str) {
        if (str == null) {
            return true;
        }
        return str.trim().length() == 0;
    }

    public static String getJarName(Class<?> cls) {
        if (cls != null) {
            try {
                // Looks up the class's own resource URL; a null class loader throws here and is
                // caught below, returning null.
                URL resource = cls.getClassLoader().getResource(cls.getName().replace('.', '/') + XorStringDecoder._se_v1("").intern());
                if (resource != null) {
                    String url = resource.toString();
                    // The codes 33, 47 and 92 are '!', '/' and '\\'. The text before the last '!'
                    // is cut after its last '/' and then after its last '\\', so a URL like
                    // jar:file:/x/lib/app.jar!/a/B gives "app.jar". A '!' at index 0 or none at
                    // all returns null.
                    int indexOf = url.lastIndexOf(33);
                    if (indexOf > 0) {
                        String substring = url.substring(0, indexOf);
                        int lastIndexOf = substring.lastIndexOf(47);
                        if (lastIndexOf > 0) {
                            substring = substring.substring(lastIndexOf + 1);
                        }
                        int substring2 = substring.lastIndexOf(92);
                        return substring2 > 0 ? substring.substring(substring2 + 1) : substring;
                    }
                }
                return null;
            } catch (Exception unused) {
                return null;
            }
        } else {
            return null;
        }
    }

    /**
     * Both null gives an empty string; otherwise the text is framed by two fixed pieces, and str2
     * follows prefix1 only when prefix1 does not already contain it, so the same text is not
     * repeated. When prefix1 is null, str2 appears alone.
     */
    public static String joinMessage(String prefix1, String str2) {
        boolean z = prefix1 != null;
        boolean z2 = str2 != null;
        if (!z && !z2) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        sb.append(XorStringDecoder._se_v1("").intern());
        if (z) {
            sb.append(prefix1);
        }
        if (z2) {
            if (z) {
                if (!prefix1.contains(str2)) {
                    sb.append(XorStringDecoder._se_v1("").intern());
                    sb.append(str2);
                }
            } else {
                sb.append(str2);
            }
        }
        sb.append(XorStringDecoder._se_v1("").intern());
        return sb.toString();
    }

    public static String getParentPackage(String className) {
        if (className == null) {
            return "";
        }
        // Cuts at the last separator; with no separator, or a null name, the result is empty.
        int index = className.lastIndexOf(XorStringDecoder._se_v1("").intern());
        return index < 0 ? "" : className.substring(0, index);
    }

    public static void addIgnoredPackage(String str) {
        ignoredPackages.add(str);
    }

    public static void setFormatter(StackFrameFormatter logAbbreviator) {
        // Replaces the single shared formatter for all later calls; formatting frames fails until
        // this has been set.
        formatter = logAbbreviator;
    }

    public static String getImplementationVersion(PackageResolver resolver, Class<?> cls, String str) {
        // Prefers the class's own Package and asks the resolver, using the class loader and name
        // str, only when that is null. A null class, no package or any exception gives null.
        if (cls != null) {
            try {
                Package classPackage = cls.getPackage();
                if (classPackage != null) {
                    return classPackage.getImplementationVersion();
                }
                Package originalPackage = resolver.getPackage(cls.getClassLoader(), str);
                if (originalPackage != null) {
                    return originalPackage.getImplementationVersion();
                }
                return null;
            } catch (Exception unused) {
                return null;
            }
        } else {
            return null;
        }
    }

}
