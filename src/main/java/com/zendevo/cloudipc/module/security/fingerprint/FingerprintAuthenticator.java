package com.zendevo.cloudipc.module.security.fingerprint;

import android.annotation.TargetApi;
import android.content.Context;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.os.CancellationSignal;

/**
 * Runs one fingerprint authentication at a time over Android's FingerprintManager.
 */
public class FingerprintAuthenticator {

    private FingerprintManager manager;
    private FingerprintListener.ErrorCallback errorCallback;
    private CancellationSignal cancellationSignal;

    public FingerprintAuthenticator(Context context, FingerprintListener.ErrorCallback errorCallback) {
        this.errorCallback = errorCallback;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            manager = (FingerprintManager) context.getSystemService(Context.FINGERPRINT_SERVICE);
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    public boolean isHardwareDetected() {
        try {
            return manager != null && manager.isHardwareDetected();
        } catch (SecurityException e) {
            reportError(e);
            return false;
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    public boolean hasEnrolledFingerprints() {
        try {
            return manager != null && manager.hasEnrolledFingerprints();
        } catch (SecurityException e) {
            reportError(e);
            return false;
        }
    }

    /**
     * A sensor is present and at least one fingerprint is enrolled.
     */
    public boolean isFingerprintAvailable() {
        return isHardwareDetected() && hasEnrolledFingerprints();
    }

    /**
     * Starts listening, replacing any authentication still running. After maxTimes failed scans
     * listening stops and the callback gets onAuthenticationError(true).
     */
    @TargetApi(Build.VERSION_CODES.M)
    public void authenticate(final int maxTimes, final FingerprintListener.AuthCallback callback) {
        cancelAuthentication();
        if (manager == null) {
            callback.onStartFailed();
            return;
        }
        final CancellationSignal signal = new CancellationSignal();
        cancellationSignal = signal;
        try {
            manager.authenticate(null, signal, 0, new FingerprintManager.AuthenticationCallback() {
                private int failTimes = 0;

                @Override
                public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
                    if (signal.isCanceled()) {
                        return;
                    }
                    cancellationSignal = null;
                    callback.onSucceeded();
                }

                @Override
                public void onAuthenticationFailed() {
                    if (signal.isCanceled()) {
                        return;
                    }
                    failTimes++;
                    callback.onFailed(failTimes);
                    if (failTimes >= maxTimes) {
                        cancelAuthentication();
                        callback.onAuthenticationError(true);
                    }
                }

                @Override
                public void onAuthenticationError(int errorCode, CharSequence errString) {
                    // The cancel this class asks for comes back here as an error; it is not reported.
                    if (signal.isCanceled()) {
                        return;
                    }
                    cancellationSignal = null;
                    callback.onAuthenticationError(errorCode == FingerprintManager.FINGERPRINT_ERROR_LOCKOUT
                            || errorCode == FingerprintManager.FINGERPRINT_ERROR_LOCKOUT_PERMANENT);
                }
            }, null);
        } catch (Exception e) {
            cancellationSignal = null;
            reportError(e);
            callback.onStartFailed();
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    public void cancelAuthentication() {
        if (cancellationSignal != null) {
            CancellationSignal signal = cancellationSignal;
            cancellationSignal = null;
            if (!signal.isCanceled()) {
                signal.cancel();
            }
        }
    }

    private void reportError(Throwable e) {
        if (errorCallback != null) {
            errorCallback.onError(e);
        }
    }
}
