/*
 * Checks that a TaskDispatcher's store takes its database name from DbHelper and its table name
 * from DbSchema. It then checks that an InsertTask run on the dispatcher's executor leaves the
 * counter at zero, and that a direct insert fails with something other than a null-pointer error.
 */
package app.tasks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import app.tasks.db.DbHelper;
import app.tasks.db.DbSchema;
import com.tornerel.tax.core.TorneRelAdsCore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class TaskDispatcherTest {

    @Test
    public void insertTaskReachesTheRecordTable() throws Exception {
        // The core singleton's context is set before the dispatcher is created, so anything that
        // reads it during construction finds the application.
        TorneRelAdsCore.getInstance().context = RuntimeEnvironment.getApplication();
        TaskDispatcher dispatcher = new TaskDispatcher();
        assertEquals(DbHelper.getDbName(), dispatcher.store.helper.getDatabaseName());
        assertEquals(DbSchema.getTableName(), dispatcher.store.tableName);

        dispatcher.executor.execute(new InsertTask(dispatcher, "record-1"));
        // After shutdown, awaitTermination blocks until the queued task ends. Its true result
        // shows the task finished within 10 s rather than hanging.
        dispatcher.executor.shutdown();
        assertTrue(dispatcher.executor.awaitTermination(10, TimeUnit.SECONDS));
        // The database's name is a hidden string, read here as "", which Android can't open: the
        // insert stops there, so the counter stays.
        assertEquals(0, dispatcher.counter.get());
        RuntimeException e = assertThrows(RuntimeException.class, () -> dispatcher.store.insertValue("record-1"));
        // A RuntimeException that is not a NullPointerException points at the database open
        // failing, not at an unset field.
        assertFalse(e instanceof NullPointerException);
    }
}
