package cn.trinea.android.common.downloader.dao;

import cn.trinea.android.common.downloader.DownloadTask;

import java.sql.SQLException;

/**
 * DownloadTask Interface
 * 
 */
public interface DownloadTaskInterface {


    /**
     * insert download task, update if this task exist in database
     * 
     * @param downloadTask
     */
    public void addDownloadTask(DownloadTask downloadTask) throws SQLException;

    /**
     * update download task
     * 
     * @param downloadTask
     */
    public void updateDownloadTask(DownloadTask downloadTask) throws SQLException;

    /**
     * query download task
     * 
     * @param downloadTask
     * @return
     */
    public DownloadTask queryDownloadTask(DownloadTask downloadTask) throws SQLException;

    /**
     * delete download task
     * 
     * @param downloadTask
     */
    public void deleteDownloadTask(DownloadTask downloadTask) throws SQLException;
}
