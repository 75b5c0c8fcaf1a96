/*
 * Refreshes the user's info through the activity's userManager, then loads the home banner list.
 */
package app.main

import com.fenrivex.bamai.MainActivity
import com.fenrivex.bamai.data.homeDataManager

/**
 * 主界面启动时在 lifecycleScope 中运行：从服务器刷新用户信息（会员状态）并加载首页 Banner
 */
suspend fun StartupCoroutine(activity: MainActivity) {
    activity.userManager.getUserInfo()
    homeDataManager.getBannerList()
}
