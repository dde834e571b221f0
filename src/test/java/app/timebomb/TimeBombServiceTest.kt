/*
 * Checks the install-expiry check on the Application's own TimeBombService. A fresh install stays
 * inside its grace period, and once the installation record is older than that period the result
 * is expired and stays so.
 */
package app.timebomb

import com.mirera.domain.model.TimeBomb
import com.mirera.vgep.Application
import java.util.Date
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class TimeBombServiceTest {

    // Time servers are optional here, so the check runs on the device clock when none answers.
    private val config = TimeBomb(enabled = true, grace_period_hours = 720, server_time_required = false)

    @Test
    fun aNewInstallStartsItsGracePeriodAndOnePastItIsExpiredForGood() = runBlocking {
        val app = RuntimeEnvironment.getApplication() as Application
        // Uses the app's service instance, whose timeBombRepository the test then writes to
        // directly.
        val service = app.timeBombService

        // Both the first check and an immediate repeat must return the same GracePeriodActive
        // object, because assertSame compares identity.
        assertSame(GracePeriodActive, service.validateTimeBomb(config, app))
        assertSame(GracePeriodActive, service.validateTimeBomb(config, app))

        // The installation record of this device now dates from 31 days ago: past its 30 days.
        service.timeBombRepository.createInstallationRecord(app, Date(System.currentTimeMillis() - TimeUnit.DAYS.toMillis(31)), 720)
        // 720 hours is 30 days, so a record dated 31 days back is one day past its grace. The
        // check now reads this backdated record.
        assertSame(GracePeriodExpired, service.validateTimeBomb(config, app))
        // Expiry is kept on the device: a later check stays expired, whatever the time source.
        assertSame(GracePeriodExpired, service.validateTimeBomb(config.copy(fallback_to_local_time = true), app))
    }
}
