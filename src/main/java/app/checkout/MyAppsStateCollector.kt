package app.checkout

import app.topvipdriver.android.R
import app.topvipdriver.android.network.Resource
import app.topvipdriver.android.network.models.defaultData.DefaultData
import helpers.LanguageResolver
import kotlinx.coroutines.flow.FlowCollector

/** Shows each state of the apps list: loading, the apps once their languages are in, or the failure. */
class MyAppsStateCollector(private val fragment: MyAppsFragment, private val kind: Int) : FlowCollector<Resource<List<DefaultData>>?> {
    override suspend fun emit(value: Resource<List<DefaultData>>?) {
        when (value) {
            null -> fragment.lines = listOf(fragment.getString(R.string.loading))
            is Resource.Success -> LanguageResolver { apps -> fragment.lines = apps.map { it.app_name.orEmpty() } }
                .resolve(fragmentActivity = fragment.requireActivity(), result = ArrayList(value.value), index = 0)
            is Resource.Failure -> {
                val message = value.errorBody?.message.orEmpty()
                fragment.lines = listOf(message)
                ToastMessageHandler(fragment, 5)(message)
            }
        }
    }
}
