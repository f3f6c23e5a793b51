/*
 * Checks TokenStore against Robolectric's application context. A demo login sets the role and the
 * logged-in state, and clearSession ends the session but keeps the theme choice.
 */
package app.pfc.data.remote

import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class TokenStoreTest {
    @Test
    fun demoSessionLogsInAndClearingKeepsOnlyTheTheme() {
        val store = TokenStore(ApplicationProvider.getApplicationContext())
        assertFalse(store.isLoggedIn())
        store.setThemeKey("cyber")
        store.saveDemo("student")
        assertTrue(store.isLoggedIn())
        assertEquals("student", store.getRole())

        store.clearSession()
        assertFalse(store.isLoggedIn())
        // With no session, getRole falls back to "trainer".
        assertEquals("trainer", store.getRole())
        assertEquals("cyber", store.getThemeKey())
        assertEquals(null, store.getAccessToken())
    }
}
