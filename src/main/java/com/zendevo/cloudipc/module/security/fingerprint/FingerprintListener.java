package com.zendevo.cloudipc.module.security.fingerprint;

/**
 * Callbacks of FingerprintAuthenticator.
 */
public class FingerprintListener {

    /**
     * Receives exceptions the fingerprint service throws while it is used.
     */
    public interface ErrorCallback {
        void onError(Throwable exception);
    }

    public interface AuthCallback {
        void onSucceeded();

        /**
         * @param failTimes failed scans so far in this authentication
         */
        void onFailed(int failTimes);

        /**
         * @param isLocked true when the sensor is locked out (by the system or after the allowed
         *                 number of failed scans), false for any other error
         */
        void onAuthenticationError(boolean isLocked);

        /**
         * Listening could not start.
         */
        void onStartFailed();
    }
}
