/*
 * Immutable pair of a non-null label and a selected flag, with value equality over both fields and
 * a formatter that appends one of two markers chosen by the flag.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;
import apkmanager.stringen.v1.XorStringDecoder;

public final class LabeledFlag {
    public final String label;
    public final boolean selected;

    public LabeledFlag(String label, boolean selected) {
        Intrinsics.checkNotNullParameter(label, XorStringDecoder.decode("").intern());
        this.label = label;
        this.selected = selected;
    }

    /**
     * Joins the label and a marker with one space; the marker is one of two XorStringDecoder
     * constants, picked by selected.
     */
    public final String formatLabel() {
        String string2;
        if (selected) {
            string2 = XorStringDecoder.decode("").intern();
        } else {
            string2 = XorStringDecoder.decode("").intern();
        }
        return label + " " + string2;
    }

    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (!(object instanceof LabeledFlag)) {
            return false;
        }
        LabeledFlag labeledFlag = (LabeledFlag)object;
        if (!Intrinsics.areEqual(label, labeledFlag.label)) {
            return false;
        }
        if (selected != labeledFlag.selected) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Computes the label hash times 31 plus Boolean.hashCode, which is 1231 for true and 1237
        // for false; for example, label "a" (hash 97) with true gives 97*31+1231 = 4238.
        int n = this.label.hashCode();
        boolean bl = this.selected;
        return n * 31 + Boolean.hashCode(bl);
    }

    @Override
    public String toString() {
        return XorStringDecoder.decode("").intern() + this.label + XorStringDecoder.decode("").intern() + this.selected + "";
    }
}
