/*
 * Stores and reads rows of the shots table through a RoomDatabase, implementing ShotDao. Both
 * upsert methods write through one shared insert adapter whose INSERT OR REPLACE statement
 * overwrites any row that clashes on a key, and each write runs inside a transaction. Reads
 * prepare SQL on a connection from the database, bind the parameter, map each result row column by
 * column into a ShotEntity, and close the statement in a finally block. observeByGame returns a
 * Flow that re-runs its query whenever the shots table changes, while getById and deleteById run
 * once per call.
 */
package com.example.billiardtracker.data.local.dao

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import com.example.billiardtracker.data.local.entity.ShotEntity
import kotlin.reflect.KClass
import kotlinx.coroutines.flow.Flow

@Suppress(
    "ABSTRACT_CLASS_ACTUAL_CLASS",
    "EXPECT_ACTUAL_DECLARATION_WITHOUT_SCOPE_WARNING",
    "EXPECT_ACTUAL_MISSING",
    "EXPECT_ACTUAL_MODIFIERS_MISMATCH",
    "MANUAL_MAIN_DISPATCHER_MISSING",
    "REDUNDANT_NULLABLE",
    "REDUNDANT_VISIBILITY_MODIFIER",
    "REMOVAL_OF_OPEN_MODIFIER",
    "UNNECESSARY_NOT_NULL_ASSERTION",
    "UNUSED",
    "UNUSED_VARIABLE",
)
public class ShotDao_Impl(
    __db: RoomDatabase,
) : ShotDao {
  /**
   * Database handle that every method borrows connections from; it is set once in init from the
   * constructor argument.
   */
  private val __db: RoomDatabase

  init {
    this.__db = __db
  }

  /**
   * Shared by upsert and upsertAll so both write with the same SQL and binding; the column order
   * in the statement must match the bind indexes below.
   */
  private val __insertAdapterOfShotEntity: EntityInsertAdapter<ShotEntity> = object :
      EntityInsertAdapter<ShotEntity>() {
    protected override fun createQuery(): String =
        "INSERT OR REPLACE INTO `shots` (`id`,`gameId`,`participantId`,`kind`,`ballNumber`,`pointsDelta`,`ts`,`enteredByUserId`,`lastSyncedAt`) VALUES (?,?,?,?,?,?,?,?,?)"

    // Bind indexes are 1-based and follow the column list of createQuery, running from id at 1 to
    // lastSyncedAt at 9.
    protected override fun bind(statement: SQLiteStatement, entity: ShotEntity) {
      statement.bindLong(1, entity.id)
      statement.bindLong(2, entity.gameId)
      statement.bindLong(3, entity.participantId)
      statement.bindText(4, entity.kind)
      // ballNumber is the only nullable field here, so it needs an explicit NULL; for example,
      // ballNumber 8 binds 8L at index 5, and null binds NULL.
      val _tmpBallNumber: Int? = entity.ballNumber
      if (_tmpBallNumber == null) {
        statement.bindNull(5)
      } else {
        statement.bindLong(5, _tmpBallNumber.toLong())
      }
      // pointsDelta is an Int widened to Long for SQLite; it is narrowed back with toInt when
      // read.
      statement.bindLong(6, entity.pointsDelta.toLong())
      statement.bindLong(7, entity.ts)
      statement.bindLong(8, entity.enteredByUserId)
      statement.bindLong(9, entity.lastSyncedAt)
    }
  }

  /**
   * Runs as a write (read-only false) inside a transaction, so if one insert throws, the rows
   * already written in the batch are rolled back; an empty list writes nothing.
   */
  public override suspend fun upsertAll(rows: List<ShotEntity>): Unit = performSuspending(__db,
      false, true) { _connection ->
    __insertAdapterOfShotEntity.insert(_connection, rows)
  }

  /**
   * Same write path as upsertAll for a single row; a row whose id already exists is replaced.
   */
  public override suspend fun upsert(row: ShotEntity): Unit = performSuspending(__db, false, true)
      { _connection ->
    __insertAdapterOfShotEntity.insert(_connection, row)
  }

  /**
   * createFlow tracks the shots table, so any write to it, including upsert or deleteById, makes
   * the flow re-run the query and emit a fresh list. Shots come back oldest ts first, and a game
   * with no shots emits an empty list.
   */
  public override fun observeByGame(gameId: Long): Flow<List<ShotEntity>> {
    val _sql: String = "SELECT * FROM shots WHERE gameId = ? ORDER BY ts ASC"
    return createFlow(__db, false, arrayOf("shots")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, gameId)
        // Column positions are looked up by name each time the query runs; getColumnIndexOrThrow
        // throws if the result lacks a column, for example when the table and ShotEntity no longer
        // match.
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfGameId: Int = getColumnIndexOrThrow(_stmt, "gameId")
        val _columnIndexOfParticipantId: Int = getColumnIndexOrThrow(_stmt, "participantId")
        val _columnIndexOfKind: Int = getColumnIndexOrThrow(_stmt, "kind")
        val _columnIndexOfBallNumber: Int = getColumnIndexOrThrow(_stmt, "ballNumber")
        val _columnIndexOfPointsDelta: Int = getColumnIndexOrThrow(_stmt, "pointsDelta")
        val _columnIndexOfTs: Int = getColumnIndexOrThrow(_stmt, "ts")
        val _columnIndexOfEnteredByUserId: Int = getColumnIndexOrThrow(_stmt, "enteredByUserId")
        val _columnIndexOfLastSyncedAt: Int = getColumnIndexOrThrow(_stmt, "lastSyncedAt")
        val _result: MutableList<ShotEntity> = mutableListOf()
        // step returns true for each row and false past the last one, so the loop builds one
        // ShotEntity per matching shot.
        while (_stmt.step()) {
          val _item: ShotEntity
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpGameId: Long
          _tmpGameId = _stmt.getLong(_columnIndexOfGameId)
          val _tmpParticipantId: Long
          _tmpParticipantId = _stmt.getLong(_columnIndexOfParticipantId)
          val _tmpKind: String
          _tmpKind = _stmt.getText(_columnIndexOfKind)
          val _tmpBallNumber: Int?
          if (_stmt.isNull(_columnIndexOfBallNumber)) {
            _tmpBallNumber = null
          } else {
            _tmpBallNumber = _stmt.getLong(_columnIndexOfBallNumber).toInt()
          }
          val _tmpPointsDelta: Int
          _tmpPointsDelta = _stmt.getLong(_columnIndexOfPointsDelta).toInt()
          val _tmpTs: Long
          _tmpTs = _stmt.getLong(_columnIndexOfTs)
          val _tmpEnteredByUserId: Long
          _tmpEnteredByUserId = _stmt.getLong(_columnIndexOfEnteredByUserId)
          val _tmpLastSyncedAt: Long
          _tmpLastSyncedAt = _stmt.getLong(_columnIndexOfLastSyncedAt)
          _item =
              ShotEntity(_tmpId,_tmpGameId,_tmpParticipantId,_tmpKind,_tmpBallNumber,_tmpPointsDelta,_tmpTs,_tmpEnteredByUserId,_tmpLastSyncedAt)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Runs read-only without a transaction; it returns the matching row, or null when no shot has
   * that id.
   */
  public override suspend fun getById(id: Long): ShotEntity? {
    val _sql: String = "SELECT * FROM shots WHERE id = ?"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, id)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfGameId: Int = getColumnIndexOrThrow(_stmt, "gameId")
        val _columnIndexOfParticipantId: Int = getColumnIndexOrThrow(_stmt, "participantId")
        val _columnIndexOfKind: Int = getColumnIndexOrThrow(_stmt, "kind")
        val _columnIndexOfBallNumber: Int = getColumnIndexOrThrow(_stmt, "ballNumber")
        val _columnIndexOfPointsDelta: Int = getColumnIndexOrThrow(_stmt, "pointsDelta")
        val _columnIndexOfTs: Int = getColumnIndexOrThrow(_stmt, "ts")
        val _columnIndexOfEnteredByUserId: Int = getColumnIndexOrThrow(_stmt, "enteredByUserId")
        val _columnIndexOfLastSyncedAt: Int = getColumnIndexOrThrow(_stmt, "lastSyncedAt")
        val _result: ShotEntity?
        if (_stmt.step()) {
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpGameId: Long
          _tmpGameId = _stmt.getLong(_columnIndexOfGameId)
          val _tmpParticipantId: Long
          _tmpParticipantId = _stmt.getLong(_columnIndexOfParticipantId)
          val _tmpKind: String
          _tmpKind = _stmt.getText(_columnIndexOfKind)
          val _tmpBallNumber: Int?
          if (_stmt.isNull(_columnIndexOfBallNumber)) {
            _tmpBallNumber = null
          } else {
            _tmpBallNumber = _stmt.getLong(_columnIndexOfBallNumber).toInt()
          }
          val _tmpPointsDelta: Int
          _tmpPointsDelta = _stmt.getLong(_columnIndexOfPointsDelta).toInt()
          val _tmpTs: Long
          _tmpTs = _stmt.getLong(_columnIndexOfTs)
          val _tmpEnteredByUserId: Long
          _tmpEnteredByUserId = _stmt.getLong(_columnIndexOfEnteredByUserId)
          val _tmpLastSyncedAt: Long
          _tmpLastSyncedAt = _stmt.getLong(_columnIndexOfLastSyncedAt)
          _result =
              ShotEntity(_tmpId,_tmpGameId,_tmpParticipantId,_tmpKind,_tmpBallNumber,_tmpPointsDelta,_tmpTs,_tmpEnteredByUserId,_tmpLastSyncedAt)
        } else {
          _result = null
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Deletes inside a write transaction; an id with no row deletes nothing and raises no error.
   */
  public override suspend fun deleteById(id: Long): Unit = performSuspending(__db, false, true) {
      _connection ->
    val _sql: String = "DELETE FROM shots WHERE id = ?"
    // apply makes the prepared statement the receiver, so bindLong, step and close all act on it;
    // close in finally releases it even if step throws.
    _connection.prepare(_sql).apply {
      try {
        var _argIndex: Int = 1
        bindLong(_argIndex, id)
        step()
      } finally {
        close()
      }
    }
  }

  public companion object {
    /**
     * Returns an empty list because every ShotEntity field maps directly to a SQLite type, so no
     * type converters are required.
     */
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
