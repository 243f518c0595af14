/*
 * Pairs each capture id with a future that completes when an image tagged with that id arrives.
 * setup() makes one future per id through CallbackToFutureAdapter and stores its completer under
 * the same id, so putImage can complete it and getFuture can hand it out. Each image that
 * completes a future is kept until reset() or close() closes it. reset() then makes fresh futures,
 * while close() leaves the bundle empty for good. The maps, the image list and the closed flag are
 * read and changed only while holding lock.
 */
package unnamed;

import android.util.SparseArray;

import androidx.camera.core.ImageProxy;
import androidx.concurrent.futures.CallbackToFutureAdapter;

import apkmanager.stringen.v1.XorStringDecoder;

import unnamed.ListenableFuture;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class CaptureBundleProxy implements CaptureBundle {

    public final Object lock = new Object();
    public final SparseArray<CallbackToFutureAdapter.Completer<ImageProxy>> completers = new SparseArray<>();
    public final SparseArray<ListenableFuture<ImageProxy>> futures = new SparseArray<>();
    /**
     * Images already passed to a completer, which reset() and close() close. A second image with
     * the same tag is also added and later closed, even though its future still holds the first
     * image.
     */
    public final List<ImageProxy> images = new ArrayList();
    public boolean closed = false;
    public final List<Integer> captureIds;

    // Completes the pending future registered under the image's tag.
    public void putImage(ImageProxy imageProxy) {
        synchronized (this.lock) {
            // After close() an incoming image is neither stored nor closed by this method.
            if (!this.closed) {
                // The tag is cast to Integer, so a tag of another type throws ClassCastException
                // here. A null tag, or a tag with no completer, throws IllegalArgumentException
                // instead.
                Integer tag = (Integer) imageProxy.getImageInfo().getTag();
                if (tag != null) {
                    CallbackToFutureAdapter.Completer<ImageProxy> completer = this.completers.get(tag.intValue());
                    if (completer != null) {
                        // The image is recorded before the future completes, so a later reset() or
                        // close() closes it whatever the listener does with it.
                        this.images.add(imageProxy);
                        completer.set(imageProxy);
                    } else {
                        throw new IllegalArgumentException(XorStringDecoder._se_v1("").intern() + tag);
                    }
                } else {
                    throw new IllegalArgumentException(XorStringDecoder._se_v1("").intern());
                }
            }
        }
    }

    public void close() {
        synchronized (this.lock) {
            if (!this.closed) {
                for (ImageProxy image : this.images) {
                    image.close();
                }
                this.images.clear();
                // Clearing futures and completers drops pending futures without completing or
                // cancelling them. Once closed is set, putImage ignores images and getFuture
                // throws.
                this.futures.clear();
                this.completers.clear();
                this.closed = true;
            }
        }
    }

    public CaptureBundleProxy(List<Integer> list) {
        // setup() must run after captureIds is assigned, because it iterates over that list.
        this.captureIds = list;
        setup();
    }

    public ListenableFuture<ImageProxy> getFuture(int i) {
        synchronized (this.lock) {
            // Throws IllegalStateException after close(), and IllegalArgumentException for an id
            // that is not in captureIds, for example getFuture(5) when the ids are [1, 2].
            if (!this.closed) {
                ListenableFuture<ImageProxy> listenableFuture = this.futures.get(i);
                if (listenableFuture != null) {
                    return listenableFuture;
                }
                throw new IllegalArgumentException(XorStringDecoder._se_v1("").intern() + i);
            }
            throw new IllegalStateException(XorStringDecoder._se_v1("").intern());
        }
    }

    // Closes the received images and registers fresh futures for every capture id.
    public void reset() {
        synchronized (this.lock) {
            if (!this.closed) {
                for (ImageProxy image : this.images) {
                    image.close();
                }
                this.images.clear();
                this.futures.clear();
                this.completers.clear();
                // setup() takes lock again. Java monitors are reentrant, so the nested
                // synchronized block does not block this thread.
                setup();
            }
        }
    }

    public final void setup() {
        synchronized (this.lock) {
            // CallbackToFutureAdapter.getFuture runs attachCompleter before it returns, so every
            // completer is in completers when setup() ends. With duplicate ids, the later future
            // and completer replace the earlier ones in both SparseArrays.
            Iterator<Integer> it = this.captureIds.iterator();
            while (it.hasNext()) {
                int intValue = it.next().intValue();
                // The id is copied into a final local so the anonymous resolver can capture it.
                final int i = intValue;
                this.futures.put(intValue, CallbackToFutureAdapter.getFuture(new CallbackToFutureAdapter.Resolver<ImageProxy>() {
                    @Override
                    public Object attachCompleter(CallbackToFutureAdapter.Completer<ImageProxy> completer) {
                        synchronized (CaptureBundleProxy.this.lock) {
                            CaptureBundleProxy.this.completers.put(i, completer);
                        }
                        // The returned value becomes the future's debug tag in
                        // CallbackToFutureAdapter. Here it is built around the id.
                        return XorStringDecoder._se_v1("").intern() + i + XorStringDecoder._se_v1("").intern();
                    }
                }));
            }
        }
    }
}
