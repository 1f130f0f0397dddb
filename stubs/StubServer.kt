// Stand-in for the app's own backend, which can't be had here: sign-in by phone code, rules,
// tournaments, games, shots, donations and clubs. Kotlin on the JDK's com.sun.net.httpserver, state
// in memory, listening on 127.0.0.1 on the given port (0: a free one). Every answer is computed from
// what it was sent; rule texts are the markdown files in stubs/rules/.
package stubs

import com.example.billiardtracker.data.local.entity.ClubEntity
import com.example.billiardtracker.data.local.entity.GameEntity
import com.example.billiardtracker.data.local.entity.ParticipantEntity
import com.example.billiardtracker.data.local.entity.ShotEntity
import com.example.billiardtracker.data.local.entity.TournamentEntity
import com.example.billiardtracker.data.remote.dto.AddShotBody
import com.example.billiardtracker.data.remote.dto.ClaimRefereeResponse
import com.example.billiardtracker.data.remote.dto.CreateDonationBody
import com.example.billiardtracker.data.remote.dto.CreateTournamentBody
import com.example.billiardtracker.data.remote.dto.ErrorResponse
import com.example.billiardtracker.data.remote.dto.FinishGameBody
import com.example.billiardtracker.data.remote.dto.RequestCodeBody
import com.example.billiardtracker.data.remote.dto.RequestCodeResponse
import com.example.billiardtracker.data.remote.dto.RuleItemDto
import com.example.billiardtracker.data.remote.dto.RulesListDto
import com.example.billiardtracker.data.remote.dto.SessionDto
import com.example.billiardtracker.data.remote.dto.TournamentDetailDto
import com.example.billiardtracker.data.remote.dto.VerifyCodeBody
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetSocketAddress
import java.util.UUID
import kotlin.random.Random
import kotlinx.serialization.json.Json
import kotlinx.serialization.serializer

/** A donation as recorded: kopecks from one user to another (null for a guest). */
data class Donation(val gameId: Long?, val fromUserId: Long, val toUserId: Long?, val amountKop: Long)

class StubServer(port: Int = 0, private val rulesDir: File = File("stubs/rules")) {
    private class Refusal(val status: Int, val error: ErrorResponse) : Exception()

    private val json = Json { ignoreUnknownKeys = true }
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", port), 0)
    private var lastId = 0L
    private var lastTs = 0L
    private val users = mutableMapOf<String, Long>()             // phone digits -> user id
    private val codes = mutableMapOf<String, Pair<String, Long>>() // phone digits -> code, when sent
    private val tokens = mutableMapOf<String, Long>()
    private val tournaments = mutableListOf<TournamentEntity>()
    private val participants = mutableListOf<ParticipantEntity>()
    private val games = mutableListOf<GameEntity>()
    private val shots = mutableListOf<ShotEntity>()
    private val clubs = mutableListOf<ClubEntity>()
    val donations = mutableListOf<Donation>()

    val url: String get() = "http://127.0.0.1:${server.address.port}/"

    init {
        server.createContext("/") { ex ->
            val (status, body) = try {
                synchronized(this) { 200 to route(ex) }
            } catch (r: Refusal) {
                r.status to json.encodeToString(r.error)
            }
            val bytes = body.toByteArray()
            ex.responseHeaders.add("Content-Type", if (body.startsWith("{") || body.startsWith("[")) "application/json; charset=utf-8" else "text/markdown; charset=utf-8")
            ex.sendResponseHeaders(status, bytes.size.toLong())
            ex.responseBody.use { it.write(bytes) }
        }
    }

    fun start() = server.start()

    fun stop() = server.stop(0)

    private fun route(ex: HttpExchange): String {
        val method = ex.requestMethod
        val path = ex.requestURI.path.trim('/').split('/')
        val text = ex.requestBody.readBytes().decodeToString()
        if (path[0] == "auth") return if (path[1] == "request-code") requestCode(parse(text)) else verify(parse(text))
        if (path[0] == "rules") return if (path.size == 1) rules() else ruleText(path[1])
        val me = ex.requestHeaders.getFirst("Authorization")?.removePrefix("Bearer ")?.let { tokens[it] }
            ?: refuse(401, "Войдите в приложение")
        val id = path.getOrNull(1)?.toLongOrNull()
        return when {
            method == "GET" && path == listOf("tournaments", "mine") -> encode(
                tournaments.filter { t -> t.createdByUserId == me || participants.any { it.tournamentId == t.id && it.userId == me } }
                    .map { detail(it.id) })
            method == "POST" && path == listOf("tournaments") -> encode(createTournament(me, parse(text)))
            method == "GET" && path.size == 2 && path[0] == "tournaments" -> encode(detail(id!!))
            path.getOrNull(2) == "claim-referee" -> encode(claimReferee(me, id!!))
            path.getOrNull(2) == "games" -> encode(startGame(id!!))
            path.getOrNull(2) == "shots" && method == "POST" -> encode(addShot(me, id!!, parse(text)))
            path.getOrNull(2) == "shots" && method == "DELETE" -> encode(undoLastShot(me, id!!))
            path.getOrNull(2) == "finish" -> encode(finishGame(me, id!!, parse(text)))
            path == listOf("donations") -> encode(donate(me, parse(text)))
            path == listOf("clubs") && method == "GET" -> encode(clubs.toList())
            path == listOf("clubs") -> encode(addClub(me, parse(text)))
            else -> refuse(404, "Нет такого адреса")
        }
    }

    private fun requestCode(body: RequestCodeBody): String {
        val phone = digits(body.phone)
        if (phone.isEmpty()) refuse(400, "Введите номер телефона")
        val sentAt = codes[phone]?.second
        val now = System.currentTimeMillis()
        if (sentAt != null && now - sentAt < COOLDOWN_MS) {
            throw Refusal(429, ErrorResponse("Код уже отправлен", COOLDOWN_MS - (now - sentAt)))
        }
        val code = Random.nextInt(100_000, 1_000_000).toString()
        codes[phone] = code to now
        return encode(RequestCodeResponse(ok = true, debugCode = code))
    }

    private fun verify(body: VerifyCodeBody): String {
        val phone = digits(body.phone)
        if (codes[phone]?.first != body.code.trim()) refuse(401, "Неверный код")
        codes.remove(phone)
        val token = UUID.randomUUID().toString()
        tokens[token] = userFor(phone)
        return encode(SessionDto(token, tokens.getValue(token)))
    }

    private fun rules(): String = encode(RulesListDto(
        rulesDir.listFiles { f -> f.name.endsWith(".md") }.orEmpty().sortedBy { it.name }
            .map { RuleItemDto(it.nameWithoutExtension, it.readLines().first().removePrefix("#").trim()) }))

    private fun ruleText(slug: String): String =
        File(rulesDir, "$slug.md").takeIf { it.isFile }?.readText() ?: refuse(404, "Нет правил «$slug»")

    private fun createTournament(me: Long, body: CreateTournamentBody): TournamentDetailDto {
        if (body.participants.isEmpty()) refuse(400, "Нет участников")
        val t = TournamentEntity(nextId(), body.title, null, body.gameType, body.moneyPerBallKop, me, null, "active", now(), null)
        tournaments += t
        body.participants.forEach { p ->
            val phone = p.phone?.let(::digits).orEmpty()
            participants += ParticipantEntity(nextId(), t.id, if (phone.isEmpty()) null else userFor(phone), p.displayName, 0, null)
        }
        return detail(t.id)
    }

    private fun claimReferee(me: Long, id: Long): ClaimRefereeResponse {
        val t = tournament(id)
        if (t.refereeUserId != null && t.refereeUserId != me) refuse(409, "Судья уже назначен")
        replace(tournaments, t, t.copy(refereeUserId = me))
        return ClaimRefereeResponse(t.id, me, t.createdByUserId, t.status)
    }

    private fun startGame(tournamentId: Long): GameEntity {
        tournament(tournamentId)
        val game = GameEntity(nextId(), tournamentId, games.count { it.tournamentId == tournamentId } + 1, "active", now(), null, null)
        games += game
        return game
    }

    private fun addShot(me: Long, gameId: Long, body: AddShotBody): ShotEntity {
        val game = refereesGame(me, gameId)
        if (participants.none { it.id == body.participantId && it.tournamentId == game.tournamentId }) refuse(400, "Нет такого участника")
        val shot = ShotEntity(nextId(), gameId, body.participantId, body.kind, null, body.pointsDelta, now(), me)
        shots += shot
        return shot
    }

    private fun undoLastShot(me: Long, gameId: Long): ShotEntity {
        refereesGame(me, gameId)
        val last = shots.lastOrNull { it.gameId == gameId } ?: refuse(404, "Ударов ещё нет")
        shots.remove(last)
        return last
    }

    private fun finishGame(me: Long, gameId: Long, body: FinishGameBody): GameEntity {
        val game = refereesGame(me, gameId)
        val done = game.copy(status = "finished", finishedAt = now(), winnerParticipantId = body.winnerParticipantId)
        replace(games, game, done)
        return done
    }

    private fun donate(me: Long, body: CreateDonationBody): CreateDonationBody {
        val from = participants.find { it.id == body.fromParticipantId } ?: refuse(400, "Нет такого участника")
        val to = participants.find { it.id == body.toParticipantId } ?: refuse(400, "Нет такого участника")
        if (from.userId != me) refuse(403, "Платить можно только за себя")
        donations += Donation(body.gameId, me, to.userId, body.amountKop)
        return body
    }

    private fun addClub(me: Long, body: ClubEntity): ClubEntity {
        if (body.name.isBlank()) refuse(400, "Введите название клуба")
        val club = body.copy(id = nextId(), userAdded = true, addedByUserId = me)
        clubs += club
        return club
    }

    private fun detail(id: Long) = TournamentDetailDto(
        tournament(id),
        participants.filter { it.tournamentId == id },
        games.filter { it.tournamentId == id },
        shots.filter { s -> games.any { it.id == s.gameId && it.tournamentId == id } },
    )

    private fun tournament(id: Long) = tournaments.find { it.id == id } ?: refuse(404, "Турнир не найден")

    private fun refereesGame(me: Long, gameId: Long): GameEntity {
        val game = games.find { it.id == gameId } ?: refuse(404, "Партия не найдена")
        if (tournament(game.tournamentId).refereeUserId != me) refuse(403, "Это может только судья")
        return game
    }

    private fun userFor(phone: String) = users.getOrPut(phone) { nextId() }

    private fun <T> replace(list: MutableList<T>, old: T, new: T) {
        list[list.indexOf(old)] = new
    }

    private fun digits(phone: String) = phone.filter(Char::isDigit)

    private fun nextId() = ++lastId

    /** Milliseconds, strictly increasing, so that what came later sorts later. */
    private fun now() = maxOf(System.currentTimeMillis(), lastTs + 1).also { lastTs = it }

    private fun refuse(status: Int, error: String): Nothing = throw Refusal(status, ErrorResponse(error))

    private inline fun <reified T> parse(text: String): T = json.decodeFromString(serializer<T>(), text)

    private inline fun <reified T> encode(value: T): String = json.encodeToString(serializer<T>(), value)

    companion object {
        const val COOLDOWN_MS = 60_000L
    }
}
