/*
 * Single-method callback through which a caller hands a FrameData buffer to the implementer.
 */
package com.zendevo.cloudipc.module.setting.view;

import com.ivyio.sdk.FrameData;

public interface FrameDataListener{
    void onFrameData(FrameData frameData);
}
