package com.fenrivex.bamai.calendar

import android.os.SystemClock
import java.lang.invoke.MethodHandle
import java.lang.invoke.MethodHandles
import java.lang.invoke.MethodType
import java.net.ServerSocket
import java.time.Instant
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.ZoneId
import java.util.Calendar
import org.junit.runners.model.FrameworkMethod
import org.junit.runners.model.Statement
import org.robolectric.RobolectricTestRunner
import org.robolectric.internal.bytecode.InstrumentationConfiguration
import org.robolectric.internal.bytecode.Interceptor
import org.robolectric.internal.bytecode.MethodRef
import org.robolectric.internal.bytecode.MethodSignature
import org.robolectric.shadows.ShadowSystem
import org.robolectric.util.Function

/**
 * Runs a test with "today" under the test's control, without touching the app. The calendar and
 * constitution screens read the date from java.time.LocalDate.now() and java.util.Calendar
 * .getInstance(), which read the host's real clock (only Android's own classes follow Robolectric's
 * clock). Here those two calls, made from the app's calendar and constitution packages, read
 * Robolectric's clock instead, as Android's classes do; a test sets it with [setToday].
 *
 * The changed instrumentation gives these tests a sandbox of their own, and so a replacement API
 * server of their own (AppTest starts one per sandbox): it gets a free port, set as the app's
 * server address while such a test runs.
 */
class DeviceClockRunner(testClass: Class<*>) : RobolectricTestRunner(testClass) {
    companion object {
        private val ownApiBase: String by lazy {
            "http://127.0.0.1:${ServerSocket(0).use { it.localPort }}/api/"
        }
        private val READS_OF_TODAY = arrayOf(MethodRef(LocalDate::class.java, "now"), MethodRef(Calendar::class.java, "getInstance"))

        /** Sets Robolectric's clock (and so the app's "today") to this local time. */
        fun setToday(time: LocalDateTime) {
            SystemClock.setCurrentTimeMillis(time.atZone(ZoneId.systemDefault()).toInstant().toEpochMilli())
        }
    }

    override fun createClassLoaderConfig(method: FrameworkMethod): InstrumentationConfiguration =
        InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
            .addInstrumentedPackage("com.fenrivex.bamai.ui.calendar")
            .addInstrumentedPackage("com.fenrivex.bamai.ui.constitution")
            .apply { READS_OF_TODAY.forEach { addInterceptedMethod(it) } }
            .build()

    override fun findInterceptors(): Collection<Interceptor> = super.findInterceptors() + DeviceClockInterceptor()

    override fun methodBlock(method: FrameworkMethod): Statement {
        val test = super.methodBlock(method)
        return object : Statement() {
            override fun evaluate() {
                val base = System.getProperty("bamai.api.base")
                System.setProperty("bamai.api.base", ownApiBase)
                try {
                    test.evaluate()
                } finally {
                    System.setProperty("bamai.api.base", base)
                }
            }
        }
    }

    /** Sends the no-argument LocalDate.now() and Calendar.getInstance() to [DeviceClock]. */
    class DeviceClockInterceptor : Interceptor(*READS_OF_TODAY) {
        override fun handle(methodSignature: MethodSignature): Function<Any, Any> =
            Function { _, _, _ -> if (methodSignature.methodName == "now") DeviceClock.now() else DeviceClock.getInstance() }

        override fun getMethodHandle(methodName: String, type: MethodType): MethodHandle {
            val lookup = MethodHandles.lookup()
            return if (type.parameterCount() == 0) {
                lookup.findStatic(DeviceClock::class.java, methodName, type)
            } else {
                lookup.findStatic(type.returnType(), methodName, type)
            }
        }
    }
}

/** Today and now by Robolectric's clock, in the default time zone. */
object DeviceClock {
    @JvmStatic
    fun now(): LocalDate = LocalDate.ofInstant(Instant.ofEpochMilli(ShadowSystem.currentTimeMillis()), ZoneId.systemDefault())

    @JvmStatic
    fun getInstance(): Calendar = Calendar.getInstance().apply { timeInMillis = ShadowSystem.currentTimeMillis() }
}
