package com.callator.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/** ViewModel holding a single text value. */
class MessageViewModel : ViewModel() {
    /** The current text. */
    val text = MutableLiveData<String>()
}
