// Stand-in for the sound-wave pairing player voice.encoder.VoicePlayer, written from its caller
// ScanGenerateQRActivity. play() sends one packet (as DataEncoder made it: packet count, packet
// number, then a piece of the hex cipher text) on a worker thread between onPlayStart and
// onPlayEnd. No sound is made: the stand-in cameras of stubs/device hear the packets instead. Once
// every packet of a message has played, each camera not yet on the LAN decrypts the message with
// the AES key its uid gives (as ScanGenerateQRActivity derives it) and, when it reads
// "[S:ssid][P:password]", joins that network (IvyIoSdkJni.hearPairing).
package voice.encoder;

import com.ivyio.sdk.IvyIoSdkJni;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class VoicePlayer {

    private static final int MS_PER_CHARACTER = 25;
    private static final Pattern WIFI = Pattern.compile("^\\[S:(.*)\\]\\[P:(.*)\\]$", Pattern.DOTALL);
    /** The packets heard so far of the message being played, by packet number. */
    private static final Map<Integer, String> heard = new TreeMap<>();
    private static int heardCount;

    private VoicePlayerListener listener;
    private Thread playing;

    /** The stand-in makes no sound, so the sample rate and frequency are not used. */
    public VoicePlayer(int sampleRate, int frequency) {
    }

    public void setListener(VoicePlayerListener listener) {
        this.listener = listener;
    }

    public synchronized void play(final String packet) {
        stop();
        playing = new Thread(new Runnable() {
            @Override
            public void run() {
                VoicePlayerListener l = listener;
                if (l != null) l.onPlayStart();
                try {
                    Thread.sleep((long) packet.length() * MS_PER_CHARACTER);
                } catch (InterruptedException e) {
                    return;
                }
                hear(packet);
                if (l != null && !Thread.currentThread().isInterrupted()) l.onPlayEnd();
            }
        });
        playing.start();
    }

    public synchronized void stop() {
        if (playing != null) {
            playing.interrupt();
            playing = null;
        }
    }

    private static void hear(String packet) {
        if (packet == null || packet.length() < 2
                || !Character.isDigit(packet.charAt(0)) || !Character.isDigit(packet.charAt(1))) {
            return;
        }
        int count = packet.charAt(0) - '0', number = packet.charAt(1) - '0';
        final String message;
        synchronized (heard) {
            if (count != heardCount || number == 0) {
                heard.clear();
                heardCount = count;
            }
            heard.put(number, packet.substring(2));
            if (heard.size() < count) return;
            StringBuilder all = new StringBuilder();
            for (String piece : heard.values()) all.append(piece);
            heard.clear();
            message = all.toString();
        }
        IvyIoSdkJni.hearPairing(uid -> readWifi(message, uid));
    }

    /** {ssid, password} when the key of this uid opens the message, else null. */
    private static String[] readWifi(String hex, String uid) {
        try {
            byte[] sealed = new byte[hex.length() / 2];
            for (int i = 0; i < sealed.length; i++) {
                sealed[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
            }
            byte[] digest = MessageDigest.getInstance("MD5").digest(uid.getBytes(StandardCharsets.UTF_8));
            StringBuilder md5 = new StringBuilder();
            for (byte b : digest) md5.append(String.format("%02x", b));
            byte[] key = md5.substring(8, 24).getBytes(StandardCharsets.US_ASCII);
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"));
            Matcher m = WIFI.matcher(new String(cipher.doFinal(sealed), StandardCharsets.UTF_8));
            return m.matches() ? new String[]{m.group(1), m.group(2)} : null;
        } catch (Exception e) {
            return null;
        }
    }
}
