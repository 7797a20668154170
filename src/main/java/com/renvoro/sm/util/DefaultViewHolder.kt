package com.renvoro.sm.util

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView

/**
 * A class for creating new ViewHolders
 * Example of use:
 * class LayoutViewHolder(viewBinding: LayoutBinding) : DefaultViewHolder<TYPE>(viewBinding.root) {
 *     override fun onBind(item: TYPE) {
 *         viewBinding.logo.setImageResource(R.drawable.imageresource)
 *         - or -
 *         viewBinding.data = item
 *     }
 * }
 */
abstract class DefaultViewHolder<T>: RecyclerView.ViewHolder{
    /**
     * Read from itemView on each access, so it is the context the row was inflated with.
     */
    protected val context: Context
        get() = itemView.context

    /**
     * attachToRoot is false because RecyclerView adds the row view to the parent itself.
     */
    constructor(parent: ViewGroup, @LayoutRes viewRes: Int) : super(
            LayoutInflater.from(parent.context).inflate(viewRes, parent, false))
    constructor(itemView: View) : super(itemView)
    constructor(viewDataBinding: ViewDataBinding) : super(viewDataBinding.root)
    abstract fun onBind(item: T)
}
