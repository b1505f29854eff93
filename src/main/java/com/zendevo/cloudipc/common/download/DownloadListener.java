/*
 * A single callback carries every download event as flags plus progress and error code;
 * MainThreadDownloadListener decodes it in the order of its own checks.
 */
package com.zendevo.cloudipc.common.download;

public interface DownloadListener
{
    public abstract void onStateChanged(DownloadRequest request, boolean isStart, boolean isSuccess,
                                        boolean isfailure, float progress, int errorCode);
}
