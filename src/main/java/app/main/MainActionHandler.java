/*
 * Turns an integer action id into a no-argument callback bound to a MainActivity, so one class can
 * serve as several click and dialog handlers. Ids 0 and 1 request the camera permission through
 * the activity's permissionLauncher. Id 2 starts heart-rate measurement, or first asks for the
 * camera permission. Id 3 opens settings, and id 4 and every other id set functionType and start
 * diagnosis.
 */
package app.main;

import android.content.Intent;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

import com.fenrivex.bamai.MainActivity;
import com.fenrivex.bamai.ui.common.PermissionDialogKt;
import com.fenrivex.bamai.ui.measure.HeartRateMeasureActivity;
import com.fenrivex.bamai.ui.settings.SettingActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class MainActionHandler implements Function0<Unit> {
    public final int actionId;
    public final MainActivity activity;

    public MainActionHandler(MainActivity activity, int actionId) {
        this.actionId = actionId;
        this.activity = activity;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Unit invoke() {
        switch (this.actionId) {
            case 0:
                this.activity.permissionLauncher.launch("android.permission.CAMERA");
                return Unit.INSTANCE;
            case 1:
                this.activity.permissionLauncher.launch("android.permission.CAMERA");
                return Unit.INSTANCE;
            case 2:
                MainActivity mainActivity = this.activity;
                // functionType is recorded before the permission check, so it is already set when
                // measurement has to wait for the permission request.
                mainActivity.functionType = 0;
                if (ContextCompat.checkSelfPermission(mainActivity, "android.permission.CAMERA") == PackageManager.PERMISSION_GRANTED) {
                    mainActivity.startActivity(HeartRateMeasureActivity.Companion.createIntent(mainActivity));
                } else {
                    // The dialog's callback is a new handler with id 0, which only launches the
                    // camera permission request and does not itself start measurement.
                    PermissionDialogKt.permissionDialog(mainActivity, "相机权限", "心率测量需要使用相机权限，请授权「相机权限」", new MainActionHandler(mainActivity, 0));
                }
                return Unit.INSTANCE;
            case 3:
                this.activity.startActivity(new Intent(this.activity, SettingActivity.class));
                return Unit.INSTANCE;
            case 4:
                this.activity.functionType = 1;
                MainActivity.startDiagnosis(this.activity, 0);
                return Unit.INSTANCE;
            // Id 5, and any id not listed above, lands here and starts diagnosis with argument 1.
            default:
                this.activity.functionType = 2;
                MainActivity.startDiagnosis(this.activity, 1);
                return Unit.INSTANCE;
        }
    }
}
