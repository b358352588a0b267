/*
 * Installs a downloaded ux package into its own folder under the unlock-package directory. exec
 * creates the folder, moves the .ux file there as <name>.ux, passes it to the UXDecompress
 * instance, and then initFiles sorts images out of its photo subfolder. initFiles moves the
 * preview image into image as <name>.jpg, pre_1 and pre_2 images into image, and wallpaper images
 * into wallpaper.
 */
package com.evvalio.utils;

import android.util.Log;

import com.evvalio.unlock.Constant;
import com.evvalio.unlock.autodecode.UXDecompress;

import java.io.File;

public class UnpackUxUtils {

    private static final String TAG = UnpackUxUtils.class.getSimpleName();

    public static UnpackUxUtils mDecodeUxUtils;

    /**
     * Created lazily on the first call, and the same instance is returned after that.
     */
    public static UnpackUxUtils getInstance() {
        if (mDecodeUxUtils == null) {
            mDecodeUxUtils = new UnpackUxUtils();
            return mDecodeUxUtils;
        }
        return mDecodeUxUtils;
    }

    /**
     * 将ux文件移动到目标目录并解压
     *
     * @param srcUxFile 源ux文件路径
     * @param dstName 目标目录名
     * @return 是否成功
     */
    public  boolean exec(String srcUxFile, String dstName) {
        boolean result = false;
        try {
            String dstFilePath = Constant.FILE_UXLOCK_UX + dstName + File.separator;
            File dstFile = new File(dstFilePath);
            if (!dstFile.exists())
                dstFile.mkdirs();
            String dstUxFile = dstFilePath + dstName + ".ux";
            // A failed move, such as a missing source file, returns false before any unpacking or
            // sorting happens.
            if (!renameFile(srcUxFile, dstUxFile))
                return false;
            UXDecompress.getUXDecompressInstance().checkUXFile(dstUxFile);
            initFiles(dstFilePath, dstName);
            result = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public boolean renameFile(String oldPath, String newPath) {
        File of = new File(oldPath);
        File nf = new File(newPath);
        // File.renameTo reports failure by returning false rather than throwing.
        return of.renameTo(nf);
    }

    public void initFiles(String dstFilePath, String dstName) {
        String wallpaperPath = new StringBuffer(dstFilePath).append("wallpaper")
                .toString();
        String imagePath = new StringBuffer(dstFilePath).append("image").toString();
        String phonePath = new StringBuffer(dstFilePath).append("photo").toString();
        File temref = new File(wallpaperPath);
        File refile = new File(imagePath);
        File phile = new File(phonePath);
        temref.mkdirs();
        refile.mkdirs();
        // Only names in the photo folder are checked, and names are cleaned by replaceBlank before
        // they are matched and used in paths.
        if (phile.exists()) {
            String[] namelist = phile.list();
            for (int i = 0; i < namelist.length; i++) {
                String name = namelist[i];
                name = StringUtils.replaceBlank(name);
                Log.e(TAG, "解压方法测试 ： " + name);
                // preview.jpg is matched exactly and is checked first, so it goes to image under
                // the package name rather than under its own name.
                if (name.equals("preview.jpg")) {
                    NDKFileUtil.renameFile(new StringBuffer(dstFilePath)
                            .append("photo").append(File.separator).append(name)
                            .toString(),
                            new StringBuffer(dstFilePath).append("image")
                                    .append(File.separator).append(dstName)
                                    .append(".jpg").toString());
                } else if (name.contains("pre_1") || name.contains("pre_2")) {
                    NDKFileUtil.renameFile(new StringBuffer(dstFilePath)
                            .append(File.separator).append("photo")
                            .append(File.separator).append(name).toString(),
                            new StringBuffer(imagePath).append(File.separator)
                                    .append(name).toString());
                } else if (name.contains("wallpaper")) {
                    NDKFileUtil.renameFile(new StringBuffer(dstFilePath)
                            .append("photo").append(File.separator).append(name)
                            .toString(),
                            new StringBuffer(dstFilePath).append("wallpaper")
                                    .append(File.separator).append(name).toString());
                }
            }
        }

        // File.delete removes a directory only when it is empty, so photo stays if any file in it
        // matched none of the three rules.
        phile.delete();
    }

}
