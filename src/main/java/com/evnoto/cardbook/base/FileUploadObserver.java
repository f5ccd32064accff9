/*
 * Upload callback base; onProgressChange turns byte counts into a whole percent.
 */
package com.evnoto.cardbook.base;

public abstract class FileUploadObserver<T> {
    public abstract void onProgress(int progress);

    public void onProgressChange(long curLength, long totalLength) {
        // Long arithmetic: 300 of 1200 bytes gives 25.
        onProgress((int) (100 * curLength / totalLength));
    }

    public abstract void onUpLoadFail(Throwable e);

    public abstract void onUpLoadSuccess(T responseBody);

    public void onComplete() {

    }
}
