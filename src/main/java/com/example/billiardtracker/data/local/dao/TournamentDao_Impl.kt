/*
 * Persists and reads tournament rows for TournamentDao through a RoomDatabase. Both upsert methods
 * share one insert adapter whose INSERT OR REPLACE overwrites any row clashing on a key, and both
 * run as write transactions. Reads prepare SQL on a borrowed connection, bind the id where needed,
 * resolve column positions by name, and turn each row into a TournamentEntity, mapping SQL NULL to
 * null for the five nullable fields. Statements are closed in finally blocks, and observeAll
 * yields a Flow that re-queries whenever the tournaments table is written.
 */
package com.example.billiardtracker.data.local.dao

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import com.example.billiardtracker.data.local.entity.TournamentEntity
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
public class TournamentDao_Impl(
    __db: RoomDatabase,
) : TournamentDao {
  /**
   * Database handle that all methods use; it is assigned once in init.
   */
  private val __db: RoomDatabase

  init {
    this.__db = __db
  }

  /**
   * One adapter serves both upsert methods; the 11 columns in its SQL must stay in the same order
   * as bind indexes 1 to 11.
   */
  private val __insertAdapterOfTournamentEntity: EntityInsertAdapter<TournamentEntity> = object :
      EntityInsertAdapter<TournamentEntity>() {
    protected override fun createQuery(): String =
        "INSERT OR REPLACE INTO `tournaments` (`id`,`title`,`clubId`,`gameType`,`moneyPerBallKop`,`createdByUserId`,`refereeUserId`,`status`,`startedAt`,`finishedAt`,`lastSyncedAt`) VALUES (?,?,?,?,?,?,?,?,?,?,?)"

    // Nullable fields are bound with bindNull when null, so absent values are stored as SQL NULL
    // rather than as a default value.
    protected override fun bind(statement: SQLiteStatement, entity: TournamentEntity) {
      statement.bindLong(1, entity.id)
      // For example, a tournament with no title binds NULL at index 2, while the title "Cup" binds
      // that text at index 2.
      val _tmpTitle: String? = entity.title
      if (_tmpTitle == null) {
        statement.bindNull(2)
      } else {
        statement.bindText(2, _tmpTitle)
      }
      val _tmpClubId: Long? = entity.clubId
      if (_tmpClubId == null) {
        statement.bindNull(3)
      } else {
        statement.bindLong(3, _tmpClubId)
      }
      // gameType and status are non-null strings and are always bound as text.
      statement.bindText(4, entity.gameType)
      val _tmpMoneyPerBallKop: Long? = entity.moneyPerBallKop
      if (_tmpMoneyPerBallKop == null) {
        statement.bindNull(5)
      } else {
        statement.bindLong(5, _tmpMoneyPerBallKop)
      }
      statement.bindLong(6, entity.createdByUserId)
      val _tmpRefereeUserId: Long? = entity.refereeUserId
      if (_tmpRefereeUserId == null) {
        statement.bindNull(7)
      } else {
        statement.bindLong(7, _tmpRefereeUserId)
      }
      statement.bindText(8, entity.status)
      // startedAt is required and is the sort key of observeAll; finishedAt below stays NULL for a
      // tournament without a finish time.
      statement.bindLong(9, entity.startedAt)
      val _tmpFinishedAt: Long? = entity.finishedAt
      if (_tmpFinishedAt == null) {
        statement.bindNull(10)
      } else {
        statement.bindLong(10, _tmpFinishedAt)
      }
      statement.bindLong(11, entity.lastSyncedAt)
    }
  }

  /**
   * Runs as one write transaction, so if one row fails, the rows already written in the batch are
   * rolled back; an empty list changes nothing.
   */
  public override suspend fun upsertAll(rows: List<TournamentEntity>): Unit =
      performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfTournamentEntity.insert(_connection, rows)
  }

  /**
   * Single-row form of upsertAll, also run as a write transaction.
   */
  public override suspend fun upsert(row: TournamentEntity): Unit = performSuspending(__db, false,
      true) { _connection ->
    __insertAdapterOfTournamentEntity.insert(_connection, row)
  }

  /**
   * createFlow watches the tournaments table, so every upsert or delete on it triggers a re-query
   * and a new emission. The list puts the newest startedAt first, and rows with equal startedAt
   * have no set order.
   */
  public override fun observeAll(): Flow<List<TournamentEntity>> {
    val _sql: String = "SELECT * FROM tournaments ORDER BY startedAt DESC"
    return createFlow(__db, false, arrayOf("tournaments")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // Columns are found by name each time the query runs; a missing column makes
        // getColumnIndexOrThrow throw, which fails the flow.
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfTitle: Int = getColumnIndexOrThrow(_stmt, "title")
        val _columnIndexOfClubId: Int = getColumnIndexOrThrow(_stmt, "clubId")
        val _columnIndexOfGameType: Int = getColumnIndexOrThrow(_stmt, "gameType")
        val _columnIndexOfMoneyPerBallKop: Int = getColumnIndexOrThrow(_stmt, "moneyPerBallKop")
        val _columnIndexOfCreatedByUserId: Int = getColumnIndexOrThrow(_stmt, "createdByUserId")
        val _columnIndexOfRefereeUserId: Int = getColumnIndexOrThrow(_stmt, "refereeUserId")
        val _columnIndexOfStatus: Int = getColumnIndexOrThrow(_stmt, "status")
        val _columnIndexOfStartedAt: Int = getColumnIndexOrThrow(_stmt, "startedAt")
        val _columnIndexOfFinishedAt: Int = getColumnIndexOrThrow(_stmt, "finishedAt")
        val _columnIndexOfLastSyncedAt: Int = getColumnIndexOrThrow(_stmt, "lastSyncedAt")
        val _result: MutableList<TournamentEntity> = mutableListOf()
        // Builds one TournamentEntity per row, in the order SQLite returns the rows.
        while (_stmt.step()) {
          val _item: TournamentEntity
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpTitle: String?
          if (_stmt.isNull(_columnIndexOfTitle)) {
            _tmpTitle = null
          } else {
            _tmpTitle = _stmt.getText(_columnIndexOfTitle)
          }
          val _tmpClubId: Long?
          if (_stmt.isNull(_columnIndexOfClubId)) {
            _tmpClubId = null
          } else {
            _tmpClubId = _stmt.getLong(_columnIndexOfClubId)
          }
          val _tmpGameType: String
          _tmpGameType = _stmt.getText(_columnIndexOfGameType)
          val _tmpMoneyPerBallKop: Long?
          if (_stmt.isNull(_columnIndexOfMoneyPerBallKop)) {
            _tmpMoneyPerBallKop = null
          } else {
            _tmpMoneyPerBallKop = _stmt.getLong(_columnIndexOfMoneyPerBallKop)
          }
          val _tmpCreatedByUserId: Long
          _tmpCreatedByUserId = _stmt.getLong(_columnIndexOfCreatedByUserId)
          val _tmpRefereeUserId: Long?
          if (_stmt.isNull(_columnIndexOfRefereeUserId)) {
            _tmpRefereeUserId = null
          } else {
            _tmpRefereeUserId = _stmt.getLong(_columnIndexOfRefereeUserId)
          }
          val _tmpStatus: String
          // status and gameType are read without a NULL check because the entity declares them
          // non-null.
          _tmpStatus = _stmt.getText(_columnIndexOfStatus)
          val _tmpStartedAt: Long
          _tmpStartedAt = _stmt.getLong(_columnIndexOfStartedAt)
          val _tmpFinishedAt: Long?
          if (_stmt.isNull(_columnIndexOfFinishedAt)) {
            _tmpFinishedAt = null
          } else {
            _tmpFinishedAt = _stmt.getLong(_columnIndexOfFinishedAt)
          }
          val _tmpLastSyncedAt: Long
          _tmpLastSyncedAt = _stmt.getLong(_columnIndexOfLastSyncedAt)
          _item =
              TournamentEntity(_tmpId,_tmpTitle,_tmpClubId,_tmpGameType,_tmpMoneyPerBallKop,_tmpCreatedByUserId,_tmpRefereeUserId,_tmpStatus,_tmpStartedAt,_tmpFinishedAt,_tmpLastSyncedAt)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Runs read-only and without a transaction; it returns null when no tournament has the given id.
   */
  public override suspend fun getById(id: Long): TournamentEntity? {
    val _sql: String = "SELECT * FROM tournaments WHERE id = ?"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, id)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfTitle: Int = getColumnIndexOrThrow(_stmt, "title")
        val _columnIndexOfClubId: Int = getColumnIndexOrThrow(_stmt, "clubId")
        val _columnIndexOfGameType: Int = getColumnIndexOrThrow(_stmt, "gameType")
        val _columnIndexOfMoneyPerBallKop: Int = getColumnIndexOrThrow(_stmt, "moneyPerBallKop")
        val _columnIndexOfCreatedByUserId: Int = getColumnIndexOrThrow(_stmt, "createdByUserId")
        val _columnIndexOfRefereeUserId: Int = getColumnIndexOrThrow(_stmt, "refereeUserId")
        val _columnIndexOfStatus: Int = getColumnIndexOrThrow(_stmt, "status")
        val _columnIndexOfStartedAt: Int = getColumnIndexOrThrow(_stmt, "startedAt")
        val _columnIndexOfFinishedAt: Int = getColumnIndexOrThrow(_stmt, "finishedAt")
        val _columnIndexOfLastSyncedAt: Int = getColumnIndexOrThrow(_stmt, "lastSyncedAt")
        val _result: TournamentEntity?
        if (_stmt.step()) {
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpTitle: String?
          if (_stmt.isNull(_columnIndexOfTitle)) {
            _tmpTitle = null
          } else {
            _tmpTitle = _stmt.getText(_columnIndexOfTitle)
          }
          val _tmpClubId: Long?
          if (_stmt.isNull(_columnIndexOfClubId)) {
            _tmpClubId = null
          } else {
            _tmpClubId = _stmt.getLong(_columnIndexOfClubId)
          }
          val _tmpGameType: String
          _tmpGameType = _stmt.getText(_columnIndexOfGameType)
          val _tmpMoneyPerBallKop: Long?
          if (_stmt.isNull(_columnIndexOfMoneyPerBallKop)) {
            _tmpMoneyPerBallKop = null
          } else {
            _tmpMoneyPerBallKop = _stmt.getLong(_columnIndexOfMoneyPerBallKop)
          }
          val _tmpCreatedByUserId: Long
          _tmpCreatedByUserId = _stmt.getLong(_columnIndexOfCreatedByUserId)
          val _tmpRefereeUserId: Long?
          if (_stmt.isNull(_columnIndexOfRefereeUserId)) {
            _tmpRefereeUserId = null
          } else {
            _tmpRefereeUserId = _stmt.getLong(_columnIndexOfRefereeUserId)
          }
          val _tmpStatus: String
          _tmpStatus = _stmt.getText(_columnIndexOfStatus)
          val _tmpStartedAt: Long
          _tmpStartedAt = _stmt.getLong(_columnIndexOfStartedAt)
          val _tmpFinishedAt: Long?
          if (_stmt.isNull(_columnIndexOfFinishedAt)) {
            _tmpFinishedAt = null
          } else {
            _tmpFinishedAt = _stmt.getLong(_columnIndexOfFinishedAt)
          }
          val _tmpLastSyncedAt: Long
          _tmpLastSyncedAt = _stmt.getLong(_columnIndexOfLastSyncedAt)
          _result =
              TournamentEntity(_tmpId,_tmpTitle,_tmpClubId,_tmpGameType,_tmpMoneyPerBallKop,_tmpCreatedByUserId,_tmpRefereeUserId,_tmpStatus,_tmpStartedAt,_tmpFinishedAt,_tmpLastSyncedAt)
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
   * Runs as a write transaction; deleting an unknown id leaves the table unchanged and does not
   * throw.
   */
  public override suspend fun deleteById(id: Long): Unit = performSuspending(__db, false, true) {
      _connection ->
    val _sql: String = "DELETE FROM tournaments WHERE id = ?"
    // apply scopes bindLong, step and close to the prepared statement; close in finally runs even
    // if step throws.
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
     * Returns an empty list because every TournamentEntity field maps directly to a SQLite type,
     * so no converters are needed.
     */
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
