// Stand-in for the sound-wave encoder voice.encoder.DataEncoder, written from its caller
// ScanGenerateQRActivity. The stand-in's tone code is the text itself, which the VoicePlayer
// stand-in reads back.
package voice.encoder;

public class DataEncoder {

    public static String encodeString(String text) {
        return text;
    }
}
