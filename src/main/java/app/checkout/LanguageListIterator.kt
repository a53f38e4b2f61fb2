/*
 * Advances a walk over a list of DefaultData entries one index at a time, run as a no-argument
 * callback. The constructor used fixes the kind. Kind 0 moves DashboardFragment to the next index
 * or finishes. Kind 1 first confirms the fragment still has an activity, then runs a kind-0 step
 * at the same index. Kind 2 asks a LanguageResolver to resolve the next index for an activity.
 */
package app.checkout

import androidx.fragment.app.FragmentActivity
import app.topvipdriver.android.network.models.defaultData.DefaultData
import helpers.LanguageResolver

internal class LanguageListIterator private constructor(
    private val kind: Int,
    private val index: Int,
    private val list: ArrayList<DefaultData>,
    private val owner: Any,
    private val data: Any
) : () -> Unit {

    /**
     * Builds a kind-0 step; only the parameter order tells it apart from the next constructor.
     */
    constructor(index: Int, list: ArrayList<DefaultData>, owner: DashboardFragment, data: DefaultData) :
            this(kind = 0, index = index, list = list, owner = owner, data = data)

    constructor(owner: DashboardFragment, index: Int, list: ArrayList<DefaultData>, data: DefaultData) :
            this(kind = 1, index = index, list = list, owner = owner, data = data)

    constructor(owner: LanguageResolver, activity: FragmentActivity, list: ArrayList<DefaultData>, index: Int) :
            this(kind = 2, index = index, list = list, owner = owner, data = activity)

    override fun invoke() {
        when (kind) {
            0 -> {
                // With 3 entries, index 2 is the last, so finishing runs, while index 0 processes
                // index 1 instead; an empty list gives -1, which matches no valid index.
                if (list.size - 1 == index) {
                    DashboardFragment.finishLanguages(
                        owner as DashboardFragment,
                        data as DefaultData
                    )
                } else {
                    DashboardFragment.processLanguage(
                        index = index + 1,
                        list = list,
                        owner = owner as DashboardFragment,
                        data = data as DefaultData
                    )
                }
            }
            1 -> {
                val fragment = owner as DashboardFragment
                // Fails fast when the fragment is no longer attached
                fragment.requireActivity()
                LanguageListIterator(
                    index,
                    list,
                    fragment,
                    data as DefaultData
                ).invoke()
            }
            else -> {
                (owner as LanguageResolver).resolve(
                    fragmentActivity = data as FragmentActivity,
                    result = list,
                    index = index + 1
                )
            }
        }
    }
}
