/*
 * Binds the abstract AppDatabase to a concrete SQLite schema of six tables (tournaments,
 * participants, games, shots, clubs, rules) and hands out one DAO instance per table family. When
 * the database is opened, Room uses the delegate from createOpenDelegate: it creates the tables
 * and stamps the identity hash on a new file, checks each table against its expected layout, and
 * starts the invalidation tracker in onOpen. The six table names appear in createAllTables,
 * dropAllTables, onValidateSchema, createInvalidationTracker and clearAllTables, and these lists
 * must be kept in step. A table added in one place but not the others is left uncreated,
 * unvalidated, unobserved or uncleared.
 */
package com.example.billiardtracker.data.local

import androidx.room.InvalidationTracker
import androidx.room.RoomOpenDelegate
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.room.util.dropFtsSyncTriggers
import androidx.room.util.TableInfo
import androidx.sqlite.execSQL
import androidx.sqlite.SQLiteConnection

import com.example.billiardtracker.data.local.dao.ClubDao
import com.example.billiardtracker.data.local.dao.ClubDao_Impl
import com.example.billiardtracker.data.local.dao.GameDao
import com.example.billiardtracker.data.local.dao.GameDao_Impl
import com.example.billiardtracker.data.local.dao.ParticipantDao
import com.example.billiardtracker.data.local.dao.ParticipantDao_Impl
import com.example.billiardtracker.data.local.dao.RuleDao
import com.example.billiardtracker.data.local.dao.RuleDao_Impl
import com.example.billiardtracker.data.local.dao.ShotDao
import com.example.billiardtracker.data.local.dao.ShotDao_Impl
import com.example.billiardtracker.data.local.dao.TournamentDao
import com.example.billiardtracker.data.local.dao.TournamentDao_Impl

import kotlin.reflect.KClass

@Suppress(names = ["CAST_NEVER_SUCCEEDS", "UNCHECKED_CAST", "NAME_SHADOWING",
    "LOCAL_VARIABLE_EVENTUALLY_DEFINITELY_INITIALIZED", "FunctionName", "LocalVariableName",
    "ClassName", "REDUNDANT_PROJECTION", "RemoveRedundantQualifierName", "UnusedImport",
    "UNUSED_PARAMETER", "DEPRECATION", "unused", "PrivatePropertyName"])
/**
 * Subclass of AppDatabase whose overrides supply the schema, the DAO instances and the table lists
 * that Room's base class needs when it opens, validates, observes and clears the database.
 */
public class AppDatabase_Impl : AppDatabase() {
  /**
   * Each DAO is built on first use with this database passed in, not when the database object is
   * constructed. Kotlin's default lazy is synchronized, so concurrent first calls build only one
   * instance. The same holds for the five fields below.
   */
  private val _tournamentDao: Lazy<TournamentDao> = lazy {
    TournamentDao_Impl(this)
  }

  private val _participantDao: Lazy<ParticipantDao> = lazy {
    ParticipantDao_Impl(this)
  }

  private val _gameDao: Lazy<GameDao> = lazy {
    GameDao_Impl(this)
  }

  private val _shotDao: Lazy<ShotDao> = lazy {
    ShotDao_Impl(this)
  }

  private val _clubDao: Lazy<ClubDao> = lazy {
    ClubDao_Impl(this)
  }

  private val _ruleDao: Lazy<RuleDao> = lazy {
    RuleDao_Impl(this)
  }

  protected override fun createOpenDelegate(): RoomOpenDelegate {
    // The first argument is schema version 1. The two strings are the current and legacy identity
    // hashes that Room compares with the hash stored in room_master_table when the file is opened.
    val _openDelegate: RoomOpenDelegate = object : RoomOpenDelegate(1,
        "99bff5a35facdb1f7bbd06050033e864", "9df35c01dbf663de95cd3e023c996c6f") {
      // Room calls this for a new database file. IF NOT EXISTS keeps each statement harmless if
      // the table is already present. Every table has a single-column primary key and no foreign
      // keys or indices, which matches the empty sets built in onValidateSchema.
      public override fun createAllTables(connection: SQLiteConnection) {
        // Columns without NOT NULL (title, clubId, moneyPerBallKop, refereeUserId, finishedAt) are
        // the nullable ones. onValidateSchema encodes the same nullability through its notNull
        // flag, so a change here must be mirrored there or validation will fail.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `tournaments` (`id` INTEGER NOT NULL, `title` TEXT, `clubId` INTEGER, `gameType` TEXT NOT NULL, `moneyPerBallKop` INTEGER, `createdByUserId` INTEGER NOT NULL, `refereeUserId` INTEGER, `status` TEXT NOT NULL, `startedAt` INTEGER NOT NULL, `finishedAt` INTEGER, `lastSyncedAt` INTEGER NOT NULL, PRIMARY KEY(`id`))")
        connection.execSQL("CREATE TABLE IF NOT EXISTS `participants` (`id` INTEGER NOT NULL, `tournamentId` INTEGER NOT NULL, `userId` INTEGER, `displayName` TEXT NOT NULL, `handicapPoints` INTEGER NOT NULL, `perBallOverrideKop` INTEGER, `lastSyncedAt` INTEGER NOT NULL, PRIMARY KEY(`id`))")
        connection.execSQL("CREATE TABLE IF NOT EXISTS `games` (`id` INTEGER NOT NULL, `tournamentId` INTEGER NOT NULL, `orderIndex` INTEGER NOT NULL, `status` TEXT NOT NULL, `startedAt` INTEGER NOT NULL, `finishedAt` INTEGER, `winnerParticipantId` INTEGER, `lastSyncedAt` INTEGER NOT NULL, PRIMARY KEY(`id`))")
        connection.execSQL("CREATE TABLE IF NOT EXISTS `shots` (`id` INTEGER NOT NULL, `gameId` INTEGER NOT NULL, `participantId` INTEGER NOT NULL, `kind` TEXT NOT NULL, `ballNumber` INTEGER, `pointsDelta` INTEGER NOT NULL, `ts` INTEGER NOT NULL, `enteredByUserId` INTEGER NOT NULL, `lastSyncedAt` INTEGER NOT NULL, PRIMARY KEY(`id`))")
        connection.execSQL("CREATE TABLE IF NOT EXISTS `clubs` (`id` INTEGER NOT NULL, `name` TEXT NOT NULL, `address` TEXT, `lat` REAL NOT NULL, `lon` REAL NOT NULL, `city` TEXT, `userAdded` INTEGER NOT NULL, `addedByUserId` INTEGER, `lastSyncedAt` INTEGER NOT NULL, PRIMARY KEY(`id`))")
        connection.execSQL("CREATE TABLE IF NOT EXISTS `rules` (`slug` TEXT NOT NULL, `displayName` TEXT NOT NULL, `markdown` TEXT NOT NULL, `cachedAt` INTEGER NOT NULL, PRIMARY KEY(`slug`))")
        // The master table keeps the identity hash in one row with a fixed id. INSERT OR REPLACE
        // keeps it to a single row even if that row already exists.
        connection.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
        // The hash written here must equal the first hash passed to RoomOpenDelegate above, or the
        // next open will find a mismatch.
        connection.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '99bff5a35facdb1f7bbd06050033e864')")
      }

      // Drops the six entity tables in creation order and leaves room_master_table in place. No
      // foreign keys link the tables, so the drop order carries no constraint.
      public override fun dropAllTables(connection: SQLiteConnection) {
        connection.execSQL("DROP TABLE IF EXISTS `tournaments`")
        connection.execSQL("DROP TABLE IF EXISTS `participants`")
        connection.execSQL("DROP TABLE IF EXISTS `games`")
        connection.execSQL("DROP TABLE IF EXISTS `shots`")
        connection.execSQL("DROP TABLE IF EXISTS `clubs`")
        connection.execSQL("DROP TABLE IF EXISTS `rules`")
      }

      // No extra work after creation, because createAllTables has already written the tables and
      // the master row.
      public override fun onCreate(connection: SQLiteConnection) {
      }

      // Starts invalidation tracking on this connection, so observers of the tables listed in
      // createInvalidationTracker can be notified after writes.
      public override fun onOpen(connection: SQLiteConnection) {
        internalInitInvalidationTracker(connection)
      }

      // Room's helper removes FTS synchronisation triggers before any migration alters the schema.
      public override fun onPreMigrate(connection: SQLiteConnection) {
        dropFtsSyncTriggers(connection)
      }

      // Nothing to finish after a migration: the schema is version 1, and createAutoMigrations
      // supplies no migrations.
      public override fun onPostMigrate(connection: SQLiteConnection) {
      }

      // Builds the expected TableInfo for each table and reads the actual layout from the
      // connection with TableInfo.read. It returns invalid at the first table that differs, so
      // later tables are not checked. The message names the table and its entity class and prints
      // both layouts. For example, if clubs.address were NOT NULL on disk, Expected would show
      // notNull=false and Found would show notNull=true.
      public override fun onValidateSchema(connection: SQLiteConnection):
          RoomOpenDelegate.ValidationResult {
        val _columnsTournaments: MutableMap<String, TableInfo.Column> = mutableMapOf()
        // The arguments are the column name, the SQLite type, notNull, the primary key position (1
        // for id, 0 for every other column) and a null default value.
        _columnsTournaments.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, 1))
        _columnsTournaments.put("title", TableInfo.Column("title", "TEXT", false, 0, null, 1))
        _columnsTournaments.put("clubId", TableInfo.Column("clubId", "INTEGER", false, 0, null, 1))
        _columnsTournaments.put("gameType", TableInfo.Column("gameType", "TEXT", true, 0, null, 1))
        _columnsTournaments.put("moneyPerBallKop",
            TableInfo.Column("moneyPerBallKop", "INTEGER", false, 0, null, 1))
        _columnsTournaments.put("createdByUserId",
            TableInfo.Column("createdByUserId", "INTEGER", true, 0, null, 1))
        _columnsTournaments.put("refereeUserId",
            TableInfo.Column("refereeUserId", "INTEGER", false, 0, null, 1))
        _columnsTournaments.put("status", TableInfo.Column("status", "TEXT", true, 0, null, 1))
        _columnsTournaments.put("startedAt", TableInfo.Column("startedAt", "INTEGER", true, 0, null,
            1))
        _columnsTournaments.put("finishedAt", TableInfo.Column("finishedAt", "INTEGER", false, 0,
            null, 1))
        _columnsTournaments.put("lastSyncedAt", TableInfo.Column("lastSyncedAt", "INTEGER", true, 0,
            null, 1))
        // Empty sets mean the table is expected to have no foreign keys and no indices. Adding
        // either to the entity without updating these sets makes validation fail.
        val _foreignKeysTournaments: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesTournaments: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoTournaments: TableInfo = TableInfo("tournaments", _columnsTournaments,
            _foreignKeysTournaments, _indicesTournaments)
        val _existingTournaments: TableInfo = TableInfo.read(connection, "tournaments")
        // TableInfo equality compares columns, foreign keys and indices. A renamed column, a
        // changed type or a changed nullability therefore makes this check fail and stops
        // validation here.
        if (!_infoTournaments.equals(_existingTournaments)) {
          return RoomOpenDelegate.ValidationResult(false,
              """
              |tournaments(com.example.billiardtracker.data.local.entity.TournamentEntity).
              | Expected:
              |""".trimMargin() + _infoTournaments + """
              |
              | Found:
              |""".trimMargin() + _existingTournaments)
        }
        // Same pattern for participants: tournamentId, displayName and handicapPoints are
        // required, while userId and perBallOverrideKop may be null.
        val _columnsParticipants: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsParticipants.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, 1))
        _columnsParticipants.put("tournamentId",
            TableInfo.Column("tournamentId", "INTEGER", true, 0, null, 1))
        _columnsParticipants.put("userId", TableInfo.Column("userId", "INTEGER", false, 0, null, 1))
        _columnsParticipants.put("displayName",
            TableInfo.Column("displayName", "TEXT", true, 0, null, 1))
        _columnsParticipants.put("handicapPoints",
            TableInfo.Column("handicapPoints", "INTEGER", true, 0, null, 1))
        _columnsParticipants.put("perBallOverrideKop",
            TableInfo.Column("perBallOverrideKop", "INTEGER", false, 0, null, 1))
        _columnsParticipants.put("lastSyncedAt",
            TableInfo.Column("lastSyncedAt", "INTEGER", true, 0, null, 1))
        val _foreignKeysParticipants: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesParticipants: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoParticipants: TableInfo = TableInfo("participants", _columnsParticipants,
            _foreignKeysParticipants, _indicesParticipants)
        val _existingParticipants: TableInfo = TableInfo.read(connection, "participants")
        if (!_infoParticipants.equals(_existingParticipants)) {
          return RoomOpenDelegate.ValidationResult(false,
              """
              |participants(com.example.billiardtracker.data.local.entity.ParticipantEntity).
              | Expected:
              |""".trimMargin() + _infoParticipants + """
              |
              | Found:
              |""".trimMargin() + _existingParticipants)
        }
        // For games, only finishedAt and winnerParticipantId may be null; orderIndex, status and
        // startedAt are required on every row.
        val _columnsGames: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsGames.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, 1))
        _columnsGames.put("tournamentId", TableInfo.Column("tournamentId", "INTEGER", true, 0, null,
            1))
        _columnsGames.put("orderIndex", TableInfo.Column("orderIndex", "INTEGER", true, 0, null, 1))
        _columnsGames.put("status", TableInfo.Column("status", "TEXT", true, 0, null, 1))
        _columnsGames.put("startedAt", TableInfo.Column("startedAt", "INTEGER", true, 0, null, 1))
        _columnsGames.put("finishedAt", TableInfo.Column("finishedAt", "INTEGER", false, 0, null, 1))
        _columnsGames.put("winnerParticipantId",
            TableInfo.Column("winnerParticipantId", "INTEGER", false, 0, null, 1))
        _columnsGames.put("lastSyncedAt", TableInfo.Column("lastSyncedAt", "INTEGER", true, 0, null,
            1))
        val _foreignKeysGames: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesGames: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoGames: TableInfo = TableInfo("games", _columnsGames, _foreignKeysGames,
            _indicesGames)
        val _existingGames: TableInfo = TableInfo.read(connection, "games")
        if (!_infoGames.equals(_existingGames)) {
          return RoomOpenDelegate.ValidationResult(false,
              """
              |games(com.example.billiardtracker.data.local.entity.GameEntity).
              | Expected:
              |""".trimMargin() + _infoGames + """
              |
              | Found:
              |""".trimMargin() + _existingGames)
        }
        // For shots, ballNumber is the only nullable column; kind, pointsDelta, ts and
        // enteredByUserId must be present.
        val _columnsShots: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsShots.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, 1))
        _columnsShots.put("gameId", TableInfo.Column("gameId", "INTEGER", true, 0, null, 1))
        _columnsShots.put("participantId",
            TableInfo.Column("participantId", "INTEGER", true, 0, null, 1))
        _columnsShots.put("kind", TableInfo.Column("kind", "TEXT", true, 0, null, 1))
        _columnsShots.put("ballNumber", TableInfo.Column("ballNumber", "INTEGER", false, 0, null, 1))
        _columnsShots.put("pointsDelta", TableInfo.Column("pointsDelta", "INTEGER", true, 0, null,
            1))
        _columnsShots.put("ts", TableInfo.Column("ts", "INTEGER", true, 0, null, 1))
        _columnsShots.put("enteredByUserId", TableInfo.Column("enteredByUserId", "INTEGER", true, 0,
            null, 1))
        _columnsShots.put("lastSyncedAt", TableInfo.Column("lastSyncedAt", "INTEGER", true, 0, null,
            1))
        val _foreignKeysShots: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesShots: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoShots: TableInfo = TableInfo("shots", _columnsShots, _foreignKeysShots, _indicesShots)
        val _existingShots: TableInfo = TableInfo.read(connection, "shots")
        if (!_infoShots.equals(_existingShots)) {
          return RoomOpenDelegate.ValidationResult(false,
              """
              |shots(com.example.billiardtracker.data.local.entity.ShotEntity).
              | Expected:
              |""".trimMargin() + _infoShots + """
              |
              | Found:
              |""".trimMargin() + _existingShots)
        }
        // For clubs, lat and lon are REAL and required, while address, city and addedByUserId may
        // be null.
        val _columnsClubs: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsClubs.put("id", TableInfo.Column("id", "INTEGER", true, 1, null, 1))
        _columnsClubs.put("name", TableInfo.Column("name", "TEXT", true, 0, null, 1))
        _columnsClubs.put("address", TableInfo.Column("address", "TEXT", false, 0, null, 1))
        _columnsClubs.put("lat", TableInfo.Column("lat", "REAL", true, 0, null, 1))
        _columnsClubs.put("lon", TableInfo.Column("lon", "REAL", true, 0, null, 1))
        _columnsClubs.put("city", TableInfo.Column("city", "TEXT", false, 0, null, 1))
        _columnsClubs.put("userAdded", TableInfo.Column("userAdded", "INTEGER", true, 0, null, 1))
        _columnsClubs.put("addedByUserId",
            TableInfo.Column("addedByUserId", "INTEGER", false, 0, null, 1))
        _columnsClubs.put("lastSyncedAt",
            TableInfo.Column("lastSyncedAt", "INTEGER", true, 0, null, 1))
        val _foreignKeysClubs: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesClubs: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoClubs: TableInfo = TableInfo("clubs", _columnsClubs, _foreignKeysClubs, _indicesClubs)
        val _existingClubs: TableInfo = TableInfo.read(connection, "clubs")
        if (!_infoClubs.equals(_existingClubs)) {
          return RoomOpenDelegate.ValidationResult(false,
              """
              |clubs(com.example.billiardtracker.data.local.entity.ClubEntity).
              | Expected:
              |""".trimMargin() + _infoClubs + """
              |
              | Found:
              |""".trimMargin() + _existingClubs)
        }
        // rules is the only table keyed by a TEXT column. Primary key position 1 marks slug as the
        // key, where the other tables use an INTEGER id.
        val _columnsRules: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsRules.put("slug", TableInfo.Column("slug", "TEXT", true, 1, null, 1))
        _columnsRules.put("displayName", TableInfo.Column("displayName", "TEXT", true, 0, null, 1))
        _columnsRules.put("markdown", TableInfo.Column("markdown", "TEXT", true, 0, null, 1))
        _columnsRules.put("cachedAt", TableInfo.Column("cachedAt", "INTEGER", true, 0, null, 1))
        val _foreignKeysRules: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesRules: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoRules: TableInfo = TableInfo("rules", _columnsRules, _foreignKeysRules, _indicesRules)
        val _existingRules: TableInfo = TableInfo.read(connection, "rules")
        if (!_infoRules.equals(_existingRules)) {
          return RoomOpenDelegate.ValidationResult(false,
              """
              |rules(com.example.billiardtracker.data.local.entity.RuleEntity).
              | Expected:
              |""".trimMargin() + _infoRules + """
              |
              | Found:
              |""".trimMargin() + _existingRules)
        }
        // Reached only when all six tables matched their expected layout.
        return RoomOpenDelegate.ValidationResult(true, null)
      }
    }
    return _openDelegate
  }

  /**
   * The empty shadow-table map means no FTS tables are tracked, and the empty view map means no
   * database views are declared. The varargs list the tables whose changes are tracked. A table
   * left out of this list would never notify observers of writes.
   */
  protected override fun createInvalidationTracker(): InvalidationTracker {
    val _shadowTablesMap: MutableMap<String, String> = mutableMapOf()
    val _viewTables: MutableMap<String, Set<String>> = mutableMapOf()
    return InvalidationTracker(this, _shadowTablesMap, _viewTables, "tournaments", "participants",
        "games", "shots", "clubs", "rules")
  }

  /**
   * Deletes the rows of all six tables while keeping the tables themselves. The false argument
   * tells the base class there are no foreign keys to account for, which matches the empty foreign
   * key sets in onValidateSchema.
   */
  public override fun clearAllTables() {
    super.performClear(false, "tournaments", "participants", "games", "shots", "clubs", "rules")
  }

  /**
   * Maps each DAO interface to the converter classes its implementation reports as required. The
   * base class can then check that every needed converter has been supplied.
   */
  protected override fun getRequiredTypeConverterClasses(): Map<KClass<*>, List<KClass<*>>> {
    val _typeConvertersMap: MutableMap<KClass<*>, List<KClass<*>>> = mutableMapOf()
    _typeConvertersMap.put(TournamentDao::class, TournamentDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(ParticipantDao::class, ParticipantDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(GameDao::class, GameDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(ShotDao::class, ShotDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(ClubDao::class, ClubDao_Impl.getRequiredConverters())
    _typeConvertersMap.put(RuleDao::class, RuleDao_Impl.getRequiredConverters())
    return _typeConvertersMap
  }

  /**
   * Returns an empty set because no auto-migration spec classes are declared.
   */
  public override fun getRequiredAutoMigrationSpecClasses(): Set<KClass<out AutoMigrationSpec>> {
    val _autoMigrationSpecsSet: MutableSet<KClass<out AutoMigrationSpec>> = mutableSetOf()
    return _autoMigrationSpecsSet
  }

  /**
   * Returns an empty list, so no auto migrations exist to apply to this version-1 schema, and the
   * autoMigrationSpecs map goes unread.
   */
  public override fun createAutoMigrations(autoMigrationSpecs: Map<KClass<out AutoMigrationSpec>, AutoMigrationSpec>):
      List<Migration> {
    val _autoMigrations: MutableList<Migration> = mutableListOf()
    return _autoMigrations
  }

  /**
   * Each accessor returns the lazily built instance, so repeated calls give the caller the same
   * DAO object rather than a new one.
   */
  public override fun tournamentDao(): TournamentDao = _tournamentDao.value

  public override fun participantDao(): ParticipantDao = _participantDao.value

  public override fun gameDao(): GameDao = _gameDao.value

  public override fun shotDao(): ShotDao = _shotDao.value

  public override fun clubDao(): ClubDao = _clubDao.value

  public override fun ruleDao(): RuleDao = _ruleDao.value
}
