/*
 * Builds the app's "zxs" storage path and deletes files and directories. getZxsDir uses shared
 * external storage when it is mounted and otherwise the app's internal files directory. It only
 * returns a File and never creates the directory.
 */
package com.calbedor.bj.zxs.download;

import android.content.Context;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.util.Log;

import java.io.File;

public class FileUtil{

    public  static boolean isExternalStorageMounted(){
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    public static File getZxsDir(@NonNull Context context){
        String dirPath;
        if (isExternalStorageMounted()){
            dirPath = Environment.getExternalStorageDirectory().getAbsolutePath()
                    + File.separator
                    + "zxs";

        }else{
            dirPath = context.getFilesDir().getAbsoluteFile()
                    + File.separator
                    + "zxs";
        }
        return new File(dirPath);
    }


    /**
     * Deletes only the direct entries of dir, then dir itself. File.delete fails on a non-empty
     * subdirectory, so such an entry and then dir remain, and each failure is only logged as a
     * warning. A null dir returns at once, and a dir that cannot be listed skips the loop.
     */
    public static void deleteDir(File dir) {
        if (dir == null) return;
        String[] contents = dir.list();
        if (contents != null) {
            for (String content : contents) {
                boolean succeed = new File(dir, content).delete();
                if (!succeed) {
                   Log.w("QueueController", "delete " + content + " failed!");
                }
            }
        }
        boolean succeed = dir.delete();
        if (!succeed) {
            Log.w("QueueController", "delete " + dir + " failed!");
        }
    }

    /**
     * Returns false for null, a directory or a missing path; otherwise it returns the result of
     * File.delete.
     */
    public static boolean deleteFile(File file) {
        if (file != null && file.isFile()){
            return file.delete();
        }
        return false;
    }
}
