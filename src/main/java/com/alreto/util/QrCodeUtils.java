/*
 * Turns text into QR code bitmaps with ZXing in three ways, each encoding as UTF-8.
 * createQrCodeWithLogo uses the highest error-correction level and trims the quiet zone with
 * cropMatrix. It paints black on white, can centre a logo through overlayLogo, and returns null on
 * any failure. createCroppedQrCode paints only the dark modules on a transparent background, cuts
 * the margin down to logoPadding and passes WriterException to the caller. createQrCodeBitmap
 * draws the full matrix into an RGB_565 bitmap and returns null when encoding fails.
 */
package com.alreto.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.alreto.util.log.Logger;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

/**
 * 生成二维码的工具类
 */
public class QrCodeUtils {
    private static final int BLACK = 0xff000000;

    /**
     * Margin in pixels that createCroppedQrCode keeps around the code. That method resets it on
     * every call from the given context, so the value depends on the last call.
     */
    private static int logoPadding = 0;

    public static Bitmap createQrCodeWithLogo(String text, int width, int height, Bitmap logoBm) {
        try {
            Hashtable<EncodeHintType, Object> hst = new Hashtable<EncodeHintType, Object>();
            hst.put(EncodeHintType.CHARACTER_SET, "utf-8");           //设置字符编码
            // Level H keeps the code readable with the largest share of modules covered, which
            // leaves room for a logo over its centre.
            hst.put(EncodeHintType.ERROR_CORRECTION        , ErrorCorrectionLevel.H);  //设置纠错等级
            //EncodeHintType常用设置如下：
            //EncodeHintType.CHARACTER_SET：设置字符编码。
            //EncodeHintType.ERROR_CORRECTION：设置二维码的纠错等级。
            //EncodeHintType.MAX_SIZE：设置图片的最大高度。
            //EncodeHintType.MIN_SIZE：设置图片的最小高度。
            //EncodeHintType.QR_VERSION：设置二维码的版本(从1到40可选，数字越大尺寸越大，可以存储的内容越多)。
            //EncodeHintType.MARGIN：设置二维码边的空度，非负数。
            //将需要编码的字符串转换为二维矩阵
            //生成二维码矩阵
            QRCodeWriter qrCodeWriter = new QRCodeWriter();
            BitMatrix bitMatrix = qrCodeWriter.encode(text, BarcodeFormat.QR_CODE, width, height, hst);
            // With the quiet zone removed, the bitmap is sized to the code itself and not to the
            // requested width and height.
            bitMatrix = cropMatrix(bitMatrix);
            int matWidth   = bitMatrix.getWidth();
            int matHeight = bitMatrix.getHeight();
            int[] pixels = new int[matWidth * matHeight];
            //开始利用二维码数据创建Bitmap图片，分别设为黑（0xFF000000）白（0xFFFFFFFF）两色
            for (int y = 0; y < matHeight; y++) {
                for (int x = 0; x < matWidth; x++) {
                    if (bitMatrix.get(x, y)) {
                        pixels[y * matWidth + x] = BLACK;
                    } else {
                        pixels[y * matWidth + x] = 0xffffffff;
                    }
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(matWidth, matHeight, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, matWidth, 0, 0, matWidth, matHeight);
            //将logo添加到二维码中心
            if (logoBm != null) {
                bitmap = overlayLogo(bitmap ,logoBm);
            }
            return bitmap;
        } catch (Exception e) {
            // Any exception ends here and yields null, including the one raised in cropMatrix when
            // getEnclosingRectangle returns null for an all-white matrix.
            return null;
        }
    }

    /**
     *  计算二维码四周空白的宽度，便于剪掉
     *
     * @param bitMatrix bitMatrix
     * @return bitMatrix
     */
    private static BitMatrix cropMatrix(BitMatrix bitMatrix){
        // 获得的四个值，左边距，上边距，有效二维码的宽，有效二维码的长
        int[] borders = bitMatrix.getEnclosingRectangle();

        // 新建的矩阵的宽和长
        int newWidth = borders[2] + 1;
        // Width and height are one larger than the enclosing rectangle, so the copy also takes one
        // column and one row just past its right and bottom edges.
        int newHeight = borders[3] + 1;

        // 获得新的bitmap
        BitMatrix newBtMap = new BitMatrix(newWidth, newHeight);

        // 对新bitmap全部设置为白色
        newBtMap.clear();

        boolean isPutPoint = false;
        // The source bit at (borders[0] + i, borders[1] + j) is copied to (i, j). For example,
        // with left 16 and top 16 the source module at (16, 16) lands at (0, 0).
        for (int leftX = borders[0], top_x = 0; top_x < newWidth; top_x++, leftX++) {
            for (int leftY = borders[1], top_Y = 0; top_Y < newHeight; top_Y++, leftY++) {
                isPutPoint = bitMatrix.get(leftX, leftY);
                if(isPutPoint) {
                    newBtMap.set(top_x, top_Y);
                }
            }
        }

        return newBtMap ;
    }

    public static Bitmap createCroppedQrCode(Context context ,String content, int qrWidthHeight) throws WriterException {
        logoPadding = DensityUtils.dip2px(context, 10);
        Hashtable<EncodeHintType, String> hints = new Hashtable<EncodeHintType, String>();
        hints.put(EncodeHintType.CHARACTER_SET, "utf-8");   //设置字符编码
        BitMatrix matrix = new MultiFormatWriter().encode(content, BarcodeFormat.QR_CODE, qrWidthHeight, qrWidthHeight, hints);
        final int width = matrix.getWidth();
        final int height = matrix.getHeight();
        final int[] pixels = new int[width * height];
        int firstX = 0;
        int firstY = 0;
        boolean tag = false;
        // The scan runs row by row, so the first set pixel found is the left end of the code's top
        // dark row. Cells that are not set stay 0, which is fully transparent.
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                if (matrix.get(x, y)) {
                    if (!tag) {
                        Logger.debug("createQRCode x y = "+ x+" "+ y);
                        tag = true;
                        firstY = y;
                        firstX = x;
                    }
                    pixels[y * width + x] = BLACK;
                }
            }
        }
        Bitmap origin = Bitmap.createBitmap(width, height,
                Bitmap.Config.ARGB_8888);
        origin.setPixels(pixels, 0, width, 0, 0, width, height);
        // The crop happens only when the padding still fits inside the left margin, and it assumes
        // equal margins on all sides. For example, width 500, first dark pixel at (40, 40) and
        // padding 30 give newX and newY of 10 and a 480 by 480 bitmap taken from (10, 10).
        if (firstX - logoPadding > 0) {
            int newX = firstX - logoPadding;
            int newY = firstY - logoPadding;
            if (newX >= 0 && newY >= 0) {
                return Bitmap.createBitmap(origin
                        , newX
                        , newY
                        , width - newX * 2
                        , height - newY * 2
                );
            }
        }
        return origin;
    }

    /**
     * 根据宽高创建二维码Bitmap
     *
     * @param content 二维码内容
     * @param width   宽
     * @param height  高
     */
    public static Bitmap createQrCodeBitmap(String content, int width, int height) {
        QRCodeWriter writer = new QRCodeWriter();
        Map<EncodeHintType, Object> hints = new HashMap<>();
        hints.put(EncodeHintType.CHARACTER_SET, "utf-8");//设置字符编码
        try {
            //生成二维码
            BitMatrix matrix = writer.encode(content, BarcodeFormat.QR_CODE, width, height, hints);

            //需要生成的二维码宽高
            int[] pixels = new int[width * height];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    if (matrix.get(x, y)) {
                        // This is transparent black; RGB_565 stores no alpha, so it shows as black
                        // in the result.
                        pixels[y * width + x] = 0x00000000;//黑色像素
                    } else {
                        pixels[y * width + x] = 0xffffffff;
                    }
                }
            }

            //生成二维码图片的格式
            return Bitmap.createBitmap(pixels, 0, width, width, height, Bitmap.Config.RGB_565);
        } catch (WriterException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 插入logo
     * @param srcBitmap 需要操作的二维码Bitmap
     * @param logoBitmap logo图标
     */
    public static Bitmap overlayLogo(Bitmap srcBitmap, Bitmap logoBitmap) {
        int srcWidth = srcBitmap.getWidth();
        int srcHeight = srcBitmap.getHeight();
        int logoWidth = logoBitmap.getWidth();
        int logoHeight = logoBitmap.getHeight();
        final Bitmap bitmap = Bitmap.createBitmap(srcWidth, srcHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawBitmap(srcBitmap, 0, 0, null);
        // Saved so that the scale below applies only to the logo and is undone by restore.
        canvas.save(Canvas.ALL_SAVE_FLAG);
        float scale = 1f;
        // Halves the logo until both of its sides fit within a fifth of the code. For example,
        // with a code 500 wide and a logo 300 wide, 300 and 150 exceed 100 but 75 fits, so scale
        // ends at 4 and then becomes 0.25.
        while (logoWidth / scale > srcWidth / 5 || logoHeight / scale > srcHeight / 5) {
            scale *= 2f;
        }
        scale = 1f / scale;
        // Scaling about the centre keeps the logo centred after it shrinks, since it is drawn
        // centred at full size.
        canvas.scale(scale, scale, srcWidth / 2, srcHeight / 2);
        //logo居中显示
        canvas.drawBitmap(logoBitmap, (srcWidth - logoWidth) / 2, (srcHeight - logoHeight) / 2, null);
        canvas.restore();
        return bitmap;
    }

}
