package app.pfc.ui

import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.scaleIn
import androidx.compose.animation.togetherWith
import androidx.compose.animation.core.tween
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.platform.LocalContext

import app.pfc.ui.auth.LoginScreen
import app.pfc.ui.theme.BrandIntro
import app.pfc.ui.theme.PfcTheme

import dagger.hilt.android.EntryPointAccessors

/**
 * The application shell: Intro → Login → App.
 *
 * Cross-cutting state that must survive recompositions lives here so it can be
 * threaded down into the app: the active THEME and the ROLE captured at login.
 * Both are read from the TokenStore; theme changes are written back to it, and
 * the session is cleared on sign-out.
 */
@Composable
fun PfcRoot() {
    // Token store resolved once through the Hilt entry point.
    val ctx = LocalContext.current
    val store = remember {
        EntryPointAccessors.fromApplication(ctx, RootEntryPoint::class.java).tokenStore()
    }

    // introDone is cosmetic, so it stays scoped to saved instance state via rememberSaveable.
    var introDone by rememberSaveable { mutableStateOf(false) }
    // Session state, hydrated from the store:
    //   • no valid session → isLoggedIn() false → LOGIN screen.
    //   • LOGOUT → clearSession() + flip to false (onSignOut below).
    var loggedIn by remember { mutableStateOf(store.isLoggedIn()) }
    // Read once per composition lifetime; after sign-out it keeps the old value until onEnter
    // re-reads it, which always happens before APP shows again.
    var role by remember { mutableStateOf(store.getRole()) }
    // Theme is a client preference (read here, written on change) and is kept on logout.
    var theme by remember { mutableStateOf(store.getThemeKey()) }

    // The store is written so the next launch starts with this theme; the state change restyles
    // the current screen.
    val onChangeTheme: (String) -> Unit = { newKey ->
        store.setThemeKey(newKey)
        theme = newKey
    }

    // The intro always comes first, even with a stored session. introDone survives recreation, but
    // the session values are re-read from the store.
    val stage = when {
        !introDone -> RootStage.INTRO
        !loggedIn -> RootStage.LOGIN
        else -> RootStage.APP
    }

    // The theme wraps every stage, so a change made on the login screen applies at once.
    PfcTheme(theme) {
        AnimatedContent(
            targetState = stage,
            transitionSpec = {
                (fadeIn(tween(380)) + scaleIn(tween(380), initialScale = .94f)) togetherWith
                    fadeOut(tween(240))
            },
            label = "root_stage",
        ) { s ->
            when (s) {
                RootStage.INTRO -> BrandIntro(onFinish = { introDone = true })
                RootStage.LOGIN -> LoginScreen(
                    themeKey = theme,
                    onThemeChange = onChangeTheme,
                    onEnter = {
                        // Pick up the role stored at login so the app shell uses it.
                        role = store.getRole()
                        loggedIn = true
                    },
                )
                // Sign-out keeps theme and role; the role is replaced on the next login.
                RootStage.APP -> PfcApp(
                    role = role,
                    themeKey = theme,
                    onChangeTheme = onChangeTheme,
                    onLogout = {
                        store.clearSession()
                        loggedIn = false       // back to LOGIN (theme preserved)
                    },
                )
            }
        }
    }
}

/** The application shell stage. */
private enum class RootStage { INTRO, LOGIN, APP }
