// Stand-in for androidx.lifecycle's SavedStateHandle under its obfuscated name (only its class is named).
package androidx.lifecycle;

public final class j {
}
