/*
 * Loads and saves a recording time span through an EllaRaMethodImpl requester, keyed by a business
 * type, and reports the outcome to an AlarmRecordView. The view is held through a WeakReference,
 * so the presenter does not keep it alive. Every callback checks that the reference exists and
 * still points to a view before using it.
 */
package com.zendevo.cloudipc.module.setting.presenter;

import com.zendevo.cloudipc.common.sdk.ApiCallback;
import com.zendevo.cloudipc.common.sdk.CameraApi;
import com.zendevo.cloudipc.common.sdk.EllaRaMethodImpl;
import com.zendevo.cloudipc.entity.device.Span;
import com.zendevo.cloudipc.module.setting.view.AlarmRecordView;

import java.lang.ref.WeakReference;

/**
 * @description 设备的参数设置
 */
public class ParamSettingPresenter {

     /**
      * Stays null when the constructor receives a null view, which turns every later view call
      * into a no-op.
      */
     private WeakReference<AlarmRecordView> viewRef;
     private final CameraApi requester;

     public ParamSettingPresenter(AlarmRecordView view) {
          if (view != null) {
               viewRef = new WeakReference<>(view);
          }
          requester = new EllaRaMethodImpl();
     }

     /**
      * 加载需要设置的参数
      *
      * @param businessType 业务类型
      */
     public void loadParams(int businessType) {
          // Non-null data is cast to Span and shown. The error hook does nothing, while onComplete
          // calls onLoad regardless of the data.
          requester.getRecordMode(businessType, new ApiCallback() {
               @Override
               public void onResult(Object data) {
                    if (data != null) {
                         if (viewRef != null && viewRef.get() != null) {
                              viewRef.get().showRecord((Span) data);
                         }
                    }
               }

               @Override
               public void onResult(Object data, int errCode) {
               }

               @Override
               public void onComplete() {
                    if (viewRef != null && viewRef.get() != null) {
                         viewRef.get().onLoad();
                    }
               }
          });
     }

     /**
      * 保存参数
      *
      * @param businessType 业务类型
      * @param begin        参数一
      * @param end          参数二
      */
     public void saveParams(int businessType, final int begin, final int end) {
          // On success the view receives a Span built from the caller's begin and end, not from
          // the returned data. onComplete calls onSave, and the error hook does nothing.
          requester.setRecordMode(businessType, begin, end, new ApiCallback() {
               @Override
               public void onResult(Object data) {
                    if (viewRef != null && viewRef.get() != null) {
                         viewRef.get().saveRecord(new Span(begin, end));
                    }
               }

               @Override
               public void onResult(Object data, int errCode) {
               }

               @Override
               public void onComplete() {
                    if (viewRef != null && viewRef.get() != null) {
                         viewRef.get().onSave();
                    }
               }
          });
     }
}
