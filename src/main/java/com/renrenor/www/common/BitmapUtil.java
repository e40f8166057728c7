package com.renrenor.www.common;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class BitmapUtil {

    /**
     * Writes bitmap to dir/name, creating dir when needed. Bitmaps with alpha are written as PNG,
     * the others as JPEG at full quality; BitmapFactory reads either back whatever the name.
     * The file appears only when complete (it is written under a temporary name first), since
     * callers treat any existing file as a finished cache entry. Failures are logged, not thrown.
     */
    public static void save(Bitmap bitmap, String dir, String name) {
        if (bitmap == null || dir == null || name == null) {
            return;
        }
        File folder = new File(dir);
        if (!folder.exists() && !folder.mkdirs()) {
            LogUtils.d("BitmapUtil", "cannot create " + dir);
            return;
        }
        File file = new File(folder, name);
        File tmp = new File(folder, name + ".tmp");
        OutputStream out = null;
        try {
            out = new FileOutputStream(tmp);
            boolean ok;
            if (bitmap.hasAlpha()) {
                ok = bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            } else {
                ok = bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            }
            out.flush();
            out.close();
            out = null;
            if (ok && (tmp.renameTo(file) || (file.delete() && tmp.renameTo(file)))) {
                return;
            }
            tmp.delete();
        } catch (IOException e) {
            e.printStackTrace();
            tmp.delete();
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
