/*
 * Starts the app on the Home tab and checks each section in the order the list holds them. It
 * checks the latest pulse header with its Lottie animation, the locked result card, the current
 * two-hour period, the records, which open their detail, and the server banners, which open a web
 * page or the banner detail. Other tests refresh the period by pulling down with a shifted time
 * zone, and close the banner. List positions are reached with Gestures.scrollListTo by item index.
 */
package com.fenrivex.bamai.home

import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import coil.imageLoader
import com.airbnb.lottie.LottieCompositionFactory
import com.fenrivex.bamai.R
import com.fenrivex.bamai.data.homeDataManager
import com.fenrivex.bamai.testing.App
import com.fenrivex.bamai.testing.AppTest
import com.fenrivex.bamai.testing.Screen
import com.fenrivex.bamai.ui.home.BannerDetailActivity
import com.fenrivex.bamai.ui.measure.PulseDetailActivity
import com.fenrivex.bamai.ui.subscribe.SubscribeActivity
import com.fenrivex.bamai.ui.webview.WebViewActivity
import java.util.Calendar
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

/** Job 5: the Home tab, from the program's start. */
class HomeTabTest : AppTest() {
    @Test
    fun homeTabShowsTheLatestPulseTheHourTheLockedResultTheRecordsAndTheBanners() {
        // Clears earlier loads so lottieLoaded reflects only what this screen loads.
        LottieCompositionFactory.clearCache(App.application)
        // The test may cross an hour boundary, so the period is later accepted for either the
        // start hour or the current hour.
        val startHour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY)
        startOnHome()
        // Two measurements save their records, as HeartRateMeasureActivity does on completion.
        homeDataManager.addPulseRecord(Pulse.measured(Pulse.CALM))
        homeDataManager.addPulseRecord(Pulse.measured(Pulse.FAST))
        val latest = homeDataManager.getAllPulseRecords().first()
        // Gives the header time to pick up the new records.
        Screen.idle(500)

        // Header: the latest pulse type, its time and its animation.
        assertEquals("洪数脉", latest.pulseName)
        assertTrue(Screen.hasText("洪数脉") && Screen.hasText(latest.timeString))
        // The fast pulse's animation loads, and the calm one's must not.
        Screen.waitUntil { lottieLoaded(R.raw.hongshu) }
        assertFalse(lottieLoaded(R.raw.ping))

        // Result card: advice tags, and the analysis locked for this non-VIP user.
        assertTrue(Screen.hasText("宜") && Screen.hasText("忌"))
        Screen.clickDescription("解锁查看详情")
        // Exactly one activity was started, and it is the subscription screen.
        assertEquals(listOf(SubscribeActivity::class.java.name), App.startedIntents().map { it.component?.className })

        // The current two-hour period.
        Gestures.scrollListTo(3)
        val range = periodShown()
        val start = range.take(2).toInt()
        val hours = setOf(startHour, Calendar.getInstance().get(Calendar.HOUR_OF_DAY))
        // For example, period start 22 with hour 23 gives floorMod(1, 24) = 1 < 2, which passes.
        assertTrue("$range at hours $hours", hours.any { Math.floorMod(it - start, 24) < 2 })

        // Records, newest first, locked; a record opens its pulse detail.
        Gestures.scrollListTo(4)
        assertTrue(Screen.hasText("记录") && Screen.hasText("更多"))
        val rows = Gestures.clickableWith("洪数脉") + Gestures.clickableWith("平脉")
        assertEquals(2, rows.size)
        // The newest record sits higher on the screen.
        assertTrue(rows[0].boundsInRoot.top < rows[1].boundsInRoot.top)
        Screen.clickNode(rows[0])
        val detail = App.startedIntents().single()
        assertEquals(PulseDetailActivity::class.java.name, detail.component?.className)
        // The detail screen gets the tapped record's id as an extra.
        assertEquals(latest.id, detail.getStringExtra(PulseDetailActivity.EXTRA_RECORD_ID))

        // Banners from the server: type 1 opens the web page, the other type the banner detail.
        Gestures.scrollListTo(2)
        // The banner is found by its image's content description.
        assertTrue(hasBanner("中医体质小知识"))
        Screen.clickDescription("中医体质小知识")
        val web = App.startedIntents().single()
        assertEquals(WebViewActivity::class.java.name, web.component?.className)
        // The banner's type 1 opens the address from the server data in the web view.
        assertEquals("https://www.example.com/articles/constitution", web.getStringExtra("url"))
        Gestures.nextPage()
        Screen.clickDescription("开通会员")
        // App.follow opens the activity that the click started.
        val bannerDetail = App.follow()
        assertTrue(bannerDetail is BannerDetailActivity)
        assertTrue(Screen.hasText("开通会员"))
        // Its picture, served by the replacement server, is loaded.
        Screen.waitUntil { App.application.imageLoader.memoryCache!!.keys.any { it.key.endsWith("/api/banner/2-detail.png") } }
        // The back button must finish the banner detail screen.
        Screen.clickDescription("返回")
        assertTrue(bannerDetail!!.isFinishing)
    }

    private fun hasBanner(name: String) =
        Screen.nodes().any { it.config.getOrNull(SemanticsProperties.ContentDescription)?.contains(name) == true }

    /**
     * Exactly one text may look like a period range.
     */
    private fun periodShown(): String = Screen.texts().single { it.matches(Regex("\\d\\d:00-\\d\\d:00")) }

    @Test
    fun pullingDownRefreshesTheTwoHourPeriod() {
        val main = startOnHome()
        // Six hours ahead, wrapping past midnight; for example 20 becomes 2.
        val later = (Calendar.getInstance().get(Calendar.HOUR_OF_DAY) + 6) % 24
        Gestures.scrollListTo(0)
        val before = periodShown()
        // Shifting the time zone moves only the local hour, so the refresh must read the clock
        // again to show a new period.
        atLocalHour(later) {
            Gestures.pullDown(main)
            // Waits for the refresh to finish before reading the period.
            Screen.idle(2500)
            val after = periodShown()
            assertTrue("$before -> $after", after != before && Math.floorMod(later - after.take(2).toInt(), 24) < 2)
        }
    }

    @Test
    fun closingTheBannerHidesItWithoutTheTip() {
        startOnHome()
        Gestures.scrollListTo(2)
        assertTrue(hasBanner("中医体质小知识"))
        // The close icon is the clickable node over the carousel with no text or description.
        Screen.clickNode(Gestures.bannerClose())
        assertFalse(hasBanner("中医体质小知识"))
        // Closing the banner must not open a tip dialog.
        assertFalse(Screen.hasText("温馨提示"))
    }
}
