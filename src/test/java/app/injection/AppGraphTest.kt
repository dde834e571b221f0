/*
 * Checks that the generated component can build every entry of SwitchingProvider2, and that the
 * Application exposes the very instances the component provides for shared services.
 */
package app.injection

import com.mirera.vgep.Application
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class AppGraphTest {

    @Test
    fun everyDependencyOfTheAppGraphConstructsAndTheApplicationHoldsTheSharedOnes() {
        val app = RuntimeEnvironment.getApplication() as Application
        val component = app.generatedComponent() as AppComponent

        // Ids 0 through 93 inclusive are each requested. get() must not return null, and a failure
        // names the id.
        for (id in 0..93) {
            assertNotNull("id $id", SwitchingProvider2(component, id).get())
        }
        // assertSame compares identity, so the Application must hold the component's instance, not
        // a second copy.
        assertSame(component.sharedPreferenceManager.get(), app.sharedPreferenceManager)
        assertSame(component.timeBombServiceProvider.get(), app.timeBombService)
        assertSame(component.remoteConfigManager.get(), app.remoteConfigManager)
    }
}
