/*
 * Turns views and bitmaps into PNG bytes, Base64 text, stitched images and saved files. In
 * stitchBitmaps, inflateViewToBitmap can first render header and footer views from a layout. It
 * measures each one at screen width and draws it through viewToBitmap, and then every bitmap is
 * stacked vertically on one canvas. Each save method picks a format and a generated IMG_ file name
 * and passes them to saveBitmap2. That method writes the file, hands the path to
 * MediaUtils.refreshSystemMedia and logs it.
 */
package app.bazi.helper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.util.Base64;
import android.util.Log;
import android.view.View;

import com.doris.media.picker.utils.MediaUtils;
import com.telmerel.sixjfkd.App;
import com.telmerel.sixjfkd.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

public class BitmapUtils {
    public static final String TAG = "aO6tW\u0111aO6tW\u0728\u0111";

    /**
     * bitmap转成byte数组
     *
     * @return byte[]
     */
    public static byte[] toPngBytes(Bitmap bitmap) {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        // CompressFormat.PNG 会忽略传入的质量参数
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        return stream.toByteArray();
    }

    /**
     * 将Bitmap转换为Base64字符串
     *
     * @return String
     */
    public static String bitmapToBase64(Bitmap bitmap) {
        // NO_WRAP keeps the result on one line; base64ToBitmap decodes with DEFAULT, which reads
        // this unwrapped form too.
        return Base64.encodeToString(toPngBytes(bitmap), Base64.NO_WRAP);
    }

    /**
     * 将View转换为Bitmap图片
     *
     * @param view 需要转换的布局
     * @return Bitmap
     */
    public static Bitmap viewToBitmap(View view) {
        // The view must already be laid out, since createBitmap throws IllegalArgumentException
        // when the width or height is zero.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        view.draw(canvas);
        return bitmap;
    }

    /** 同viewToBitmap */
    public static Bitmap getViewBitmap(View view) {
        return viewToBitmap(view);
    }

    /**
     * base64转为bitmap
     *
     * @param base64String base64字符串
     * @return Bitmap
     */
    public static Bitmap base64ToBitmap(String base64String) {
        byte[] decodedBytes = Base64.decode(base64String, Base64.DEFAULT);
        // decodeByteArray returns null when the bytes do not form a decodable image.
        return BitmapFactory.decodeByteArray(decodedBytes, 0, decodedBytes.length);
    }

    public static Bitmap stitchBitmaps(Context ctx, List<Bitmap> list, int rId) {
        // Null or empty input yields null rather than an empty bitmap.
        if (list == null || list.isEmpty()) {
            return null;
        }

        List<Bitmap> bmList = new ArrayList<>();
        // Header and footer are added only when a context and a non-zero layout id are both given;
        // a layout lacking the header or footer id contributes nothing.
        if (ctx != null && rId != 0) {
            Bitmap header = inflateViewToBitmap(ctx, rId, R.id.llHeadingImg);
            if (header != null)
                bmList.add(header);
        }
        // Order is header, then the caller's bitmaps in list order, then footer.
        bmList.addAll(list);
        if (ctx != null && rId != 0) {
            Bitmap footer = inflateViewToBitmap(ctx, rId, R.id.llFooterImg);
            if (footer != null)
                bmList.add(footer);
        }


        int totalHeight = 0;
        int maxWidth = 0;
        // Null entries are skipped in both passes; items 1080×200 and 720×500 give a 1080×700
        // canvas.
        for (Bitmap item : bmList) {
            if (item != null) {
                maxWidth = Math.max(maxWidth, item.getWidth());
                totalHeight += item.getHeight();
            }
        }

        // If every entry is null, both sizes stay 0 and createBitmap throws.
        Bitmap blankBitmap = Bitmap.createBitmap(maxWidth, totalHeight, Bitmap.Config.ARGB_8888);
        Canvas stitchCanvas = new Canvas(blankBitmap);

        int top = 0;
        for (Bitmap item : bmList) {
            if (item != null) {
                // Narrower items are centred: the 720-wide item above starts at (1080-720)/2 =
                // 180.
                int left = (maxWidth - item.getWidth()) / 2;
                stitchCanvas.drawBitmap(item, left, top, null);
                // Each item starts where the previous one ended, so items stack with no gap.
                top += item.getHeight();
            }
        }
        return blankBitmap;
    }


    public static Bitmap inflateViewToBitmap(Context ctx, int resId, int vId) {
        try {
            View view = View.inflate(ctx, resId, null);
            // Only the descendant with vId is measured and drawn, sized on its own rather than by
            // its inflated parents.
            view = view.findViewById(vId);
            if(view==null){
                return null;
            }
            // Width is forced to the display width while height is unbounded, so the view takes
            // its content height; layout then applies that size so viewToBitmap gets non-zero
            // dimensions.
            int widthSpec = View.MeasureSpec.makeMeasureSpec(ctx.getResources().getDisplayMetrics().widthPixels, View.MeasureSpec.EXACTLY);
            int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            view.measure(widthSpec, heightSpec);
            view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
            return viewToBitmap(view);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * @see BitmapUtils#savePngTo(Context, Bitmap, String)
     * @see BitmapUtils#saveJpegTo(Context, Bitmap, String)
     * @see BitmapUtils#saveJpegToDefaultDir(Context, Bitmap)
     * @see BitmapUtils#savePngToDefaultDir(Context, Bitmap)
     */
    public static String saveBitmap2(Context context, Bitmap bitmap, Bitmap.CompressFormat format,
                                      String dir, String fileName, int quality) {
        File fImagePath2 = new File(dir, fileName);
        // A write exception is caught and printed, and the method still goes on to refresh, log
        // and return the path.
        try (FileOutputStream outputStream = new FileOutputStream(fImagePath2)) {
            bitmap.compress(format, quality, outputStream);
            outputStream.flush();
        } catch (Exception e) {
            e.printStackTrace();
        }
        String imagePath = fImagePath2.getAbsolutePath();
        // The absolute path is what gets passed to MediaUtils and returned to the caller.
        MediaUtils.refreshSystemMedia(context, imagePath);
        logDebug("saveBitmap(): ", imagePath);
        return imagePath;
    }

    /**
     * （固定方法）保存jpg类型的图片
     */
    public static String saveJpegToDefaultDir(Context context, Bitmap bitmap) {
        // The directory comes from App.getInstance().getImgPath2(), so the App instance must
        // already exist.
        return saveJpegTo(context, bitmap, App.getInstance().getImgPath2());
    }

    /**
     * （固定方法）保存png图片，使用无损压缩
     */
    public static String savePngToDefaultDir(Context context, Bitmap bitmap) {
        return savePngTo(context, bitmap, App.getInstance().getImgPath2());
    }

    /**
     * （固定方法）保存png图片，使用无损压缩
     */
    public static String savePngTo(Context context, Bitmap bitmap, String dir) {
        // 无损压缩，压缩格式的时候会忽略传入的压缩质量
        int quality = 100;
        // PNG ignores quality, so 100 has no effect on the output.
        return saveBitmap2(context, bitmap, Bitmap.CompressFormat.PNG, dir, generatePngFileName(), quality);
    }

    /**
     * 生成png图片文件名称
     *
     * @return String
     */
    public static String generatePngFileName() {
        // FileUtils2.generateFileName supplies the body, between an IMG_ prefix and the extension.
        return "IMG_" + FileUtils2.generateFileName() + ".png";
    }

    public static void logDebug(String... msgs) {
        StringBuilder sb = new StringBuilder();
        // Null or empty varargs log an empty message; pieces are joined with no separator.
        if (msgs != null && msgs.length > 0) {
            for (String msg : msgs) {
                sb.append(msg);
            }
        }
        Log.d(TAG, sb.toString());
    }

    /**
     * （固定方法）保存jpg类型的图片
     */
    public static String saveJpegTo(Context context, Bitmap bitmap, String dir) {
        // Quality 100 is JPEG's highest setting but still lossy, and JPEG stores no alpha channel.
        return saveBitmap2(context, bitmap, Bitmap.CompressFormat.JPEG, dir, generateJpgFileName(), 100);
    }

    /**
     * 生成jpg图片文件名称
     *
     * @return String
     */
    public static String generateJpgFileName() {
        return "IMG_" + FileUtils2.generateFileName() + ".jpg";
    }

}
