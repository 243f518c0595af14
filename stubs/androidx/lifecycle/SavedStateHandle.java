// Stand-in for androidx.lifecycle's SavedStateHandle (only its class is named).
package androidx.lifecycle;

public final class SavedStateHandle {
}
