package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.microedition.midlet.MIDlet;

public class ImagePickerHandler implements ActivityResultListener, ResourceRegistry
{
    private Context context;
    private StringCallback callback;
    /**
     * Destination file given to the camera; onActivityResult falls back to it when the result
     * carries no data URI.
     */
    private Uri photoUri;
    PackageManager packageManager;
    
    public ImagePickerHandler()
    {
        this.context = MIDlet.getContext();
        this.packageManager = this.context.getPackageManager();
    }
    
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent result)
    {
        try
        {
            // Unregistering first means a later, unrelated activity result no longer reaches this
            // handler, even if the code below throws.
            MIDlet.setActivityResultListener((ActivityResultListener)null);
            // Only request code 1, the camera, with RESULT_OK (-1) is handled; a cancelled capture
            // leaves the callback uncalled.
            if (requestCode == 1 && resultCode == -1)
            {
                // With an output extra the camera app may return no data URI, so the path of
                // photoUri is reported instead.
                if (result == null || result.getData() == null)
                {
                    if (this.callback != null)
                    {
                        final String photoPath = "file://" + this.photoUri.getPath();
                        this.callback.onValue(photoPath);
                    }
                }
                else
                {
                    final MIDlet activity = (MIDlet)MIDlet.getContext();
                    final String[] projection = { "_data" };
                    final Uri uri = result.getData();
                    // Looks up the file-system path in the _data column; an empty cursor or a
                    // missing column throws and ends in the null callback below.
                    final Cursor cursor = activity.getContentResolver().query(uri, projection, (String)null, (String[])null, (String)null);
                    final int index = cursor.getColumnIndexOrThrow("_data");
                    cursor.moveToFirst();
                    final String path = cursor.getString(index);
                    if (this.callback != null)
                    {
                        this.callback.onValue("file://" + path);
                    }
                }
            }
        }
        catch (Exception ex)
        {
            // Any failure, including a null photoUri or cursor, is reported as a null value.
            if (this.callback != null)
            {
                this.callback.onValue(null);
            }
        }
    }
    
    @Override
    public void onActivityError(int requestCode, int resultCode, Intent result)
    {
        try
        {
            final MIDlet activity = (MIDlet)MIDlet.getContext();
            // Request code 3 is the one unbindName uses; the picked URI is resolved through the
            // _data column the same way.
            if (requestCode == 3 && resultCode == -1)
            {
                final Uri uri = result.getData();
                final String[] projection = { "_data" };
                final Cursor cursor = activity.getContentResolver().query(uri, projection, (String)null, (String[])null, (String)null);
                cursor.moveToFirst();
                final String path = cursor.getString(cursor.getColumnIndex(projection[0]));
                if (this.callback != null)
                {
                    this.callback.onValue("file://" + path);
                }
            }
        }
        catch (Exception ex)
        {
            if (this.callback != null)
            {
                this.callback.onValue(null);
            }
        }
    }
    
    @Override
    public BitmapHolder openResource(String path, int maxDimension)
    {
        BitmapHolder image = null;
        if (path != null && path != "")
        {
            path = FilePathUtil.stripFilePrefix(path);
            ExifInterface exifInterface = null;
            try
            {
                exifInterface = new ExifInterface(path);
            }
            catch (IOException exception)
            {
                Log2.writeLine(exception.getMessage());
            }
            // An unreadable EXIF header leaves orientation 0, so the image is not rotated.
            int exifOrientation = exifInterface != null ? exifInterface.getAttributeInt("Orientation", 0) : 0;
            int rotationAngle = 0;
            // EXIF orientation tags 8, 3 and 6 map to clockwise rotations of 270, 180 and 90
            // degrees; any other tag leaves the angle at 0.
            if (exifOrientation == 8)
            {
                rotationAngle = 270;
            }
            else if (exifOrientation == 3)
            {
                rotationAngle = 180;
            }
            else if (exifOrientation == 6)
            {
                rotationAngle = 90;
            }
            final BitmapHolder bmp = BitmapHolder.fromFile(path);
            final boolean swapSides = rotationAngle == 90 || rotationAngle == 270;
            // scale so that the thumbnail width becomes maxDimension
            final float ratio = (float)(swapSides ? bmp.getHeight() : bmp.getWidth()) / maxDimension;
            // Example: a 4000x3000 image with rotation 90 and maxDimension 300 gives ratio
            // 3000/300 = 10 and a 300x400 target after the division below.
            int width = swapSides ? bmp.getHeight() : bmp.getWidth();
            int height = swapSides ? bmp.getWidth() : bmp.getHeight();
            final Matrix matrix = new Matrix();
            matrix.postRotate((float)rotationAngle);
            // The full-size bitmap is rotated first, so the width and height swapped above match
            // the rotated pixels.
            final Bitmap thumb = Bitmap.createBitmap(bmp.bitmap, 0, 0, bmp.getWidth(), bmp.getHeight(), matrix, true);
            width = (int)(width / ratio);
            height = (int)(height / ratio);
            // extractThumbnail scales and center-crops the rotated bitmap to the computed size.
            final Bitmap thumbImage = ThumbnailUtils.extractThumbnail(thumb, width, height);
            image = new BitmapHolder(thumbImage);
        }
        return image;
    }
    
    @Override
    public void bindName(final StringCallback callback, final String name)
    {
        try
        {
            this.callback = callback;
            final String path = name.substring(6);
            final File directory = new File(path);
            // The file is named by local time to the second, so two captures in the same second
            // target the same file.
            final String fileName = "snapshot_" + new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date()) + ".jpg";
            this.photoUri = Uri.fromFile(new File(directory, fileName));
            final Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
            intent.putExtra("output", this.photoUri);
            // If no activity can handle the intent, nothing starts and the stored callback is not
            // called.
            if (intent.resolveActivity(this.packageManager) != null)
            {
                final MIDlet activity = (MIDlet)MIDlet.getContext();
                // The listener is registered before the activity starts, so the result is routed
                // to this object.
                MIDlet.setActivityResultListener((ActivityResultListener)this);
                activity.startActivityForResult(intent, 1);
            }
        }
        catch (final Exception e)
        {
            // On failure the state is rolled back before rethrowing, so no stale callback or
            // listener stays registered.
            this.callback = null;
            MIDlet.setActivityResultListener((ActivityResultListener)null);
            throw e;
        }
    }
    
    @Override
    public void unbindName(final StringCallback callback, final String name)
    {
        try
        {
            this.callback = callback;
            // Opens the gallery picker on external image storage with request code 3, the code
            // onActivityError checks for.
            final Intent intent = new Intent("android.intent.action.PICK", MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            if (intent.resolveActivity(this.packageManager) != null)
            {
                final MIDlet activity = (MIDlet)MIDlet.getContext();
                MIDlet.setActivityResultListener((ActivityResultListener)this);
                activity.startActivityForResult(intent, 3);
            }
        }
        catch (final Exception e)
        {
            this.callback = null;
            MIDlet.setActivityResultListener((ActivityResultListener)null);
            throw e;
        }
    }
}
