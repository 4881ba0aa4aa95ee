package weltatec

import mono.android.Runtime
import mono.android.TypeManager
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/**
 * The app's start: Android (Robolectric here) launches RestaurantMenuActivity through create, and
 * this prints what the Mono runtime stand-in recorded for it. Its lifecycle and click handlers
 * forward into managed code that only the Mono runtime binds, so the activity is not resumed.
 */
@RunWith(RobolectricTestRunner::class)
class AppStart {
    @Test
    fun start() {
        // Only create runs. The activity is neither started nor resumed, because its other
        // handlers forward into managed code.
        val activity = Robolectric.buildActivity(RestaurantMenuActivity::class.java).create().get()
        for (type in listOf(FullScreenActivity::class.java, RestaurantMenuActivity::class.java)) {
            val registration = Runtime.registration(type)
            println("${type.name} registered as ${registration.managedName}, ${registration.methods.size} methods bound")
            registration.methods.forEach { println("  $it") }
        }
        // Activations are listed for this activity instance only.
        TypeManager.activations(activity).forEach {
            println("activated ${it.typeName} with signature '${it.signature}' and ${it.arguments.size} arguments")
        }
    }
}
