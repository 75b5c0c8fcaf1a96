/*
 * Stand-in for CameraX (androidx.camera), which no registry here serves. Only the members the app
 * calls are here. The camera device is a plain stand-in: a bound ImageCapture writes a small
 * picture to the given file; the preview gets no frames.
 */
package androidx.camera.core;

/** The camera preview use case; it shows on the surface its SurfaceProvider gives. */
public final class Preview extends UseCase {
    private SurfaceProvider surfaceProvider;

    private Preview() {
    }

    public void setSurfaceProvider(SurfaceProvider surfaceProvider) {
        this.surfaceProvider = surfaceProvider;
    }

    /** Gives the surface the preview is drawn on (PreviewView has one). */
    public interface SurfaceProvider {
    }

    public static final class Builder {
        public Preview build() {
            return new Preview();
        }
    }
}
