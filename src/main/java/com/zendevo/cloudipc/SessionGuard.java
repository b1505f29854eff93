/*
 * Lazily created singleton that holds an integer session state, where -1 means none has been set.
 * When no state is set, ensureLoggedIn sends the user to LoadActivity in a cleared task and
 * returns true, which tells the base activities to finish without building their UI.
 */
package com.zendevo.cloudipc;

import android.app.Activity;
import android.content.Intent;

public class SessionGuard {
    private static SessionGuard instance;

    private int sessionState = -1;

    private SessionGuard() {
    }

    public static SessionGuard getInstance() {
        if (instance == null) {
            synchronized (SessionGuard.class) {
                if (instance == null) {
                    instance = new SessionGuard();
                }
            }
        }
        return instance;
    }

    public void setSessionState(int sessionState) {
        this.sessionState = sessionState;
    }

    public boolean ensureLoggedIn(Activity activity) {
        // A null activity returns true, so callers treat it as needing to stop, though no redirect
        // is started.
        if (activity == null) return true;
        if (sessionState == -1) {
            Intent intent = new Intent(activity, LoadActivity.class);
            // CLEAR_TASK together with NEW_TASK wipes the current task, so LoadActivity becomes
            // its only activity and back cannot return to the screen that was rejected.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            activity.startActivity(intent);
            return true;
        }
        return false;
    }
}
