/*
 * Empty abstract base with no members; subclasses get only the type from it.
 */
package unnamed;

public abstract class ViewModel {
}
