/*
 * Keeps the session's access and refresh tokens and the user's role, theme and avatar choices as
 * string entries in one SharedPreferences store, created once per app. Each getter or setter reads
 * or writes one key from the companion constants, and getters return their default when the key is
 * absent. save, saveDemo and clearSession change several keys in one edit, so the state isLoggedIn
 * reports changes with them.
 */
package app.pfc.data.remote

import android.content.Context
import android.content.SharedPreferences
import androidx.security.crypto.EncryptedSharedPreferences
import androidx.security.crypto.MasterKey
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton

/**
 * Persiste tokens y preferencias (rol, tema, avatar)
 * usando EncryptedSharedPreferences (AndroidX Security).
 * Si el almacén cifrado falla, cae a
 * SharedPreferences planas como último recurso.
 */
@Singleton
class TokenStore @Inject constructor(
    @ApplicationContext context: Context,
) {
    /**
     * If creating the encrypted store throws, a plain store under a different file name is used
     * instead, so entries written to one are not visible through the other.
     */
    private val prefs: SharedPreferences = runCatching {
        EncryptedSharedPreferences.create(
            context,
            "pfc_tokens",
            MasterKey.Builder(context)
                .setKeyScheme(MasterKey.KeyScheme.AES256_GCM)
                .build(),
            EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
            EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM,
        )
    }.getOrElse {
        // Fallback: preferencias sin cifrar
        context.getSharedPreferences("pfc_tokens_plain", Context.MODE_PRIVATE)
    }

    fun getAccessToken(): String? = prefs.getString(KEY_ACCESS, null)
    /**
     * Writes use apply(), which updates the in-memory values at once and saves to disk in the
     * background; passing null removes the key.
     */
    fun setAccessToken(value: String?) = prefs.edit().putString(KEY_ACCESS, value).apply()
    fun getRefreshToken(): String? = prefs.getString(KEY_REFRESH, null)
    fun setRefreshToken(value: String?) = prefs.edit().putString(KEY_REFRESH, value).apply()

    /**
     * The elvis repeats the default only to satisfy getString's nullable return type.
     */
    fun getRole(): String = prefs.getString(KEY_ROLE, "trainer") ?: "trainer"
    fun setRole(role: String) = prefs.edit().putString(KEY_ROLE, role).apply()

    fun getThemeKey(): String = prefs.getString(KEY_THEME, "oficial") ?: "oficial"
    fun setThemeKey(themeId: String) = prefs.edit().putString(KEY_THEME, themeId).apply()

    fun getAvatarSkin(): String = prefs.getString(KEY_AVATAR_SKIN, "ecorche") ?: "ecorche"
    fun setAvatarSkin(skinId: String) = prefs.edit().putString(KEY_AVATAR_SKIN, skinId).apply()

    fun getAvatarOutfit(): String = prefs.getString(KEY_AVATAR_OUTFIT, "pro_kit") ?: "pro_kit"
    fun setAvatarOutfit(outfitId: String) = prefs.edit().putString(KEY_AVATAR_OUTFIT, outfitId).apply()

    // Sexo del avatar del atleta: "male" por defecto
    fun getAvatarSex(): String = prefs.getString(KEY_AVATAR_SEX, "male") ?: "male"
    fun setAvatarSex(sex: String) = prefs.edit().putString(KEY_AVATAR_SEX, sex).apply()

    /**
     * Login state depends only on the refresh token: a missing, empty or whitespace-only one
     * counts as logged out.
     */
    fun isLoggedIn(): Boolean = !getRefreshToken().isNullOrBlank()

    fun save(tokens: AuthTokens) {
        prefs.edit()
            .putString(KEY_ACCESS, tokens.accessToken)
            .putString(KEY_REFRESH, tokens.refreshToken)
            .apply()
    }

    /** Sesión demo: guarda tokens ficticios y el rol elegido. */
    fun saveDemo(demoRole: String) {
        // Afterwards isLoggedIn returns true, since the refresh token is non-blank.
        prefs.edit()
            .putString(KEY_ACCESS, "demo-access")
            .putString(KEY_REFRESH, "demo-refresh")
            .putString(KEY_ROLE, demoRole)
            .apply()
    }

    /** Cierra sesión: borra los tokens y el rol. */
    fun clearSession() {
        // Theme and avatar keys are kept, so appearance choices persist across logout.
        prefs.edit().remove(KEY_ACCESS).remove(KEY_REFRESH).remove(KEY_ROLE).apply()
    }

    fun clear() = clearSession()

    private companion object {
        const val KEY_ACCESS = "access"
        const val KEY_REFRESH = "refresh"
        const val KEY_ROLE = "role"
        const val KEY_THEME = "theme"
        const val KEY_AVATAR_SKIN = "avatar_skin"
        const val KEY_AVATAR_OUTFIT = "avatar_outfit"
        const val KEY_AVATAR_SEX = "avatar_sex"
    }
}
