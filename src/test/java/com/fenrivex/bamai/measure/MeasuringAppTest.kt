package com.fenrivex.bamai.measure

import apiserver.ApiServer
import com.fenrivex.bamai.MainActivity
import com.fenrivex.bamai.data.LoginManager
import com.fenrivex.bamai.data.UserManager
import com.fenrivex.bamai.network.NetworkResult
import com.fenrivex.bamai.testing.App
import com.fenrivex.bamai.testing.Screen
import java.net.InetAddress
import java.net.ServerSocket
import java.net.URI
import java.nio.file.Paths
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * Base of the tests that measure, as testing.AppTest but in a sandbox of its own: there the measure
 * package is instrumented, so it reads the clock Robolectric runs (System.currentTimeMillis) and a
 * 35 s measurement runs in simulated time, with the camera stand-in (FingerCamera). AppTest's
 * replacement API server, started in the other sandbox, may already hold the port: the app then
 * talks to it; otherwise this class starts its own and stops it afterwards.
 */
@RunWith(RobolectricTestRunner::class)
@Config(
    shadows = [FingerCamera.Session::class, FingerCamera.Reader::class, FingerCamera.Frame::class],
    instrumentedPackages = ["com.fenrivex.bamai.ui.measure"]
)
abstract class MeasuringAppTest {
    companion object {
        private var own: ApiServer? = null

        @JvmStatic
        @AfterClass
        fun stopOwnServer() {
            own?.stop()
            own = null
        }
    }

    @Before
    fun startServerCameraAndScreens() {
        val port = URI(System.getProperty("bamai.api.base")).port
        val free = runCatching { ServerSocket(port, 0, InetAddress.getLoopbackAddress()).close() }.isSuccess
        if (own == null && free) own = ApiServer(port, Paths.get("stubs/apiserver")).also { it.start() }
        Screen.install()
        FingerCamera.install()
    }

    @After
    fun closeAndForgetUser() {
        App.closeAll()
        UserManager.getInstance(App.application).logout()
    }

    /** Logs this device in through the app's own login, then starts the app as a returning user. */
    fun startLoggedIn(): MainActivity {
        val result = runBlocking { LoginManager(App.application).performDeviceLogin() }
        assertTrue("login failed: $result", result is NetworkResult.Success)
        App.launch()
        Screen.idle(1100)
        return App.follow() as MainActivity
    }
}
