// Stand-in for the sound-wave player's listener (voice.encoder.VoicePlayerListener), written from
// its caller ScanGenerateQRActivity.
package voice.encoder;

public interface VoicePlayerListener {
    void onPlayStart();

    void onPlayEnd();
}
