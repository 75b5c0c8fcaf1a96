/*
 * One ActivityResultCallback class shared by three launchers of a DiagnosisActivity. Each instance
 * holds the activity and a kind, and the raw result is cast to the type its handler expects before
 * being passed on with the activity.
 */
package com.fenrivex.bamai.ui.inspection;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import java.util.Map;

// Shared activity result callback for DiagnosisActivity; kind selects the handler.
public final class DiagnosisIndexedResultCallback implements ActivityResultCallback {
    public final DiagnosisActivity activity;
    public final int kind;

    public DiagnosisIndexedResultCallback(DiagnosisActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override // androidx.activity.result.ActivityResultCallback
    public final void onActivityResult(Object result) {
        // Kinds 0 and 1 cast the result to Map, and every other kind casts it to ActivityResult. A
        // result of another type throws ClassCastException at the cast, so each instance must be
        // registered with a launcher of the matching result type.
        switch (this.kind) {
            case 0:
                DiagnosisActivity.onCameraPermissionResult(this.activity, (Map) result);
                return;
            case 1:
                DiagnosisActivity.onAlbumPermissionResult(this.activity, (Map) result);
                return;
            default:
                DiagnosisActivity.onAlbumResult(this.activity, (ActivityResult) result);
                return;
        }
    }
}
