/*
 * Checks where the splash screen leads: to login for a new user, to the main screen for a
 * logged-in one, and nowhere once back has been pressed.
 */
package com.fenrivex.bamai.account

import com.fenrivex.bamai.MainActivity
import com.fenrivex.bamai.testing.App
import com.fenrivex.bamai.testing.AppTest
import com.fenrivex.bamai.testing.Screen
import com.fenrivex.bamai.ui.privacy.LoginActivity
import com.fenrivex.bamai.ui.splash.LoadingActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

/** Job 1: the splash routes a new user to login and a logged-in user to the main screen. */
class StartTest : AppTest() {
    @Test
    fun newUserGoesFromSplashToLoginWithThePrivacyDialog() {
        val splash = App.launch()
        assertTrue(splash is LoadingActivity)
        // Together with the 200 below, this pins the routing to between 700 and 900 ms after
        // launch.
        Screen.idle(700)
        assertNull("routed before the splash time", App.follow())
        Screen.idle(200)
        assertTrue(splash.isFinishing)
        val next = App.follow()
        assertTrue(next is LoginActivity)
        assertTrue(Screen.hasText("同意") && Screen.hasText("不同意"))
    }

    @Test
    fun backDuringTheSplashOpensNothingLater() {
        val splash = App.launch() as LoadingActivity
        splash.onBackPressedDispatcher.onBackPressed()
        App.closeAll()
        // Waits past the splash time, so any routing left pending would have started an Intent.
        Screen.idle(1100)
        assertTrue(App.startedIntents().isEmpty())
    }

    @Test
    fun loggedInUserGoesFromSplashToTheMainScreen() {
        val main = startLoggedIn()
        assertEquals(MainActivity::class.java, main.javaClass)
    }
}
