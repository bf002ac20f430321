/*
 * Describes one image by its URL, with an optional local file, a photo id and a local flag.
 */
package com.callator.data.model.model

import java.io.File

data class ImageFile(var file: File? = null,
                     var url: String,
                     var photoId: Int = 0,
                     var isLocal: Boolean = false)
