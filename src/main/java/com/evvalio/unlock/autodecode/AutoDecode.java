/*
 * Unpacks an installed content package into files under the Constant folders. handleReceivedEvent
 * accepts only package names that carry the expected prefix and a numeric suffix. It finds the
 * installed APK through its launcher activity and runs deCompressAPK on a new thread.
 * deCompressAPK unzips the APK into a work folder and takes a name from the first entry of
 * content_info.xml. It moves the .ux file, preview image, fm.txt, content list and wallpapers into
 * folders keyed by that name, then hands the moved .ux to UXDecompress, which splits off files
 * appended to it. The uxName and conIdName fields carry the name between these steps and are not
 * cleared between calls.
 */
package com.evvalio.unlock.autodecode;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.util.Log;

import com.evvalio.constants.Config;
import com.evvalio.unlock.ConnectNetMessage;
import com.evvalio.unlock.Constant;
import com.evvalio.unlock.upgrade.RecordLog;
import com.evvalio.utils.FileHelper;
import com.evvalio.utils.NDKFileUtil;
import com.evvalio.utils.NetUtils;
import com.evvalio.utils.PhoneUtils;
import com.evvalio.utils.UnpackUxUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.List;

public class AutoDecode {

    private final String TAG = "AutoDecode";
    private PhoneUtils pu;
    private Context context;
    private FileHelper filehelper;

    private RecordLog rl;
    private NetUtils nu;
    private ConnectNetMessage cnm;
    /**
     * Both are set by deCompressAPK from the parsed XML and then used to build every destination
     * path; they equal each other whenever the XML yields an entry.
     */
    private String conIdName = null, uxName = null;
    private final String prefixPackageName = "com.obvelia.change.unlock.content";
    private final String XML_CONTENT = "content_info.xml";
    private boolean flag = false;

    /**
     * pu drives both the package-name check in handleReceivedEvent and the h/w .ux choice in
     * deCompressAPK.
     */
    public AutoDecode(Context c) {
        context = c;
        pu = new PhoneUtils(c);
        filehelper = new FileHelper(c);
        rl = new RecordLog(context);
        nu = new NetUtils(context);
        cnm = new ConnectNetMessage();
    }

    // 获取apk的package_name
    public String getPkgNameByApkPath(String apkPath) {
        if (apkPath != null) {
            // getPackageArchiveInfo parses an APK file that need not be installed; a missing path
            // or an unparsable archive gives null here, and so does a null apkPath.
            PackageInfo info = context.getPackageManager().getPackageArchiveInfo(
                    apkPath, PackageManager.GET_ACTIVITIES);
            if (info != null) {
                ApplicationInfo appInfo = info.applicationInfo;

                return appInfo.packageName;
            }
        }

        return null;
    }

    // 格式为package:packagename,截取后面的package作为包名
    public String covDataStringToPkgName(String dataString) {
        // Example: "package:com.a.b" splits into ["package", "com.a.b"] and yields "com.a.b"; a
        // string with two or more colons yields null, and a string with no colon is returned
        // unchanged.
        String pkgName = null;
        if (dataString.contains(":")) {
            String[] sps = dataString.split(":");
            if (sps.length == 2) {
                pkgName = sps[1];
            }
        } else {
            pkgName = dataString;
        }
        return pkgName;
    }

    // 处理监听到的包名(先判断是否是内容应用,再进行解压处理和使用)
    public void handleReceivedEvent(final Context context, final String packageName) {
        // All three tests must pass before any work starts; the numeric-suffix test is delegated
        // to PhoneUtils. The context parameter shadows the field of the same name.
        if (packageName != null && packageName.startsWith(prefixPackageName) && pu.isStringSuffixWhetherNum(packageName)) {
            final String sourcePath = getSourcePath(context, packageName);
            PhoneUtils.Debug(TAG, 100, "sourcePath is : "
                    + sourcePath);
            if (sourcePath != null) {
                // Unzipping and moving files runs off the calling thread; its result is only
                // stored in flag and logged, so the caller gets no outcome.
                Thread decodeThread = new Thread(new Runnable() {
                    public void run() {
                        flag = deCompressAPK(sourcePath, packageName);
                        if (Config.__DEBUG_3_5_0__)
                            Log.d(TAG, "decode lock is : " + flag);
                    }
                });
                decodeThread.start();
            }

        } else {
            Log.i(TAG, "this application is not examplesoft!!!");
        }

    }

    // 获取已安装应用的apk路径
    public String getSourcePath(Context context, String pName) {
        // An explicit launcher intent limited to one package resolves that package's main
        // activities. The first match's sourceDir is the installed APK path. A package with no
        // launcher activity gives null, and handleReceivedEvent then does nothing.
        Intent intent = new Intent();

        intent.setAction(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.setPackage(pName);
        List<ResolveInfo> list = context.getPackageManager()
                .queryIntentActivities(intent, 0);
        if (list != null && list.size() > 0) {
            return list.get(0).activityInfo.applicationInfo.sourceDir;
        }
        return null;
    }

    // 解压缩UX包
    public boolean deCompressUX2(String uxPath, String UXName) {
        if (Config.__DEBUG_3_5_2__) {
            Log.e(TAG, "uxPath is : " + uxPath);
            Log.e(TAG, "uxName is : " + UXName);
        }

        // Delegates entirely to the shared UnpackUxUtils instance; the debug block above only logs
        // the arguments.
        return UnpackUxUtils.getInstance().exec(uxPath, UXName);
    }

    // 解压
    public boolean deCompressAPK(String apkPath, String pName) {
        boolean isSuccess = false;
        try {

            StringBuffer filePath = new StringBuffer();
            // Work folder is FILE_UXLOCK_PATH/<pName>_unZip, so each content package unzips into
            // its own folder.
            filePath.append(Constant.FILE_UXLOCK_PATH).append(File.separator).append(pName).append("_").append("unZip");

            ZipCompress.decompression(apkPath, filePath.toString()); // 解压出apk

            StringBuffer uxFilePath = new StringBuffer();
            // Resolution type 1 selects assets/h.ux and any other value selects assets/w.ux.
            uxFilePath.append(filePath.toString()).append(File.separator).append("assets").append(File.separator)
                    .append(pu.getPhoneResolutionType() == 1 ? "h" : "w").append(".ux");

            File f = new File(uxFilePath.toString());
            // Falls back only from h.ux to w.ux; when w.ux was chosen first, or neither exists,
            // the missing path is passed on to the move step unchanged.
            if (!f.exists() && uxFilePath.toString().endsWith("h.ux")) {
                uxFilePath = new StringBuffer();
                uxFilePath.append(filePath.toString()).append(File.separator).append("assets").append(File.separator)
                        .append("w").append(".ux");
            }

            StringBuffer imageFilePath = new StringBuffer();
            imageFilePath.append(filePath.toString()).append(File.separator).append("res").append(File.separator)
                    .append("raw").append(File.separator).append("preview").append(".jpg");


            StringBuffer con_infoPath = new StringBuffer();
            con_infoPath.append(filePath.toString()).append(File.separator).append("res").append(File.separator)
                    .append("raw").append(File.separator).append(XML_CONTENT);

            StringBuffer fmFilePath = new StringBuffer();
            fmFilePath.append(filePath.toString()).append(File.separator).append("assets").append(File.separator)
                    .append("fm").append(".txt");

            StringBuffer wallpaperFiles = new StringBuffer();
            wallpaperFiles.append(filePath.toString()).append(File.separator).append("assets").append(File.separator)
                    .append("wallpaper");

            // A missing content_info.xml throws here, which is caught below, so the method reports
            // false.
            List<XMLConList> mXMLConListList = XMLAnalysis
                    .ReadConListXml(new FileInputStream(con_infoPath.toString()));

            if (mXMLConListList != null && mXMLConListList.size() > 0) {
                try {
                    // Encodes the name with the platform default charset and decodes the bytes as
                    // UTF-8; if that throws, the name is used as parsed.
                    uxName = new String(mXMLConListList.get(0).getZh_name().getBytes(), "UTF-8");
                } catch (Exception e) {
                    uxName = mXMLConListList.get(0).getZh_name();
                }

                conIdName = uxName;
            }

            // Accepts the name only as a single path component. For example, "a/b" has getName
            // "b", which differs, so it is rejected, and "." and ".." are refused outright. The
            // name is then used as a folder and file name below.
            if (uxName != null && uxName.equals(new File(uxName).getName())
                    && !uxName.equals("..") && !uxName.equals(".")) {

                // No separator is inserted after FILE_UXLOCK_UX. Because conIdName equals uxName
                // here, the .ux destination built below is exactly the path later given to
                // checkUXFile.
                String uxContent_uxPath = Constant.FILE_UXLOCK_UX + conIdName;

                String uxContent_ImagePath = Constant.FILE_UXLOCK_UX + conIdName + "/image/";
                // 得到fm.txt内容
                String FMName = getFmValueFromContentApk(fmFilePath.toString());
                if (Config.__DEBUG_3_5_1__) {
                    Log.e(TAG, "移动文件");
                }
                // getFmValueFromContentApk returns an empty string when fm.txt is missing or
                // empty, so fm.txt is moved into the config folder only when it has content.
                if (!FMName.equals("")) {
                    Log.e(TAG, "getFmValueFromContentApk(fmFile) is : " + FMName);
                    NDKFileUtil.renameFile(fmFilePath.toString(), Constant.FILE_UXLOCK_CONFIG + "fm.txt");
                }
                NDKFileUtil.renameFile(uxFilePath.toString(), uxContent_uxPath + File.separator + uxName + ".ux");
                NDKFileUtil.renameFile(imageFilePath.toString(), (uxContent_ImagePath + uxName) + ".jpg");

                StringBuffer uxContent_Config = new StringBuffer();
                uxContent_Config.append(Constant.FILE_UXLOCK_CONFIG).append("con_list").append(".xml");
                // The content XML lands at FILE_UXLOCK_CONFIG/con_list.xml under a fixed name,
                // whatever the package.
                NDKFileUtil.renameFile(con_infoPath.toString(), uxContent_Config.toString());

                if (Config.__DEBUG_3_5_1__) {
                    Log.e(TAG, "移动文件完成");
                }
                // Must run after the .ux has been moved, because it reads the file at its new
                // place and writes any appended files beside it.
                UXDecompress.getUXDecompressInstance().checkUXFile(Constant.FILE_UXLOCK_UX + uxName + File.separator + uxName + ".ux");
                if (Config.__DEBUG_3_5_1__) {
                    Log.e(TAG, "UX解析完成");
                }

                // The trailing slash matters because copyAssertFilesToTcard appends each file name
                // directly to dst.
                copyAssertFilesToTcard(wallpaperFiles.toString(), Constant.FILE_UXLOCK_UX + conIdName + "/wallpaper/");
                if (Config.__DEBUG_3_5_1__) {
                    Log.e(TAG, "wallpaperFile 完成");
                }

                // Reached only when the name passed the checks and no step threw.
                isSuccess = true;

            }
        } catch (Exception e) {
            // Any exception ends the steps at that point, so files moved before it stay moved.
            Log.e(TAG, "deCompressAPK() Exception", e);
        } finally {
            // Returning from finally makes the method end with isSuccess even when the try block
            // throws.
            return isSuccess;
        }
    }

    // 修改名
    public boolean renameFile(String FilePath, File file) {
        File old = new File(FilePath);
        // File.renameTo reports failure as false rather than throwing.
        return old.renameTo(file);
    }

    public boolean renameFile(String FilePath, String newFilePath) {
        File old = new File(FilePath);
        File file = new File(newFilePath);
        return old.renameTo(file);
    }

    // 复制assets文件
    public void copyAssertFilesToTcard(String src, String dst) {
        File f = new File(src);
        // File.list returns null when src is missing or is not a directory, and then nothing is
        // moved.
        String[] display_names = f.list();

        if (display_names != null) {
            for (int i = 0; i < display_names.length; i++) {
                String fileName = display_names[i];
                // Entries without a dot are skipped. For example, "bg.jpg" is moved to dst +
                // "bg.jpg", while a subfolder named "thumbs" is left in place.
                if (!fileName.contains(".")) {
                    Log.i(TAG, "no need copy wallpaper files");
                } else {
                    NDKFileUtil.renameFile(src + "/" + fileName, dst + fileName);
                }
            }

        }
    }

    // 从解压出的assets目录拿到fm.txt内容
    public String getFmValueFromContentApk(String filename) {
        // Reads the file as GBK and joins its lines without separators, so the lines "ab" and "cd"
        // give "abcd". A file that cannot be opened gives an empty string, never null.
        StringBuffer marketname = new StringBuffer("");
        InputStream inputStream = null;
        try {
            inputStream = new FileInputStream(filename);
        } catch (IOException e2) {
            return marketname.toString();
        }
        InputStreamReader inputStreamReader = null;
        try {
            inputStreamReader = new InputStreamReader(inputStream, "gbk");
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }
        BufferedReader reader = new BufferedReader(inputStreamReader);
        String line;
        try {
            while ((line = reader.readLine()) != null) {

                marketname.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return marketname.toString();
    }

}
