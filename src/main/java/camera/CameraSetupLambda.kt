/*
 * Acts as a one-argument function whose behaviour depends on kind. Kind 0 stores the camera handle
 * and the activity's application context in CameraState. Kind 1 reads a handle's provider. Kinds 2
 * to 4 render a value as text. Any other kind forwards a path entry to a listener.
 */
package camera

import cameraapi.CameraHandle
import cameraapi.ContextUtils
import com.fenrivex.bamai.ui.inspection.DiagnosisActivity
import kotlin.jvm.internal.Lambda
import model.Cell
import model.Frame
import model.Slot
import paths.PathEntry
import paths.PathListener

class CameraSetupLambda(@JvmField val target: Any, @JvmField val kind: Int) : Lambda<Any?>(1), Function1<Any?, Any?> {

    override operator fun invoke(value: Any?): Any? {
        return when (kind) {
            0 -> {
                CameraState.cameraX = value as CameraHandle
                CameraState.appContext = ContextUtils.applicationContext(target as DiagnosisActivity)
                return CameraState
            }
            1 -> (target as CameraHandle).provider
            // The test is identity (===), so only the target object itself prints as "(this)". An
            // equal but distinct object still goes through toString.
            2 -> if (value === target as Frame) "(this)" else value.toString()
            3 -> if (value === target as Slot) "(this)" else value.toString()
            4 -> if (value === target as Cell) "(this)" else value.toString()
            else -> (target as PathListener).onPathResult(value as PathEntry, "listRecursively")
        }
    }
}
