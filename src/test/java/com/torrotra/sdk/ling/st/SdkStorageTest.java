/*
 * Exercises two database-backed stores directly: TrackPendingDatabase, a queue of pending track
 * URLs grouped by type, and LogDatabase, a log table read in batches. Records are inserted, then
 * read back through queryByType or queryLogs to check ordering, updates, replacement by URL and
 * the deletion rules. Each test rebuilds the shared database singletons so it starts from an empty
 * database.
 */
package com.torrotra.sdk.ling.st;

import static org.junit.Assert.assertEquals;

import com.torrotra.sdk.ling.st.database.DatabaseHelper;
import com.torrotra.sdk.ling.st.database.LogDatabase;
import com.torrotra.sdk.ling.st.database.TrackPendingDatabase;
import com.torrotra.sdk.ling.st.database.TrackPendingDatabase.TrackPendingRecord;
import com.torrotra.sdk.ling.st.log.LogBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SdkStorageTest {

    /**
     * Built on the fresh application in setUp, so it opens the database cleared there.
     */
    private TrackPendingDatabase tracks;

    @Before
    public void setUp() {
        // A new application per test: the helper must not keep the last test's database.
        if (DatabaseHelper.instance != null) {
            DatabaseHelper.instance.close();
        }
        DatabaseHelper.instance = null;
        LogDatabase.instance = null;
        tracks = new TrackPendingDatabase(RuntimeEnvironment.getApplication());
    }

    /**
     * createdTime is fixed at 1 because no test depends on it.
     */
    private static TrackPendingRecord record(String url, String type, long nextTime, long expireTime, int retries, int maxRetries) {
        TrackPendingRecord record = new TrackPendingRecord();
        record.url = url;
        record.type = type;
        record.nextTime = nextTime;
        record.expireTime = expireTime;
        record.retryCount = retries;
        record.maxRetryCount = maxRetries;
        record.createdTime = 1L;
        return record;
    }

    private List<String> urls(String type) {
        List<String> urls = new ArrayList<>();
        // queryByType hands back untyped elements, hence the cast.
        for (Object o : tracks.queryByType(type)) {
            urls.add(((TrackPendingRecord) o).url);
        }
        return urls;
    }

    @Test
    public void pendingTrackQueueKeepsUpdatesAndDeletes() {
        tracks.insertRecord(record("u1", "click", 300, 5000, 0, 3));
        tracks.insertRecord(record("u2", "click", 100, 5000, 0, 3));
        tracks.insertRecord(record("u3", "imp", 200, 5000, 0, 3));

        // Rows come back sorted by nextTime, lowest first: u2 at 100 precedes u1 at 300, and u3 of
        // another type is left out.
        assertEquals(List.of("u2", "u1"), urls("click"));
        // Sets u1's retry count to 2; the count comes before the URL.
        tracks.recordUpdateRetryCount(2, "u1");
        tracks.updateNextTime("u1", 50);
        // Moving u1's nextTime to 50 puts it ahead of u2 at 100.
        TrackPendingRecord first = (TrackPendingRecord) tracks.queryByType("click").get(0);
        assertEquals("u1", first.url);
        assertEquals(50, first.nextTime);
        assertEquals(2, first.retryCount);
        // Updating retries and next time leaves the expiry and retry limit as inserted.
        assertEquals(5000, first.expireTime);
        assertEquals(3, first.maxRetryCount);

        tracks.deletePendingTrackByUrl("u2");
        assertEquals(List.of("u1"), urls("click"));
        // Deleting by URL removes that row only.
        assertEquals(List.of("u3"), urls("imp"));
    }

    @Test
    public void sameUrlReplacesTheRecord() {
        tracks.insertRecord(record("u", "click", 100, 5000, 0, 3));
        // The URL acts as the record's key: the second insert replaces the first outright, even
        // moving it to another type.
        tracks.insertRecord(record("u", "deep_fail", 200, 6000, 1, 4));

        assertEquals(List.of(), urls("click"));
        TrackPendingRecord only = (TrackPendingRecord) tracks.queryByType("deep_fail").get(0);
        assertEquals(200, only.nextTime);
        assertEquals(1, only.retryCount);
    }

    @Test
    public void deleteExpiredTrackRemovesExpiredOrExhaustedOfItsTypesOnly() {
        long now = 10_000L;
        // expire_time compares as a number: 9999 is expired, 100000 (a longer string) is not.
        tracks.insertRecord(record("click-expired", "click", 1, 9_999, 0, 3));
        // An expiry equal to now counts as expired too, so the comparison is expire_time <= now.
        tracks.insertRecord(record("click-now", "click", 1, now, 0, 3));
        // Retries 2 of 3 and not yet expired: kept.
        tracks.insertRecord(record("click-live", "click", 1, 100_000, 2, 3));
        // Retries reaching the limit (3 of 3) remove a record even before it expires.
        tracks.insertRecord(record("success-exhausted", "deep_success", 1, 100_000, 3, 3));
        tracks.insertRecord(record("success-live", "deep_success", 1, 100_000, 0, 3));
        // Retries past the limit (5 of 3) remove it as well.
        tracks.insertRecord(record("fail-exhausted", "deep_fail", 1, 100_000, 5, 3));
        // Expired and over its limit, yet kept: deleteExpiredTrack leaves the imp type alone.
        tracks.insertRecord(record("imp-expired", "imp", 1, 1, 9, 3));

        tracks.deleteExpiredTrack(now);

        assertEquals(List.of("click-live"), urls("click"));
        assertEquals(List.of("success-live"), urls("deep_success"));
        assertEquals(List.of(), urls("deep_fail"));
        assertEquals(List.of("imp-expired"), urls("imp"));
    }

    @Test
    public void logStoreGivesTheOldestBatchOfTwentyAndDeletes() {
        LogDatabase logs = new LogDatabase(RuntimeEnvironment.getApplication());
        for (int i = 0; i < 25; i++) {
            logs.insertLog("{\"n\":" + i + "}");
        }
        // A batch holds at most 20 rows, oldest insertion first: n 0 through 19 of the 25.
        ArrayList<LogBean> batch = logs.queryLogs();
        assertEquals(20, batch.size());
        assertEquals("{\"n\":0}", batch.get(0).content);
        assertEquals("{\"n\":19}", batch.get(19).content);

        // Deleting each row by its id frees the next batch, which starts at n 20.
        for (LogBean bean : batch) {
            logs.deleteLog(bean.id);
        }
        ArrayList<LogBean> rest = logs.queryLogs();
        assertEquals(5, rest.size());
        assertEquals("{\"n\":20}", rest.get(0).content);
    }
}
