/*
 * Checked exception that carries the message of a failed download request.
 */
package jone.download;

/**
 * 下载异常类
 * 
 */
public class DownloadException extends Exception {

    public DownloadException() {
    }
    
    public DownloadException(String detailMessage) {
        super(detailMessage);
    }

}
