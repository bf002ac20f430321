/*
 * Resolves content, document and file URIs to local file paths. It also builds a temporary folder
 * tree in app-specific external storage and saves bitmaps to the public Pictures/Callator folder.
 * getFileFromUri drives getPathFromUri, which picks a strategy by URI kind and Android version:
 * before Android 10 it reads the data column through queryDataColumn, and from Android 10 on it
 * mostly copies the content into the app's private files through copyUriToFile. getTempFile walks
 * getTempDir, getMediaDir and getAppDir, and each of these creates its folder when missing.
 * saveImageToGallery writes through MediaStore from Android 10, and on older versions it writes a
 * file and triggers a media scan.
 */
package com.callator.media;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.callator.App;
import com.callator.util.Logger;
import com.callator.helpers.date.DateUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class MediaUtils {

    /**
     * Returns a file named entryName inside Media/Temp, creating it empty when absent. An existing
     * file of that name comes back with its contents kept, and a failure to create the file throws
     * IOException.
     */
    public static File getTempFile(Context context, String entryName)
            throws IOException {
        File tempDir = getTempDir(context);
        File destFile = new File(tempDir, entryName);
        if (!destFile.exists()) {
            destFile.createNewFile();
        }
        return destFile;
    }

    private static File getTempDir(Context context) {
        File mediaDir = getMediaDir(context);
        File tempDir = new File(mediaDir.getAbsolutePath() + File.separator + "Temp");
        if (!tempDir.exists()) {
            tempDir.mkdirs();
        }
        return tempDir;
    }

    /**
     * getMediaDir and getAppDir call each other on first use. A missing app folder makes getAppDir
     * create it and call getMediaDir, whose nested getAppDir now finds the folder, so it creates
     * Media and returns. The outer getMediaDir then finds Media already present.
     */
    private static File getMediaDir(Context context) {
        File mediaDir = new File(getAppDir(context).getAbsolutePath() + File.separator + "Media");
        if (!mediaDir.exists()) {
            mediaDir.mkdir();
        }
        return mediaDir;
    }

    private static File getAppDir(Context context) {
        File appDir;
        // Both branches use app-specific external storage under a "CallaTor" folder. From Android
        // 10 it sits in the DCIM subfolder.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) { //Android 10 and above
            appDir = new File(context.getExternalFilesDir(Environment.DIRECTORY_DCIM) + File.separator + "CallaTor" + File.separator);

            if (!appDir.exists()) {
                appDir.mkdirs();
                getMediaDir(context);
            }
        } else {
            appDir = new File(context.getExternalFilesDir("") + File.separator + "CallaTor" + File.separator);
            if (!appDir.exists()) {
                appDir.mkdirs();
                getMediaDir(context);
            }
        }

        return appDir;
    }

    public static File getFileFromPath(String filePath) {

        // A null, empty or whitespace-only path gives null; any other string becomes a File
        // without a check that it exists.
        if (isBlank(filePath)) {
            return null;
        }

        return new File(filePath);
    }

    public static File getFileFromUri(Context context, Uri uri) {
        String path = getPathFromUri(context, uri);
        // A path that could not be resolved, or a copy that failed, gives null instead of a File.
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        return new File(path);
    }

    public static String getDisplayName(Context context, Uri uri) {
        // Reads the display-name column of the first row. A missing cursor or an empty result
        // gives null, and the cursor is closed by try-with-resources.
        String[] projection = { MediaStore.Images.Media.DISPLAY_NAME };

        try (Cursor cursor = context.getContentResolver()
                .query(uri, projection, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                int columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DISPLAY_NAME);
                return cursor.getString(columnIndex);
            }
        }
        return null;
    }

    /**
     * Returns a filesystem path for the URI, or null when no branch resolves it. From Android 10
     * most branches return the path of a copy rather than of the original file.
     */
    @SuppressLint("NewApi")
    private static String getPathFromUri(Context context, Uri uri) {

        String scheme = uri.getScheme();
        String selection = null;
        String[] selectionArgs = null;

        // DocumentProvider
        if (DocumentsContract.isDocumentUri(context, uri)) {

            Logger.Companion.log("GALLERY: ", "isDocumentUri");

            // Google Drive
            if (isGoogleDriveDocument(uri)){
                // Drive documents are copied to the cache on every Android version.
                return ImageFileHelper.ImageFileCompanion.copyUriToCache(context, uri);
            }
            // ExternalStorageProvider
            else if (isExternalStorageDocument(uri)) {

                Logger.Companion.log("GALLERY: ", "isExternalStorageDocument");

                final String docId = DocumentsContract.getDocumentId(uri);
                // Example: "primary:DCIM:a.jpg" splits into three parts, so parts 1 and later are
                // rejoined with ":" into "DCIM:a.jpg". For "primary:Pictures/a.jpg" the result is
                // "Pictures/a.jpg". Either result is appended to the external storage directory.
                final String[] split = docId.split(":");
                final String type = split[0];

                String fullPath = "";

                if ("primary".equalsIgnoreCase(type)) {
                    if (split.length > 2) {
                        StringBuilder sb = new StringBuilder();
                        for (int i = 1, length = split.length; i < length; i++) {
                            if (i == length - 1) sb.append(split[i]);
                            else sb.append(split[i]).append(":");
                        }
                        fullPath = sb.toString();
                    } else
                        fullPath = split[1];
                    return Environment.getExternalStorageDirectory() + "/" + fullPath;
                } else {
                    // Other volumes map to a relative path; for example, "SD:photos/a.jpg" becomes
                    // "storage/SD/photos/a.jpg".
                    return "storage/" + docId.replace(":", "/");
                }

            }
            // DownloadsProvider
            else if (isDownloadsDocument(uri)) {
                Logger.Companion.log("GALLERY: ", "isDownloadsDocument");
                // A known display name is looked up in the public Download folder, and that path
                // is returned only if the file exists there.
                String fileName = getDisplayName(context, uri);
                if (fileName != null) {
                    String downloadPath = Environment.getExternalStorageDirectory().toString() + "/Download/" + fileName;
                    if (new File(downloadPath).exists()) {
                        return downloadPath;
                    }
                }
                // An id made of "raw:" followed by an absolute path is used directly when that
                // file exists.
                String id = DocumentsContract.getDocumentId(uri);
                if (id.startsWith("raw:")) {
                    id = id.replaceFirst("raw:", "");
                    File file = new File(id);
                    if (file.exists())
                        return id;
                }
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    Logger.Companion.log("GALLERY: ", "Android10");
                    // From Android 10 the content is copied into files/userfiles, and the path of
                    // that copy is returned.
                    return copyUriToFile(context, uri, "userfiles");
                } else {
                    Logger.Companion.log("GALLERY: ", "Below Android10");
                    // An id not resolved above that is not numeric throws NumberFormatException.
                    Uri contentUri = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), Long.valueOf(id));
                    return queryDataColumn(context, contentUri, null /* selection */, null /* selectionArgs */);
                }

            }
            // MediaProvider
            else if (isMediaDocument(uri)) {
                Logger.Companion.log("GALLERY: ", "isMediaDocument");
                final String docId = DocumentsContract.getDocumentId(uri);
                final String[] split = docId.split(":");
                final String type = split[0];

                Uri contentUri = null;
                // Example: "image:42" selects the images table with _id = 42. A type other than
                // image, video or audio leaves contentUri null.
                switch (type) {
                    case "image":
                        contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                        break;
                    case "video":
                        contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                        break;
                    case "audio":
                        contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                        break;
                }

                selection = "_id=?";
                selectionArgs = new String[] { split[1] };

                // The _id selection is used only below Android 10; from Android 10 the document is
                // copied instead.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    Logger.Companion.log("GALLERY: ", "Android10");
                    return copyUriToFile(context, uri, "userfiles");
                } else {
                    Logger.Companion.log("GALLERY: ", "Below Android10");
                    return queryDataColumn(context, contentUri, selection, selectionArgs);
                }
            }
            // GooglePhotosProvider
            else if (isGooglePhotosNewUri(uri)) {
                Logger.Companion.log("GALLERY: ", "isNewGooglePhotosUri");

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    Logger.Companion.log("GALLERY: ", "Android10");
                    return copyUriToFile(context, uri, "userfiles");
                } else {
                    Logger.Companion.log("GALLERY: ", "Below Android10");
                    // The embedded content URI is taken from the first "content" up to the last
                    // "/ACTUAL" in the path, and then queried for its data column.
                    String path = uri.getPath();

                    //content%3A%2F%2Fmedia%2Fexternal%2Fimages%2Fmedia%2F293659
                    //get only up to particular tag
                    path = path.substring(path.indexOf("content"), path.lastIndexOf("/ACTUAL"));
                    Uri contentUri = Uri.parse(path);
                    return queryDataColumn(context, contentUri, null /* selection */, null /* selectionArgs */);
                }
            } else {

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    Logger.Companion.log("GALLERY: ", "Android10");
                    return copyUriToFile(context, uri, "userfiles");
                } else {
                    Logger.Companion.log("GALLERY: ", "Below Android10");
                    // Same extraction as in the Google Photos branch above. A path without the
                    // markers gives null.
                    String path = uri.getPath();

                    //get only up to particular tag
                    int start = path.indexOf("content");
                    int end = path.lastIndexOf("/ACTUAL");
                    if (start < 0 || end < start) {
                        return null;
                    }
                    path = path.substring(start, end);
                    Uri contentUri = Uri.parse(path);
                    return queryDataColumn(context, contentUri, null /* selection */, null /* selectionArgs */);
                }
            }

        }
        // MediaStore (and general)
        else if ("content".equalsIgnoreCase(scheme)) {

            Logger.Companion.log("GALLERY: ", "content");

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                Logger.Companion.log("GALLERY: ", "Android10");
                if (isGooglePhotosContent(uri)) {
                    // A Google Photos content URI returns its last path segment instead of a copy.
                    return uri.getLastPathSegment();
                }
                return copyUriToFile(context, uri, "userfiles");
            } else {
                Logger.Companion.log("GALLERY: ", "Below Android10");
                // Same extraction as in the document branches above. A path without the markers
                // is queried as it is.
                String path = uri.getPath();
                //get only up to particular tag
                int start = path.indexOf("content");
                int end = path.lastIndexOf("/ACTUAL");
                Uri contentUri = uri;
                if (start >= 0 && end > start) {
                    contentUri = Uri.parse(path.substring(start, end));
                }
                return queryDataColumn(context, contentUri, null /* selection */, null /* selectionArgs */);
            }
        }

        // File
        else if (ContentResolver.SCHEME_FILE.equalsIgnoreCase(scheme)) {
            Logger.Companion.log("GALLERY: ", "file");
            // File URIs already carry the path.
            return uri.getPath();
        }

        // Unknown schemes give null.
        return null;
    }

    /**
     * Each provider check compares the URI authority with one exact string, so a null authority
     * matches none of them.
     */
    private static boolean isDownloadsDocument(Uri uri) {
        return "com.android.providers.downloads.documents".equals(uri.getAuthority());
    }

    private static boolean isExternalStorageDocument(Uri uri) {
        return "com.android.externalstorage.documents".equals(uri.getAuthority());
    }

    private static boolean isGoogleDriveDocument(Uri uri) {
        return "com.google.android.apps.docs.storage".equals(uri.getAuthority()) || "com.google.android.apps.docs.storage.legacy".equals(uri.getAuthority());
    }

    private static boolean isGooglePhotosContent(Uri uri) {
        return "com.google.android.apps.photos.content".equals(uri.getAuthority());
    }

    private static boolean isMediaDocument(Uri uri) {
        return "com.android.providers.media.documents".equals(uri.getAuthority());
    }

    private static boolean isBlank(String paramString) {
        // Whitespace-only strings count as blank.
        return (paramString == null) || (paramString.trim().length() == 0);
    }


    public static boolean isGooglePhotosNewUri(Uri uri) {
        return "com.google.android.apps.photos.contentprovider".equals(uri.getAuthority());
    }

    private static String queryDataColumn(Context context, Uri contentUri, String selection, String[] selectionArgs) {

        Cursor cursor = null;
        // Reads the data column, which holds a file path, from the first matching row. A null
        // cursor or an empty result gives null.
        final String column = MediaStore.Audio.Media.DATA;
        final String[] projection = { column };

        try (Cursor cursor1 = context.getContentResolver().query(contentUri, projection, selection, selectionArgs, null)) {

            cursor = cursor1;
            if (cursor != null && cursor.moveToFirst()) {
                int columnIndex = cursor.getColumnIndexOrThrow(column);
                return cursor.getString(columnIndex);
            }
        }
        return null;
    }

    /**
     * Keeps only the last path segment of a display name, so "a/b.jpg" becomes "b.jpg" and the
     * copy lands directly in the target folder.
     */
    private static String fileNameOf(String displayName) {
        if (displayName == null) {
            return null;
        }
        return new File(displayName).getName();
    }

    private static String copyUriToFile(Context context, Uri uri, String folder) {

        Cursor returnCursor = context.getContentResolver().query(uri, new String[] { MediaStore.Audio.Media.DISPLAY_NAME, MediaStore.Audio.Media.SIZE }, null, null, null);
        /*
         * Get the column indexes of the data in the Cursor,
         * move to the first row in the Cursor and read the name and size.
         * */
        int nameIndex = returnCursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
        // Name and size are read from the first row by their OpenableColumns names.
        int sizeIndex = returnCursor.getColumnIndex(OpenableColumns.SIZE);
        returnCursor.moveToFirst();
        String name = fileNameOf(returnCursor.getString(nameIndex));
        String size = (Long.toString(returnCursor.getLong(sizeIndex)));
        returnCursor.close();

        File file;
        // An empty folder name writes straight into the app's files directory; any other name gets
        // its subfolder created first.
        if (!folder.equals("")) {
            File new_dir = new File(context.getFilesDir() + "/" + folder);
            if (!new_dir.exists()) {
                new_dir.mkdir();
            }
            // A file already there with the same name is overwritten by the copy.
            file = new File(context.getFilesDir() + "/" + folder + "/" + name);
        } else {
            file = new File(context.getFilesDir() + "/" + name);
        }

        try (InputStream inputStream = context.getContentResolver().openInputStream(uri);
             FileOutputStream outputStream = new FileOutputStream(file)) {
            int read = 0;

            // Copies in 1 KB chunks until read returns -1.
            final byte[] buffers = new byte[1024];
            while ((read = inputStream.read(buffers)) != -1) {
                outputStream.write(buffers, 0, read);
            }

            inputStream.close();
            outputStream.close();

        } catch (Exception e) {

            Log.e("Exception", e.getMessage());
            return null;
        }

        // The path is returned only when the copy completed; a failed copy gives null.
        return file.getPath();
    }

    //region Save Image in MediaStore
    public static void saveImageToGallery(Bitmap bitmap) {

        //Directory and name of the image
        final String imagePath = "IMG-" + DateUtils.Companion.nowMillis() + ".jpg";
        // This directory is only used below Android 10. Newer versions write through MediaStore
        // with the same Pictures/Callator relative path.
        File path = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + "/Callator");

        Uri outputFileUri;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {

            // From Android 10 a MediaStore row is inserted with the name, the JPEG type and the
            // Pictures/Callator relative path, and the bitmap is then streamed into that row.
            outputFileUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            ContentResolver resolver = App.getInstance().getContentResolver();
            ContentValues contentValues = new ContentValues();
            // The display name is "IMG-" followed by the current time in milliseconds and ".jpg".
            contentValues.put(MediaStore.MediaColumns.DISPLAY_NAME, imagePath);
            contentValues.put(MediaStore.MediaColumns.MIME_TYPE, "image/jpg");
            contentValues.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_PICTURES + "/Callator");
            // A null insert result skips the write and shows no toast.
            Uri imageUri = resolver.insert(outputFileUri,
                    contentValues);

            // The toast shows only when the image was written; otherwise the inserted row is removed.
            if (imageUri != null) {
                try (OutputStream output = resolver.openOutputStream(imageUri)) {
                    // The bitmap is written as JPEG at quality 100. A false result from compress
                    // is turned into an exception so that the same cleanup runs.
                    boolean written = bitmap.compress(Bitmap.CompressFormat.JPEG, 100, output);
                    if (!written) {
                        throw new IOException("Image not written");
                    }
                } catch (Exception e) {
                    resolver.delete(imageUri, null, null);
                    return;
                }
                Toast.makeText(App.getInstance(), "Image Saved", Toast.LENGTH_LONG).show();
            }

        } else {
            // Below Android 10 the folder is created if needed; if that fails, nothing is written
            // and no toast appears.
            boolean success = true;
            if (!path.exists()) {
                success = path.mkdirs();
            }
            if (success) {

                File imageFile = new File(path, imagePath);
                String StoredURL = imageFile.getAbsolutePath();
                try (OutputStream fOut = new FileOutputStream(imageFile)) {
                    boolean written = bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
                    if (!written) {
                        throw new IOException("Image not written");
                    }
                } catch (Exception e) {
                    // A failed write returns before the media scan and the toast.
                    return;
                }

                // The scan broadcast lets the gallery pick up the new file.
                scanMediaFile(StoredURL);
                Toast.makeText(App.getInstance(), "Image Saved", Toast.LENGTH_LONG).show();
            }
        }

    }

    private static void scanMediaFile(String path) {
        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        Uri contentUri = Uri.fromFile(new File(path));
        mediaScanIntent.setData(contentUri);
        App.getInstance().sendBroadcast(mediaScanIntent);
    }

    //endregion
}
