/*
 * Stand-in for CameraX (androidx.camera), which no registry here serves. Only the members the app
 * calls are here. The camera device is a plain stand-in with a front and a back camera: a bound
 * ImageCapture writes a small picture to the given file.
 */
package androidx.camera.lifecycle;

import android.content.Context;

import androidx.camera.core.CameraSelector;
import androidx.camera.core.UseCase;
import androidx.concurrent.futures.CallbackToFutureAdapter;
import androidx.lifecycle.LifecycleOwner;

import com.google.common.util.concurrent.ListenableFuture;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The process-wide camera provider: binds use cases to a camera. */
public final class ProcessCameraProvider {
    private static final ProcessCameraProvider INSTANCE = new ProcessCameraProvider();

    private final List<UseCase> boundUseCases = new ArrayList<>();

    private ProcessCameraProvider() {
    }

    /** The provider, as a future that is already complete. */
    public static ListenableFuture<ProcessCameraProvider> getInstance(Context context) {
        return CallbackToFutureAdapter.getFuture(completer -> {
            completer.set(INSTANCE);
            return "ProcessCameraProvider.getInstance";
        });
    }

    /** Binds the use cases to the camera the selector picks (the stand-in device has both lenses). */
    public void bindToLifecycle(LifecycleOwner lifecycleOwner, CameraSelector cameraSelector, UseCase... useCases) {
        Integer lensFacing = cameraSelector.getLensFacing();
        int lens = lensFacing == null ? CameraSelector.LENS_FACING_BACK : lensFacing;
        for (UseCase useCase : useCases) {
            useCase.bindToCamera(lens);
        }
        boundUseCases.addAll(Arrays.asList(useCases));
    }

    public void unbindAll() {
        for (UseCase useCase : boundUseCases) {
            useCase.unbindFromCamera();
        }
        boundUseCases.clear();
    }
}
