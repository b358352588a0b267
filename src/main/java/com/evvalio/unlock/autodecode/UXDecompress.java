/*
 * Splits files appended to a .ux file and cuts the file back to its own length. The length is
 * stored masked at offset 12 and, plus a fixed base, gives the body length. After the body may
 * come a table of 32-byte entries, each an 8-byte little-endian size and a 24-byte name, then the
 * "UXZY" marker, then the data of each entry in table order. checkUXFile calls analysisUX, which
 * classifies the file and fills externalFiles, then saveSourceFiles, which writes each entry's
 * data beside the .ux, then truncateFile. externalFiles is instance state passed between those
 * calls, and the single lazily created instance is shared by all callers.
 */
package com.evvalio.unlock.autodecode;

import com.evvalio.utils.PhoneUtils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.List;

public class UXDecompress {

    private static final String TAG = "UXDecompress";
    /**
     * 每个外部文件的描述占用的空间大小
     */
    private static final int LIST_SOURCE_TOTAL_SIZE = 32;

    /**
     * 读取长度时候所需要的字节长度
     */
    private static final int LENGTH_READ = 4;

    /**
     * 外部描述文件的头的名字占用的字节长度
     */
    private static final int LIST_SOURCE_NAME = 24;

    /**
     * 外部描述文件的头的大小所占用的字节长度
     */
    private static final int LIST_SOURCE_SIZE = 8;

    /**
     * 外部文件结尾的标志字节长度
     */
    private static final int UXZY_SIZE = 4;

    /**
     * UX包解压缩大小,指向头的CZIP数据
     */
    private static final int POSITION_START_READ = 12;

    /**
     * UX字节标志
     */
    static final int[] L_CZIP_KEY = new int[] { 242, 172, 94, 125 };

    /**
     * 结束UX的标志字节
     */
    private static final String LIST_SOURCE_OVER = "UXZY";

    static final int ZY_CZIP_KEY[] = new int[] { 247, 189, 78, 122,
            35, 230, 74, 117 };

    /**
     * Created on the first call to getUXDecompressInstance and reused afterwards, so externalFiles
     * persists between checks.
     */
    private static UXDecompress decompress;

    public static UXDecompress getUXDecompressInstance() {
        if (decompress == null) {
            decompress = new UXDecompress();
        }
        return decompress;

    }

    /**
     * 输入UX文件的路径
     *
     * @param uxPath
     */
    public void checkUXFile(String uxPath) {
        // -2 path,参数为路径，但该路径不存在对应文件
        // -1 文件长度小于UX包的实际大小
        // 0 确保是内部已包含数据的UX
        // 1 仅包含结束标志的UX
        // 2 包含拆分出源文件的UX
        int analysis = analysisUX(uxPath);
        // Cases -2 to 1 leave the file untouched.
        PhoneUtils.Debug(TAG, 102, "analysis :" + analysis);
        switch (analysis) {
            case -1:
            case -2:
            case 0:
            case 1:
                break;
            case 2:
                // Must run before truncation, because the appended data lies past the body length;
                // it relies on externalFiles as filled by the analysisUX call above.
                saveSourceFiles(uxPath);
                try {
                    // Cuts the file to the body length, dropping the table, marker and appended
                    // data that were just written out.
                    truncateFile(uxPath, getUXActualSize(uxPath));
                } catch (IOException e) {
                    e.printStackTrace();
                }// 截断UX包的多余文件数据

                break;
            default:
                break;
        }
    }

    /**
     * 获取UX包的真实大小
     *
     * @param uxPath
     * @return
     */
    private long getUXActualSize(String uxPath) {
        // The four bytes at offset 12 are XORed one by one with L_CZIP_KEY and assembled
        // little-endian, then 632 is added. For example, unmasked bytes 0x10, 0, 0, 0 give 16, so
        // the result is 648.
        long uxActualSize = 632;
        byte[] data_return;
        data_return = getBytes(POSITION_START_READ, LENGTH_READ, uxPath);
        long uxSize = 0;
        int[] i_result = new int[LENGTH_READ];
        for (int i = 0; i < data_return.length; i++) {
            i_result[i] = ((int) data_return[i] & 255)
                    ^ ((int) L_CZIP_KEY[i] & 255);
            uxSize = uxSize + (i_result[i] << (i * 8));
        }
        return uxSize + uxActualSize;
    }

    /**
     * 按小端序计算长度
     *
     * @param buffer
     * @param length
     * @return
     */
    private long getLength(byte[] buffer, int length) {
        // Little-endian: byte i is shifted left by 8*i. For example, the bytes 0x00, 0x04, 0, ...
        // give 0x400 = 1024.
        long retLength = 0;
        int[] result = new int[length];

        for (int i = 0; i < length; i++) {
            result[i] = ((int) buffer[i]) & 255;
            retLength = retLength + (result[i] << 8 * i);
        }

        return retLength;
    }

    /**
     * 得到对应的字符串
     *
     * @param buffer
     *            字符数组
     * @param start
     *            起始位置
     * @param length
     *            指定的长度
     * @return
     */
    private String getName(byte[] buffer, int start, int length) {
        // Copies bytes as chars until the first zero byte or until length bytes; for example,
        // "/a.png" followed by zero padding gives "/a.png".
        char[] names = new char[length];
        int index = 0;
        for (int i = start; i < start + length
                && ((((int) buffer[i]) & 255) != 0x00); i++, index++) {
            names[i - start] = (char) buffer[i];
        }

        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < index; i++) {
            sb.append(names[i]);
        }
        return sb.toString();
    }

    /**
     *
     * @param uxPath
     * @return -2 文件不存在 -1 UX包中的数据没有全部填充 0 UX包已经全部填充 1 UX包不需要进行额外处理 2 UX包需要进行抽包,以保证单个UX包完整
     */
    private int analysisUX(String uxPath) {
        // Also replaces externalFiles whenever the file is longer than body plus marker; the other
        // results leave it as it was.
        File uxFile = new File(uxPath);
        if (!uxFile.exists()) {
            return -2;
        }
        long fileLength = uxFile.length();// 文件实际长度
        long uxLength = getUXActualSize(uxPath);// 从ux文件中读取ux的长度

        if (fileLength < uxLength) {
            return -1;
        } else if (fileLength == uxLength) {
            return 0;// 文件的尾部不是已LIST_SOURCE_OVER结尾
        } else if (fileLength - uxLength == UXZY_SIZE) {// 如果存在四个字节是外部字节的标志当fileLength
            // - uxLength
            // = 4 就判定是满足条件
            return 1;// 已经结尾,不需要拆分出源数据
        } else {
            // Table entries start right after the body. For example, with a body length of 648 the
            // first entry is at 648, the second at 680, and so on.
            externalFiles = new ArrayList<ExternalFile>();
            int count = 0;// 第一个文件

            long listOffSet = uxLength + count * LIST_SOURCE_TOTAL_SIZE;
            while (true) {
                byte[] over = getBytes(listOffSet, UXZY_SIZE, uxPath);

                // Stops on a read failure, on the "UXZY" marker, or when a full 32-byte entry
                // would run past the end of the file; any of these can leave the list empty, yet 2
                // is still returned.
                if (over == null || isOver(over)
                        || listOffSet + LIST_SOURCE_TOTAL_SIZE > fileLength) {
                    break;
                }

                byte[] buffer = this.getBytes(listOffSet,
                        LIST_SOURCE_TOTAL_SIZE, uxPath);
                // Bytes 0 to 7 give the size and bytes 8 to 31 give the name.
                ExternalFile externalFile = new ExternalFile(getLength(buffer,
                        LIST_SOURCE_SIZE), getName(buffer, LIST_SOURCE_SIZE, // 外部文件的名字
                        LIST_SOURCE_NAME));
                externalFiles.add(externalFile);
                // The offset is recomputed from the incremented count rather than added to, so it
                // always equals body + count*32.
                listOffSet = uxLength + ++count * LIST_SOURCE_TOTAL_SIZE;
            }
        }
        return 2;// 截断
    }

    /**
     * 内外部文件列表 因为截取完文件内容后 还是需要list方便操作,所以定义成员变量
     */
    List<ExternalFile> externalFiles = null;

    /**
     * 把UX包实际大小的后面的数据进行截取,保存到指定UX包的父目录
     *
     * @param uxPath
     */
    private void saveSourceFiles(String uxPath) {
        byte[] buffer;
        File uxFile = new File(uxPath);
        File uxParentFile = uxFile.getParentFile();
        if (!uxFile.exists())
            return;
        // Needs externalFiles from a preceding analysisUX on the same file; the entry count fixes
        // where the data starts.
        int sourceFileCount = externalFiles.size();
        long leftover;

        // 1.0 文件的尾部 填充的不是已LIST_SOURCE_OVER结尾 所以+LIST_SOURCE_TOTAL_SIZE开始偏移量
        /**
         * UX包实际长度,外部文件描述列表结束的标志和外部文件描述列表长度
         */
        leftover = getUXActualSize(uxPath) + UXZY_SIZE
                + sourceFileCount * LIST_SOURCE_TOTAL_SIZE;

        // Data starts after the body, the marker and the table, and each entry begins where the
        // previous one ends. For example, with body 648, two entries sized 100 and 50: 648 + 4 +
        // 64 = 716, so the second entry starts at 816.
        for (int index = 0; index < externalFiles.size(); index++) {
            // 计算后续文件的截取位置
            leftover += (index - 1) >= 0 ? externalFiles.get(index - 1).fileSize
                    : 0;

            // 写在UX包的父目录中
            File sourceFile = new File(
                    uxParentFile.getAbsolutePath()
                            + externalFiles.get(index).fileName);
            // An entry that resolves outside the .ux folder, such as "/../x", is skipped; leftover
            // was already advanced, so later entries keep their correct offsets.
            if (!isInsideDirectory(uxParentFile, sourceFile)) {
                continue;
            }
            File sourceParentFile = sourceFile.getParentFile();// 文件的父目录
            // mkdir creates one level only, so a name nested two folders deep whose outer folder
            // is missing fails to write.
            if (!sourceParentFile.exists()) {
                sourceParentFile.mkdir();
            }

            // The size is narrowed to int for the buffer length.
            buffer = getBytes(leftover, (int) externalFiles.get(index).fileSize,
                    uxPath);
            byte2File(buffer, uxParentFile.getAbsolutePath()
                    + externalFiles.get(index).fileName);
        }
    }

    private boolean isInsideDirectory(File dir, File file) {
        try {
            // Canonical paths resolve ".." and symbolic links before comparing. The added
            // separator keeps a sibling such as "/x/uxother" from matching a base of "/x/ux". An
            // IOException counts as outside.
            String base = dir.getCanonicalPath();
            if (!base.endsWith(File.separator)) {
                base = base + File.separator;
            }
            return file.getCanonicalPath().startsWith(base);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * 把字节数组转换成文件 byte[] ----> File
     *
     * @param buf
     * @param filePath
     */
    private void byte2File(byte[] buf, String filePath) {
        BufferedOutputStream bos = null;
        FileOutputStream fos = null;
        File file = null;
        try {
            file = new File(filePath);
            // Opening without append replaces any existing file; failures are printed, not thrown,
            // so the caller carries on.
            fos = new FileOutputStream(file);
            bos = new BufferedOutputStream(fos);
            bos.write(buf);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (bos != null) {
                try {
                    bos.close();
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
     * 判断是否已经结束
     *
     * @param result
     * @return
     */
    private boolean isOver(byte[] result) {
        // Reads the first four bytes as chars and compares them with "UXZY".
        char[] chars = new char[UXZY_SIZE];
        for (int i = 0; i < UXZY_SIZE; i++) {
            chars[i] = (char) result[i];
        }
        String resultString = String.copyValueOf(chars);
        return resultString.equals(LIST_SOURCE_OVER);
    }

    /**
     * 读文件返回一个byte[]
     *
     * @param start
     *            起始位置
     * @param len
     *            长度
     * @param frompath
     *            路径
     */
    private byte[] getBytes(long start, int len, String frompath) {
        byte[] buffer = null;
        FileInputStream fis = null;

        try {

            // A file that cannot be opened yields null. Skip and a single read may deliver fewer
            // bytes than asked for, and any byte not read stays zero.
            fis = new FileInputStream(frompath);
            buffer = new byte[len];
            fis.skip(start);
            fis.read(buffer, 0, len);
        } catch (Exception e) {
            e.printStackTrace();
            buffer = null;
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return buffer;
    }

    /**
     * 截取路径的文件的前面部分的几个字节
     *
     * @param path
     * @param newLength
     * @throws IOException
     */
    public void truncateFile(String path, long newLength) throws IOException {
        // Opens in append mode because a plain FileOutputStream would empty the file on opening.
        // truncate leaves a file no longer than newLength unchanged.
        FileOutputStream fos = new FileOutputStream(path, true);

        FileChannel outChan = fos.getChannel();
        try {
            outChan.truncate(newLength);
            outChan.close();
        } catch (IllegalArgumentException e) {

        }

    }

    /**
     * UX包的截取状态
     */
    class ExternalFile {

        /**
         * 文件名
         */
        String fileName;

        /**
         * 文件大小
         */
        long fileSize;

        /**
         * Arguments come size first, then name, the reverse of the field order.
         */
        public ExternalFile(long fileSize, String fileName) {
            this.fileName = fileName;
            this.fileSize = fileSize;
        }

        @Override
        public String toString() {
            return String.format("fileName[%s] , fileSize[%s]", fileName,
                    fileSize);
        }
    }

}
