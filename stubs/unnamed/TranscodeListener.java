// Stand-in for the transcoder library's TranscoderListener (com.otaliastudios.transcoder).
package unnamed;

public interface TranscodeListener {
    void onProgress(double progress);

    void onCompleted(int successCode);

    void onCanceled();

    void onFailed(Throwable exception);
}
