/*
 * Turns a data-URI-style string into a Bitmap by Base64-decoding the text after its first comma.
 */
package com.callator.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

public class ImageDecoder {
    public static Bitmap decodeBase64Image(String paramImageString){
        // A string without a comma throws ArrayIndexOutOfBoundsException. With more than one
        // comma, only the text between the first and second is decoded.
        byte[] imageAsBytes = Base64.decode(paramImageString.split(",")[1],Base64.DEFAULT);
        return BitmapFactory.decodeByteArray(imageAsBytes, 0, imageAsBytes.length);
    }
}
