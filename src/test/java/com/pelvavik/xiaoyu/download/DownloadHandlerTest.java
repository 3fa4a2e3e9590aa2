package com.pelvavik.xiaoyu.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Message;

import com.pelvavik.network.ProgressInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The download thread's messages, as DownloadControl's handler takes them.
 */
@RunWith(RobolectricTestRunner.class)
public class DownloadHandlerTest {

    @Test
    public void progressInOneMillisecondAndMessagesForAGoneTaskLeaveTheTasksSound() {
        DownloadControl control = new DownloadControl(RuntimeEnvironment.getApplication());
        DownloadHandler handler = new DownloadHandler(control);
        DownloadTask task = DownloadTask.create("com.example.game2");
        // Key 1 is the arg1 that every message in this test carries.
        control.runningTasks.put(1, task);
        // reports far quicker than one a millisecond, so some come in the same millisecond
        for (int i = 1; i <= 50; i++) {
            // There are fifty reports of 100 more bytes each, so the last one is 5000 of 10000, as
            // checked below.
            handler.handleMessage(progress(i * 100));
            // The speed must stay finite even when two reports share a millisecond, which means
            // zero elapsed time.
            assertFalse(Float.isNaN(task.speed) || Float.isInfinite(task.speed));
        }
        assertEquals(5000, task.downloadedSize);

        // the task was removed while its thread still reported
        control.runningTasks.remove(1);
        // These messages name task 1, which is gone. They must not throw, and they must not leave
        // a task behind.
        handler.handleMessage(Message.obtain(handler, 3, 1, -2));
        handler.handleMessage(Message.obtain(handler, 2, 1, 0));
        assertTrue(control.isIdle());
    }

    private static Message progress(long current) {
        ProgressInfo info = new ProgressInfo();
        info.current = current;
        info.total = 10000;
        // The target is null because the test calls handleMessage directly.
        return Message.obtain(null, 1, 1, 0, info);
    }
}
