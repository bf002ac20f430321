/*
 * Image file utilities: compressing an image file to JPEG, copying the content behind a Uri into
 * the app cache, building temporary and fixed image file names, and turning a File into a content
 * Uri through FileProvider. The companion functions share no state and can be called in any order.
 * copyUriToCache returns a cache path that a caller can wrap in a File for compressImage or
 * getFileUri. buildTempImageName joins the current time in milliseconds with generateRandomString,
 * so names made in the same millisecond usually still differ.
 */
package com.callator.media

import android.content.ContentResolver
import android.content.Context
import android.database.Cursor
import android.graphics.Bitmap
import android.net.Uri
import android.provider.OpenableColumns
import android.util.Log
import android.widget.Toast
import androidx.core.content.FileProvider
import com.disrupt.callator.BuildConfig
import com.callator.helpers.date.DateUtils
import java.io.File
import java.io.FileOutputStream
import java.io.InputStream
import java.net.URLEncoder
import java.util.Random

class ImageFileHelper {
    companion object ImageFileCompanion {

        /**
         * Compresses Image to a JPEG of quality 70, keeping the original file if compression fails
         */
        fun compressImage(context: Context, file: File): File {
            var compressedImage = file
            try {
                compressedImage =
                    id.zelory.compressor.Compressor(context)
                        .setQuality(70)
                        .setCompressFormat(Bitmap.CompressFormat.JPEG)
                        .compressToFile(file)
            } catch (e: Exception) {
                // Any exception from the compressor lands here, and compressedImage still holds
                // the input file, so the caller gets the uncompressed original back.
                Toast.makeText(context, "Image is corrupt - compression failed", Toast.LENGTH_SHORT).show()
            }

            return compressedImage
        }

        /**
         * Copies the content behind a Uri into the cache directory and returns the copy's path,
         * or null when the copy fails
         */
        fun copyUriToCache(context: Context, uri: Uri): String? {
            val contentResolver: ContentResolver = context.contentResolver
            // The !! turns a null cursor into a NullPointerException thrown here, before the try
            // block below, so that case does not return null.
            val returnCursor: Cursor = contentResolver.query(
                uri,
                null,
                null,
                null,
                null
            )!!
            val nameIndex: Int = returnCursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)
            val sizeIndex: Int = returnCursor.getColumnIndex(OpenableColumns.SIZE)
            // Only the first row is read, and its DISPLAY_NAME becomes the cache file name.
            returnCursor.moveToFirst()

            val name: String = returnCursor.getString(nameIndex)
            returnCursor.close()
            val size = Long.toString()

            // URL-encoding keeps the display name as a single file name inside cacheDir, for
            // example "a b/c.jpg" becomes "a+b%2Fc.jpg". A second copy with the same name
            // overwrites the first.
            val file = File(context.cacheDir, URLEncoder.encode(name, "utf-8"))
            try {
                val inputStream: InputStream? = context.contentResolver.openInputStream(uri)
                val outputStream = FileOutputStream(file)
                var read = 0
                val maxBufferSize = 1 * 1024 * 1024
                val bytesAvailable: Int = inputStream!!.available()

                // The buffer is what available() reports, capped at 1 MiB: 300000 available bytes
                // give a 300000-byte buffer, and 0 falls back to the full 1 MiB. The loop still
                // reads until end of stream, so this only sets the chunk size, not how much is
                // copied.
                val bufferSize = if (bytesAvailable > 0) Math.min(bytesAvailable, maxBufferSize) else maxBufferSize
                val buffers = ByteArray(bufferSize)
                inputStream.use {
                    outputStream.use {
                        while (inputStream.read(buffers).also { read = it } > 0) {
                            outputStream.write(buffers, 0, read)
                        }

                        outputStream.flush()
                        outputStream.close()
                    }
                }
                inputStream.close()

            } catch (e: Exception) {
                // Any failure while opening, reading or writing is logged and turned into null. A
                // partly written file may stay in the cache.
                Log.e("Exception", e.message.toString())
                return null
            }

            return file.path

        }

        /**
         * Random String Generator
         *
         * @return three random lowercase letters
         */
        fun generateRandomString(): String {
            val random = Random()
            val sb = StringBuilder()
            var i = 0
            val alphabet = "abcdefghijklmnopqrstuvwxyz"
            // i++ compares before it increments, so the body runs for i = 0, 1 and 2, giving
            // exactly three letters, each picked from the 26.
            while (i++ < 3) {
                sb.append(alphabet[random.nextInt(alphabet.length)])
            }
            return sb.toString()
        }

        /**
         * Build Temporary Image Name
         */
        fun buildTempImageName(): String {
            // Produces names such as "Image-temp-<millis>-abc.png", and the extension is always
            // .png.
            return "Image-temp-" + DateUtils.nowMillis() + "-" + generateRandomString() + ".png"
        }

        /**
         * Get Profile Picture Name
         */
        val profilePhotoName: String
            get() = "profile_photo.png"

        /**
         * Gets a content Uri for the file through the app's FileProvider
         */
        fun getFileUri(ctx: Context, file: File): Uri {
            // The authority is the application id plus ".provider". If the file is outside the
            // paths the provider exposes, getUriForFile throws IllegalArgumentException.
            return FileProvider.getUriForFile(
                ctx,
                BuildConfig.APPLICATION_ID + ".provider",
                file
            )
        }
    }
}
