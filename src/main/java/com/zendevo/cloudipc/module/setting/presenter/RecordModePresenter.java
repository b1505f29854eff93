/*
 * Reads and writes an NVR channel's record mode through NvrMethodImpl and reports the results to
 * an AlarmRecordView. The view is held through a WeakReference, so the presenter does not keep it
 * reachable. If the constructor gets a null view, viewRef stays null. Every callback checks both
 * the reference and its target before calling the view.
 */
package com.zendevo.cloudipc.module.setting.presenter;

import com.zendevo.cloudipc.common.annotation.ApiName;
import com.zendevo.cloudipc.common.sdk.NvrMethodImpl;
import com.zendevo.cloudipc.common.sdk.ResultCallback;
import com.zendevo.cloudipc.entity.device.BaseStation;
import com.zendevo.cloudipc.entity.device.Span;
import com.zendevo.cloudipc.module.setting.view.AlarmRecordView;
import java.lang.ref.WeakReference;
import org.json.JSONException;
import org.json.JSONObject;

public class RecordModePresenter {

    private final NvrMethodImpl model;
    private WeakReference<AlarmRecordView> viewRef;

    public RecordModePresenter(AlarmRecordView view) {
        if (view != null) {
            this.viewRef = new WeakReference<>(view);
        }
        model = new NvrMethodImpl();
    }

    /**
     * 加载录像模式
     */
    @ApiName(value = "getRecordMode")
    public void getRecordMode(BaseStation device, int channel) {
        // device must not be null, because its SDK handle is read before the call. Only the
        // one-argument onSuccess carries the JSON result, and the error form of onSuccess does
        // nothing.
        model.getRecordMode(device.getSdkHandle(), channel, new ResultCallback(){

            @Override
            public void onSuccess(Object object) {
                if (object != null) {
                    Span span = new Span();
                    JSONObject result = (JSONObject) object;
                    try {
                        // duration becomes the span's length and mode becomes its start. For
                        // example, {"duration":30,"mode":2} gives start 2 and length 30. If
                        // reading duration throws, mode is skipped, but the partly filled span is
                        // still shown.
                        if (!result.isNull("duration")) {
                            span.setLength(result.getInt("duration"));
                        }
                        if (!result.isNull("mode")) {
                            span.setStart(result.getInt("mode"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    if (viewRef != null && viewRef.get() != null){
                        viewRef.get().showRecord(span);
                    }
                }
            }

            @Override
            public void onSuccess(Object object, int error) {
            }

            @Override
            public void onError(Object object, int error) {
                if (viewRef != null && viewRef.get() != null){
                    viewRef.get().onLoad();
                }
            }
        });
    }

    /**
     * 设置录像模式
     * @param sdkHandler device
     * @param start      start
     * @param lenth      length
     */
    @ApiName(value = "setRecordMode")
    public void setRecordMode(int sdkHandler, int channel, final int start, final int lenth) {
        // On success, the view gets a Span built from the requested start and length, not from the
        // reply. Only onError reports onSave, and the error form of onSuccess does nothing.
        model.setRecordPlan(sdkHandler, channel, start, lenth, new ResultCallback() {
            @Override
            public void onSuccess(Object object) {
                if (viewRef != null && viewRef.get() != null) {
                    viewRef.get().saveRecord(new Span(start, lenth));
                }
            }

            @Override
            public void onSuccess(Object object, int error) {

            }

            @Override
            public void onError(Object object, int error) {
                if (viewRef != null && viewRef.get() != null) {
                    viewRef.get().onSave();
                }
            }
        });
    }
}
