package app.topvipdriver.android

import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * Not a test: the app's start. Starts the store server stand-in, points API.BASE_URL at it, launches the
 * launcher activity under Robolectric and prints what the home screen shows. Surefire's default includes
 * skip it; run it with  mvn -q test -Dtest=LaunchApp
 */
@RunWith(RobolectricTestRunner::class)
class LaunchApp {
    @Test
    fun run() {
        startStore()
        val activity = launchHome()
        waitUntil { activity.findViewById<android.view.View>(R.id.container).dump().contains("\"") }
        println("== ${activity.title} (${activity.javaClass.name})")
        print(activity.findViewById<android.view.View>(R.id.container).dump())
    }
}
