/*
 * Routes a single argument to one of many unrelated callbacks, picking the action by an integer
 * variant fixed at construction and casting the stored target to the type that action needs. Each
 * call casts both the target and the argument, so a variant paired with the wrong kind of object
 * fails with a ClassCastException only when invoked. Most branches update a view holder, forward a
 * boolean or string, or resume work, then return Unit, while variants 3, 4 and 5 return a computed
 * value to the caller.
 */
package B1

import android.view.View
import android.widget.AutoCompleteTextView
import android.widget.Toast
import androidx.compose.runtime.Composable
import androidx.compose.runtime.internal.composableLambdaInstance
import app.topvipdriver.android.base.BaseActivity
import app.topvipdriver.android.network.Resource
import app.topvipdriver.android.network.models.cart.CouponModelElement
import app.topvipdriver.android.network.models.shipping.Coupons
import app.topvipdriver.android.ui.activities.MainActivity
import com.appmysite.baselibrary.payments.AMSPaymentsComposeValue
import com.appmysite.baselibrary.shipping.AMSShippingComposeValue
import com.appmysite.baselibrary.utils.CommonUtils
import j.BaseBindingFragment
import kotlin.coroutines.Continuation
import kotlin.jvm.internal.Lambda
import kotlinx.coroutines.launch
import s.ComposeContent
import t.CategoryHolder
import t.CategoryListHolder
import t.GridController
import t.GridPostHolder
import t.PageHolder
import t.RecentBlogBinding
import t.TitleHolder
import app.checkout.ActivityScopedFragment
import app.checkout.BooleanCallback
import app.checkout.BaseFragment
import app.checkout.DashboardFragment
import app.checkout.NavigationEvent
import app.checkout.RefreshListener
import app.checkout.ResourceObserver
import x.DeviceInfo

/** One-argument callback whose behaviour is chosen by [variant]; [target] is the captured receiver. */
class LambdaDispatcher : Lambda<Any?>, Function1<Any?, Any?> {

    @JvmField
    val target: Any?

    @JvmField
    val variant: Int

    /**
     * The arity 1 passed to Lambda matches the single argument that invoke receives.
     */
    constructor(target: Any?, variant: Int) : super(1) {
        this.target = target
        this.variant = variant
    }

    /**
     * Stores a no-argument function under variant 6, so invoking it ignores the argument and
     * returns whatever that function returns.
     */
    constructor(function: Function0<*>) : this(function as Lambda<*>, 6)

    override fun invoke(p1: Any?): Any? {
        return when (variant) {
            // The fixed tag "listRecursively" is passed along with the cast result on every call.
            0 -> (target as PathResultListener).onPathResult(p1 as PathResult, "listRecursively")

            1 -> {
                Toast.makeText(target as BaseActivity, p1 as String, Toast.LENGTH_SHORT).show()
            }

            2 -> {
                val connected = p1 as Boolean?
                if (connected != null) {
                    val fragment = target as BaseBindingFragment<*, *, *>
                    // For example, true with the fragment added and monitoring calls
                    // onNetworkAvailable, while false under the same conditions calls
                    // onNetworkLost.
                    if (connected && fragment.isAdded && fragment.networkMonitoring) {
                        CommonUtils.showLogsError("------- Network monitor")
                        fragment.onNetworkAvailable()
                    } else if (fragment.isAdded && fragment.networkMonitoring) {
                        fragment.onNetworkLost()
                    }
                }
                Unit
            }

            // Renders one element for the collection's text form; an element that is the
            // collection itself prints as "(this Collection)" so formatting cannot recurse into
            // itself.
            3 -> if (p1 === target as AbstractCollection<*>) "(this Collection)" else p1.toString()
            4 -> {
                val entry = p1 as Map.Entry<*, *>
                // Produces "key=value" text, so an entry with key 1 and value 2 becomes "1=2".
                entry.key.toString() + "=" + entry.value.toString()
            }
            // Returns the group at the given index, so a non-Int argument fails the cast.
            5 -> (target as MatchGroupCollection).get(p1 as Int)
            6 -> (target as Function0<*>).invoke()
            // The argument is ignored and the callback always receives true.
            7 -> {
                (target as BooleanCallback).invoke(true)
            }
            // Resumes the suspended caller with Unit, ignoring the argument.
            8 -> {
                (target as Continuation<Unit>).resumeWith(Result.success(Unit))
            }
            9 -> {
                val value = p1 as String
                val holder = target as TitleHolder
                holder.title.setText(value)
            }
            10 -> {
                val value = p1 as String
                val holder = target as CategoryHolder
                holder.binding.tvCategory.text = value
            }
            11 -> {
                val value = p1 as String
                val holder = target as CategoryListHolder
                holder.binding.tvCategory.text = value
            }
            12 -> {
                val value = p1 as String
                val holder = target as PageHolder
                holder.binding.tvPageName.text = value
            }
            13 -> {
                val controller = target as GridController
                controller.scope.launch {
                    controller.observeChanges()
                }
                Unit
            }
            14 -> {
                val value = p1 as String
                val holder = target as GridPostHolder
                holder.binding.tvGridPostDescription.text = value
            }
            15 -> {
                val value = p1 as String
                val holder = target as RecentBlogBinding
                holder.binding.tvRecentBlogTitle.text = value
            }
            16 -> {
                val value = p1 as String
                val textView = target as AutoCompleteTextView
                textView.setHint(value)
            }
            17 -> {
                val value = p1 as ArrayList<CouponModelElement>
                var j: Int = 0
                while (j < value.size) {
                    // The !! makes any coupon with a null free_shipping flag throw, ending the
                    // loop; amount and code are required the same way for free-shipping coupons.
                    val isFreeShipping = value[j].free_shipping!!
                    // Only free-shipping coupons are appended to the target list, so flags of
                    // true, false and true add two entries. Entries already in the target are
                    // kept.
                    if (isFreeShipping) {
                        val coupon = Coupons()
                        coupon.amount = value[j].amount!!
                        coupon.code = value[j].code!!
                        (target as ArrayList<Coupons>).add(coupon)
                    }
                    j += 1
                }
                Unit
            }
            18 -> {
                val listener = target as RefreshListener
                listener.onRefreshButtonClick()
            }
            19 -> {
                // A true argument leaves both views as they are; only false hides the image list
                // and tabs.
                if (!(p1 as Boolean)) {
                    val fragment = target as NavigationEvent
                    val binding = fragment.binding
                    binding.rvAllProductImages.visibility = View.GONE
                    binding.tabLayout.visibility = View.GONE
                }
                Unit
            }
            20 -> Toast.makeText((target as BaseFragment).requireContext(), p1 as String, Toast.LENGTH_SHORT).show()
            21 -> {
                val resource = p1 as Resource<*>?
                if (resource is Resource.Success) {
                    (target as ResourceObserver).onResourceLoaded()
                }
                Unit
            }
            22 -> {
                val value = p1 as String
                val listener = target as AMSPaymentsComposeValue
                listener.setText(value)
            }
            23 -> {
                // Variants 23, 24, 26 and 27 all forward the boolean to the callback unchanged.
                val enabled = p1 as Boolean
                (target as BooleanCallback).invoke(enabled)
            }
            24 -> {
                val enabled = p1 as Boolean
                (target as BooleanCallback).invoke(enabled)
            }
            25 -> {
                val categories = p1 as List<Any?>?
                val fragment = target as ActivityScopedFragment
                val composeView = fragment.binding.filterComposeView
                // A null category list throws at the !! before the view loads; the second list
                // always starts empty.
                composeView.loadData(categories!!, ArrayList())
            }
            26 -> {
                val enabled = p1 as Boolean
                (target as BooleanCallback).invoke(enabled)
            }
            27 -> {
                val enabled = p1 as Boolean
                (target as BooleanCallback).invoke(enabled)
            }
            28 -> {
                val value = p1 as String
                val listener = target as AMSShippingComposeValue
                listener.setText(value)
            }
            else -> {
                // Any variant outside 0 through 28 reaches this branch.
                val isTabletDevice = p1 as Boolean
                val fragment = target as DashboardFragment
                if (fragment.isAdded) {
                    // The compose view is shown and refilled only when the device is reported as a
                    // tablet and the argument is false, and only while the fragment is attached.
                    if (DeviceInfo.isTablet(fragment.requireContext()) && !isTabletDevice) {
                        // The cast requires the host activity to be MainActivity.
                        val act = fragment.activity as MainActivity
                        act.composeView.visibility = View.VISIBLE
                        act.refreshComposeView()
                        act.composeView.setContent(
                            composableLambdaInstance(841435076, true, ComposeContent(act, 0)) as @Composable () -> Unit
                        )
                    }
                }
                Unit
            }
        }
    }

}
