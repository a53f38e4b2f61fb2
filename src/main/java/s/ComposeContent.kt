/*
 * Provides a full-screen downloading-language message, centred on the theme background in the
 * theme's primary colour. It is wrapped as a plain two-argument function that the Compose runtime
 * can call with its composer.
 */
package s

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import app.topvipdriver.android.R
import app.topvipdriver.android.ui.activities.MainActivity
import com.appmysite.baselibrary.utils.AMSThemeColorUtils

class ComposeContent(private val activity: MainActivity, private val kind: Int) : Function2<Composer, Int, Unit> {
    /**
     * The text is read from the activity's resources each time this content is composed.
     */
    private val content: @Composable () -> Unit = {
        Box(Modifier.fillMaxSize().background(AMSThemeColorUtils.defaultBackgroundColor), contentAlignment = Alignment.Center) {
            Text(activity.getString(R.string.downloading_language), color = AMSThemeColorUtils.defaultPrimaryColor)
        }
    }

    // A composable lambda runs as a (Composer, changed flags) function.
    @Suppress("UNCHECKED_CAST")
    override fun invoke(composer: Composer, changed: Int) = (content as (Composer, Int) -> Unit)(composer, changed)
}
