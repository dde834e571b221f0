/*
 * Drives registration, verification, login, password reset, referral codes and token refresh
 * through the real AuthTokenRepository against a local BackendServer. Each test starts the server
 * and points the BackendRedirect interceptor at its base URL, so calls built against the
 * placeholder host reach the local server. Teardown undoes both steps in reverse order. Use cases
 * are invoked and the first emission of their flows is checked, while login() collects LoginFlow
 * to its last value. Accounts are verified with the one-time code read straight from backend.auth,
 * so no mail is involved.
 */
package app.coroutine

import org.robolectric.RuntimeEnvironment
import app.network.BackendRedirect
import app.repository.AuthTokenRepository
import app.repository.LoginFlow
import app.repository.VerifyOtpFlow
import auth.AuthCheckUseCase
import auth.AuthSyncUseCase
import com.mirera.data.local.prefs.SharedPreferenceManager
import com.mirera.data.remote.api.AuthApiService
import com.mirera.domain.model.auth.LoginRequest
import com.mirera.domain.model.auth.LoginResponse
import com.mirera.domain.model.auth.NetworkResult
import com.mirera.domain.model.auth.ReferralProgressResponse
import com.mirera.domain.model.auth.RegisterRequest
import com.mirera.domain.model.auth.RequestOtpRequest
import com.mirera.domain.model.auth.ResetPasswordRequest
import com.mirera.domain.model.auth.VerifyOtpResponse
import com.mirera.domain.model.auth.VerifyRequest
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import stubs.backend.BackendServer

/** The account use cases over the real repository and the stand-in auth server. */
@RunWith(RobolectricTestRunner::class)
class AuthUseCasesTest {
    /**
     * JUnit 4 creates a new test instance for every test method, so each test gets its own
     * BackendServer object.
     */
    private val backend = BackendServer()
    private lateinit var repository: AuthTokenRepository

    @Before
    fun setUp() {
        // The server is started first, and only then is its baseUrl handed to the redirect.
        backend.start()
        BackendRedirect.baseUrl = backend.baseUrl
        // Retrofit requires an absolute base URL, so a placeholder host is given. BackendRedirect,
        // added as an application interceptor, sees each request before OkHttp sends it.
        val api = Retrofit.Builder()
            .client(OkHttpClient.Builder().addInterceptor(BackendRedirect).build())
            .baseUrl("https://auth.example/")
            .addConverterFactory(GsonConverterFactory.create())
            .build()
            .create(AuthApiService::class.java)
        // Tokens are saved through the process-wide SharedPreferenceManager, which the assertions
        // read back as repository.sharedPreferenceManager.
        repository = AuthTokenRepository(api, SharedPreferenceManager.getInstance(RuntimeEnvironment.getApplication()))
    }

    @After
    fun tearDown() {
        // The redirect lives in a shared object, so it is cleared before the server stops.
        // Otherwise later tests would still aim at a stopped server.
        BackendRedirect.baseUrl = null
        backend.stop()
    }

    /**
     * Collects the whole LoginFlow and keeps only the last value emitted. The !! fails the test if
     * the flow emitted nothing.
     */
    private fun login(email: String, password: String): NetworkResult<LoginResponse> = runBlocking {
        var result: NetworkResult<LoginResponse>? = null
        LoginFlow(repository, LoginRequest(email, password, null)).collect(FlowCollector { result = it })
        result!!
    }

    /**
     * Registers, then verifies with the code the server issued for that email, and asserts that
     * each step succeeded. first() takes only the first emission of each use-case flow.
     */
    private fun createVerifiedAccount(email: String, password: String) = runBlocking {
        val registered = AuthSyncUseCase(repository)(RegisterRequest("Ada", null, email, password)).first()
        assertTrue(registered is NetworkResult.Success)
        val verified = AuthCheckUseCase(repository)(VerifyRequest(email, backend.auth.otpFor(email))).first() as NetworkResult<*>
        assertTrue(verified is NetworkResult.Success)
    }

    @Test
    fun unverifiedAccountIsToldToVerifyAndAWrongPasswordIsRefused() {
        // The account is registered but not yet verified, so logging in must come back with code
        // 410.
        runBlocking { AuthSyncUseCase(repository)(RegisterRequest("Ada", null, "ada@mail.test", "Secret123")).first() }
        assertEquals(410, login("ada@mail.test", "Secret123").code)

        // After verifying with the server's code, the same credentials log in, return the user's
        // email and leave a non-empty access token stored.
        runBlocking { AuthCheckUseCase(repository)(VerifyRequest("ada@mail.test", backend.auth.otpFor("ada@mail.test"))).first() }
        val ok = login("ada@mail.test", "Secret123")
        assertEquals("ada@mail.test", ok.data?.data?.user?.email)
        assertTrue(repository.sharedPreferenceManager.accessToken.isNotEmpty())

        // A wrong password yields an Error carrying the server's message word for word.
        val wrong = login("ada@mail.test", "Wrong1234")
        assertTrue(wrong is NetworkResult.Error)
        assertEquals("Invalid email or password", wrong.message)
    }

    @Test
    fun resetCodeGivesATokenThatSetsANewPassword() = runBlocking {
        // The reset runs in three steps: request a code, exchange it through VerifyOtpFlow for a
        // reset token, then set the new password with that token.
        createVerifiedAccount("bob@mail.test", "Secret123")
        assertTrue(DeleteUserUseCase(repository, 1)(RequestOtpRequest("bob@mail.test")).first() is NetworkResult.Success)
        val verified = VerifyOtpFlow(repository, VerifyRequest("bob@mail.test", backend.auth.otpFor("bob@mail.test"))).first() as NetworkResult<*>
        // The reset token sits inside VerifyOtpResponse.data. Either !! fails the test if the
        // server returned none.
        val token = (verified.data as VerifyOtpResponse).data!!.resetToken!!
        assertTrue(GetCurrentUserUseCase(repository, 1)(ResetPasswordRequest(token, "NewSecret9")).first() is NetworkResult.Success)

        // Once the reset is done, only the new password logs in.
        assertTrue(login("bob@mail.test", "Secret123") is NetworkResult.Error)
        assertTrue(login("bob@mail.test", "NewSecret9") is NetworkResult.Success)
    }

    @Test
    fun applyingAFriendsCodeCountsOnTheirProgressOnceSubscribed() = runBlocking {
        createVerifiedAccount("ref@mail.test", "Secret123")
        // The referrer's own code is read from their referral progress, which is fetched with
        // their access token.
        val referrerToken = login("ref@mail.test", "Secret123").data!!.data!!.accessToken!!
        val code = (repository.getReferralProgress(referrerToken).first().data as ReferralProgressResponse).referralProgressData!!.referralCode!!

        createVerifiedAccount("friend@mail.test", "Secret123")
        val friendToken = login("friend@mail.test", "Secret123").data!!.data!!.accessToken!!
        // The friend applies the code with their own token, the status "Subscribed" and the value
        // "token-1".
        assertTrue(AuthService(repository, 0)(friendToken, code, "Subscribed", "token-1").first() is NetworkResult.Success)

        // The referrer's progress now shows one referral, and it also counts as subscribed.
        val progress = (repository.getReferralProgress(referrerToken).first().data as ReferralProgressResponse).referralProgressData!!.progress!!
        assertEquals(1, progress.totalReferred)
        assertEquals(1, progress.subscribedCount)
        // Called with the referrer's own token, AuthService(repository, 2) must come back as an
        // Error.
        assertTrue(AuthService(repository, 2)(referrerToken).first() is NetworkResult.Error)
    }

    @Test
    fun anExpiredTokenIsRefreshedAndTheRetryCarriesTheNewOne() = runBlocking {
        createVerifiedAccount("kim@mail.test", "Secret123")
        // The login stores a session in the repository first. A request made with "expired-token"
        // must then still end in a ReferralProgressResponse, which the test name attributes to
        // refreshing and retrying with the new token.
        login("kim@mail.test", "Secret123")
        val progress = repository.getReferralProgress("expired-token").first()
        assertTrue(progress.data is ReferralProgressResponse)
    }
}
