// Stand-in for Glide's load Options (com.bumptech.glide, an AAR).
package unnamed;

public final class Options {
}
