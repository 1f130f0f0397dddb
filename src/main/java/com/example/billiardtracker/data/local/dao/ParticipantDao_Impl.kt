package com.example.billiardtracker.data.local.dao

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement

import com.example.billiardtracker.data.local.entity.ParticipantEntity

import javax.annotation.processing.Generated

import kotlin.reflect.KClass

import kotlinx.coroutines.flow.Flow

@Suppress("UNCHECKED_CAST", "LocalVariableName")
@Generated("androidx.room.RoomProcessor")
class ParticipantDao_Impl(
  __db: RoomDatabase,
) : ParticipantDao {
  private val __db: RoomDatabase

  private val __insertAdapterOfParticipantEntity: EntityInsertAdapter<ParticipantEntity>
  init {
    this.__db = __db
    this.__insertAdapterOfParticipantEntity = object : EntityInsertAdapter<ParticipantEntity>() {
      protected override fun createQuery(): String = "INSERT OR REPLACE INTO `participants` (`id`,`tournamentId`,`userId`,`displayName`,`handicapPoints`,`perBallOverrideKop`,`lastSyncedAt`) VALUES (?,?,?,?,?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: ParticipantEntity) {
        statement.bindLong(1, entity.id)
        statement.bindLong(2, entity.tournamentId)
        val _tmpUserId: Long? = entity.userId
        if (_tmpUserId == null) {
          statement.bindNull(3)
        } else {
          statement.bindLong(3, _tmpUserId)
        }
        statement.bindText(4, entity.displayName)
        statement.bindLong(5, entity.handicapPoints.toLong())
        val _tmpPerBallOverrideKop: Long? = entity.perBallOverrideKop
        if (_tmpPerBallOverrideKop == null) {
          statement.bindNull(6)
        } else {
          statement.bindLong(6, _tmpPerBallOverrideKop)
        }
        statement.bindLong(7, entity.lastSyncedAt)
      }
    }
  }

  public override suspend fun upsertAll(rows: List<ParticipantEntity>): Unit = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfParticipantEntity.insert(_connection, rows)
  }

  public override suspend fun upsert(row: ParticipantEntity) {
    performSuspending(__db, false, true) { _connection ->
      __insertAdapterOfParticipantEntity.insert(_connection, row)
    }
  }

  public override fun observeByTournament(tournamentId: Long): Flow<List<ParticipantEntity>> {
    val _sql: String = "SELECT * FROM participants WHERE tournamentId = ? ORDER BY id ASC"
    return createFlow(__db, false, arrayOf("participants")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, tournamentId)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfTournamentId: Int = getColumnIndexOrThrow(_stmt, "tournamentId")
        val _columnIndexOfUserId: Int = getColumnIndexOrThrow(_stmt, "userId")
        val _columnIndexOfDisplayName: Int = getColumnIndexOrThrow(_stmt, "displayName")
        val _columnIndexOfHandicapPoints: Int = getColumnIndexOrThrow(_stmt, "handicapPoints")
        val _columnIndexOfPerBallOverrideKop: Int = getColumnIndexOrThrow(_stmt, "perBallOverrideKop")
        val _columnIndexOfLastSyncedAt: Int = getColumnIndexOrThrow(_stmt, "lastSyncedAt")
        val _result: MutableList<ParticipantEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: ParticipantEntity
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpTournamentId: Long
          _tmpTournamentId = _stmt.getLong(_columnIndexOfTournamentId)
          val _tmpUserId: Long?
          if (_stmt.isNull(_columnIndexOfUserId)) {
            _tmpUserId = null
          } else {
            _tmpUserId = _stmt.getLong(_columnIndexOfUserId)
          }
          val _tmpDisplayName: String
          _tmpDisplayName = _stmt.getText(_columnIndexOfDisplayName)
          val _tmpHandicapPoints: Int
          _tmpHandicapPoints = _stmt.getLong(_columnIndexOfHandicapPoints).toInt()
          val _tmpPerBallOverrideKop: Long?
          if (_stmt.isNull(_columnIndexOfPerBallOverrideKop)) {
            _tmpPerBallOverrideKop = null
          } else {
            _tmpPerBallOverrideKop = _stmt.getLong(_columnIndexOfPerBallOverrideKop)
          }
          val _tmpLastSyncedAt: Long
          _tmpLastSyncedAt = _stmt.getLong(_columnIndexOfLastSyncedAt)
          _item = ParticipantEntity(_tmpId,_tmpTournamentId,_tmpUserId,_tmpDisplayName,_tmpHandicapPoints,_tmpPerBallOverrideKop,_tmpLastSyncedAt)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun getById(id: Long): ParticipantEntity? {
    val _sql: String = "SELECT * FROM participants WHERE id = ?"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, id)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfTournamentId: Int = getColumnIndexOrThrow(_stmt, "tournamentId")
        val _columnIndexOfUserId: Int = getColumnIndexOrThrow(_stmt, "userId")
        val _columnIndexOfDisplayName: Int = getColumnIndexOrThrow(_stmt, "displayName")
        val _columnIndexOfHandicapPoints: Int = getColumnIndexOrThrow(_stmt, "handicapPoints")
        val _columnIndexOfPerBallOverrideKop: Int = getColumnIndexOrThrow(_stmt, "perBallOverrideKop")
        val _columnIndexOfLastSyncedAt: Int = getColumnIndexOrThrow(_stmt, "lastSyncedAt")
        val _result: ParticipantEntity?
        if (_stmt.step()) {
          val _tmpId: Long
          _tmpId = _stmt.getLong(_columnIndexOfId)
          val _tmpTournamentId: Long
          _tmpTournamentId = _stmt.getLong(_columnIndexOfTournamentId)
          val _tmpUserId: Long?
          if (_stmt.isNull(_columnIndexOfUserId)) {
            _tmpUserId = null
          } else {
            _tmpUserId = _stmt.getLong(_columnIndexOfUserId)
          }
          val _tmpDisplayName: String
          _tmpDisplayName = _stmt.getText(_columnIndexOfDisplayName)
          val _tmpHandicapPoints: Int
          _tmpHandicapPoints = _stmt.getLong(_columnIndexOfHandicapPoints).toInt()
          val _tmpPerBallOverrideKop: Long?
          if (_stmt.isNull(_columnIndexOfPerBallOverrideKop)) {
            _tmpPerBallOverrideKop = null
          } else {
            _tmpPerBallOverrideKop = _stmt.getLong(_columnIndexOfPerBallOverrideKop)
          }
          val _tmpLastSyncedAt: Long
          _tmpLastSyncedAt = _stmt.getLong(_columnIndexOfLastSyncedAt)
          _result = ParticipantEntity(_tmpId,_tmpTournamentId,_tmpUserId,_tmpDisplayName,_tmpHandicapPoints,_tmpPerBallOverrideKop,_tmpLastSyncedAt)
        } else {
          _result = null
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override suspend fun deleteByTournament(tournamentId: Long) {
    val _sql: String = "DELETE FROM participants WHERE tournamentId = ?"
    performSuspending(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, tournamentId)
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  public companion object {
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
