/*
 * Implements GameDao on Room's SQLiteStatement API. The insert adapter binds each GameEntity to an
 * INSERT OR REPLACE inside one suspending write transaction. observeByTournament returns a Flow
 * that binds the tournament id, reruns after writes to games, and maps each row back to a
 * GameEntity. The nullable finishedAt and winnerParticipantId go through bindNull and isNull.
 */
package com.example.billiardtracker.data.local.dao

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import com.example.billiardtracker.data.local.entity.GameEntity
import kotlin.reflect.KClass
import kotlinx.coroutines.flow.Flow

/**
 * Room-backed implementation of GameDao, written by hand in the generated style.
 */
public class GameDao_Impl(
    __db: RoomDatabase,
) : GameDao {
  private val __db: RoomDatabase

  init {
    this.__db = __db
  }

  private val __insertAdapterOfGameEntity: EntityInsertAdapter<GameEntity> = object :
      EntityInsertAdapter<GameEntity>() {
    // The order of this column list must match bind indices 1 to 8 below.
    protected override fun createQuery(): String =
        "INSERT OR REPLACE INTO `games` (`id`,`tournamentId`,`orderIndex`,`status`,`startedAt`,`finishedAt`,`winnerParticipantId`,`lastSyncedAt`) VALUES (?,?,?,?,?,?,?,?)"

    protected override fun bind(statement: SQLiteStatement, entity: GameEntity) {
      statement.bindLong(1, entity.id)
      statement.bindLong(2, entity.tournamentId)
      // orderIndex is widened to Long for binding and narrowed back with toInt when read.
      statement.bindLong(3, entity.orderIndex.toLong())
      statement.bindText(4, entity.status)
      statement.bindLong(5, entity.startedAt)
      val _tmpFinishedAt: Long? = entity.finishedAt
      if (_tmpFinishedAt == null) {
        statement.bindNull(6)
      } else {
        statement.bindLong(6, _tmpFinishedAt)
      }
      val _tmpWinnerParticipantId: Long? = entity.winnerParticipantId
      if (_tmpWinnerParticipantId == null) {
        statement.bindNull(7)
      } else {
        statement.bindLong(7, _tmpWinnerParticipantId)
      }
      statement.bindLong(8, entity.lastSyncedAt)
    }
  }

  /**
   * The writes run on a writable connection in one transaction, so either every game in rows is
   * stored or none is.
   */
  public override suspend fun upsertAll(rows: List<GameEntity>): Unit = performSuspending(__db,
      false, true) { _connection ->
    __insertAdapterOfGameEntity.insert(_connection, rows)
  }

  public override fun observeByTournament(tournamentId: Long): Flow<List<GameEntity>> {
    val _sql: String = "SELECT * FROM games WHERE tournamentId = ? ORDER BY orderIndex ASC"
    // Invalidation is per table, so a write for another tournament's game also reruns this query
    // and emits again.
    return createFlow(__db, false, arrayOf("games")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // The single ? placeholder is index 1. The statement is prepared anew on each rerun, so
        // the id is bound every time.
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, tournamentId)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfTournamentId: Int = getColumnIndexOrThrow(_stmt, "tournamentId")
        val _columnIndexOfOrderIndex: Int = getColumnIndexOrThrow(_stmt, "orderIndex")
        val _columnIndexOfStatus: Int = getColumnIndexOrThrow(_stmt, "status")
        val _columnIndexOfStartedAt: Int = getColumnIndexOrThrow(_stmt, "startedAt")
        val _columnIndexOfFinishedAt: Int = getColumnIndexOrThrow(_stmt, "finishedAt")
        val _columnIndexOfWinnerParticipantId: Int = getColumnIndexOrThrow(_stmt, "winnerParticipantId")
        val _columnIndexOfLastSyncedAt: Int = getColumnIndexOrThrow(_stmt, "lastSyncedAt")
        val _result: MutableList<GameEntity> = mutableListOf()
        // With no matching rows the loop never runs, and an empty list is emitted.
        while (_stmt.step()) {
          val _tmpFinishedAt: Long?
          if (_stmt.isNull(_columnIndexOfFinishedAt)) {
            _tmpFinishedAt = null
          } else {
            _tmpFinishedAt = _stmt.getLong(_columnIndexOfFinishedAt)
          }
          val _tmpWinnerParticipantId: Long?
          if (_stmt.isNull(_columnIndexOfWinnerParticipantId)) {
            _tmpWinnerParticipantId = null
          } else {
            _tmpWinnerParticipantId = _stmt.getLong(_columnIndexOfWinnerParticipantId)
          }
          _result.add(GameEntity(_stmt.getLong(_columnIndexOfId),
              _stmt.getLong(_columnIndexOfTournamentId),
              _stmt.getLong(_columnIndexOfOrderIndex).toInt(), _stmt.getText(_columnIndexOfStatus),
              _stmt.getLong(_columnIndexOfStartedAt), _tmpFinishedAt, _tmpWinnerParticipantId,
              _stmt.getLong(_columnIndexOfLastSyncedAt)))
        }
        _result
      } finally {
        // The statement is closed even when mapping a row throws.
        _stmt.close()
      }
    }
  }

  public companion object {
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
