/*
 * Reads and changes image rows scoped to one user and role, adding raw queries to the inherited
 * generic calls. Once markProcessed has stored the expected outcome count, updateOperation applies
 * each outcome by reading the row, changing it in memory and writing it back. The deletes remove
 * rows of other users, of other roles, or the user's finished images.
 */
package com.renvoro.sm.db

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Transaction

@Dao
abstract class ImageDAO :BaseDao<Image>{
    @Insert
    abstract suspend fun insertImages(image : Array<Image>)

    /**
     * pending=0 stores false, since Room keeps a Boolean as an integer.
     */
    @Query("UPDATE image SET pending_operations=:pendingOperations, pending=0 WHERE id=:imageId")
    abstract suspend fun markProcessed(imageId: Long, pendingOperations:Int)

    @Query("SELECT * FROM image WHERE id=:imageId")
    abstract suspend fun getById(imageId: Long) :Image?

    @Query("DELETE FROM image WHERE id=:id")
    abstract suspend fun delete(id: Long?)

    @Query("SELECT * FROM image WHERE renvoro_user_id=:userId AND renvoro_user_role=:userRole")
    abstract fun getImagesForUser(userId:String,userRole: String): LiveData<List<Image>>

    /**
     * Rows still pending are kept, so only finished images of this user and role go.
     */
    @Query("DELETE FROM image WHERE pending=0 AND renvoro_user_id=:userId AND renvoro_user_role=:userRole")
    abstract suspend fun deleteAll(userId:String,userRole: String)

    @Query("DELETE FROM image WHERE renvoro_user_id=:userId AND renvoro_user_role!=:userRole")
    abstract suspend fun deleteForOtherRoles(userId: String, userRole: String)

    @Query("DELETE FROM image WHERE renvoro_user_id!=:userId")
    abstract suspend fun deleteForOtherUsers(userId: String)

    /**
     * The read and the write run in one transaction. An unknown id changes nothing.
     */
    @Transaction
    open suspend fun updateOperation(imageId: Long, operation : Image.ImageAction){
        val image =getById(imageId)
        if(image != null){
            image.doOperation(operation)
            update(image)
        }
    }
}
