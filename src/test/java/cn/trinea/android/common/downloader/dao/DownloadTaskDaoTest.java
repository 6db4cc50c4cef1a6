/*
 * Takes one DownloadTask through DownloadTaskDao's add, query, update and delete, querying by the
 * same task object each time. The checks after the update show that it changes status and finish
 * time but keeps the start time stored at insert. A query after delete gives null.
 */
package cn.trinea.android.common.downloader.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import cn.trinea.android.common.downloader.DownloadTask;

import com.solrodor.driver.AppTestCase;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class DownloadTaskDaoTest extends AppTestCase {

    @Test
    public void addsUpdatesQueriesAndDeletesATask() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        DownloadTaskDao dao = new DownloadTaskDao(context);
        DownloadTask task = new DownloadTask(context);
        task.setUrl("http://127.0.0.1/driver.apk");
        task.setName("driver.apk");
        task.setStartTime(1785000000000L);
        dao.addDownloadTask(task);
        assertEquals("driver.apk", dao.queryDownloadTask(task).getName());

        task.setStatus(2);
        // The finish time is set 60000 ms after the start time.
        task.setFinishTime(1785000060000L);
        dao.updateDownloadTask(task);
        DownloadTask found = dao.queryDownloadTask(task);
        assertEquals(2, found.getStatus());
        assertEquals(1785000060000L, found.getFinishTime());
        // The start time, set only before the insert, must survive the update.
        assertEquals(1785000000000L, found.getStartTime());

        dao.deleteDownloadTask(task);
        assertNull(dao.queryDownloadTask(task));
    }
}
