/*
 * One View.OnClickListener class serves four click targets of a DiagnosisActivity. Each instance
 * holds the activity and a kind, and onClick passes the activity and the clicked view to the
 * static handler for that kind.
 */
package com.fenrivex.bamai.ui.inspection;

import android.view.View;

// Shared click listener for DiagnosisActivity; kind selects the handler.
public final class DiagnosisIndexedClickListener implements View.OnClickListener {
    public final DiagnosisActivity activity;
    public final int kind;

    public DiagnosisIndexedClickListener(DiagnosisActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // Kind 3 and any value outside 0 to 2 reach the album handler.
        switch (this.kind) {
            case 0:
                DiagnosisActivity.onBackClick(this.activity, view);
                return;
            case 1:
                DiagnosisActivity.onCaptureClick(this.activity, view);
                return;
            case 2:
                DiagnosisActivity.onSwitchCameraClick(this.activity, view);
                return;
            default:
                DiagnosisActivity.onAlbumClick(this.activity, view);
                return;
        }
    }
}
