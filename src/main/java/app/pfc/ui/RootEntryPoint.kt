/*
 * Exposes the singleton-scoped TokenStore through a Hilt entry point, for code that Hilt cannot
 * inject.
 */
package app.pfc.ui

import app.pfc.data.remote.TokenStore
import dagger.hilt.EntryPoint
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent

@EntryPoint
@InstallIn(SingletonComponent::class)
interface RootEntryPoint {
    fun tokenStore(): TokenStore
}
