/*
 * Builds a CheckoutViewModel over a field-editor repository for the given API, whatever class is
 * asked for; the unchecked cast holds only when callers request CheckoutViewModel.
 */
package repository

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.topvipdriver.android.network.ApiInterface
import q.FieldEditorRepository
import w.CheckoutViewModel

class CheckoutViewModelFactory(private val api: ApiInterface) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T = CheckoutViewModel(FieldEditorRepository(api)) as T
}
