/*
 * Implements ClubDao on Room's SQLiteStatement API. upsertAll binds each ClubEntity to one INSERT
 * OR REPLACE through the adapter, all inside one suspending write transaction. observeAll returns
 * a Flow that reruns the select whenever the clubs table is invalidated and maps each row back to
 * a ClubEntity. Nullable columns go through bindNull and isNull, so null survives the round trip
 * instead of becoming 0 or empty text.
 */
package com.example.billiardtracker.data.local.dao

import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteStatement
import com.example.billiardtracker.data.local.entity.ClubEntity
import kotlin.reflect.KClass
import kotlinx.coroutines.flow.Flow

/**
 * Room-backed implementation of ClubDao, written by hand in the generated style. userAdded is
 * stored as 0 or 1.
 */
public class ClubDao_Impl(
    __db: RoomDatabase,
) : ClubDao {
  private val __db: RoomDatabase

  init {
    this.__db = __db
  }

  /**
   * Turns one ClubEntity into one row. Placeholders are 1-based and follow the column list in
   * createQuery, so adding a column means editing both in step.
   */
  private val __insertAdapterOfClubEntity: EntityInsertAdapter<ClubEntity> = object :
      EntityInsertAdapter<ClubEntity>() {
    // When a row with the same id already exists, OR REPLACE deletes it and inserts the new one;
    // this makes upsertAll an upsert.
    protected override fun createQuery(): String =
        "INSERT OR REPLACE INTO `clubs` (`id`,`name`,`address`,`lat`,`lon`,`city`,`userAdded`,`addedByUserId`,`lastSyncedAt`) VALUES (?,?,?,?,?,?,?,?,?)"

    protected override fun bind(statement: SQLiteStatement, entity: ClubEntity) {
      statement.bindLong(1, entity.id)
      statement.bindText(2, entity.name)
      val _tmpAddress: String? = entity.address
      if (_tmpAddress == null) {
        statement.bindNull(3)
      } else {
        statement.bindText(3, _tmpAddress)
      }
      statement.bindDouble(4, entity.lat)
      statement.bindDouble(5, entity.lon)
      val _tmpCity: String? = entity.city
      if (_tmpCity == null) {
        statement.bindNull(6)
      } else {
        statement.bindText(6, _tmpCity)
      }
      // It is read back below with != 0L, so any nonzero value reads as true.
      statement.bindLong(7, if (entity.userAdded) 1L else 0L)
      val _tmpAddedByUserId: Long? = entity.addedByUserId
      if (_tmpAddedByUserId == null) {
        statement.bindNull(8)
      } else {
        statement.bindLong(8, _tmpAddedByUserId)
      }
      statement.bindLong(9, entity.lastSyncedAt)
    }
  }

  /**
   * false, true means a writable connection inside one transaction, so an exception partway
   * through leaves none of the rows written.
   */
  public override suspend fun upsertAll(rows: List<ClubEntity>): Unit = performSuspending(__db,
      false, true) { _connection ->
    __insertAdapterOfClubEntity.insert(_connection, rows)
  }

  public override fun observeAll(): Flow<List<ClubEntity>> {
    val _sql: String = "SELECT * FROM clubs ORDER BY name ASC"
    // The Flow watches the clubs table, and each write to it reruns this block and emits a fresh
    // list. The false means the block does not run in a transaction.
    return createFlow(__db, false, arrayOf("clubs")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // Columns are looked up by name, so SELECT * works whatever the table's column order. A
        // missing column throws.
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
        val _columnIndexOfAddress: Int = getColumnIndexOrThrow(_stmt, "address")
        val _columnIndexOfLat: Int = getColumnIndexOrThrow(_stmt, "lat")
        val _columnIndexOfLon: Int = getColumnIndexOrThrow(_stmt, "lon")
        val _columnIndexOfCity: Int = getColumnIndexOrThrow(_stmt, "city")
        val _columnIndexOfUserAdded: Int = getColumnIndexOrThrow(_stmt, "userAdded")
        val _columnIndexOfAddedByUserId: Int = getColumnIndexOrThrow(_stmt, "addedByUserId")
        val _columnIndexOfLastSyncedAt: Int = getColumnIndexOrThrow(_stmt, "lastSyncedAt")
        val _result: MutableList<ClubEntity> = mutableListOf()
        // step() returns false once the rows run out, so an empty table emits an empty list, not
        // null.
        while (_stmt.step()) {
          val _tmpAddress: String?
          if (_stmt.isNull(_columnIndexOfAddress)) {
            _tmpAddress = null
          } else {
            _tmpAddress = _stmt.getText(_columnIndexOfAddress)
          }
          val _tmpCity: String?
          if (_stmt.isNull(_columnIndexOfCity)) {
            _tmpCity = null
          } else {
            _tmpCity = _stmt.getText(_columnIndexOfCity)
          }
          val _tmpAddedByUserId: Long?
          if (_stmt.isNull(_columnIndexOfAddedByUserId)) {
            _tmpAddedByUserId = null
          } else {
            _tmpAddedByUserId = _stmt.getLong(_columnIndexOfAddedByUserId)
          }
          _result.add(ClubEntity(_stmt.getLong(_columnIndexOfId), _stmt.getText(_columnIndexOfName),
              _tmpAddress, _stmt.getDouble(_columnIndexOfLat), _stmt.getDouble(_columnIndexOfLon),
              _tmpCity, _stmt.getLong(_columnIndexOfUserAdded) != 0L, _tmpAddedByUserId,
              _stmt.getLong(_columnIndexOfLastSyncedAt)))
        }
        _result
      } finally {
        // The statement is closed even when reading a row throws.
        _stmt.close()
      }
    }
  }

  public companion object {
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
