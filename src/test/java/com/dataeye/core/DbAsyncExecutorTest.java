/*
 * Drives DbAsyncExecutor's database thread by hand through its Robolectric looper, so statements
 * and tasks run only when idleDbThread is called. It checks that bound arguments reach the row a
 * later listener reads, and that execute works on the file at a given path. It also checks that
 * past one hundred pending tasks the extra one is dropped while the pending count returns to zero.
 */
package com.dataeye.core;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DbAsyncExecutorTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void initAgent() {
        // Gives the executor a context for its database file. Init also starts a session and the
        // notify loop.
        AgentCore.init(context);
    }

    private static void idleDbThread() {
        shadowOf(DbAsyncExecutor.getThread().getLooper()).idle();
    }

    @Test
    public void rowWrittenWithBindArgsIsReadByListener() {
        DbAsyncExecutor.executeSql("CREATE TABLE player (name TEXT, level INTEGER)", null);
        DbAsyncExecutor.executeSql("INSERT INTO player VALUES (?, ?)", new Object[] {"Ann", 7});
        final List<String> rows = new ArrayList<>();
        // This is queued after the two statements on the same thread, so by the time it runs the
        // row is in place.
        DbAsyncExecutor.submitTask(new DbResultListener() {
            public void onResult(Object result, SQLiteDatabase db) {
                Cursor cursor = db.rawQuery("SELECT name, level FROM player", null);
                while (cursor.moveToNext()) {
                    rows.add(cursor.getString(0) + ":" + cursor.getInt(1));
                }
                cursor.close();
            }
        });
        idleDbThread();
        assertEquals(Arrays.asList("Ann:7"), rows);
    }

    @Test
    public void executeWorksOnTheFileAtItsPath() {
        String path = new File(context.getCacheDir(), "own.db").getPath();
        DbAsyncExecutor.execute("CREATE TABLE own (v TEXT)", path);
        idleDbThread();
        // The file is opened read-only straight from its path, so the check does not go through
        // the executor.
        SQLiteDatabase db = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READONLY);
        Cursor cursor = db.rawQuery("SELECT name FROM sqlite_master WHERE name = ?", new String[] {"own"});
        assertEquals(1, cursor.getCount());
        cursor.close();
        db.close();
    }

    @Test
    public void pastHundredPendingTasksOneIsDropped() throws Exception {
        final CountDownLatch gate = new CountDownLatch(1);
        // Keeps the database thread busy until the gate opens, so all 101 tasks are posted before
        // any can run.
        DbAsyncExecutor.getHandler().post(new Runnable() {
            public void run() {
                try {
                    gate.await();
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            }
        });
        final AtomicInteger ran = new AtomicInteger();
        for (int i = 0; i < 101; i++) {
            DbAsyncExecutor.postTask(new DbResultListener() {
                public void onResult(Object result, SQLiteDatabase db) {
                    ran.incrementAndGet();
                }
            });
        }
        gate.countDown();
        idleDbThread();
        assertEquals(100, ran.get());
        // Nothing is left counted as pending once the queue drains.
        assertEquals(0, DbAsyncExecutor.pendingCount.get());
    }
}
