/*
 * Builds OkHttp request bodies and multipart parts for uploads: plain-text fields, a single image
 * file, and arrays of id or image-file parts that share one form field name. Each array is sized
 * to its input list and every slot is filled, so no nulls are left despite the nullable element
 * type.
 */
package com.callator.helpers.network

import com.callator.media.MediaUtils
import okhttp3.MultipartBody
import okhttp3.RequestBody
import java.io.File

class RequestBodyFactory {
    companion object {
        fun createTextBody(value: String): RequestBody {
            return RequestBody.create(okhttp3.MediaType.parse("text/plain"), value)
        }

        fun createFilePart(partName: String, fileName: String): MultipartBody.Part {
            val file = MediaUtils.getFileFromPath(fileName)
            val requestFile = RequestBody.create(okhttp3.MediaType.parse("image/*"), file)
            // The same string used to locate the file is also sent as the part's filename.
            return MultipartBody.Part.createFormData(partName, fileName, requestFile)
        }

        fun createIdParts(partName: String, ids: ArrayList<Int>): Array<MultipartBody.Part?> {
            val parts = arrayOfNulls<MultipartBody.Part>(ids.size)
            for (i in ids.indices) {
                parts[i] = MultipartBody.Part.createFormData(partName, ids[i].toString())
            }
            return parts
        }

        fun createFileParts(partName: String, fileList: ArrayList<File>): Array<MultipartBody.Part?> {
            val parts = arrayOfNulls<MultipartBody.Part>(fileList.size)
            for (i in fileList.indices) {
                val file = File(fileList[i].absolutePath)
                val requestFile = RequestBody.create(okhttp3.MediaType.parse("image/*"), file)
                // Unlike createFilePart, this sends only the file's name, without its directory,
                // as the filename.
                parts[i] = MultipartBody.Part.createFormData(partName, file.getName(), requestFile)
            }
            return parts
        }
    }
}
