/*
 * Gives each DAO a shared set of suspending insert, update and delete calls for its entity type.
 * The calls differ only in how a unique or primary-key conflict is handled, and a DAO inherits
 * them all by implementing this interface.
 */
package com.renvoro.sm.db

import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Update

interface BaseDao<T> {
    @Insert(onConflict = OnConflictStrategy.ABORT)
    suspend fun insert(entity: T):Long

    @Insert(onConflict = OnConflictStrategy.FAIL)
    suspend fun insertConflictFail(entity: T) :Long

    /**
     * With IGNORE, a conflicting row is skipped without an error, and its returned row id is -1
     * instead of a new id.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    suspend fun insertIgnoreConflict(entity: T) :Long

    @Insert(onConflict = OnConflictStrategy.IGNORE)
    suspend fun insertIgnoreConflict(entities: List<T>) :List<Long>

    @Insert(onConflict = OnConflictStrategy.IGNORE)
    suspend fun insertAllConflictIgnore(list: List<T>) :List<Long>

    @Insert(onConflict = OnConflictStrategy.ABORT)
    suspend fun insertAll(entity: Array<T>) :List<Long>

    /**
     * Updates and deletes match rows by primary key, so a row whose key is not in the table
     * changes nothing.
     */
    @Update(onConflict = OnConflictStrategy.ABORT)
    suspend fun update(list: List<T>)

    @Update(onConflict = OnConflictStrategy.FAIL)
    suspend fun updateConflictFail(entity: T)

    @Update(onConflict = OnConflictStrategy.IGNORE)
    suspend fun updateConflictIgnore(entity: T)

    @Update(onConflict = OnConflictStrategy.ABORT)
    suspend fun update(entity: T)

    @Update(onConflict = OnConflictStrategy.ABORT)
    suspend fun update(entity: Array<T>)

    @Delete
    suspend fun delete(list: List<T>)

    @Delete
    suspend fun delete(entity: T)

    @Delete
    suspend fun delete(entity: Array<T>)

    @Insert(onConflict = OnConflictStrategy.ABORT)
    suspend fun insert(list: List<T>)

}
