/*
 * Decodes an HTTP response body into a Bitmap that fits a requested width and height, and adds
 * helpers that fill ErrorInfo objects, look up a MIME type from a file name and stream a response
 * body to disk. loadBitmap reads the whole body into memory and then either decodes it at full
 * size or runs a bounds-only pass first. In the second case it gets the target size from
 * computeTargetDimension and a power-of-two subsample from computeSampleSize, decodes, and scales
 * down further when needsScaling says so. The bitmap, or a failure built by markFailed, is wrapped
 * in an HttpResponse.
 */
package com.meizu.cloud.pushsdk.image;

import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory;
import android.graphics.BitmapFactory.Options;
import android.os.NetworkOnMainThreadException;
import android.widget.ImageView.ScaleType;

import apkmanager.stringen.v1.XorStringDecoder;

import com.meizu.cloud.pushsdk.networking.common.Request;
import com.meizu.cloud.pushsdk.networking.error.ErrorInfo;
import com.meizu.cloud.pushsdk.networking.http.HttpResponse;
import com.meizu.cloud.pushsdk.networking.http.Response;
import com.meizu.cloud.pushsdk.networking.io.StreamUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLConnection;

public class BitmapLoader {
    /**
     * Returns the largest power of two that is no greater than the smaller of the two ratios, so
     * subsampling never shrinks either side below its request; for example 4000x3000 against
     * 1000x1000 gives ratios 4 and 3, the minimum is 3, and n stops at 2. Any ratio below 2
     * returns 1.
     */
    public static int computeSampleSize(int width, int height, int reqWidth, int reqHeight) {
        float n = 1.0F;
        double widthRatio = (width / (double)reqWidth);
        double heightRatio = (height / (double)reqHeight);
        double ratio = Math.min(widthRatio, heightRatio);

        // Largest power of two not above the ratio
        while (n * 2 <= ratio) {
            n *= 2;
        }

        return (int) n;
    }

    /**
     * Computes one target side (toDraw) and is called once per axis with the arguments swapped. A
     * zero request means that side is unconstrained. When both sides are requested, the original
     * aspect ratio decides: for an original of 400x200 and a request of 100x100 the ratio is 0.5,
     * so CENTER_CROP gives 100/0.5=200 and the image covers the box, while other scale types keep
     * 100 so the image fits inside it.
     */
    private static int computeTargetDimension(int toDraw, int toCalc, int origDraw, int origCalc, ScaleType scaleType) {
        if (toDraw == 0 && toCalc == 0) {
            return origDraw;

        } else if (scaleType == ScaleType.FIT_XY) {
            return (toDraw == 0 ? origDraw : toDraw);

        } else if (toDraw == 0) {
            // Only the other side is bounded, so this side scales by the same factor; origDraw
            // 400, origCalc 200 and toCalc 100 give 400*0.5=200.
            double ratioToCalc = toCalc / (double)origCalc;
            return (int) (origDraw * ratioToCalc);

        } else if (toCalc == 0) {
            return toDraw;

        } else {
            // Keep the aspect ratio of the original image
            double ratio = origCalc / (double)origDraw;
            if (scaleType == ScaleType.CENTER_CROP) {
                return (toDraw * ratio < toCalc ? (int) (toCalc / ratio) : toDraw);
            } else {
                return (toDraw * ratio > toCalc ? (int) (toCalc / ratio) : toDraw);
            }
        }
    }

    public static HttpResponse<Bitmap> loadBitmap(Response response, int maxWidth, int maxHeight, Config decodeConfig, ScaleType scaleType) {
        // Starts as an empty array so the decode calls below still get a valid array if reading
        // the body throws.
        byte[] buf = new byte[0];

        try {
            // The whole body is buffered because BitmapFactory may decode the same bytes twice.
            buf = StreamUtils.buffer(response.body().source()).readByteArray();
        } catch (IOException e) {
            e.printStackTrace();
        }

        Options decodeOptions = new Options();
        Bitmap bitmap = null;

        if (maxWidth == 0 && maxHeight == 0) {
            decodeOptions.inPreferredConfig = decodeConfig;
            bitmap = BitmapFactory.decodeByteArray(buf, 0, buf.length, decodeOptions);
        } else {
            // This pass fills only outWidth and outHeight and allocates no pixels, so the sample
            // size can be chosen before the real decode.
            decodeOptions.inJustDecodeBounds = true;
            BitmapFactory.decodeByteArray(buf, 0, buf.length, decodeOptions);
            int actualWidth = decodeOptions.outWidth;
            int actualHeight = decodeOptions.outHeight;

            int desiredWidth = computeTargetDimension(maxWidth, maxHeight, actualWidth, actualHeight, scaleType);
            int desiredHeight = computeTargetDimension(maxHeight, maxWidth, actualHeight, actualWidth, scaleType);

            // Must be reset, or the second decode would again return only bounds and no bitmap.
            decodeOptions.inJustDecodeBounds = false;
            decodeOptions.inSampleSize = computeSampleSize(actualWidth, actualHeight, desiredWidth, desiredHeight);

            Bitmap tempBitmap = BitmapFactory.decodeByteArray(buf, 0, buf.length, decodeOptions);
            // Power-of-two subsampling can leave the bitmap larger than the target, since a ratio
            // of 3 decodes at half size. Only then is an exact scaled copy made and the
            // intermediate recycled to free its pixels. Bitmaps smaller than the target are never
            // enlarged.
            if (needsScaling(tempBitmap, desiredWidth, desiredHeight)) {
                bitmap = Bitmap.createScaledBitmap(tempBitmap, desiredWidth, desiredHeight, true);
                tempBitmap.recycle();
            } else {
                bitmap = tempBitmap;
            }
        }

        // A null bitmap means the bytes could not be decoded.
        if (bitmap == null) {
            final ErrorInfo errorInfo = markFailed(new ErrorInfo(response));
            return HttpResponse.failed(errorInfo);
        } else {
            return HttpResponse.success(bitmap);
        }
    }

    /**
     * Sets code 0 and a fixed detail string, copies the message into the body, and returns the
     * same instance for chaining.
     */
    public static ErrorInfo markFailed(ErrorInfo errorInfo) {
        errorInfo.setErrorCode(0);
        errorInfo.setErrorDetail(XorStringDecoder.decode("").intern());
        errorInfo.setErrorBody(errorInfo.getMessage());
        return errorInfo;
    }

    /**
     * Sets the same three fields as markFailed.
     */
    public static ErrorInfo markFailure(ErrorInfo errorInfo) {
        errorInfo.setErrorDetail(XorStringDecoder.decode("").intern());
        errorInfo.setErrorCode(0);
        errorInfo.setErrorBody(errorInfo.getMessage());
        return errorInfo;
    }

    /**
     * Returns the object produced by parseError, not the argument, with the caller's code and a
     * fixed detail set on it.
     */
    public static ErrorInfo markFailureWithCode(ErrorInfo errorInfo, Request pushRequest, int errorCode) {
        ErrorInfo error = pushRequest.parseError(errorInfo);
        error.setErrorCode(errorCode);
        error.setErrorDetail(XorStringDecoder.decode("").intern());
        return error;
    }

    /**
     * The detail string depends on whether the exception is NetworkOnMainThreadException, which
     * Android throws when network I/O runs on the main thread; the code is always 0.
     */
    public static ErrorInfo fromException(Exception e) {
        ErrorInfo errorInfo = new ErrorInfo(e);
        errorInfo.setErrorDetail(e instanceof NetworkOnMainThreadException ? XorStringDecoder.decode("").intern() :
            XorStringDecoder.decode("").intern());
        errorInfo.setErrorCode(0);
        return errorInfo;
    }

    /**
     * A null bitmap returns false so that the null reaches the failure branch in loadBitmap
     * instead of being passed to createScaledBitmap.
     */
    private static boolean needsScaling(Bitmap bitmap, int maxWidth, int maxHeight) {
        if (bitmap == null) {
            return false;
        }

        return (bitmap.getWidth() > maxWidth || bitmap.getHeight() > maxHeight);
    }

    /**
     * Looks up the type from the file name in the JDK file name map; names it does not know fall
     * back to a fixed default string.
     */
    public static String getMimeType(String filePath) {
        String mimeType = URLConnection.getFileNameMap().getContentTypeFor(filePath);
        if(mimeType == null) {
            return XorStringDecoder.decode("").intern();
        }
        return mimeType;
    }

    /**
     * Streams the body into fileDirectory/fileName in 2 KB chunks, creating missing directories
     * and overwriting any existing file. IOExceptions from reading or writing propagate after both
     * streams are closed, while errors on close are only printed.
     */
    public static void saveToFile(Response response, String fileDirectory, String fileName) throws IOException {
        InputStream inputStream = null;
        FileOutputStream outputStream = null;
        File file = null;
        File directory = null;

        int byteCount = 0;
        byte[] buffer = new byte[2048];

        try {
            inputStream = response.body().byteStream();
            directory = new File(fileDirectory);
            if (!directory.exists()) directory.mkdirs();
            file = new File(directory, fileName);

            outputStream = new FileOutputStream(file);
            // read returns -1 only at end of stream, and each write copies just byteCount bytes
            // because the rest of the buffer may still hold data from an earlier chunk.
            while ((byteCount = inputStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, byteCount);
            }
            outputStream.flush();

        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
