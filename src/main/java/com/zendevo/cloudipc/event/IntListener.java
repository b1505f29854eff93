/*
 * Provides a Serializable base whose callbacks, named for opening and closing video, talk, audio,
 * playback and disk NVR playback and for pausing and resuming playback, each take an Integer and
 * do nothing, so a subclass overrides only those it needs.
 */
package com.zendevo.cloudipc.event;

import java.io.Serializable;

public class IntListener implements Serializable {

    public void onOpenVideo(Integer t) {

    }

    public void onCloseVideo(Integer t) {
    }

    public void onOpenTalk(Integer t) {
    }

    public void onCloseTalk(Integer t) {
    }


    public void onOpenDiskNvrPlayback(Integer t) {
    }


    public void onCloseDiskNvrPlayback(Integer t) {
    }


    public void onOpenAudio(Integer t) {
    }


    public void onCloseAudio(Integer t) {
    }


    public void onOpenPlayback(Integer t) {
    }

    public void onClosePlayback(Integer t) {
    }


    public void onPausePlayback(Integer t) {
    }


    public void onResumePlayback(Integer t) {
    }


}
