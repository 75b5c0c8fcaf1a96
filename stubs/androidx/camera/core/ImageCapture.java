/*
 * Stand-in for CameraX (androidx.camera), which no registry here serves. Only the members the app
 * calls are here. The camera device is a plain stand-in: a bound ImageCapture writes a small
 * picture (a JPEG of one colour per lens, made with Bitmap.compress) to the given file.
 */
package androidx.camera.core;

import android.graphics.Bitmap;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.Executor;

/** The still-picture use case. */
public final class ImageCapture extends UseCase {
    public static final int ERROR_FILE_IO = 1;
    public static final int ERROR_INVALID_CAMERA = 4;

    private static final int PICTURE_WIDTH = 480;
    private static final int PICTURE_HEIGHT = 640;
    private static final int FRONT_CAMERA_COLOUR = 0xFFE8B796;
    private static final int BACK_CAMERA_COLOUR = 0xFF7A8FA6;

    private ImageCapture() {
    }

    /**
     * Takes a picture with the bound camera and saves it to the options' file; the callback runs
     * on executor.
     */
    public void takePicture(OutputFileOptions outputFileOptions, Executor executor, OnImageSavedCallback callback) {
        Integer lensFacing = getBoundLensFacing();
        if (lensFacing == null) {
            ImageCaptureException error =
                    new ImageCaptureException(ERROR_INVALID_CAMERA, "Not bound to a valid Camera [" + this + "]", null);
            executor.execute(() -> callback.onError(error));
            return;
        }
        File file = outputFileOptions.file;
        Bitmap picture = Bitmap.createBitmap(PICTURE_WIDTH, PICTURE_HEIGHT, Bitmap.Config.ARGB_8888);
        picture.eraseColor(lensFacing == CameraSelector.LENS_FACING_FRONT ? FRONT_CAMERA_COLOUR : BACK_CAMERA_COLOUR);
        try (FileOutputStream out = new FileOutputStream(file)) {
            picture.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            ImageCaptureException error = new ImageCaptureException(ERROR_FILE_IO, "Failed to write to file", e);
            executor.execute(() -> callback.onError(error));
            return;
        } finally {
            picture.recycle();
        }
        OutputFileResults results = new OutputFileResults(Uri.fromFile(file));
        executor.execute(() -> callback.onImageSaved(results));
    }

    public interface OnImageSavedCallback {
        void onImageSaved(OutputFileResults outputFileResults);

        void onError(ImageCaptureException exception);
    }

    /** Where a picture is saved. */
    public static final class OutputFileOptions {
        final File file;

        private OutputFileOptions(File file) {
            this.file = file;
        }

        public static final class Builder {
            private final File file;

            public Builder(File file) {
                this.file = file;
            }

            public OutputFileOptions build() {
                return new OutputFileOptions(file);
            }
        }
    }

    /** A saved picture. */
    public static final class OutputFileResults {
        private final Uri savedUri;

        public OutputFileResults(Uri savedUri) {
            this.savedUri = savedUri;
        }

        public Uri getSavedUri() {
            return savedUri;
        }
    }

    public static final class Builder {
        public ImageCapture build() {
            return new ImageCapture();
        }
    }
}
