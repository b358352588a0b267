/*
 * Downloads broadcast images over HTTP into a bc folder under the config directory.
 * handleBroadcastImageDownload walks a list of image URLs, maps each URL to a file name through
 * getDownloadNameByDownLoadPathWvga over the given message map, and calls download(String, String)
 * for names whose file is missing or empty. Target files are checked with isInBroadcastFolder so a
 * name cannot resolve outside that folder. A second download overload writes to a caller-supplied
 * file and retries itself on failure, counting attempts in a static counter shared by every
 * instance.
 */
package com.evvalio.unlock.broadcast;

import android.content.Context;
import android.util.Log;

import com.evvalio.constants.Config;
import com.evvalio.unlock.Constant;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.List;
import java.util.Map;

/**
 * Holds a BroadcastSqlite built from the context, used only to get the map keys during name
 * lookup.
 */
public class BroadcastDownload {

    private static final String TAG = "BroadcastDownload";

    private BroadcastSqlite mBroadcastSqlite;

    /**
     * Retry counter for download(String, File); being static, every instance and call shares it,
     * and it goes back to 0 only when a call fails with the counter already at 2.
     */
    private static int ConnectTimes = 0;
    public BroadcastDownload(Context context){
        mBroadcastSqlite = new BroadcastSqlite(context);
    }

    //根据imagepath下载图片
    public void handleBroadcastImageDownload(List<String> ImagePathWvga,Map<String, BroadcastMessage> BroadcastImageInfoWvga,DBAdapterForBc mDBforBc){

        // Each URL is handled on its own; a URL with no matching name in the map is skipped.
        for (String path:ImagePathWvga){
            String name = getDownloadNameByDownLoadPathWvga(BroadcastImageInfoWvga, path);
            if (null != name){
                // Builds the config directory plus "bc", a separator and the name, the same
                // location download(String, String) writes to.
                File file=new File(new StringBuffer(Constant.FILE_UXLOCK_CONFIG).append("bc").append(File.separator).append(name).toString());
                // Names that resolve outside the bc folder, such as one containing ../, are
                // skipped before any delete or download.
                if (!isInBroadcastFolder(file)){
                    continue;
                }
                // An empty file left by an earlier attempt is removed so the exists check below
                // starts a fresh download; a missing file also reports length 0, and deleting it
                // does nothing.
                if (0 == file.length()){
                    file.delete();
                }
                // Non-empty existing files are kept, so each image is fetched once until its file
                // is removed.
                if (!file.exists()){
                    boolean res = download(path,name);
                    // Failures are only logged, and only when the debug flag is on; the loop moves
                    // on to the next URL.
                    if (!res){
                        if (Config.__DEBUG_2_9_5__) { Log.e(TAG, "download name and path is : " + name +" " + path); }
                    }else {
                        if (Config.__DEBUG_2_9_5__) { Log.e(TAG, "download img success!"); }
                    }
                }
            }
        }
    }

    /**
     * Compares canonical paths, which resolve .. segments and symlinks, against the canonical bc
     * folder plus a trailing separator. Example: with the folder at /d/bc, /d/bc/a.png passes,
     * while /d/bc/../a.png becomes /d/a.png and /d/bcx/a.png lacks the /d/bc/ prefix, so both
     * fail; the folder itself fails too.
     */
    private static boolean isInBroadcastFolder(File file) {
        try {
            String base = new File(Constant.FILE_UXLOCK_CONFIG + "bc").getCanonicalPath() + File.separator;
            return file.getCanonicalPath().startsWith(base);
        } catch (IOException e) {
            Log.e(TAG, "isInBroadcastFolder() IOException", e);
            return false;
        }
    }

    //从map中根据path查找图片的名字
    public String getDownloadNameByDownLoadPathWvga(Map<String, BroadcastMessage> mSortBroadcastImageInfoWvga, String downloadPath) {
        // Stays null when the map is null, has no keys, or no message has a path slot equal to
        // downloadPath.
        String ImagePathName = null;
        if (null != mSortBroadcastImageInfoWvga) {
            // Messages are checked in the order of this key array and the first match wins.
            String[] namekey = mBroadcastSqlite.getMapDataListToSortStringArray(mSortBroadcastImageInfoWvga);
            if (0 == namekey.length) {
                return null;
            } else {
                for (int i = 0; i < namekey.length; i++) {
                    BroadcastMessage value = new BroadcastMessage();
                    value = mSortBroadcastImageInfoWvga.get(namekey[i]);
                    // Each message has five path slots paired with five name slots; a match in
                    // path slot n returns name slot n.
                    String BroadcastImagePathWvgaFir = value.getBroadcastImagePathWvgaFir();
                    String BroadcastImagePathWvgaSec = value.getBroadcastImagePathWvgaSec();
                    String BroadcastImagePathWvgaThird = value.getBroadcastImagePathWvgaThird();
                    String BroadcastImagePathWvgaFour = value.getBroadcastImagePathWvgaFour();
                    String BroadcastImagePathWvgaFifth = value.getBroadcastImagePathWvgaFifth();
                    // Checking starts at the first non-null path slot and moves to later slots in
                    // order; once a later slot is null, the rest of this message is not compared.
                    // Example: paths {A, null, C} with downloadPath C give no match here, while
                    // {null, B, C} return the third name.
                    if (BroadcastImagePathWvgaFir != null) {
                        if (BroadcastImagePathWvgaFir.equals(downloadPath)) {
                            ImagePathName = value.getBroadcastImageNameWvgaFir();
                            break;
                        } else if (BroadcastImagePathWvgaSec != null) {
                            if (BroadcastImagePathWvgaSec.equals(downloadPath)) {
                                ImagePathName = value.getBroadcastImageNameWvgaSec();
                                break;
                            } else if (BroadcastImagePathWvgaThird != null) {
                                if (BroadcastImagePathWvgaThird.equals(downloadPath)) {
                                    ImagePathName = value.getBroadcastImageNameWvgaThird();
                                    break;
                                } else if (BroadcastImagePathWvgaFour != null) {
                                    if (BroadcastImagePathWvgaFour.equals(downloadPath)) {
                                        ImagePathName = value.getBroadcastImageNameWvgaFour();
                                        break;
                                    } else if (BroadcastImagePathWvgaFifth != null) {
                                        if (BroadcastImagePathWvgaFifth.equals(downloadPath)) {
                                            ImagePathName = value.getBroadcastImageNameWvgaFifth();
                                            break;
                                        }
                                    }
                                }
                            }
                        }
                    } else if (BroadcastImagePathWvgaSec != null) {
                        if (BroadcastImagePathWvgaSec.equals(downloadPath)) {
                            ImagePathName = value.getBroadcastImageNameWvgaSec();
                            break;
                        } else if (BroadcastImagePathWvgaThird != null) {
                            if (BroadcastImagePathWvgaThird.equals(downloadPath)) {
                                ImagePathName = value.getBroadcastImageNameWvgaThird();
                                break;
                            } else if (BroadcastImagePathWvgaFour != null) {
                                if (BroadcastImagePathWvgaFour.equals(downloadPath)) {
                                    ImagePathName = value.getBroadcastImageNameWvgaFour();
                                    break;
                                } else if (BroadcastImagePathWvgaFifth != null) {
                                    if (BroadcastImagePathWvgaFifth.equals(downloadPath)) {
                                        ImagePathName = value.getBroadcastImageNameWvgaFifth();
                                        break;
                                    }
                                }
                            }
                        }
                    } else if (BroadcastImagePathWvgaThird != null) {
                        if (BroadcastImagePathWvgaThird.equals(downloadPath)) {
                            ImagePathName = value.getBroadcastImageNameWvgaThird();
                            break;
                        } else if (BroadcastImagePathWvgaFour != null) {
                            if (BroadcastImagePathWvgaFour.equals(downloadPath)) {
                                ImagePathName = value.getBroadcastImageNameWvgaFour();
                                break;
                            } else if (BroadcastImagePathWvgaFifth != null) {
                                if (BroadcastImagePathWvgaFifth.equals(downloadPath)) {
                                    ImagePathName = value.getBroadcastImageNameWvgaFifth();
                                    break;
                                }
                            }
                        }
                    } else if (BroadcastImagePathWvgaFour != null) {
                        if (BroadcastImagePathWvgaFour.equals(downloadPath)) {
                            ImagePathName = value.getBroadcastImageNameWvgaFour();
                            break;
                        } else if (BroadcastImagePathWvgaFifth != null) {
                            if (BroadcastImagePathWvgaFifth.equals(downloadPath)) {
                                ImagePathName = value.getBroadcastImageNameWvgaFifth();
                                break;
                            }
                        }
                    } else if (BroadcastImagePathWvgaFifth != null) {
                        if (BroadcastImagePathWvgaFifth.equals(downloadPath)) {
                            ImagePathName = value.getBroadcastImageNameWvgaFifth();
                            break;
                        }
                    }
                }
            }
        }
        return ImagePathName;
    }

    //下载广播图片
    public boolean download(String path,String name) {
        // Declared outside try so the catch and finally blocks can delete a partial file and close
        // whatever was opened.
        BufferedInputStream bis = null;
        FileOutputStream fos = null;
        File file = null;

        try {
            URL url=new URL(path);
            HttpURLConnection conn = (HttpURLConnection)url.openConnection();
            // 6000 ms limits the connect phase and each read.
            conn.setConnectTimeout(6000);
            conn.setReadTimeout(6000);
            conn.connect();
            bis=new BufferedInputStream(conn.getInputStream());
            // Same location handleBroadcastImageDownload checked, built here with "bc/".
            file=new File(Constant.FILE_UXLOCK_CONFIG + "bc/" + name);
            // Rechecked because this public method can be called directly with any name; the
            // already opened stream is still closed in finally.
            if (!isInBroadcastFolder(file)){
                return false;
            }
            // createNewFile returns false when the file already exists, so an existing file is
            // never overwritten; if the bc directory is missing it throws, and the IOException
            // branch logs it.
            if (!file.createNewFile()){
                return false;
            }
            fos=new FileOutputStream(file);
            // Copies in 512-byte chunks until read returns -1 at end of stream.
            byte[] b = new byte[512];
            int len;
            while ((len=bis.read(b)) != -1) {
                fos.write(b, 0, len);
            }
            fos.flush();
            // Closed before the length check so it sees the flushed size; the second close in
            // finally does nothing for these streams.
            fos.close();
            bis.close();
            // A response with no body leaves an empty file, which is deleted and reported as
            // failure.
            if (0 == file.length()){
                file.delete();
                return false;
            }
            return true;

        } catch (MalformedURLException e) {
            // Thrown before any file is created, so nothing is deleted.
            Log.e(TAG,"download() MalformedURLException : " + path, e);
        } catch (SocketTimeoutException e) {
            // fos is non-null only once this call created and opened the file, so only that
            // partial file is deleted.
            if (fos != null) file.delete();
            Log.e(TAG,"download() SocketTimeoutException", e);
        } catch (IOException e) {
            if (fos != null) file.delete();
            Log.e(TAG,"download() IOException : " + path, e);
        } finally {
            if (fos != null){
                try {
                    fos.close();
                } catch (IOException e) {
                    Log.e(TAG,"download() IOException", e);
                }
            }
            if(bis != null){
                try {
                    bis.close();
                } catch (IOException e) {
                    Log.e(TAG,"download() IOException", e);
                }
            }
        }
        // Reached after any caught exception or the folder and createNewFile rejections skip past
        // the copy.
        return false;
    }

    /**
     * Writes into a caller-supplied file, which FileOutputStream creates or truncates, with no
     * folder check and no empty-response check.
     */
    public boolean download(String path,File file) {
        BufferedInputStream bis = null;
        FileOutputStream fos = null;

        try {

            URL url=new URL(path);
            HttpURLConnection conn = (HttpURLConnection)url.openConnection();
            // Only the connect phase has a 6000 ms limit here; no read timeout is set.
            conn.setConnectTimeout(6000);
            conn.connect();
            bis=new BufferedInputStream(conn.getInputStream());
            fos=new FileOutputStream(file);
            byte[] b = new byte[512];
            int len;
            while ((len=bis.read(b)) != -1) {
                fos.write(b, 0, len);
            }
            fos.flush();
            fos.close();
            bis.close();
            // Returns true even for an empty body, unlike the other overload.
            return true;
        } catch (MalformedURLException e) {
            // Retries by calling itself while the shared counter is below 2, deleting the partial
            // file first; with the counter starting at 0 this gives up to two nested retries,
            // three attempts in all, and the attempt that finds it at 2 resets it to 0.
            if (ConnectTimes < 2){
                ConnectTimes++;
                if (fos != null) file.delete();
                download(path,file);
            }else {
                ConnectTimes=0;
            }
            Log.e(TAG,"download() MalformedURLException : " + path, e);
        } catch (SocketTimeoutException e) {
            // Same retry rule for a connect or read timeout.
            if (ConnectTimes < 2){
                ConnectTimes++;
                if (fos != null) file.delete();
                download(path,file);
            }else {
                ConnectTimes=0;
            }
            Log.e(TAG,"download() SocketTimeoutException", e);
        } catch (IOException e) {
            // Same retry rule for other I/O errors; each log line is written after its nested
            // attempts return, so the innermost failure logs first.
            if (ConnectTimes < 2){
                ConnectTimes++;
                if (fos != null) file.delete();
                download(path,file);
            }else {
                ConnectTimes=0;
            }
            Log.e(TAG,"download() IOException : " + path, e);
        } finally {
            // Nested retries close their own streams; this closes only the ones this attempt
            // opened.
            if (fos != null){
                try {
                    fos.close();
                } catch (IOException e) {
                    Log.e(TAG,"download() IOException", e);
                }
            }
            if(bis != null){
                try {
                    bis.close();
                } catch (IOException e) {
                    Log.e(TAG,"download() IOException", e);
                }
            }
        }
        return false;
    }
}
