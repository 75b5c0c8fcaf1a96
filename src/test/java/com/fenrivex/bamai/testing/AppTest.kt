package com.fenrivex.bamai.testing

import android.app.Activity
import apiserver.ApiServer
import com.fenrivex.bamai.MainActivity
import com.fenrivex.bamai.data.DeviceIdManager
import com.fenrivex.bamai.data.LoginManager
import com.fenrivex.bamai.data.UserManager
import com.fenrivex.bamai.network.NetworkResult
import java.net.URI
import java.nio.file.Paths
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * Base of the app's tests: the replacement API server runs on the address the build gives the app
 * (bamai.api.base), and each test starts the app afresh.
 */
@RunWith(RobolectricTestRunner::class)
abstract class AppTest {
    companion object {
        val server: ApiServer by lazy {
            ApiServer(URI(System.getProperty("bamai.api.base")).port, Paths.get("stubs/apiserver")).also { it.start() }
        }
    }

    val deviceId: String get() = DeviceIdManager.getDeviceIdentifier(App.application)

    @Before
    fun startServerAndScreens() {
        server
        Screen.install()
    }

    /** The app's singletons outlive a test here (one JVM); a real restart would forget the user. */
    @After
    fun closeAndForgetUser() {
        App.closeAll()
        UserManager.getInstance(App.application).logout()
    }

    /** Logs this device in through the app's own login, then starts the app as a returning user. */
    fun startLoggedIn(): MainActivity {
        val result = runBlocking { LoginManager(App.application).performDeviceLogin() }
        assertTrue("login failed: $result", result is NetworkResult.Success)
        return startFromLauncher() as MainActivity
    }

    /** Launcher, splash, then the activity the splash opens. */
    fun startFromLauncher(): Activity {
        App.launch()
        Screen.idle(1100)
        return App.follow() ?: throw AssertionError("the splash opened nothing")
    }
}
