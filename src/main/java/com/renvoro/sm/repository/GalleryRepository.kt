/*
 * Wraps ImageDAO so that callers never pass a user identity themselves. Each call reads the
 * current userId, and usually userRole, from SharedData at the moment it runs, so results follow
 * whichever user SharedData holds at that time. Writes and deletes are suspend calls, while the
 * image list comes back as LiveData straight from the DAO.
 */
package com.renvoro.sm.repository

import android.net.Uri
import androidx.lifecycle.LiveData
import com.renvoro.sm.db.Image
import com.renvoro.sm.db.ImageDAO
import com.renvoro.sm.util.SharedData
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class GalleryRepository @Inject constructor(
    private val imageDAO: ImageDAO,
    private val sharedData: SharedData
) {

    suspend fun insertAllImages(uris: List<Uri>){
        // userRole is filled from sharedData.userRole. The reads and deletes below query by the
        // same userId and userRole pair, so rows are scoped to both.
        val imageEntities = uris.map { uri ->
            Image(uri = uri, userId = sharedData.userId,userRole = sharedData.userRole)
        }
        imageDAO.insert(imageEntities)
    }

    fun getImagesForUser(): LiveData<List<Image>>{
        return imageDAO.getImagesForUser(sharedData.userId, sharedData.userRole)
    }

    suspend fun removeAllImages(){
        imageDAO.deleteAll(sharedData.userId, sharedData.userRole)
    }

    /**
     * Filters by userId alone, unlike the other queries, so the role plays no part in deciding
     * which rows belong to other users.
     */
    suspend fun removeImagesFromOtherUsers(){
        imageDAO.deleteForOtherUsers(sharedData.userId)
    }

    suspend fun updateImageIfNeeded(imageId: Long, operation: Image.ImageAction){
        imageDAO.updateOperation(imageId, operation)
    }

    suspend fun markProcessedImageInDB(imageId: Long, pendingOperationsCount: Int) {
        imageDAO.markProcessed(imageId, pendingOperationsCount)
    }
}
