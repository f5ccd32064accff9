/*
 * Callback base for file downloads. saveFile copies a ResponseBody into dirPath/fileName in
 * 2048-byte chunks, creating missing directories and calling onProgress with a whole-number
 * percent after each chunk. Both streams are closed in finally even when an IOException escapes to
 * the caller. The success, failure and completion callbacks are left for the caller to invoke.
 */
package com.evnoto.cardbook.base;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.ResponseBody;

public abstract class FileDownLoadObserver<T> {
    public void onComplete() {

    }

    public abstract void onProgress(int progress, long total);

    public abstract void onDownLoadFail(Throwable e);

    public abstract void onDownLoadSuccess(T t);

    public File saveFile(ResponseBody responseBody, String dirPath,
                         String fileName) throws IOException {

        InputStream is = null;
        byte[] buf = new byte[2048];
        int len = 0;
        FileOutputStream fos = null;
        long curLength = 0;
        File file;
        try {
            is = responseBody.byteStream();
            // contentLength is -1 when unknown; no progress is reported then.
            long totalLength = responseBody.contentLength();
            File dir = new File(dirPath);
            if (!dir.exists()) {
                dir.mkdirs();
            }

            file = new File(dir, fileName);
            // Any existing file with that name is overwritten.
            fos = new FileOutputStream(file);
            // onProgress fires once per chunk, so the same percent can repeat many times.
            while ((len = is.read(buf)) != -1) {
                curLength += len;
                fos.write(buf, 0, len);
                // Example: 51200 of 102400 bytes gives 50.
                if (totalLength > 0) {
                    // The multiply is done in long before dividing, so files over about 21 MB
                    // don't overflow before the cast.
                    onProgress((int) (100 * curLength / totalLength), totalLength);
                }
            }
            fos.flush();
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // The file is returned only after both streams are closed.
        return file;
    }
}
