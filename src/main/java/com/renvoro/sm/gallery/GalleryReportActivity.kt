/*
 * Shows the user's processed images in a grid inside a secure window, and opens a tapped image in
 * an external viewer. onCreate binds the view model to the layout, starts observing
 * processedImages, and only then calls getImagesFromDB. The activity finishes only when that
 * observer sees a null or empty list. The back key, the back icon and a matching local broadcast
 * all just call removeAllImagesForUser, so leaving the screen depends on the list being emitted
 * empty afterwards.
 */
package com.renvoro.sm.gallery

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.res.ColorStateList
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import android.widget.Toast

import androidx.activity.viewModels
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.renvoro.sm.R
import com.renvoro.sm.databinding.ActivityGalleryReportBinding
import com.renvoro.sm.db.Image

import dagger.android.support.DaggerAppCompatActivity

import javax.inject.Inject

class GalleryReportActivity : DaggerAppCompatActivity() {
    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory
    /**
     * Created lazily on first access, so it must not be read before onCreate has let Dagger fill
     * viewModelFactory.
     */
    private val galleryViewModel: GalleryViewModel by viewModels { viewModelFactory }
    private val bgFinishBroadcast: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val finishCause = intent.getStringExtra(EXTRA_FINISH_NAME)
            // A missing extra is ignored, and the value is compared ignoring case, so
            // "extra_finish_broadcast" also clears the images.
            if (finishCause != null && finishCause.equals(EXTRA_FINISH_VALUE, ignoreCase = true)) {
                galleryViewModel.removeAllImagesForUser()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // FLAG_SECURE keeps the images out of screenshots and off non-secure displays.
        window.setFlags(
            WindowManager.LayoutParams.FLAG_SECURE,
            WindowManager.LayoutParams.FLAG_SECURE
        )
        val binding =
            DataBindingUtil.setContentView<ActivityGalleryReportBinding>(this,R.layout.activity_gallery_report)
        // Without a lifecycle owner, LiveData expressions in the layout would not update.
        binding.lifecycleOwner=this
        binding.galleryVM = galleryViewModel

        binding.imageReportCallbacks = object : ImageReportListAdapter.Callbacks {
            override fun onItemClick(view: View, item: Image) {
                try {
                    startActivity(Intent(Intent.ACTION_VIEW).apply {
                        // Grants the viewer app read access to the content URI, because the image
                        // belongs to this app.
                        addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                        setDataAndType(item.uri, "image/*")
                    })
                } catch (e: Exception) {
                    val toast = Toast.makeText(
                        this@GalleryReportActivity,
                        getString(R.string.fail_open_image),
                        Toast.LENGTH_SHORT
                    )
                    // On recent Android versions a plain text toast has no view, so these calls
                    // are null-safe and the styling is silently skipped.
                    toast?.view?.backgroundTintList = ColorStateList.valueOf(
                        ContextCompat.getColor(
                            this@GalleryReportActivity,
                            R.color.failureRed
                        )
                    )
                    toast?.view?.findViewById<TextView>(android.R.id.message)?.setTextColor(Color.WHITE)
                    toast?.show()
                }
            }
        }
        binding.ivBack.setOnClickListener{ galleryViewModel.removeAllImagesForUser() }
        // Observing before the load starts means the very first result can already close an empty
        // screen.
        galleryViewModel.processedImages.observe(this, {
            if (it.isNullOrEmpty()) finish()
        })
        galleryViewModel.getImagesFromDB()
        supportActionBar?.hide()
        // Registered here and unregistered in onDestroy, so the receiver lives exactly as long as
        // the activity.
        LocalBroadcastManager.getInstance(this)
            .registerReceiver(bgFinishBroadcast, IntentFilter(FINISH_BROADCAST_FILTER))
    }

    override fun onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(bgFinishBroadcast)
        super.onDestroy()
    }
    companion object {
        const val FINISH_BROADCAST_FILTER = "FINISH_BROADCAST_FILTER"
        const val EXTRA_FINISH_NAME = "EXTRA_FINISH_NAME"
        const val EXTRA_FINISH_VALUE = "EXTRA_FINISH_BROADCAST"
    }

    /**
     * super is not called, so back never finishes the activity directly; it only clears the
     * images.
     */
    override fun onBackPressed() {
        galleryViewModel.removeAllImagesForUser()
    }
}
