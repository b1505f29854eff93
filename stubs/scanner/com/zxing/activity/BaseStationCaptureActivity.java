// Stand-in for the project's base-station QR scanner screen
// com.zxing.activity.BaseStationCaptureActivity, which read the code through the phone's camera.
// Like the CaptureActivity stand-in it takes the code from the extra "scan_result" or a text
// field; the station UID goes to AddStationControl ("addStationType" 3, "uid_result"), and
// "Other ways" opens AddCameraOtherWay for a base station.
package com.zxing.activity;

public class BaseStationCaptureActivity extends CaptureActivity {

    @Override
    protected void onCodeRead(String code) {
        startActivity(screen("module.add.AddStationControl")
                .putExtra("addStationType", Integer.valueOf(3)).putExtra("uid_result", code));
        finish();
    }

    @Override
    protected void openOtherWays() {
        startActivity(screen("module.add.AddCameraOtherWay").putExtra("from", "BaseStationCaptureActivity"));
        finish();
    }
}
