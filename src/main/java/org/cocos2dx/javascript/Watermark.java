/*
 * Makes a copy of a base bitmap with a second bitmap drawn 10 pixels in from one corner. If text
 * is given, it also draws bold orange text near the bottom-right. The result is a new ARGB bitmap,
 * and the input bitmap is not changed. An unrecognized corner value just leaves out the overlay.
 */
package org.cocos2dx.javascript;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.Log;

public class Watermark {
    /**
     * Matched by ordinal to the position argument: 0 top-left, 1 top-right, 2 bottom-right, 3
     * bottom-left.
     */
    enum WatermarkCorner
    {
        Top_Left,
        TOP_RIGHT,
        BOTTOM_RIGHT,
        BOTTOM_LEFT
    }
    // 图片上绘制文字
    public static Bitmap createWaterBitmap(Bitmap bitmap, Bitmap waterBitmap, int position, String str) {
        // Only the base bitmap is checked for null. waterBitmap is read right away, so it must not
        // be null.
        if (bitmap == null) {
            return null;
        }
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int ww = waterBitmap.getWidth();
        int wh = waterBitmap.getHeight();

        Log.v("wz", w+","+h+","+ww+","+wh);

        Bitmap newb = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);// 创建一个新的和SRC长度宽度一样的位图
        Canvas cv = new Canvas(newb);
        cv.drawBitmap(bitmap, 0, 0, null);// 在 0，0坐标开始画入src

        // Scaled to its own width and height, so the overlay is drawn at its original size.
        Bitmap scaledBitmap = Bitmap.createScaledBitmap(waterBitmap, ww, wh, true);

        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        Typeface font = Typeface.create(Typeface.DEFAULT, Typeface.BOLD);


        //水印的位置
        if(WatermarkCorner.Top_Left.ordinal() == position)
        {//水印的位置坐标
            int margin = 10;
            cv.drawBitmap(scaledBitmap, margin, margin, null);
        }
        else if(WatermarkCorner.TOP_RIGHT.ordinal() == position)
        {//水印的位置坐标
            int margin = 10;
            // x = w - ww - margin keeps a 10-pixel right gap. For example, w=1080 and ww=200 give
            // x=870.
            cv.drawBitmap(scaledBitmap, w-ww-margin, margin, null);
        }
        else if(WatermarkCorner.BOTTOM_RIGHT.ordinal() == position)
        {//水印的位置坐标
            int margin = 10;
            // Both offsets are taken from the far edges, so the overlay's bottom-right corner sits
            // 10 pixels inside the image's bottom-right corner.
            cv.drawBitmap(scaledBitmap,w-ww-margin, h-wh-margin, null);
        }
        else if(WatermarkCorner.BOTTOM_LEFT.ordinal() == position)
        {//水印的位置坐标
            int margin = 10;
            cv.drawBitmap(scaledBitmap, margin, h-wh-margin, null);
        }
        if(str != null) {
            //设置画笔
            paint.setTextSize(35);
            paint.setColor(Color.rgb(255, 127, 0));
            paint.setTypeface(font);

//文字的坐标
            int textX = w - 350;
            int textY = h - 30;
            cv.drawText(str, textX, textY, paint);// 在src的右下角画入文字
        }

        cv.save();
        cv.restore();
        return newb;
    }
}
