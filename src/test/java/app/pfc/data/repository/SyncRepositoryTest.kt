/*
 * Pushes outbox entries through SyncRepository as a signed-in student and checks which entries
 * survive each push. An entry the server refuses leaves the queue. An entry that meets a 503, an
 * expired access token or a stopped server either stays queued or is retried.
 */
package app.pfc.data.repository

import app.pfc.data.Di
import app.pfc.data.local.OutboxEntity
import androidx.test.core.app.ApplicationProvider
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SyncRepositoryTest : StubApiTest() {
    @Test
    fun pushKeepsRetryableFailuresAndDropsRejectedEntries() = runBlocking {
        trainerWithStudent()
        auth.login("ana@aluno.pfc", "senha-aluna", "android")
        val db = Di.database(ApplicationProvider.getApplicationContext())
        val outbox = db.outboxDao()
        val sync = SyncRepository(api, outbox)
        outbox.enqueue(OutboxEntity("set:1", "set_log", """{"reps":10}""", 1))
        // This payload is not JSON, so a count of 1 with an empty queue means the valid entry was
        // sent and this one was dropped.
        outbox.enqueue(OutboxEntity("set:2", "set_log", "not json", 2))
        assertEquals(1, sync.pushPending())
        assertEquals(emptyList<OutboxEntity>(), outbox.pending())

        outbox.enqueue(OutboxEntity("session-end:s1", "session_end", """{"borg":8,"pain":true}""", 3))
        stub.outage = true
        assertEquals(0, sync.pushPending())
        assertEquals(listOf("session-end:s1"), outbox.pending().map { it.idempotencyKey })

        stub.outage = false
        stub.expireAccessTokens()
        assertEquals(1, sync.pushPending())
        assertEquals(emptyList<OutboxEntity>(), outbox.pending())
        // Three tries carry the same key: the one during the outage (StubApi logs it before
        // answering 503), the one refused with 401 after the tokens expired, and the one that
        // succeeds.
        assertEquals(
            listOf("outbox:session-end:s1", "outbox:session-end:s1", "outbox:session-end:s1"),
            stub.calls.filter { it.startsWith("POST /sync/outbox") && it.contains("s1") }.map { it.substringAfterLast(' ') },
        )

        outbox.enqueue(OutboxEntity("session-end:s2", "session_end", """{"borg":6}""", 4))
        stub.stop()
        assertEquals(0, sync.pushPending())
        assertEquals(listOf("session-end:s2"), outbox.pending().map { it.idempotencyKey })
        db.close()
    }
}
