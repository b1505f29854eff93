/*
 * Lets the user draw a motion-detection region over a still frame of the current camera and sends
 * it to the device when leaving the screen. create takes the camera from the application cache,
 * registers this activity as the presenter's view, asks for the stored region and shows the cached
 * frame or a default image. The PlaybackListener callbacks place the received region in
 * CropImageView and remember it in areaRect. onBackPressed compares the drawn frame with areaRect
 * and sends either a 10×10 cell mask (Hisi chips) or a rectangle on a 10000×10000 scale (Amba
 * chips). onResume2 and onStop2 hide the progress and close the screen, the latter with a failure
 * tip.
 */
package com.zendevo.cloudipc.module.setting;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zendevo.cloudipc.ZendevoApplication;
import com.zendevo.cloudipc.base.BaseActivity;
import com.zendevo.cloudipc.common.log.Logger;
import com.zendevo.cloudipc.common.userwidget.CropImageView;
import com.zendevo.cloudipc.entity.IpcCamera;
import com.zendevo.cloudipc.module.setting.presenter.MotionDetectPresenter;
import com.zendevo.cloudipc.module.setting.view.PlaybackListener;
import com.zendevo.cloudipc.util.BitmapUtil;
import com.zendevo.cloudipc.util.CommonUtils;
import com.myipc.xpgguard.R;

import java.io.File;

public class AlarmAreaSettingActivity extends BaseActivity implements PlaybackListener {
    @BindView(R.id.navigate_title)
    TextView mNavigateTitle;
    @BindView(R.id.btn_navigate_left)
    RelativeLayout mBtnNavigateLeft;
    @BindView(R.id.cropImageView)
    CropImageView cropImageView;
    @BindView(R.id.imgv_loading)
    ImageView imgv_loading;
    @BindView(R.id.imgv_conn_fail)
    ImageView imgv_conn_fail;
    @BindView(R.id.tv_connect_error_describe)
    TextView tv_connect_error_describe;
    /**
     * Region last received from the device, in view pixels; onBackPressed compares the drawn frame
     * with it to skip unchanged saves. It stays null until a load callback runs, so for Hisi and
     * Amba chips every exit before that sends a save.
     */
    private RectF areaRect;
    private IpcCamera camera;
    private MotionDetectPresenter presenter;
    /**
     * Starts at 0, is overwritten by the last argument of onProgress, and is passed as the last
     * argument of saveMotionRect.
     */
    private int channel = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void create() {
        // The layout must be set and bound before any view field below is touched.
        setContentView(R.layout.alarm_area_zoom_view);
        ButterKnife.bind(this);
        mNavigateTitle.setText(R.string.setting_specify_detect_area);
        presenter = new MotionDetectPresenter();
        // The view is attached before the first load so the listener callbacks reach this
        // activity; destroy detaches it again.
        presenter.setView(this);
        //获取指定摄像机
        camera = (IpcCamera) ZendevoApplication.getInstance().takeCache("global_current_camera", false);
        // Hidden again by onPause2, onRectChanged or onProgress, and by destroy.
        this.showProgress();
        presenter.loadMotionConfig(camera);
        loadBackground();
    }

    @Override
    public void destroy() {
        // Clears any progress still showing if the screen goes away before a load or save result
        // arrives.
        this.hideProgress("");
        presenter.detachView();
    }

    @OnClick
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_navigate_left:
                // This calls the overridden onBackPressed below, so the back button may start a
                // save instead of closing at once.
                onBackPressed();
                overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
                break;
            case R.id.btn_all_area:
                // Resets the frame to the whole image; the change is only sent when leaving.
                cropImageView.selectAll();
                break;
            case R.id.imgv_conn_fail:
                // Retries the load; onPause2 shows this icon after a failure.
                presenter.loadMotionConfig(camera);
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Without a camera or its product info, the screen closes without saving.
        if (camera == null || camera.getProductInfo() == null) {
            super.onBackPressed();
            return;
        }
        // Frame in view pixels, shared by both chip branches below.
        RectF cropRect = cropImageView.getFrameRect();
        switch (CommonUtils.getChipType(camera.getProductInfo())) {
            case Hisi:

                // Built before the unchanged check, so it is discarded when the frame matches
                // areaRect.
                int[] area = buildAreaGrid();
                if (areaRect != null && presenter.isSameRect(areaRect, cropRect)) {// 未更改，不执行请求
                    super.onBackPressed();
                    break;
                }
                // The screen stays open while the save runs; onResume2 or onStop2 close it.
                this.showProgress();
                presenter.saveMotionArea(camera, area);
                break;
            case Amba:
                if (areaRect != null && presenter.isSameRect(areaRect, cropRect)) {// 未更改，不执行请求
                    super.onBackPressed();
                    break;
                }
                this.showProgress();
                int x, y, width, height;//相对位置

                //换算为 10000 * 10000 的相对坐标
                x = (int) (cropRect.left * (10000.0 / cropImageView.getWidth()));
                y = (int) (cropRect.top * (10000.0 / cropImageView.getHeight()));
                // Example: a view 1000 px wide with a frame from 250 to 750 gives x 2500 and width
                // 5000; the int casts truncate any fraction.
                width = (int) ((cropRect.right - cropRect.left) * (10000.0 / cropImageView.getWidth()));
                height = (int) ((cropRect.bottom - cropRect.top) * (10000.0 / cropImageView.getHeight()));
                presenter.saveMotionRect(camera, x, y, width, height, channel);
                break;
            // Other chip types close the screen without saving.
            default:
                super.onBackPressed();
                break;
        }
    }

    @Override
    public void onReady() {
        // Starts a linearly interpolated spin on the loading icon, shows the describing text and
        // hides the retry icon.
        if (imgv_loading != null) {
            imgv_loading.setVisibility(View.VISIBLE);
            Animation rotate = AnimationUtils.loadAnimation(this, R.anim.dialog_rotate);
            LinearInterpolator lin = new LinearInterpolator();
            rotate.setInterpolator(lin);
            imgv_loading.startAnimation(rotate);
        }
        if (tv_connect_error_describe != null) {
            tv_connect_error_describe.setVisibility(View.VISIBLE);
        }
        if (imgv_conn_fail != null) {
            imgv_conn_fail.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPause2() {
        // Shows the device-info failure tip, stops the spinner, leaves the text visible and shows
        // the retry icon, whose click starts a new load.
        if (popwindow != null){
            popwindow.showTip(ly_include, R.string.failed_get_device_info);

        }
        if (imgv_loading != null) {
            imgv_loading.setVisibility(View.GONE);
            imgv_loading.clearAnimation();
        }
        if (tv_connect_error_describe != null) {
            tv_connect_error_describe.setVisibility(View.VISIBLE);
        }
        if (imgv_conn_fail != null) {
            imgv_conn_fail.setVisibility(View.VISIBLE);
        }
        hideProgress("");
    }

    @Override
    public void onRectChanged(int x, int y, int width, int height) {
        hideProgress("");
        if (imgv_loading != null) {
            imgv_loading.setVisibility(View.GONE);
            imgv_loading.clearAnimation();
        }

        if (tv_connect_error_describe != null) {
            tv_connect_error_describe.setVisibility(View.GONE);
        }
        if (imgv_conn_fail != null) {
            imgv_conn_fail.setVisibility(View.GONE);
        }
        RectF rect;
        // Inputs are in tenths of the view, and each tenth is getWidth()/10 pixels by integer
        // division. Example: a view 1000 px wide with x 2 and width 3 gives left 200 and right
        // 500.
        int offsetX = (int) (x * (cropImageView.getWidth() / 10));
        int offsetY = (int) (y * (cropImageView.getHeight() / 10));
        int toX = offsetX + (int) (width * (cropImageView.getWidth() / 10));
        int toY = offsetY + (int) (height * (cropImageView.getHeight() / 10));
        rect = new RectF(offsetX, offsetY, toX, toY);
        areaRect = rect;

        // A zero right or bottom edge is treated as no stored region: the whole image is selected
        // and a hint dialog is shown, while areaRect keeps the zero rect.
        if (toX == 0 || toY == 0) {
            cropImageView.selectAll();
            this.showAreaHint();
            return;
        }
        cropImageView.setFrameRect(rect);

    }

    @Override
    public void onProgress(int x, int y, int width, int height, int sensitive) {

        hideProgress("");
        Logger.log("AreaSetting", "getArea-------x---->" + x);
        Logger.log("AreaSetting", "getArea-------y---->" + y);
        Logger.log("AreaSetting", "getArea---width---->" + width);
        Logger.log("AreaSetting", "getArea---height--->" + height);

        if (imgv_loading != null) {
            imgv_loading.setVisibility(View.GONE);
            imgv_loading.clearAnimation();
        }

        if (tv_connect_error_describe != null) {
            tv_connect_error_describe.setVisibility(View.GONE);
        }
        if (imgv_conn_fail != null) {
            imgv_conn_fail.setVisibility(View.GONE);
        }


        RectF rect;
        //相对x,y,width,height转视频转ui的比例
        int offsetX = (int) (x * (cropImageView.getWidth() * 1.0d / 10000));
        int offsetY = (int) (y * (cropImageView.getHeight() * 1.0d / 10000));
        // Inverse of the Amba scaling in onBackPressed. Example: a view 1000 px wide with x 2500
        // and width 5000 gives left 250 and right 750.
        int toX = (int) (offsetX + width * (cropImageView.getWidth() * 1.0d / 10000));
        int toY = (int) (offsetY + height * (cropImageView.getHeight() * 1.0d / 10000));
        rect = new RectF(offsetX, offsetY, toX, toY);
        areaRect = rect;

        // Same empty-region handling as onRectChanged.
        if (toX == 0 || toY == 0) {
            cropImageView.selectAll();
            this.showAreaHint();
        } else {
            cropImageView.setFrameRect(rect);
        }
        this.channel = sensitive;
    }

    @Override
    public void onResume2() {
        hideProgress("");
        // Calls the superclass directly, so closing does not run this class's saving onBackPressed
        // again.
        super.onBackPressed();
    }

    @Override
    public void onStop2() {
        hideProgress("");
        // Shows the save-failure tip and still closes the screen, bypassing this class's
        // onBackPressed in the same way.
        if (popwindow != null){
            popwindow.showTip(ly_include, R.string.set_fail);

        }
        super.onBackPressed();
    }

    private void loadBackground() {
        Bitmap bitmap = null;
        // The cached frame is looked up under the camera's name or uid; a missing file or a null
        // decode falls back to the bundled default image.
        String imgPath = CommonUtils.getFrameCacheDir() + CommonUtils.getDeviceNameOrUid(camera) + ".jpg";
        File file = new File(imgPath);
        boolean exist = file.exists();
        if (exist) {
            bitmap = BitmapUtil.decodeSampledBitmap(imgPath, 1);
        }
        if (bitmap != null) {
            cropImageView.setImageBitmap(bitmap);
        } else {
            bitmap = BitmapUtil.decodeResourceBitmap(this, R.drawable.camera_video_default_bg);
            cropImageView.setImageBitmap(bitmap);
        }
        // Free ratio lets the region be a rectangle of any shape.
        cropImageView.setCropMode(CropImageView.CropMode.RATIO_FREE);
    }


    /**
     * Turns the current frame into ten ints, one per row of a 10×10 grid over the view, with bit j
     * set when column j lies inside the frame.
     */
    private int[] buildAreaGrid() {
        int[][] data = new int[10][10];
        int unitWidth = (int) (cropImageView.getWidth() / 10);
        int unitHeight = (int) (cropImageView.getHeight() / 10);

        RectF rect = cropImageView.getFrameRect();
        // Bounds are widened to whole cells. Rows rectTop through rectTop + rectHeight are
        // marked, both ends inclusive, and columns likewise. Example: top 0 with a height of
        // exactly 3 units marks rows 0 to 2.
        int rectTop = (int) (rect.top / unitHeight);
        int rectLeft = (int) (rect.left / unitWidth);
        // Example: with 100 px cells, a frame from 150 to 420 gives rectLeft 1 and ceil(4.2) = 5,
        // so rectWidth is 3 and columns 1 to 4 are marked.
        int rectWidth = (int) Math.ceil(rect.right / unitWidth) - rectLeft - 1;
        int rectHeight = (int) Math.ceil(rect.bottom / unitHeight) - rectTop - 1;

        for (int i = 0; i < 10; ++i) {
            for (int j = 0; j < 10; ++j) {
                if (i >= rectTop && i <= rectTop + rectHeight && j >= rectLeft && j <= rectLeft + rectWidth) {
                    data[i][j] = 1;
                } else {
                    data[i][j] = 0;
                }
            }
        }

        int[] area = new int[10];
        for (int i = 0; i < area.length; i++) {
            StringBuilder areaItem = new StringBuilder();
            // Columns are appended from 9 down to 0, so column 0 becomes the lowest bit; marking
            // columns 1 to 4 gives binary 0000011110, which is 30.
            for (int j = data[0].length - 1; j >= 0; j--) {
                areaItem.append(data[i][j]);
            }
            area[i] = Integer.valueOf(areaItem.toString(), 2);
        }

        return area;
    }

    private void showAreaHint() {
        // Reuses the confirm dialog as a one-button notice: cancel is hidden and OK only dismisses
        // the dialog.
        final Dialog dialog = new Dialog(this, R.style.myDialog);
        dialog.setContentView(R.layout.common_confirm_dialog);
        dialog.show();

        TextView delete_cancel = (TextView) dialog.findViewById(R.id.delete_cancel);
        TextView delete_ok = (TextView) dialog.findViewById(R.id.delete_ok);
        TextView tv_delete_title = (TextView) dialog.findViewById(R.id.tv_delete_title);

        delete_cancel.setVisibility(View.GONE);
        delete_ok.setText(R.string.payment_result_motion_alarm_ok);
        tv_delete_title.setText(R.string.detection_area_note);

        delete_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }
}
