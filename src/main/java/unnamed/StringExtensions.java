/*
 * Supplies string helpers built on the Kotlin standard library: replacing every occurrence of a
 * substring, prefix and suffix tests, region matching, a whitespace blank test and null-safe
 * equality, each with an option to ignore case. The Optional variants take a mask and force
 * ignoreCase to false when their bit is set (4 for replace, 2 for the prefix and suffix tests),
 * then delegate. When ignoreCase is set, startsWith and endsWith go through regionMatchesAt, which
 * wraps String.regionMatches. The other helpers stand alone.
 */
package unnamed;

import kotlin.collections.IntIterator;
import apkmanager.stringen.v1.XorStringDecoder;

import java.util.Collection;
import java.util.Iterator;

import kotlin.jvm.internal.Intrinsics;
import kotlin.ranges.RangesKt;
import kotlin.text.CharsKt;
import kotlin.text.StringsKt;

public class StringExtensions extends StringOps {
  public static String replaceTextOptional(
      String str, String oldValue, String newValue, boolean ignoreCase, int mask, Object marker) {
    return replaceText(str, oldValue, newValue, (mask & 4) != 0 ? false : ignoreCase);
  }

  public static final String replaceText(
      String str, String oldValue, String newValue, boolean ignoreCase) {
    Intrinsics.checkNotNullParameter(
        str, XorStringDecoder.decode("").intern());
    Intrinsics.checkNotNullParameter(
        oldValue,
        XorStringDecoder.decode("").intern());
    Intrinsics.checkNotNullParameter(
        newValue,
        XorStringDecoder.decode("").intern());
    // When there is no match, the input string itself is returned and no new string is built.
    int index = StringsKt.indexOf(str, oldValue, 0, ignoreCase);
    if (index < 0) {
      return str;
    }
    int oldValueLength = oldValue.length();
    // Stepping by at least one keeps an empty oldValue from matching the same index forever.
    int indexStep = RangesKt.coerceAtLeast(oldValueLength, 1);
    // The capacity is sized for a single replacement. It can only go negative through int
    // overflow, which is reported as OutOfMemoryError.
    int capacity = str.length() - oldValueLength + newValue.length();
    if (capacity >= 0) {
      StringBuilder sb = new StringBuilder(capacity);
      int j = 0;
      do {
        sb = sb.append(str, j, index).append(newValue);
        j = index + oldValueLength;
        // An empty oldValue matches at str.length(), and stopping there avoids searching past the
        // end. Example: replacing "" with "-" in "ab" matches at 0, 1 and 2, giving "-a-b-".
        if (index >= str.length()) {
          break;
        }
        index = StringsKt.indexOf(str, oldValue, index + indexStep, ignoreCase);
      } while (index > 0);
      String result = sb.append(str, j, str.length()).toString();
      Intrinsics.checkNotNullExpressionValue(
          result,
          XorStringDecoder.decode("").intern());
      return result;
    }
    throw new OutOfMemoryError();
  }

  public static final boolean startsWith(String str, String prefix, boolean ignoreCase) {
    Intrinsics.checkNotNullParameter(
        str, XorStringDecoder.decode("").intern());
    Intrinsics.checkNotNullParameter(
        prefix,
        XorStringDecoder.decode("").intern());
    return !ignoreCase ? str.startsWith(prefix)
        : regionMatchesAt(str, 0, prefix, 0, prefix.length(), ignoreCase);
  }

  public static boolean startsWithOptional(
      String str, String prefix, boolean ignoreCase, int mask, Object marker) {
    return startsWith(str, prefix, (mask & 2) != 0 ? false : ignoreCase);
  }

  public static final boolean endsWith(String str, String suffix, boolean ignoreCase) {
    Intrinsics.checkNotNullParameter(
        str, XorStringDecoder.decode("").intern());
    Intrinsics.checkNotNullParameter(
        suffix,
        XorStringDecoder.decode("").intern());
    if (!ignoreCase) {
      return str.endsWith(suffix);
    }
    // A suffix longer than str gives a negative offset, and regionMatches returns false for that.
    return regionMatchesAt(
        str, str.length() - suffix.length(), suffix, 0, suffix.length(), true);
  }

  public static boolean endsWithOptional(
      String str, String suffix, boolean ignoreCase, int mask, Object marker) {
    return endsWith(str, suffix, (mask & 2) != 0 ? false : ignoreCase);
  }

  public static final boolean regionMatchesAt(
      String str,
      int thisOffset,
      String other,
      int otherOffset,
      int length,
      boolean ignoreCase) {
    Intrinsics.checkNotNullParameter(
        str, XorStringDecoder.decode("").intern());
    Intrinsics.checkNotNullParameter(
        other,
        XorStringDecoder.decode("").intern());
    if (!ignoreCase) {
      return str.regionMatches(thisOffset, other, otherOffset, length);
    }
    return str.regionMatches(
        ignoreCase, thisOffset, other, otherOffset, length);
  }

  public static final boolean isBlankText(CharSequence charSequence) {
    Intrinsics.checkNotNullParameter(
        charSequence,
        XorStringDecoder.decode("").intern());
    boolean isBlank;
    // An empty sequence counts as blank. Otherwise the scan stops at the first character that is
    // not whitespace.
    if (charSequence.length() != 0) {
      Iterable<Integer> iterable = StringsKt.getIndices(charSequence);
      boolean isCollection = iterable instanceof Collection;
      boolean allWhitespace = true;
      if (!isCollection || !((Collection) iterable).isEmpty()) {
        Iterator<Integer> it = iterable.iterator();
        while (true) {
          if (!it.hasNext()) {
            break;
          }
          int index = ((IntIterator) it).nextInt();
          if (!CharsKt.isWhitespace(charSequence.charAt(index))) {
            allWhitespace = false;
            break;
          }
        }
      }
      isBlank = allWhitespace;
    } else {
      isBlank = true;
    }
    return isBlank;
  }

  public static final boolean equalsNullSafe(
      String thisStr, String otherStr, boolean ignoreCase) {
    // Two nulls are equal, and a null on only one side yields false.
    if (thisStr == null) {
      return otherStr == null;
    }
    return !ignoreCase ? thisStr.equals(otherStr) : thisStr.equalsIgnoreCase(otherStr);
  }
}
