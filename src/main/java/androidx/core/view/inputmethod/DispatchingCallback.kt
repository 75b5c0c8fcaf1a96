/*
 * One callback class implements many listener and factory interfaces. It stores a target and an
 * id, and each interface method casts the target to the type it needs. Where a method has several
 * bodies, the id picks one. Most ids go to attach, which hands a future completer to a camera,
 * surface or preview object and returns a label. Other methods build event listeners, a heartbeat
 * controller or object constructors, respond to a permission result, and forward accessibility and
 * input callbacks.
 */
package androidx.core.view.inputmethod

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.Base64
import android.view.View
import android.widget.AutoCompleteTextView
import android.widget.Toast

import androidx.core.view.ViewCompat
import androidx.core.view.accessibility.AccessibilityManagerCompat
import androidx.core.view.accessibility.AccessibilityViewCommand

import appcore.AppHandle

import camera2.AePreCaptureStep
import camera2.AePrecaptureTrigger
import camera2.CaptureCompletionCallback
import camera2.CapturePipelineHost
import camera2.CaptureResultListener
import camera2.PostCaptureStep
import camera2.ResultWaiter
import camera2.ScreenFlashCallback
import camera2.ScreenFlashPreCapture
import camera2.SessionConfigHandler
import camera2.StillCaptureSubmitter
import camera2.TorchEnabler

import coil.EventListener
import coil.ImageLoader
import coil.request.ImageRequest

import com.fenrivex.bamai.MainActivity
import com.fenrivex.bamai.ui.inspection.DiagnosisActivity
import com.fenrivex.bamai.ui.measure.HeartRateMeasureActivity
import com.google.android.material.bottomsheet.BottomSheetDragHandleView
import com.google.android.material.search.SearchBar
import com.google.android.material.textfield.h_2
import com.google.gson.internal.ConstructorConstructor
import com.google.gson.internal.ObjectConstructor

import components.ComponentLookup
import components.InstanceFactory
import components.QualifiedKey

import function.MapFunction

import futures.FutureCompleter
import futures.FutureResolver

import heartbeat.HeartbeatController
import heartbeat.HeartbeatSink

import java.lang.reflect.Constructor
import java.nio.charset.Charset
import java.util.concurrent.Executor
import java.util.concurrent.atomic.AtomicReference

import kotlinx.coroutines.CompletableDeferred

import logging.DebugLog

import okhttp3.Call
import okhttp3.internal.Util

import platform.UserAgentSource

import previewview.PreviewStreamState
import previewview.StreamStateObserver
import previewview.TexturePreview

import processing.SettableResult
import processing.SurfaceOutputHandle

import result.ResultCallback

import runnables.DispatchingRunnable

import tasks.PendingTask
import tasks.TaskCompleteListener

import textutil.TextViewChecks

import transform.TransformFunction
import transform.TransformResult

// Single callback object whose behaviour is selected by [id]; [target] is the object the chosen body works on.
class DispatchingCallback(@JvmField val target: Any?, @JvmField val id: Int) :
  InputConnectionCompat.OnCommitContentListener, EventListener.Factory,
  AccessibilityManagerCompat.TouchExplorationStateChangeListener, ObjectConstructor<Any?>, FutureResolver,
  InstanceFactory, ResultCallback, MapFunction, TaskCompleteListener, AccessibilityViewCommand,
  okhttp3.EventListener.Factory {

  /**
   * The host is discarded and the id is fixed at 20, so attach takes the still-capture submission
   * branch.
   */
  @Suppress("UNUSED_PARAMETER")
  constructor(host: CapturePipelineHost, submitter: StillCaptureSubmitter) : this(submitter, 20)

  override fun create(request: ImageRequest): EventListener {
    return ImageLoader.Builder.d(target as EventListener, request)
  }

  override fun create(call: Call): okhttp3.EventListener {
    return Util.a(target as okhttp3.EventListener, call)
  }

  /**
   * Returns a label for the future. Most ids keep the completer for later completion; ids 19 and
   * 23 complete it at once with null. Ids 16 and 25 post a runnable that carries the completer to
   * the target's executor.
   */
  override fun attach(completer: FutureCompleter): Any? {
    when (id) {
      7 -> {
        val settable = target as SettableResult
        settable.completer = completer
        return "SettableFuture hashCode: " + settable.hashCode()
      }
      8 -> {
        (target as SurfaceOutputHandle).closeCompleter = completer
        return "SurfaceOutputImpl close future complete"
      }
      14 -> {
        (target as TexturePreview).nextFrameCompleter.set(completer)
        return "textureViewImpl_waitForNextFrame"
      }
      16 -> {
        val handler = target as SessionConfigHandler
        // The runnable is given id 18, not 16, so its body is chosen by that value.
        handler.executor.execute(DispatchingRunnable(18, handler, completer))
        return "updateSessionConfigAsync"
      }
      18 -> {
        val step = target as AePreCaptureStep
        step.cameraControl.meteringControl.triggerAePrecapture(completer)
        // The triggered flag is set only after the precapture request has been issued.
        step.state.triggered = true
        return "AePreCapture"
      }
      19 -> {
        (target as PostCaptureStep).cameraControl.captureControl.onPostCapture()
        completer.set(null)
        return "invokePostCaptureFuture"
      }
      20 -> {
        (target as StillCaptureSubmitter).submit(CaptureCompletionCallback(completer, 0))
        return "submitStillCapture"
      }
      21 -> {
        (target as ResultWaiter).completer = completer
        return "waitFor3AResult"
      }
      22 -> {
        @Suppress("UNCHECKED_CAST")
        (target as AtomicReference<Any?>).set(ScreenFlashCallback(completer, 0))
        return "OnScreenFlashUiApplied"
      }
      23 -> {
        val preCapture = target as ScreenFlashPreCapture
        // The completer gets null on both paths, right after the torch call when the torch is
        // enabled, so completion does not wait for the torch to come on.
        if (!preCapture.flashSettings.shouldEnableTorch()) {
          completer.set(null)
        } else {
          DebugLog.debug("Camera2CapturePipeline", "ScreenFlashTask#preCapture: enable torch")
          preCapture.cameraControl.setTorchEnabled(true)
          completer.set(null)
        }
        return "EnableTorchInternal"
      }
      24 -> {
        (target as TorchEnabler).cameraControl.torchControl.enableTorch(completer, true)
        return "TorchOn"
      }
      25 -> {
        val trigger = target as AePrecaptureTrigger
        trigger.executor.execute(DispatchingRunnable(25, trigger, completer))
        return "triggerAePrecapture"
      }
      else -> {
        val listener = target as CaptureResultListener
        listener.completer = completer
        return "RequestCompleteListener[" + listener + "]"
      }
    }
  }

  /**
   * Id 12 passes the input to the target function and casts the result. Any other id marks the
   * preview stream as STREAMING and returns null.
   */
  override fun apply(input: Any?): Any? {
    when (id) {
      12 -> {
        val transform = target as TransformFunction
        return transform.invoke(input) as TransformResult
      }
      else -> {
        val observer = target as StreamStateObserver
        observer.updateState(PreviewStreamState.STREAMING)
        return null
      }
    }
  }

  /**
   * The persistence key is the Base64 of the app name, a plus sign, then the Base64 of the
   * application id. ensureAlive is called before each read of the app's properties. The executor
   * is looked up under the qualified key held in target.
   */
  override fun createInstance(container: ComponentLookup): Any {
    val executorKey = target as QualifiedKey
    val context = container.get(Context::class.java) as Context
    val app = container.get(AppHandle::class.java) as AppHandle
    val builder = StringBuilder()
    app.ensureAlive()
    val nameBytes: ByteArray = app.name.toByteArray(Charset.defaultCharset())
    val keyBuilder: StringBuilder = builder.append(Base64.encodeToString(nameBytes, 11)).append("+")
    app.ensureAlive()
    val applicationIdBytes: ByteArray = app.options.applicationId.toByteArray(Charset.defaultCharset())
    val persistenceKey: String = keyBuilder.append(Base64.encodeToString(applicationIdBytes, 11)).toString()
    val consumers = container.setOf(QualifiedKey.of(HeartbeatSink::class.java))
    val userAgentProvider = container.getProvider(UserAgentSource::class.java)
    val executor = container.getQualified(executorKey) as Executor
    return HeartbeatController(context, persistenceKey, consumers, userAgentProvider, executor)
  }

  override fun construct(): Any? {
    when (id) {
      // Id 5 builds from a Constructor target; every other id builds from a Class target.
      5 -> return ConstructorConstructor.s(target as Constructor<*>)
      else -> return ConstructorConstructor.e(target as Class<*>)
    }
  }

  /**
   * A granted result with pending action 0 opens the heart-rate measurement screen, 1 opens
   * diagnosis, and any other value does nothing. A denial shows a toast, then opens this package's
   * application details settings.
   */
  override fun onActivityResult(result: Any?) {
    val activity = target as MainActivity
    if (result as Boolean) {
      val action: Int = activity.pendingCameraAction
      if (action != 0) {
        if (action != 1) {
          return
        }
        activity.startActivity(Intent(activity, DiagnosisActivity::class.java))
        return
      }
      activity.startActivity(Intent(activity, HeartRateMeasureActivity::class.java))
      return
    }
    Toast.makeText(activity, "\u9700\u8981\u76f8\u673a\u6743\u9650\u624d\u80fd\u8fdb\u884c\u8bca\u65ad", 0).show()
    val intent = Intent()
    intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS")
    intent.setData(Uri.fromParts("package", activity.getPackageName(), null))
    activity.startActivity(intent)
  }

  override fun onCommitContent(
    inputContentInfo: InputContentInfoCompat,
    flags: Int,
    opts: Bundle?,
  ): Boolean {
    return InputConnectionCompat.a(target as View, inputContentInfo, flags, opts)
  }

  override fun onComplete(task: PendingTask) {
    // Passes the finished task to a helper together with the deferred held in target.
    kotlinx.coroutines.tasks.b(target as CompletableDeferred<*>, task)
  }

  override fun onTouchExplorationStateChanged(enabled: Boolean) {
    when (id) {
      // Id 3 keeps the search bar focusable in touch mode only while touch exploration is on.
      3 -> {
        val view: View = target as SearchBar
        view.setFocusableInTouchMode(enabled)
      }
      else -> {
        val endIcon = target as h_2
        val editText: AutoCompleteTextView? = endIcon.h
        // Only applies when the edit text is present and not editable. The end icon's view gets
        // importance 2 (View's NO) while exploring and 1 (YES) otherwise.
        if (editText != null && !TextViewChecks.isEditable(editText)) {
          ViewCompat.setImportantForAccessibility(endIcon.d, if (enabled) 2 else 1)
        }
      }
    }
  }

  override fun perform(
    view: View,
    arguments: AccessibilityViewCommand.CommandArguments?,
  ): Boolean {
    // The command reports whatever the drag handle's own action returns.
    val handle = target as BottomSheetDragHandleView
    return handle.a()
  }
}
