/*
 * Captures photos with the camera app and loads images as size-capped, upright bitmaps.
 * startCapture stores the calling activity and target URI in static fields, and getCapturedBitmap,
 * getCapturedImageUri and getCaptureFile read those fields later, so startCapture must run first.
 * Both loading paths decode the image, scale its larger side down through BitmapUtils, then read
 * the EXIF orientation and rotate to match. createImageUri and createImageFile supply timestamped
 * targets under DCIM/Photos, and two MediaStore helpers convert between content URIs and file
 * paths.
 */
package app.image;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;
import androidx.exifinterface.media.ExifInterface;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import logging.Logger;

public class PhotoHelper {

    /**
     * Set by startCapture and shared by later calls; decodeUri opens streams through this
     * activity's content resolver.
     */
    private static Activity activity;
    private static Uri imageUri;

    public static void openCamera(Activity activity) {
        Uri uri = PhotoHelper.createImageUri(activity);
        // 9997 is passed as the request code, so the capture result reaches onActivityResult under
        // that code.
        startCapture(activity, uri, 9997);
    }

    public static void startCapture(Activity activity, Uri uri, int code) {
        PhotoHelper.activity = activity;
        imageUri = uri;

        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        List<ResolveInfo> resInfoList = activity.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        // Each app that can handle the capture intent gets read and write access to the URI, so a
        // FileProvider URI becomes writable by the camera app.
        for (ResolveInfo resolveInfo : resInfoList) {
            String packageName = resolveInfo.activityInfo.packageName;
            activity.grantUriPermission(packageName, uri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }

        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        activity.startActivityForResult(intent, code);
    }

    // NOTE: Exifの向きを回転角度に変換する
    public static int exifToDegrees(int exifOrientation) {
        // Only the three pure rotations map to degrees. Normal, undefined and mirrored
        // orientations all give 0, so rotate leaves those images as they are.
        if (exifOrientation == ExifInterface.ORIENTATION_ROTATE_90) {
            return 90;
        } else if (exifOrientation ==  ExifInterface.ORIENTATION_ROTATE_180) {
            return 180;
        } else if (exifOrientation ==  ExifInterface.ORIENTATION_ROTATE_270) {
            return 270;
        }
        return 0;
    }

    private static Bitmap decodeUri(Uri fileUri, int MAX_RESOLUTION) {
        try {
            // The full-size image is decoded first, then its larger side is cut to MAX_RESOLUTION.
            // For example, 3000x2000 with limit 1024 gives ratio 0.6587 and a result of 1024x683.
            Bitmap bitmap = BitmapFactory.decodeStream(activity.getContentResolver().openInputStream(fileUri));
            Logger.d("TEST", "fileUri:" + fileUri);
            Logger.d("TEST", "filePath:" + fileUri.getPath());
            double ratio = BitmapUtils.computeScaleRatio(bitmap.getWidth(), bitmap.getHeight(), MAX_RESOLUTION);
            Bitmap scaledBitmap = BitmapUtils.scale(bitmap, ratio);
            if (bitmap.isRecycled()) {
                bitmap.recycle();
            }

            // A second stream is opened because decoding consumed the first, and EXIF must be read
            // from the start of the data.
            InputStream imageStream = activity.getContentResolver().openInputStream(fileUri);
            ExifInterface exif = new ExifInterface(imageStream);
            int exifOrientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            int degree = exifToDegrees(exifOrientation);
            Bitmap resBitmap = BitmapUtils.rotate(scaledBitmap, degree);

            // A rotated image is also saved as a PNG to a new timestamped file from
            // createImageFile, not back over the captured file.
            if (degree != 0) {
                File file = new File(createImageFile().getPath());
                FileOutputStream outputStream = new FileOutputStream(file);
                resBitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
            }
            return resBitmap;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static Bitmap getCapturedBitmap() {
        // Needs startCapture to have set activity and imageUri; the larger side is capped at 1024.
        return decodeUri(imageUri, 1024);
    }

    public static Uri getCapturedImageUri(Context context) {
        return imageUri;
    }

    /** The file behind the last capture URI: createImageFile keeps it under DCIM/Photos. */
    public static File getCaptureFile(Context context) {
        return new File(Environment.getExternalStorageDirectory(), "/DCIM/Photos/" + imageUri.getLastPathSegment());
    }

    public static Bitmap loadBitmap(Activity activity, Uri fileUri, int MAX_RESOLUTION) {
        try {
            // Goes through a real file path, so fileUri must be a MediaStore URI with a DATA
            // column. The image is subsampled while decoding, then scaled exactly and rotated from
            // the file's EXIF.
            String filePath = getRealPathFromUri(activity, fileUri);
            BitmapFactory.Options options = createDecodeOptions(filePath, MAX_RESOLUTION);
            Bitmap bitmap = BitmapFactory.decodeFile(filePath, options);

            double ratio = BitmapUtils.computeScaleRatio(bitmap.getWidth(), bitmap.getHeight(), MAX_RESOLUTION);
            Bitmap scaledBitmap = BitmapUtils.scale(bitmap, ratio);
            if (bitmap.isRecycled()) {
                bitmap.recycle();
            }

            ExifInterface exif = new ExifInterface(filePath);
            int exifOrientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            int degree = exifToDegrees(exifOrientation);
            Bitmap rotatedBitmap = BitmapUtils.rotate(scaledBitmap, degree);
            return rotatedBitmap;

        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static Bitmap loadImage(Activity activity, Uri uri, int max_resolution) {
        return loadBitmap(activity, uri, max_resolution);
    }

    private static BitmapFactory.Options createDecodeOptions(String filePath, int maxRes) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass fills only outWidth and outHeight, without allocating pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, options);

        int orgWidth = options.outWidth;
        int orgHeight = options.outHeight;
        // Integer division keeps both sides at or above maxRes after subsampling. For example,
        // 4000x3000 with maxRes 1024 gives min(3, 2) = 2 and decodes 2000x1500, which loadBitmap
        // then scales to 1024x768. A side below maxRes yields 0, which BitmapFactory treats as no
        // subsampling.
        int scale = Math.min(orgWidth / maxRes, orgHeight / maxRes);

        options.inJustDecodeBounds = false;
        options.inSampleSize = scale;
        options.inPurgeable = true;
        return options;
    }

    public static Uri createImageUri(Context activity) {
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".provider", createImageFile());
        } else {
            // API24未満は以前の方法を使う。
            uri = Uri.fromFile(createImageFile());
        }
        return uri;
    }

    private static File createImageFile() {
        File extDir = Environment.getExternalStorageDirectory() ;

        File file = new File(extDir + "/DCIM/Photos/");
        // mkdir creates only the last directory level, so DCIM must already exist. The image file
        // itself is not created here.
        if (!file.exists()) {
            file.mkdir();
        }
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
        Date date = Calendar.getInstance().getTime();
        // Names have one-second resolution, so calls within the same second give the same path.
        String timeStamp = dateFormat.format(date);
        String nameFile = "/DCIM/Photos/" + timeStamp + ".png";

        File imageFile = new File(extDir, nameFile) ;

        return imageFile;
    }

    private static String getRealPathFromUri(Activity activity, Uri uri) {
        String[] columns = {MediaStore.Images.Media.DATA};

        // Reads the DATA column of the first row, which holds the file path behind the URI.
        Cursor cursor = activity.managedQuery(uri, columns, null, null, null);
        int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        cursor.moveToFirst();
        return cursor.getString(column_index);
    }

    public static Uri getImageUriFromPath(Context context, String path) {
        // The path part of the parsed string is looked up as a DATA value among external
        // MediaStore images, and the first matching row's _ID becomes the returned content URI.
        Uri uri = Uri.parse(path);

        String realPath = uri.getPath();
        ContentResolver resolver = context.getContentResolver();
        Cursor cursor = resolver.query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                null,
                MediaStore.Images.Media.DATA + " = ?",
                new String[]{String.valueOf(realPath)},
                null);

        cursor.moveToNext();
        int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));

        uri = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id);
        return uri;
    }


}
