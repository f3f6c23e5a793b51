package app.pfc.data.repository

import androidx.test.core.app.ApplicationProvider
import app.pfc.data.remote.ApiClient
import app.pfc.data.remote.TokenStore
import app.pfc.stub.StubApi
import org.junit.After
import org.junit.Before

/** Starts the stand-in API on a free port and points a fresh ApiClient at it. */
abstract class StubApiTest {
    lateinit var stub: StubApi
    lateinit var api: ApiClient
    lateinit var auth: AuthRepository
    val students by lazy { StudentRepository(api) }

    @Before
    fun startStub() {
        stub = StubApi(0).start()
        System.setProperty("pfc.api", "http://127.0.0.1:${stub.port}/")
        api = ApiClient(TokenStore(ApplicationProvider.getApplicationContext()))
        auth = AuthRepository(api, api.tokenStore)
    }

    @After
    fun stopStub() = stub.stop()

    /** Signs up a trainer, invites and accepts one student, and returns the student's id. */
    suspend fun trainerWithStudent(email: String = "ana@aluno.pfc"): String {
        auth.signup("coach@pfc.app", "segredo123", "Coach", "trainer")
        val code = students.invite(email).url.substringAfterLast('/')
        students.accept(code, "senha-aluna", "Ana")
        return students.list().single().id
    }
}
