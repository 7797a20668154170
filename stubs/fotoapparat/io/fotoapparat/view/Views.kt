// Stand-in for the Fotoapparat camera library, for running here: the views the layout inflates.
package io.fotoapparat.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout

class CameraView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs)

class FocusView(context: Context, attrs: AttributeSet?) : View(context, attrs)
