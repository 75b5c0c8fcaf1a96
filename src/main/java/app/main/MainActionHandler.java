package app.main;

import android.content.Context;
import android.content.Intent;

import androidx.core.content.ContextCompat;

import com.fenrivex.bamai.MainActivity;
import com.fenrivex.bamai.ui.common.PermissionDialogKt;
import com.fenrivex.bamai.ui.measure.HeartRateMeasureActivity;
import com.fenrivex.bamai.ui.settings.SettingActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Runs one of several main-screen actions chosen by actionId. Ids 0 and 1 request the camera
 * permission, 2 opens heart-rate measuring, 3 opens settings, 4 starts a diagnosis with mode 0,
 * and any other id starts one with mode 1.
 */
public final class MainActionHandler implements Function0<Unit> {
    public final int actionId;
    public final MainActivity activity;

    public MainActionHandler(MainActivity mainActivity, int i) {
        this.actionId = i;
        this.activity = mainActivity;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Unit invoke() {
        boolean z;
        switch (this.actionId) {
            case 0:
                this.activity.permissionLauncher.launch("android.permission.CAMERA");
                return Unit.INSTANCE;
            case 1:
                this.activity.permissionLauncher.launch("android.permission.CAMERA");
                return Unit.INSTANCE;
            case 2:
                MainActivity mainActivity = this.activity;
                // functionType is set before the permission check, so it is recorded even when the
                // user is asked for the permission first.
                mainActivity.functionType = 0;
                Context context = mainActivity;
                // A result of 0 is PackageManager.PERMISSION_GRANTED.
                if (ContextCompat.checkSelfPermission(context, "android.permission.CAMERA") == 0) {
                    z = true;
                } else {
                    z = false;
                }
                if (z) {
                    mainActivity.startActivity(HeartRateMeasureActivity.Companion.createIntent(mainActivity));
                } else {
                    MainActivity mainActivity2 = this.activity;
                    // Confirming the dialog runs id 0, which requests the camera permission.
                    PermissionDialogKt.permissionDialog(mainActivity2, "相机权限", "心率测量需要使用相机权限，请授权「相机权限」", new MainActionHandler(mainActivity2, 0));
                }
                return Unit.INSTANCE;
            case 3:
                Context activity = this.activity;
                activity.startActivity(new Intent(activity, (Class<?>) SettingActivity.class));
                return Unit.INSTANCE;
            case 4:
                MainActivity mainActivity3 = this.activity;
                mainActivity3.functionType = 1;
                MainActivity.startDiagnosis(mainActivity3, 0);
                return Unit.INSTANCE;
            // Every id not listed above lands here, including 5.
            default:
                MainActivity mainActivity4 = this.activity;
                mainActivity4.functionType = 2;
                MainActivity.startDiagnosis(mainActivity4, 1);
                return Unit.INSTANCE;
        }
    }
}
