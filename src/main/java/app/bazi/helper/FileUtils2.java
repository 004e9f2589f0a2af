/*
 * Small static file and naming helpers: writeFile replaces a file's whole content with a string,
 * readFile returns a file's lines joined without separators, makeDirs reports directory creation
 * as a message string, and generateFileName builds a timestamped name through formatDateSuffix.
 * Errors are printed and swallowed, so callers get no exception and must judge success from the
 * returned value or the file itself.
 */
package app.bazi.helper;

import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.Random;

public class FileUtils2 {


    /**
     * 写文件
     *
     * @param data 内容
     * @param path 文件路径
     */
    public static void writeFile(String data, String path) {
        File file = new File(path);
        FileOutputStream fos = null;
        BufferedWriter bw = null;

        try {
            // 如果文件存在，则不追加内容；如果文件不存在，则创建文件
            if (!file.exists()) {
                file.createNewFile();
            }
            // Opening FileOutputStream without the append flag truncates the file, so any earlier
            // content is replaced by data.
            fos = new FileOutputStream(file);
            // With no charset given, OutputStreamWriter encodes with the platform default, which
            // is also what readFile's InputStreamReader decodes with.
            bw = new BufferedWriter(new OutputStreamWriter(fos));
            bw.write(data);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (bw != null) {
                try {
                    bw.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Returns one of three message strings (failure, directory already exists, success) instead of
     * a boolean, so callers must compare the text to learn the outcome.
     */
    public static String makeDirs(String sdcard) {
        File file = new File(sdcard);
        if (!file.exists()) {
            // 文件夹不存在
            if (!file.mkdirs()) {
                return "创建文件夹失败";
            }
        } else {
            // 路径已存在且为文件
            if (file.isFile()) {
                if (!file.mkdirs()) {
                    return "创建文件夹失败";
                }
            } else {
                return "文件夹已存在，无需创建";
            }
        }
        return "创建文件夹成功";
    }


    public static String generateFileName() {
        // The name is yyyyMMdd_HHmmss, then an underscore and a five-digit random number, so two
        // calls in the same second usually still differ.
        return formatDateSuffix("yyyyMMdd_HHmmss");
    }

    public static String readFile(String fileName) {
        StringBuilder sb = new StringBuilder();
        File file = new File(fileName);
        // A missing file yields an empty string rather than null, and after an IO error the text
        // read so far is returned.
        if (file.exists()) {
            FileInputStream fis = null;
            BufferedReader reader = null;
            try {
                fis = new FileInputStream(file);
                reader = new BufferedReader(new InputStreamReader(fis));

                String line;
                while ((line = reader.readLine()) != null) {
                    // readLine strips line terminators and nothing adds them back, so lines "a"
                    // and "b" come back as "ab".
                    sb.append(line);
                }
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (reader != null) {
                    try {
                        reader.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (fis != null) {
                    try {
                        fis.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return sb.toString();
    }

    /**
     * 按指定时间格式生成名称，末尾附加5位随机数
     */
    public static String formatDateSuffix(String sdf) {
        // A null or empty pattern falls back to the date alone.
        if (TextUtils.isEmpty(sdf)) {
            sdf = "yyyyMMdd";
        }
        SimpleDateFormat dateFormat =
                new SimpleDateFormat(sdf, Locale.CHINA);
        String dateStr =
                dateFormat.format(Calendar.getInstance().getTime()) + "_" +
                        (10000 + (int) (new Random().nextDouble() * (99999 - 10000 + 1)));
        return dateStr;
    }

}
