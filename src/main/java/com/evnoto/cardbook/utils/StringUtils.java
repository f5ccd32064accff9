package com.evnoto.cardbook.utils;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.MediaMetadataRetriever;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Text and image helpers: Base64 of images for the upload calls, MD5 of passwords, bitmap scaling.
 */
public class StringUtils {

    /**
     * The file's bytes as Base64 without line breaks, or null when it can't be read.
     */
    public static String imageToBase64(String path) {
        // The whole file is held in memory. try-with-resources closes the stream on every path.
        try (InputStream in = new FileInputStream(path)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            // NO_WRAP keeps the text on one line for the request body.
            return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * A copy of the bitmap scaled to the given width and height.
     */
    public static Bitmap scaleBitmap(Bitmap origin, int newWidth, int newHeight) {
        if (origin == null) {
            return null;
        }
        Matrix matrix = new Matrix();
        // Width and height are scaled separately, so the aspect ratio is not kept. E.g. 1000×500
        // to 300×300 scales by 0.3 and 0.6.
        matrix.postScale((float) newWidth / origin.getWidth(), (float) newHeight / origin.getHeight());
        return Bitmap.createBitmap(origin, 0, 0, origin.getWidth(), origin.getHeight(), matrix, false);
    }

    /**
     * The lower-case hexadecimal MD5 of the text's UTF-8 bytes.
     */
    public static String getMD5Str(String str) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(str.getBytes(StandardCharsets.UTF_8));
            // Signum 1 reads the digest as positive, and %032x pads leading zeros, so the result
            // always has 32 characters.
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide MD5, so this is not expected to happen.
            throw new IllegalStateException(e);
        }
    }

    /**
     * The video's first frame as JPEG in Base64, or null when no frame can be read.
     */
    public static String getVideoThumbnail(String videoPath) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(videoPath);
            // With no time given, any frame near the start may be returned.
            Bitmap frame = retriever.getFrameAtTime();
            if (frame == null) {
                return null;
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // JPEG at quality 80 keeps the Base64 short.
            frame.compress(Bitmap.CompressFormat.JPEG, 80, out);
            return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
        } catch (RuntimeException e) {
            e.printStackTrace();
            return null;
        } finally {
            try {
                // release can throw on some API levels; that is ignored so it can't hide the
                // result.
                retriever.release();
            } catch (IOException | RuntimeException ignored) {
            }
        }
    }
}
