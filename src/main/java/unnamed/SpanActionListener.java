/*
 * Handles an action code and its argument bundle, answering with a boolean.
 */
package unnamed;

public interface SpanActionListener {
    boolean performAction(int action, android.os.Bundle arguments);
}
