/*
 * Tests AuthRepository and ApiClient token handling against StubApi: login and role storage,
 * server error mapping, a refresh on an expired access token, and token clearing when the refresh
 * fails.
 */
package app.pfc.data.repository

import app.pfc.data.remote.ApiException
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AuthRepositoryTest : StubApiTest() {
    @Test
    fun signupThenLoginStoresTokensAndTheAccountsRole() = runBlocking {
        val studentId = trainerWithStudent()
        // trainerWithStudent leaves the trainer logged in, so logging out first lets the student's
        // login be checked alone.
        auth.logout()
        assertFalse(auth.isLoggedIn())

        auth.login("ana@aluno.pfc", "senha-aluna", "android")
        assertTrue(auth.isLoggedIn())
        assertEquals("student", api.tokenStore.getRole())
        assertEquals(studentId, auth.me().id)
    }

    @Test
    fun wrongPasswordAndTakenEmailCarryTheServersError() = runBlocking {
        auth.signup("coach@pfc.app", "segredo123", "Coach", "trainer")
        // A 401 carries the server's own message, and no tokens are stored.
        val wrong = runCatching { auth.login("coach@pfc.app", "errada123", "android") }.exceptionOrNull() as ApiException
        assertEquals(401, wrong.status)
        assertEquals("E-mail ou senha incorretos.", wrong.message)
        assertFalse(auth.isLoggedIn())
        // A repeated signup fails with email_taken, and isRetryable reports false.
        val taken = runCatching { auth.signup("coach@pfc.app", "segredo123", "", "trainer") }.exceptionOrNull() as ApiException
        assertEquals("email_taken", taken.code)
        assertFalse(taken.isRetryable())
    }

    @Test
    fun expiredAccessTokenIsRefreshedAndTheCallRetriedWithTheSameKey() = runBlocking {
        val studentId = trainerWithStudent()
        val before = api.tokenStore.getRefreshToken()
        stub.expireAccessTokens()
        // Clearing the log after expiry means only the calls that follow are counted.
        stub.calls.clear()

        AiRepository(api).reviewStudent(studentId)
        val reviews = stub.calls.filter { it.contains("/review") }
        assertEquals(2, reviews.size)
        // The review is sent twice with identical entries, and the refresh comes second. The
        // refresh also issues a new refresh token.
        assertEquals(reviews[0], reviews[1])
        assertTrue(stub.calls[1].startsWith("POST /auth/refresh"))
        assertTrue(api.tokenStore.getRefreshToken() != before)
    }

    @Test
    fun failedRefreshClearsTheTokens() = runBlocking {
        auth.signup("coach@pfc.app", "segredo123", "Coach", "trainer")
        stub.expireAccessTokens()
        // The refresh token is replaced so the refresh fails. The 401 then reaches the caller, and
        // both tokens are cleared.
        api.tokenStore.setRefreshToken("stale")

        val error = runCatching { auth.me() }.exceptionOrNull() as ApiException
        assertEquals(401, error.status)
        assertNull(api.tokenStore.getAccessToken())
        assertFalse(auth.isLoggedIn())
    }
}
