/*
 * Loads and saves a camera's motion-detection area for two chip families whose configs have
 * different shapes. loadMotionConfig fetches product info first when the camera has none; then
 * fetchMotionConfig picks the Amba or Hisi query by chip type. On success the area is read back
 * from the camera's detect config and pushed to the PlaybackListener, either as one indexed
 * rectangle (Amba) or as a rectangle worked out from a 10 by 10 bit grid (Hisi). saveMotionRect
 * and saveMotionArea write edits into that same config and send it.
 */
package com.zendevo.cloudipc.module.setting.presenter;

import android.graphics.RectF;

import com.zendevo.cloudipc.common.sdk.ApiCallback;
import com.zendevo.cloudipc.common.sdk.CameraApi;
import com.zendevo.cloudipc.common.sdk.EllaRaMethodImpl;
import com.zendevo.cloudipc.entity.IpcCamera;
import com.zendevo.cloudipc.module.setting.view.PlaybackListener;
import com.zendevo.cloudipc.util.CommonUtils;
import com.ellara.sdk.ipc.MotionDetectConfig;
import com.ellara.sdk.ipc.MotionDetectConfig1;

/**
 * 描述： 移动侦测设置逻辑
 **/
public class MotionDetectPresenter {

    /**
     * Created with the presenter; every device query and save in this class goes through it.
     */
    private CameraApi dataSource = new EllaRaMethodImpl();
    /**
     * Null until setView and again after detachView; the callbacks check it, but loadMotionConfig
     * calls onReady without a check, so setView must come first.
     */
    private PlaybackListener view;

    public void setView(PlaybackListener view) {
        this.view = view;
    }

    public void detachView() {
        this.view = null;
    }


    public void loadMotionConfig(final IpcCamera camera) {
        if (null == camera){
            return;
        }
        //显示加载框
        view.onReady();

        // Chip type is derived from product info, so product info must be present before
        // fetchMotionConfig can choose a query.
        if (null == camera.getProductInfo()) {
            //查询设备能力
            dataSource.getProductAllInfo(camera, new ApiCallback() {
                @Override
                public void onResult(Object productInfo) {
                    // The result argument is ignored; fetchMotionConfig reads the product info
                    // from the camera again.
                    fetchMotionConfig(camera);
                }

                @Override
                public void onComplete() {
                    // Both the completion path and the coded-result path end with onPause2, the
                    // same as the config queries below.
                    if (view != null) {
                        view.onPause2();
                    }
                }

                @Override
                public void onResult(Object object, int code) {
                    if (view != null) {
                        view.onPause2();
                    }
                }
            });
        }else{
            fetchMotionConfig(camera);
        }
    }

    public void fetchMotionConfig(final IpcCamera camera) {
        if (null == camera){
            return;
        }
        //查询移动侦测配置
        switch (CommonUtils.getChipType(camera.getProductInfo())) {
            case Amba:
                dataSource.getMotionDetectConfig1(camera, new ApiCallback() {
                    @Override
                    public void onResult(Object deviceInfo) {
                        // The callback argument is ignored, and the config is read from
                        // camera.getDetectConfig() once the query finishes.
                        showAmbaConfig(camera.getDetectConfig().getMotionDetectConfig1());
                    }

                    @Override
                    public void onComplete() {
                        if (view != null) {
                            view.onPause2();
                        }
                    }

                    @Override
                    public void onResult(Object object, int code) {
                        if (view != null) {
                            view.onPause2();
                        }
                    }
                });
                break;
            case Hisi:
                dataSource.getMotionDetectConfig(camera, new ApiCallback() {
                    @Override
                    public void onResult(Object deviceInfo) {
                        showMotionConfig(camera.getDetectConfig().getMotionDetectConfig());
                    }

                    @Override
                    public void onComplete() {
                        if (view != null) {
                            view.onPause2();
                        }
                    }

                    @Override
                    public void onResult(Object object, int code) {
                        if (view != null) {
                            view.onPause2();
                        }
                    }
                });
            default:
                break;
        }
    }

    private void showMotionConfig(MotionDetectConfig motionAlarmConfig) {
        if (null == motionAlarmConfig) {
            return;
        }

        showMotionRegion(motionAlarmConfig.area);
    }

    private void showAmbaConfig(MotionDetectConfig1 motionAlarmConfig1) {
        if (null == motionAlarmConfig1) {
            return;
        }

        if (view != null) {
            // getMotionAreaIndex picks which area of the config is shown; that one area's
            // position, size and index go to onProgress.
            int index = CommonUtils.getMotionAreaIndex(motionAlarmConfig1);

            view.onProgress(
                    motionAlarmConfig1.area[index].x,motionAlarmConfig1.area[index].y,
                    motionAlarmConfig1.area[index].width,motionAlarmConfig1.area[index].height,index
            );

        }
    }


    //---------------------------------海思
    /**
     * 显示运动区域
     *
     * @param rects 10*10矩阵(hisi)
     */
    private void showMotionRegion(int[] rects) {

        // Reads only rects[0] to rects[9] and only the low 10 bits of each, so the array needs at
        // least 10 entries.
        if (null == rects) {
            return;
        }
        int[][] mAlarms = new int[10][10];
        // Row i takes its bits from rects[i], lowest bit first into column 0: rects[0] = 6, binary
        // 110, sets columns 1 and 2 of row 0.
        for (int i = 0; i < 10; i++) {
            int value = rects[i];
            for (int j = 0; j < 10; j++) {
                mAlarms[i][j] = value % 2;
                value /= 2;
            }
        }

        int[][] monitors = CommonUtils.computeRunLengths(mAlarms);

        int i, j;

        i = j = -1;
        int cellCount = 0;

        // Scans row by row, then column by column, stopping at the first positive cell of the grid
        // from computeRunLengths; its value becomes the width, and its row and column become the
        // top-left corner.
        out:
        for (int m = 0; m < monitors.length; m++) {
            for (int n = 0; n < monitors[0].length; n++) {
                if (monitors[m][n] > 0) {
                    cellCount = monitors[m][n];
                    j = n;
                    i = m;
                    break out;
                }
            }
        }

        int rowCount = 0;
        int colCount = cellCount;
        // The height counts every row from i downward that has a value of at least the width at
        // column j or further right, one per row; these rows need not be adjacent.
        if (-1 != i && -1 != j) {
            for (int m = i; m < monitors.length; m++) {
                for (int n = j; n < monitors[0].length; n++) {
                    if (monitors[m][n] >= cellCount) {
                        if (monitors[m][n] != 0){
                            rowCount++;
                            break;
                        }
                    }
                }
            }
        } else {
            // With no positive cell, the rectangle is reported at 0, 0 with width and height 0.
            i = j = 0;
        }


        if (view != null) {
            // The column goes first as x and the row second as y, followed by width and height.
            view.onRectChanged(j, i, colCount, rowCount);
        }
    }

    /**
     * 保存设置的HISI移动侦测区域
     */
    public void saveMotionArea(final IpcCamera camera,int[] dataBuffer) {
        if(null == camera || null == camera.getProductInfo()){
            return;
        }
        if(null == camera.getDetectConfig() || null == camera.getDetectConfig().getMotionDetectConfig()){
            return;
        }

        // The caller's array is stored by reference, not copied, so later writes to dataBuffer
        // also change the saved config.
        camera.getDetectConfig().getMotionDetectConfig().area = dataBuffer;
        // Success is reported with onResume2; completion and coded results both call onStop2.
        dataSource.setMotionDetectConfig(camera, new ApiCallback() {
            @Override
            public void onResult(Object response) {
                if (view != null) {
                    view.onResume2();
                }
            }

            @Override
            public void onComplete() {
                if (view != null) {
                    view.onStop2();
                }
            }

            @Override
            public void onResult(Object response, int code) {
                if (view != null) {
                    view.onStop2();
                }
            }
        });
    }


    //--------------------------------- AMBA
    /**
     * 保存设置的AMBA移动侦测区域
     */
    public void saveMotionRect(final IpcCamera camera,int x,int y,int width,int height,int idx) {
        if(null == camera || null == camera.getProductInfo()){
            return;
        }
        if(null == camera.getDetectConfig() || null == camera.getDetectConfig().getMotionDetectConfig1()){
            return;
        }

        // idx selects which area entry is overwritten and must lie within the area array; the
        // entry is also marked enabled with 1.
        camera.getDetectConfig().getMotionDetectConfig1().area[idx].x = x;
        camera.getDetectConfig().getMotionDetectConfig1().area[idx].y = y;
        camera.getDetectConfig().getMotionDetectConfig1().area[idx].width = width;
        camera.getDetectConfig().getMotionDetectConfig1().area[idx].height = height;
        camera.getDetectConfig().getMotionDetectConfig1().area[idx].enable = 1;

        dataSource.setMotionDetectConfig1(camera, new ApiCallback() {
            @Override
            public void onResult(Object response) {
                if (view != null) {
                    view.onResume2();
                }
            }

            @Override
            public void onComplete() {
                if (view != null) {
                    view.onStop2();
                }
            }

            @Override
            public void onResult(Object response, int code) {
                if (view != null) {
                    view.onStop2();
                }
            }
        });
    }


    /**
     * Compares the four edges with exact float equality; a null on either side, or on both, gives
     * false.
     */
    public boolean isSameRect(RectF rect, RectF rectF) {
        if (null == rect || null == rectF) {
            return false;
        }
        return rect.top == rectF.top &&
                rect.left == rectF.left &&
                rect.right == rectF.right &&
                rect.bottom == rectF.bottom;
    }


}
