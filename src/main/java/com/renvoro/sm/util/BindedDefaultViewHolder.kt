package com.renvoro.sm.util

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding

/**
 * A class for creating new DataBinding ViewHolders
 * Example of use:
 * class LayoutViewHolder (parent: ViewGroup):
 *                    BindedDefaultViewHolder<TYPE, LayoutBinding>(parent, R.layout.layout_item) {
 *     override fun onBind(item: TYPE) {
 *                     viewBinding.data = item
 *                     viewBinding.setVariable?
 *     }
 * }
 */
abstract class BindedDefaultViewHolder<Item, Binding : ViewDataBinding> (
        parent: ViewGroup, @LayoutRes viewRes: Int) : BindingDefaultViewHolder<Item, Binding>(DataBindingUtil.inflate(
        LayoutInflater.from(parent.context), viewRes, parent, false))
