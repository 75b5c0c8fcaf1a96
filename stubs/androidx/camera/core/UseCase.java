/*
 * Stand-in for CameraX (androidx.camera), which no registry here serves. Only the members the app
 * calls are here. The camera device is a plain stand-in: a bound ImageCapture writes a small
 * picture to the given file.
 */
package androidx.camera.core;

/** A use case (Preview, ImageCapture) that ProcessCameraProvider binds to a camera. */
public abstract class UseCase {
    private Integer boundLensFacing;

    /** Binds this use case to the camera facing lensFacing. */
    public final void bindToCamera(int lensFacing) {
        boundLensFacing = lensFacing;
    }

    public final void unbindFromCamera() {
        boundLensFacing = null;
    }

    /** The lens of the camera this use case is bound to, or null when it is not bound. */
    protected final Integer getBoundLensFacing() {
        return boundLensFacing;
    }
}
