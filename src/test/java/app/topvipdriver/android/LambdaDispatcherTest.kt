/*
 * Calls LambdaDispatcher directly with two variant numbers and checks what each does with the
 * value it is invoked with.
 */
package app.topvipdriver.android

import app.checkout.ResourceObserver
import app.topvipdriver.android.network.Resource
import app.topvipdriver.android.network.models.cart.CouponModelElement
import app.topvipdriver.android.network.models.shipping.Coupons
import B1.LambdaDispatcher
import org.junit.Assert.assertEquals
import org.junit.Test

class LambdaDispatcherTest {
    @Test
    fun variant17KeepsAddingOnlyTheFreeShippingCoupons() {
        val target = ArrayList<Coupons>()
        val coupons = arrayListOf(CouponModelElement(true, "5", "A"), CouponModelElement(false, "3", "B"), CouponModelElement(true, "2", "C"))
        // Variant 17 appends a Coupons, in order, for each element whose first argument is true.
        // It never clears the target, so two runs list A5 and C2 twice.
        repeat(2) { LambdaDispatcher(target, 17)(coupons) }
        assertEquals(listOf("A5", "C2", "A5", "C2"), target.map { it.code + it.amount })
    }

    @Test
    fun variant21TellsTheObserverOnlyOfASuccess() {
        var loaded = 0
        val observer = object : ResourceObserver {
            override fun onResourceLoaded() {
                loaded++
            }
        }
        // Variant 21 calls onResourceLoaded only for a Resource.Success; a Failure and a null pass
        // without a call.
        listOf(Resource.Failure(null), null, Resource.Success(1)).forEach { LambdaDispatcher(observer, 21)(it) }
        assertEquals(1, loaded)
    }
}
