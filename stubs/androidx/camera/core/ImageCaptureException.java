/*
 * Stand-in for CameraX (androidx.camera), which no registry here serves. Only the members the app
 * calls are here. The camera device is a plain stand-in: a bound ImageCapture writes a small
 * picture to the given file.
 */
package androidx.camera.core;

/** A failed capture, with one of the ImageCapture.ERROR_* codes. */
public class ImageCaptureException extends Exception {
    private final int imageCaptureError;

    public ImageCaptureException(int imageCaptureError, String message, Throwable cause) {
        super(message, cause);
        this.imageCaptureError = imageCaptureError;
    }

    public int getImageCaptureError() {
        return imageCaptureError;
    }
}
