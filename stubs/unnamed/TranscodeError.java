// Stand-in for the transcoder library's pipeline Channel (com.otaliastudios.transcoder internals): what a
// pipeline step hands its output to.
package unnamed;

public interface TranscodeError {
}
