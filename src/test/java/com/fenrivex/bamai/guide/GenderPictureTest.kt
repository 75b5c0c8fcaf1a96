package com.fenrivex.bamai.guide

import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import com.fenrivex.bamai.testing.App
import com.fenrivex.bamai.testing.Screen
import com.fenrivex.bamai.ui.guide.GuideActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/**
 * Job 20's gender page: the chosen gender is the one drawn selected. The choice shows only in the
 * pictures, so this reads the drawn window (native graphics, as StartApp does; the guide needs no
 * server, so this is no AppTest, whose server belongs to the other graphics mode's sandbox).
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class GenderPictureTest {
    @Before
    fun install() = Screen.install()

    @After
    fun close() = App.closeAll()

    @Test
    fun theChosenGenderIsTheOneShownSelected() {
        val guide = App.start(GuideActivity.createIntent(App.application))
        Screen.click("我准备好了")
        fun shown(label: String) = Touch.colourAt(guide, Screen.nodes().first {
            it.config.getOrNull(SemanticsProperties.ContentDescription)?.contains(label) == true
        }) and 0xFFFFFF
        // The drawables' colours: girl selected E0708F / normal F3D5DE, boy selected 4F86D0 / normal D3E0F2.
        assertEquals(listOf(0xE0708F, 0xD3E0F2), listOf(shown("女"), shown("男")))
        Screen.clickDescription("男")
        assertEquals(listOf(0xF3D5DE, 0x4F86D0), listOf(shown("女"), shown("男")))
    }
}
