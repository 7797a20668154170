package com.renvoro.sm.util

import androidx.databinding.ViewDataBinding

/**
 * A DefaultViewHolder that keeps the binding of its row.
 */
abstract class BindingDefaultViewHolder<Item, Binding : ViewDataBinding>(val binding: Binding) :
    DefaultViewHolder<Item>(binding)
