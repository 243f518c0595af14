/*
 * Holds a package name and five int marks, all final and set once in the constructor. It has no
 * methods, so any ranking is done by code that reads the public fields.
 */
package unnamed;

/** A verified package and the marks it is ranked by. */
public class VerifyResult {
    public final String packageName;
    public final int priority;
    public final int hasPriorityEntry;
    public final int vendorMatch;
    public final int inList;
    public final int ruleMatchCount;

    public VerifyResult(String packageName, int priority, int hasPriorityEntry, int vendorMatch, int inList, int ruleMatchCount) {
        this.packageName = packageName;
        this.priority = priority;
        this.hasPriorityEntry = hasPriorityEntry;
        this.vendorMatch = vendorMatch;
        this.inList = inList;
        this.ruleMatchCount = ruleMatchCount;
    }
}
