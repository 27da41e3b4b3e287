/*
 * Encodes a string as a QR code with ZXing and turns the resulting bit matrix into an ARGB bitmap,
 * one pixel per cell, in the two given colors. The short overload supplies UTF-8, error-correction
 * level H and margin 2. It returns null for empty content, a negative width or height, or an
 * encoder failure, so callers must handle null.
 */
package org.cocos2dx.javascript;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.umeng.umcrash.UMCrash;

import java.util.Hashtable;
import java.util.Map;

public class QRCodeUtil {

    /**
     * 生成二维码
     *
     * @param url             需要生成二维码的字符串
     * @param width           二维码的宽
     * @param height          二维码的高
     * @return bitmap 二维码图片
     */
    public static Bitmap createQRCodeBitmap(String url, int width, int height) {
        // The error-correction value "H" and the margin "2" are passed as strings in the hints
        // map.
        return createQRCodeBitmap(url, width, height, "UTF-8", "H", "2", Color.BLACK, Color.WHITE);
    }

    /**
     * 生成二维码
     *
     * @param url             需要生成二维码的字符串
     * @param width           二维码的宽
     * @param height          二维码的高
     * @param character_set   编码方式
     * @param error_correction 误差校正
     * @param margin          空白边距（二维码与边框的空白区域）
     * @param color_black     黑色色块
     * @param color_white     白色色块
     * @return bitmap 二维码图片
     */
    public static Bitmap createQRCodeBitmap(String url, int width, int height,
                                            String character_set, String error_correction, String margin,
                                            int color_black, int color_white) {
        // 字符串内容判空
        if (TextUtils.isEmpty(url)) {
            return null;
        }

        // 宽和高>=0
        if (width < 0 || height < 0) {
            return null;
        }

        try {
            /** 1.设置二维码相关配置,生成BitMatrix(位矩阵)对象 */
            Map<EncodeHintType, String> hst = new Hashtable<EncodeHintType, String>();

            // 字符转码格式设置
            if (!TextUtils.isEmpty(character_set)) {
                hst.put(EncodeHintType.CHARACTER_SET, character_set);
            }

            // 容错率设置
            if (!TextUtils.isEmpty(error_correction)) {
                hst.put(EncodeHintType.ERROR_CORRECTION, error_correction);
            }

            // 空白边距设置
            if (!TextUtils.isEmpty(margin)) {
                hst.put(EncodeHintType.MARGIN, margin);
            }
            // The loop below reads the matrix at the requested width and height, so each matrix
            // cell maps straight to the pixel at the same x and y.
            BitMatrix matrix = new QRCodeWriter().encode(url, BarcodeFormat.QR_CODE, width, height, hst);

            /** 2.将BitMatrix对象转换成bitmap位图数据 */
            int[] pixels = new int[width * height];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    if (matrix.get(x, y)) {
                        // Pixels are stored row by row. With width 200, the cell at x=5, y=3 goes
                        // to index 3*200+5 = 605.
                        pixels[y * width + x] = color_black;
                    } else {
                        // 空白区域
                        pixels[y * width + x] = color_white;
                    }
                }
            }

            /** 3.生成二维码图片 */
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            // A stride equal to width matches the row-by-row layout of the pixels array.
            bitmap.setPixels(pixels, 0, width, 0, 0, width, height);

            return bitmap;
        } catch (WriterException e) {
            // Encoder failures are logged to UMCrash under Common.UMENG_EXCEPTION, and the method
            // falls through to return null.
            UMCrash.generateCustomLog(e, Common.UMENG_EXCEPTION);
            e.printStackTrace();
        }
        return null;
    }
}
