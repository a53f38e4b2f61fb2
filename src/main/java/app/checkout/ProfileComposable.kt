package app.checkout

import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import app.topvipdriver.android.R

/** What the profile shows after logout. Kind 1 is the only one in use. */
class ProfileComposable(private val fragment: ProfileFragment, private val kind: Int) : Function2<Composer, Int, Unit> {
    private val content: @Composable () -> Unit = { Text(fragment.getString(R.string.logged_out)) }

    @Suppress("UNCHECKED_CAST")
    override fun invoke(composer: Composer, changed: Int) = (content as (Composer, Int) -> Unit)(composer, changed)
}
