package com.fenrivex.bamai.inspection

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import apiserver.ApiServer
import com.fenrivex.bamai.R
import com.fenrivex.bamai.data.InspectionManager
import com.fenrivex.bamai.testing.App
import com.fenrivex.bamai.testing.AppTest
import com.fenrivex.bamai.testing.Screen
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import java.io.File
import java.net.URI
import java.nio.file.Paths
import java.util.UUID
import javax.imageio.ImageIO
import org.junit.Before
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** Base of the inspection tests: each starts with no inspection records, on the face tab. */
abstract class InspectionTest : AppTest() {
    @Before
    fun noInspectionRecords() {
        InspectionManager.deleteInspectionRecords(InspectionManager.inspectionRecords.value.map { it.id })
        InspectionManager.setSelectType(0)
        InspectionManager.setFunctionSelectType(0)
    }
}

/** Helpers of the inspection tests. */
object Inspection {
    /** A diagnosis document of the shape the AI server answers (FaceDiagnosisData). */
    fun content(constitution: String) = """{"constitutionType":"$constitution",
        "tongueAnalysis":[{"type":"面色","result":"面色㿠白","diagnosis":"阳气不足"},{"type":"唇色","result":"唇色淡白","diagnosis":""}],
        "dietaryRecommendations":[{"ingredients":"羊肉、生姜","dishName":"当归生姜羊肉汤","preparation":"羊肉焯水，配当归煎煮60分钟。"},
                                  {"ingredients":"山药、粳米","dishName":"山药粥","preparation":"山药与粳米同煮40分钟。"}],
        "coreFeatures":"面色淡白，畏寒"}"""

    /** Saves a record through the app's own store, as the upload screen does; returns its id. */
    fun addRecord(type: Int, constitution: String = "阳虚体质"): String {
        val id = UUID.randomUUID().toString()
        InspectionManager.addInspectionRecord(type, id, content(constitution), Uri.fromFile(picture("record.jpg", 0xE8B796)).toString())
        return id
    }

    /** A small one-colour JPEG made on the JVM (not by the Android graphics the app uses). */
    fun jpeg(rgb: Int): ByteArray {
        val image = BufferedImage(60, 80, BufferedImage.TYPE_INT_RGB)
        for (x in 0 until 60) for (y in 0 until 80) image.setRGB(x, y, rgb)
        return ByteArrayOutputStream().also { ImageIO.write(image, "jpg", it) }.toByteArray()
    }

    fun picture(name: String, rgb: Int): File = File(App.application.cacheDir, name).apply { writeBytes(jpeg(rgb)) }

    /** The colour in the middle of a picture file. */
    fun colourOf(file: File): Int = ImageIO.read(file).let { it.getRGB(it.width / 2, it.height / 2) and 0xFFFFFF }

    fun close(a: Int, b: Int): Boolean =
        (0..2).all { Math.abs((a shr (it * 8) and 0xFF) - (b shr (it * 8) and 0xFF)) < 12 }

    fun Activity.tap(id: Int) {
        findViewById<View>(id)!!.performClick()
        Screen.idle()
    }

    fun Activity.text(id: Int): String = findViewById<TextView>(id)!!.text.toString()

    /** The permission dialog (ui/common permissionDialog) on screen: its title, and a tap on 确认 or 取消. */
    fun permissionDialog(): Dialog = ShadowDialog.getLatestDialog()!!.also { check(it.isShowing) { "no permission dialog" } }

    fun Dialog.title(): String = findViewById<TextView>(R.id.dialog_title)!!.text.toString()

    fun Dialog.confirm() {
        findViewById<Button>(R.id.btn_confirm)!!.performClick()
        Screen.idle()
    }

    /** The album pickers (ACTION_PICK) the activity asked for, oldest first. */
    fun albumPicks(activity: Activity): List<Intent> =
        generateSequence { shadowOf(activity).nextStartedActivityForResult }.map { it.intent }
            .filter { it.action == Intent.ACTION_PICK }.toList().reversed()

    /** Clicks the clickable node just below the node with this content description. */
    fun clickBelow(description: String) {
        val above = Screen.nodes().first {
            it.config.getOrNull(SemanticsProperties.ContentDescription)?.contains(description) == true
        }.boundsInRoot
        val below = Screen.nodes().filter { it.config.getOrNull(SemanticsActions.OnClick) != null && it.boundsInRoot.top >= above.bottom }
            .minByOrNull { it.boundsInRoot.top } ?: throw AssertionError("nothing clickable below \"$description\"")
        Screen.clickNode(below)
    }

    /**
     * Stops the replacement server for the block (the app then reaches no server), then starts a
     * fresh one on the same port and puts it in AppTest.server's place, as the next tests expect.
     */
    fun withServerStopped(block: () -> Unit) {
        AppTest.server.stop()
        try {
            block()
        } finally {
            val fresh = ApiServer(URI(System.getProperty("bamai.api.base")).port, Paths.get("stubs/apiserver"))
            fresh.start()
            val lazy = AppTest::class.java.getDeclaredField("server\$delegate").apply { isAccessible = true }.get(null)
            lazy.javaClass.getDeclaredField("_value").apply { isAccessible = true }.set(lazy, fresh)
        }
    }
}
