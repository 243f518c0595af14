/*
 * Helpers for drawables: a state-refresh workaround applied on API 29 and 30 to one runtime class,
 * lookup of optical insets, and mapping of integer tint-mode codes to PorterDuff modes.
 * getOpticalInsetsRect calls the public getOpticalInsets method on API 29 and up. On older levels
 * it goes through OpticalInsetsReflector, whose static block resolves its reflective handles once,
 * when the class loads. The refresh method uses the two constant state arrays, and the inset
 * lookup falls back to the shared tempRect.
 */
package unnamed;

import android.graphics.Insets;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;

import apkmanager.stringen.v1.XorStringDecoder;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class DrawableUtils {
    /**
     * Ignores its argument and returns true for every drawable.
     */
    public static boolean isSupported(Drawable drawable) {
        return true;
    }

    public static void fixDrawableState(Drawable drawable) {
        String class_ = drawable.getClass().getName();
        int sdk = Build.VERSION.SDK_INT;
        // Runs only on API 29 or 30 (30 passes, 31 fails the upper bound) and only when the
        // runtime class name equals the decoded name exactly, so subclasses never match.
        if (sdk >= 29 && sdk < 31 && XorStringDecoder._se_v1("").intern().equals(class_)) {
            refreshDrawableState(drawable);
        }
    }

    /**
     * Single-entry state set, used only as the different state when the current state is empty or
     * null.
     */
    public static final int[] checkedStateSet = new int[]{android.R.attr.state_checked};
    public static final int[] emptyStateSet = new int[0];

    // Toggles the state away and back so the drawable re-evaluates it
    public static void refreshDrawableState(Drawable drawable) {
        // Drawable.setState notifies the drawable only when the new set differs from the current
        // one, so the state is first swapped for a different set: a non-empty state goes to empty,
        // and an empty or null one goes to checked.
        int[] state = drawable.getState();
        if (state != null && state.length != 0) {
            drawable.setState(emptyStateSet);
        } else {
            drawable.setState(checkedStateSet);
        }
        // Restoring the saved array now counts as a change, so the drawable recomputes its
        // appearance for its original state.
        drawable.setState(state);
    }

    /**
     * This one instance is returned every time the reflective lookup yields nothing, so callers
     * share it rather than own it.
     */
    public static final Rect tempRect = new Rect();

    public static Rect getOpticalInsetsRect(Drawable drawable) {
        if (Build.VERSION.SDK_INT >= 29) {
            final Insets opticalInsets = OpticalInsetsHelper.getOpticalInsets(drawable);
            return new Rect(opticalInsets.left, opticalInsets.top, opticalInsets.right, opticalInsets.bottom);
        }
        // Below API 29 the drawable is first passed through DrawableHelper.unwrap, and the insets
        // are read reflectively from the result.
        return OpticalInsetsReflector.getOpticalRect(DrawableHelper.unwrap(drawable));
    }

    /**
     * Holds the direct Drawable.getOpticalInsets call, which the outer class reaches only on API
     * 29 and up.
     */
    public static class OpticalInsetsHelper {
        public static Insets getOpticalInsets(Drawable d) {
            return d.getOpticalInsets();
        }
    }

    public static class OpticalInsetsReflector {
        /**
         * True only after the class, the method and all four fields were found; getOpticalRect
         * checks it before touching any handle.
         */
        public static boolean available;

        public static Method getOpticalInsetsMethod;
        public static Field leftField;
        public static Field topField;
        public static Field rightField;
        public static Field bottomField;

        static {
            // Lookups go into locals that shadow the static fields and are published only if every
            // lookup succeeds, so a partial failure leaves no handle set.
            Method method = null;
            Field leftField = null;
            Field topField = null;
            Field rightField = null;
            Field bottomField = null;
            boolean available = false;
            try {
                // Resolves a class by a decoded name, then a public no-argument method on Drawable
                // and four public fields of that class; any missing piece throws before available
                // becomes true.
                final Class<?> ilTypeClass = Class.forName(XorStringDecoder._se_v1("").intern());
                method = Drawable.class.getMethod(XorStringDecoder._se_v1("").intern());
                leftField = ilTypeClass.getField(XorStringDecoder._se_v1("").intern());
                topField = ilTypeClass.getField(XorStringDecoder._se_v1("").intern());
                rightField = ilTypeClass.getField(XorStringDecoder._se_v1("").intern());
                bottomField = ilTypeClass.getField(XorStringDecoder._se_v1("").intern());
                available = true;
            } catch (NoSuchMethodException ignore) {
            } catch (ClassNotFoundException ignore) {
            } catch (NoSuchFieldException ignore) {
            }

            if (available) {
                OpticalInsetsReflector.getOpticalInsetsMethod = method;
                OpticalInsetsReflector.leftField = leftField;
                OpticalInsetsReflector.topField = topField;
                OpticalInsetsReflector.rightField = rightField;
                OpticalInsetsReflector.bottomField = bottomField;
                OpticalInsetsReflector.available = true;
            } else {
                getOpticalInsetsMethod = null;
                OpticalInsetsReflector.leftField = null;
                OpticalInsetsReflector.topField = null;
                OpticalInsetsReflector.rightField = null;
                OpticalInsetsReflector.bottomField = null;
                OpticalInsetsReflector.available = false;
            }
        }

        public static Rect getOpticalRect(Drawable drawable) {
            // Reflection is tried only below API 29 and after setup succeeded; otherwise, or when
            // the call returns null or throws an access or invocation error, tempRect is returned.
            if (Build.VERSION.SDK_INT < 29 && available) {
                try {
                    final Object invoke = getOpticalInsetsMethod.invoke(drawable);
                    if (invoke != null) {
                        // The four int fields are read from the returned object in left, top,
                        // right, bottom order to build a new Rect.
                        return new Rect(leftField.getInt(invoke), topField.getInt(invoke), rightField.getInt(invoke), bottomField.getInt(invoke));
                    }
                } catch (IllegalAccessException ignore) {
                } catch (InvocationTargetException ignore) {
                }
            }
            return tempRect;
        }
    }


    /**
     * Maps integer codes to blend modes: 3 gives SRC_OVER and 14 gives MULTIPLY, while any
     * unlisted code, such as 7, returns the supplied default mode unchanged.
     */
    public static PorterDuff.Mode parseTintMode(final int n, final PorterDuff.Mode mode) {
        switch (n) {
            case 3: {
                return PorterDuff.Mode.SRC_OVER;
            }
            case 5: {
                return PorterDuff.Mode.SRC_IN;
            }
            case 9: {
                return PorterDuff.Mode.SRC_ATOP;
            }
            case 14: {
                return PorterDuff.Mode.MULTIPLY;
            }
            case 15: {
                return PorterDuff.Mode.SCREEN;
            }
            case 16: {
                return PorterDuff.Mode.ADD;
            }
            default: {
                return mode;
            }
        }
    }
}
