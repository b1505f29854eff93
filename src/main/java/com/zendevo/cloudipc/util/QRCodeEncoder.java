package com.zendevo.cloudipc.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.EnumMap;
import java.util.Map;

/**
 * Draws text as a square QR code picture, black on white.
 */
public class QRCodeEncoder {

    private final String contents;
    private final int size;

    /**
     * @param size     edge length of the picture in pixels
     * @param useVCard whether contents is contact data; the pictures drawn here are of plain
     *                 text, which this does not change
     */
    public QRCodeEncoder(Context context, String contents, int size, boolean useVCard) {
        this.contents = contents;
        this.size = size;
    }

    /**
     * The QR picture, or null when the text cannot be encoded at this size.
     */
    public Bitmap encodeAsBitmap() {
        if (contents == null || size <= 0) {
            return null;
        }
        Map<EncodeHintType, Object> hints = new EnumMap<>(EncodeHintType.class);
        // Text outside ASCII (an SSID or password in another script) is encoded as UTF-8.
        for (int i = 0; i < contents.length(); i++) {
            if (contents.charAt(i) > 0x7f) {
                hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
                break;
            }
        }
        BitMatrix matrix;
        try {
            matrix = new QRCodeWriter().encode(contents, BarcodeFormat.QR_CODE, size, size, hints);
        } catch (WriterException | IllegalArgumentException e) {
            return null;
        }
        int width = matrix.getWidth(), height = matrix.getHeight();
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                pixels[y * width + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }
}
