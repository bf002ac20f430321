package com.callator.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/** ViewModel holding a single text value. */
class TextViewModel : ViewModel() {
    /** The current text. */
    val text = MutableLiveData<String>()
}
