/*
 * Exercises the student repository against StubApi for one trainer who already has a student. An
 * invite with no e-mail is accepted by its code, and the roster then lists both names. A status
 * update moves the first student into the "paused" filter and back out of it.
 */
package app.pfc.data.repository

import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class StudentRepositoryTest : StubApiTest() {
    @Test
    fun invitesWithAndWithoutEmailFillTheRosterAndPauseFilters() = runBlocking {
        val ana = trainerWithStudent()
        val link = students.invite(null).url
        assertTrue(link.startsWith("http://127.0.0.1:${stub.port}/invites/"))
        // The invite code is the last path segment of the link.
        students.accept(link.substringAfterLast('/'), "senha-bruno", "Bruno")

        val roster = students.list()
        assertEquals(listOf("Ana", "Bruno"), roster.map { it.name })
        assertEquals("ana@aluno.pfc", roster[0].email)

        students.update(ana, "paused", "Hipertrofia")
        assertEquals(listOf("Ana"), students.list("paused").map { it.name })
        assertEquals("Hipertrofia", students.list("paused").single().goal)
        students.update(ana, "active", null)
        assertEquals(2, students.list("active").size)
    }
}
