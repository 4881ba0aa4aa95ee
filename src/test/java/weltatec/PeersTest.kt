/*
 * Robolectric tests of generated peer classes: activities, views, view holders, a smooth scroller
 * and listener implementors. Each object is built, by the host through Robolectric for the
 * activity and otherwise directly or by reflection, and handed to assertPeer. assertPeer compares
 * the non-empty line count of the class's static __md_methods string with the methods Runtime
 * registered for that class. It then requires TypeManager to hold exactly one activation for the
 * object, whose type name equals the registration's managed name and whose signature matches. A
 * signature is the managed type names of the constructor's parameters joined by colons, built from
 * the companion's constants, and an empty string stands for a parameterless constructor.
 */
package weltatec

import android.content.Context
import android.util.AttributeSet
import android.view.View
import mono.android.Runtime
import mono.android.TypeManager
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * Every peer constructed as its host constructs it: its method table binds whole, and the
 * construction activates exactly one managed type, the class's own, with the constructor's
 * signature; so a base peer does not activate for its subclasses.
 */
@RunWith(RobolectricTestRunner::class)
class PeersTest {
    private val context: Context = RuntimeEnvironment.getApplication()

    private fun assertPeer(peer: Any, signature: String) {
        val registration = Runtime.registration(peer.javaClass)
        // getField only finds a public field, and get(null) only works because the field is
        // static.
        val table = peer.javaClass.getField("__md_methods").get(null) as String
        // Blank lines are not counted, so a trailing newline in the table does not add a method.
        // The class name serves as the failure message, to show which peer broke.
        assertEquals(peer.javaClass.name, table.lines().count { it.isNotEmpty() }, registration.methods.size)
        // single() fails both when no activation was recorded and when more than one was, for
        // example if a base class's constructor also activated.
        val activation = TypeManager.activations(peer).single()
        assertEquals(registration.managedName, activation.typeName)
        assertEquals(signature, activation.signature)
    }

    @Test
    fun activityStartsThroughTheHost() {
        // The activity is built and taken through onCreate the way the host would do it, and it
        // still reports the parameterless constructor.
        assertPeer(Robolectric.buildActivity(RestaurantMenuActivity::class.java).create().get(), "")
        assertPeer(RestaurantMenuActivity(android.R.layout.simple_list_item_1), INT)
        assertPeer(FullScreenActivity(), "")
    }

    @Test
    fun viewsInflateWithEachConstructor() {
        // An empty attribute set is enough, since only the constructor signature is checked.
        val attrs = Robolectric.buildAttributeSet().build()
        val views = listOf(
            RestaurantMenuView::class.java, RestaurantMenuSelector::class.java,
            RestaurantSearchAutocompleteDoSearchView::class.java, RestaurantSearchAutocompleteNoneView::class.java,
            BaseView::class.java,
        )
        // Every view class must offer all three constructors; getConstructor throws
        // NoSuchMethodException if any is missing.
        for (view in views) {
            assertPeer(view.getConstructor(Context::class.java).newInstance(context), CONTEXT)
            assertPeer(view.getConstructor(Context::class.java, AttributeSet::class.java).newInstance(context, attrs), "$CONTEXT:$ATTRS")
            assertPeer(
                view.getConstructor(Context::class.java, AttributeSet::class.java, Int::class.javaPrimitiveType)
                    .newInstance(context, attrs, 0),
                "$CONTEXT:$ATTRS:$INT",
            )
        }
    }

    @Test
    fun holdersAndScrollerWrapTheirViews() {
        val holders = listOf(
            RestaurantListAdjustFiltersFooterHolder::class.java, RestaurantMenuHeaderViewHolder::class.java,
            RestaurantResultsHeaderHolder::class.java,
            RestaurantSearchAutocompleteView_AutocompleteHeaderNoQueryViewHolder::class.java, AppViewHolder::class.java,
        )
        for (holder in holders) {
            // Holders are constructed with a bare View, so their single parameter shows up as the
            // managed View type.
            assertPeer(holder.getConstructor(View::class.java).newInstance(View(context)), "Android.Views.View, Mono.Android")
        }
        assertPeer(RestaurantMenuView_MenuSmoothScroller(context), CONTEXT)
    }

    @Test
    fun listenersConstructPlainly() {
        val listeners = listOf(
            "com.braintreepayments.browserswitch.BrowserSwitchListenerImplementor",
            "com.bugsee.library.data.AppLifecycleListenerImplementor",
            "com.bugsee.library.data.NotOnlyDialogClosedListenerImplementor",
            "com.bugsee.library.feedback.OnNewFeedbackListenerImplementor",
            "com.bugsee.library.lifecycle.LifecycleEventListenerImplementor",
            "com.bugsee.library.logs.LogListenerImplementor",
            "com.dranebex.core.listeners.KusChatListenerImplementor",
            "com.mparticle.AttributionListenerImplementor",
            "com.mparticle.UserAttributeListenerImplementor",
            "com.mparticle.identity.IdentityApi_MpIdChangeListenerImplementor",
            "com.mparticle.identity.IdentityStateListenerImplementor",
            "com.mparticle.identity.TaskFailureListenerImplementor",
            "com.mparticle.identity.TaskSuccessListenerImplementor",
            "com.mparticle.segmentation.SegmentListenerImplementor",
            "io.branch.referral.ServerRequestGetCPID_BranchCrossPlatformIdListenerImplementor",
            "io.branch.referral.ServerRequestGetLATD_BranchLastAttributedTouchDataListenerImplementor",
        )
        for (listener in listeners) {
            // Each listener class name is prefixed with "mono." and built through its public
            // no-argument constructor.
            assertPeer(Class.forName("mono.$listener").getConstructor().newInstance(), "")
        }
    }

    private companion object {
        /**
         * The constants are .NET type names in the form "Type, Assembly", as they appear in the
         * activation signatures.
         */
        const val CONTEXT = "Android.Content.Context, Mono.Android"
        const val ATTRS = "Android.Util.IAttributeSet, Mono.Android"
        const val INT = "System.Int32, mscorlib"
    }
}
