/*
 * Runs PunchCardApi.syncCardRecordService end to end against the wtis_punchcarddata entity. Valid
 * records are stored with status "0" and a sync count of 0 under a shared batch number. Invalid
 * and duplicate records are reported by dataId with codes 001 to 004 and are not stored. A
 * background task later marks stored rows as synced. A one-time setup saves an Asia/Shanghai time
 * zone row and sets the current user to 42, and each test uses its own dataIds and equipment
 * numbers.
 */
package kd.wtc.wtis.webapi.punchcard;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.stream.Collectors;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import kd.bos.context.RequestContext;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.openapi.common.result.CustomApiResult;
import kd.bos.orm.query.QFilter;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;
import kd.wtc.wtbs.common.util.WTCDateUtils;
import kd.wtc.wtis.webapi.punchcard.enums.RecordErrorCode;
import kd.wtc.wtis.webapi.punchcard.model.PunchCardReqMode;
import kd.wtc.wtis.webapi.punchcard.model.PunchCardRespModel;
import kd.wtc.wtis.webapi.punchcard.model.PunchErrorRespMode;
import kd.wtc.wtis.webapi.punchcard.validate.InOutConstraintValidator;
import kd.wtc.wtis.webapi.punchcard.validate.ListValidator;

public class PunchCardApiTest {

    private static final HRBaseServiceHelper PUNCH_CARD_HELPER = new HRBaseServiceHelper("wtis_punchcarddata");

    /**
     * Id of the time zone row saved in setUp, compared with the timezone stored for the record
     * that named Asia/Shanghai.
     */
    private static long shanghaiId;

    @BeforeAll
    static void setUp() {
        HRBaseServiceHelper timeZoneHelper = new HRBaseServiceHelper("inte_timezone");
        DynamicObject shanghai = timeZoneHelper.generateEmptyDynamicObject();
        shanghai.set("number", "Asia/Shanghai");
        shanghai.set("name", "Asia/Shanghai");
        timeZoneHelper.save(new DynamicObject[]{shanghai});
        // Read after the save, once the new row has been given its id.
        shanghaiId = shanghai.getLong("id");
        // Records stored by the API take this user as creator, which the first test checks as 42.
        RequestContext.get().setCurrUserId(42L);
    }

    /**
     * Builds a record that passes every check, for employee 0005 punched at 2022-08-15 14:15:16
     * with no time zone and no inout; a test changes one field to make it fail.
     */
    private static PunchCardReqMode record(String dataId, String equipNumber) {
        PunchCardReqMode mode = new PunchCardReqMode();
        mode.setDataId(dataId);
        mode.setNumber("0005");
        mode.setPunchCardDate("2022-08-15");
        mode.setPunchCardTime("14:15:16");
        mode.setEquipNumber(equipNumber);
        return mode;
    }

    /**
     * Posts records the way the web API receives them, wrapped in a ListValidator so that each
     * row's constraints are checked.
     */
    private static CustomApiResult<PunchCardRespModel> post(PunchCardReqMode... modes) {
        ListValidator<PunchCardReqMode> records = new ListValidator<>();
        records.addAll(Arrays.asList(modes));
        return new PunchCardApi().syncCardRecordService(records);
    }

    /**
     * Collectors.toMap throws on two errors with the same dataId, so this helper suits only
     * results that reject each dataId at most once.
     */
    private static Map<String, String> errorCodes(CustomApiResult<PunchCardRespModel> result) {
        return result.getData().getErrorRecords().stream()
                .collect(Collectors.toMap(PunchErrorRespMode::getDataId, PunchErrorRespMode::getErrorCode));
    }

    private static DynamicObject[] stored(String... dataIds) {
        return PUNCH_CARD_HELPER.query("status,times,creator,punchcarddate,timezone,batchnumber",
                new QFilter[]{new QFilter("dataid", "in", Arrays.asList(dataIds))});
    }

    @Test
    void validRecordsAreStoredUnsyncedUnderOneBatch() throws Exception {
        // Every pool thread waits, so the stored rows are read before the background sync.
        CountDownLatch release = new CountDownLatch(1);
        // Submitting ENGINE_POOL_SIZE blocking tasks occupies every thread, so the sync task that
        // the post queues cannot run until release counts down; with one task fewer, the sync
        // could set status to "1" before the asserts.
        for (int i = 0; i < PunchCardSyncSupport.ENGINE_POOL_SIZE; i++) {
            PunchCardSyncSupport.execute(() -> {
                try {
                    // The await has no timeout, so these threads stay blocked until the finally
                    // block releases them.
                    release.await();
                } catch (InterruptedException e) {
                    // Restores the interrupt flag, which catching the exception had cleared.
                    Thread.currentThread().interrupt();
                }
            });
        }
        try {
            PunchCardReqMode withZone = record("ok1", "E1");
            withZone.setTimeZone("Asia/Shanghai");
            CustomApiResult<PunchCardRespModel> result = post(withZone, record("ok2", "E1"));

            assertTrue(result.getStatus());
            assertEquals(2, result.getData().getSuccessNum());
            assertTrue(result.getData().getErrorRecords().isEmpty());
            DynamicObject[] rows = stored("ok1", "ok2");
            assertEquals(2, rows.length);
            // Both records of one request share one batch number.
            assertEquals(rows[0].getString("batchnumber"), rows[1].getString("batchnumber"));
            for (DynamicObject row : rows) {
                // Status "0" and a sync count of 0 show that the records are not yet synced while
                // the pool is still blocked.
                assertEquals("0", row.getString("status"));
                assertEquals(0, row.getInt("times"));
                assertEquals(42L, row.getLong("creator"));
                // The date and time fields are joined into one punch date, in the form yyyy-MM-dd
                // HH:mm:ss.
                assertEquals(WTCDateUtils.str2Date("2022-08-15 14:15:16", "yyyy-MM-dd HH:mm:ss"), row.get("punchcarddate"));
            }
            // Only ok1 named a zone, so the larger timezone id of the two rows must be Shanghai's;
            // taking the maximum keeps the check free of the order in which the rows come back.
            assertEquals(shanghaiId, Arrays.stream(rows).mapToLong(row -> row.getLong("timezone")).max().getAsLong());
        } finally {
            // Runs even when an assertion fails, so the blocked threads are freed for later tests'
            // background syncs.
            release.countDown();
        }
    }

    @Test
    void emptyRequestIsRejected() {
        // A request with no records fails as a whole, with status false and a message instead of
        // per-record errors.
        CustomApiResult<PunchCardRespModel> result = post();

        assertFalse(result.getStatus());
        assertEquals("请按要求填写“打卡记录”。", result.getMessage());
    }

    @Test
    void moreRecordsThanTheLimitAreRejected() {
        // 1001 is one over the limit of 1000; the request fails on its size alone, so the same
        // empty record can fill every slot.
        PunchCardReqMode[] modes = new PunchCardReqMode[1001];
        Arrays.fill(modes, new PunchCardReqMode());

        CustomApiResult<PunchCardRespModel> result = post(modes);

        assertFalse(result.getStatus());
        assertEquals("打卡记录条数不能超过1000条。", result.getMessage());
    }

    @Test
    void invalidRecordsAreReportedAndNotStored() {
        // A blank dataId gets 001 and is still reported under the key " ".
        PunchCardReqMode blankId = record(" ", "E2");
        PunchCardReqMode tooLong = record("long", "E2");
        // 256 characters, one over the 255 limit named in the code 004 message.
        tooLong.setPlace(new String(new char[256]).replace('\0', 'x'));
        PunchCardReqMode badInout = record("inout", "E2");
        // "in" is neither "on" nor "off", so it gets 002.
        badInout.setInout("in");
        PunchCardReqMode nobody = record("nobody", "E2");
        // A missing employee number gets 001, like the blank dataId.
        nobody.setNumber(null);
        PunchCardReqMode badDate = record("date", "E2");
        // February 30 does not exist, so this date gets 002.
        badDate.setPunchCardDate("2022-02-30");
        PunchCardReqMode badTime = record("time", "E2");
        // A time without seconds does not match HH:mm:ss, so it gets 002.
        badTime.setPunchCardTime("14:15");
        PunchCardReqMode badZone = record("zone", "E2");
        // A zone that is not in the time zone table gets 002.
        badZone.setTimeZone("Mars/Olympus");

        CustomApiResult<PunchCardRespModel> result = post(record("valid", "E2"), blankId, tooLong, badInout, nobody, badDate, badTime, badZone);

        // The status stays true when only some records fail; only the one valid record counts as a
        // success.
        assertTrue(result.getStatus());
        assertEquals(1, result.getData().getSuccessNum());
        Map<String, String> codes = errorCodes(result);
        assertEquals("001", codes.get(" "));
        assertEquals("004", codes.get("long"));
        assertEquals("002", codes.get("inout"));
        assertEquals("001", codes.get("nobody"));
        assertEquals("002", codes.get("date"));
        assertEquals("002", codes.get("time"));
        assertEquals("002", codes.get("zone"));
        // The ErrorCode= marker is stripped from every message before it reaches the caller.
        assertTrue(result.getData().getErrorRecords().stream().noneMatch(error -> error.getErrorMsg().contains("ErrorCode=")));
        // Of the eight dataIds, only "valid" was stored.
        assertEquals(1, stored("valid", " ", "long", "inout", "nobody", "date", "time", "zone").length);
    }

    @Test
    void duplicatesInTheRequestAndInStoreAreRejected() {
        PunchCardReqMode first = record("dup", "E3");
        PunchCardReqMode last = record("dup", "E3");

        CustomApiResult<PunchCardRespModel> result = post(first, last);

        assertEquals(1, result.getData().getSuccessNum());
        // The API writes its verdict onto the request objects: the earlier duplicate gets 003, and
        // the later one keeps valFlag true and is the one stored.
        assertEquals("003", first.getErrorCode());
        assertTrue(last.isValFlag());
        // A new request whose dataId is already stored also gets 003, and no second row is stored.
        CustomApiResult<PunchCardRespModel> again = post(record("dup", "E3"));
        assertEquals(0, again.getData().getSuccessNum());
        assertEquals("003", errorCodes(again).get("dup"));
        assertEquals(1, stored("dup").length);
    }

    @Test
    void storedBatchIsSyncedInTheBackground() throws InterruptedException {
        post(record("sync", "E4"));

        // Polls every 20 ms for up to 10 seconds for the background sync to set status "1"; the
        // assert after the loop fails if it never does.
        long deadline = System.currentTimeMillis() + 10000;
        while (!"1".equals(stored("sync")[0].getString("status")) && System.currentTimeMillis() < deadline) {
            Thread.sleep(20);
        }
        assertEquals("1", stored("sync")[0].getString("status"));
        // One sync raised the count from 0 to 1.
        assertEquals(1, stored("sync")[0].getInt("times"));
    }

    @Test
    void errorCodeIsReadFromTheMessageMarkerAndStripped() {
        // getErrorCode returns the text after the marker, and getErrorMsg removes the marker and
        // the code but keeps the trailing spaces.
        assertEquals("004", RecordErrorCode.getErrorCode("place,Length cannot exceed 255  ErrorCode=004"));
        assertEquals("place,Length cannot exceed 255  ", RecordErrorCode.getErrorMsg("place,Length cannot exceed 255  ErrorCode=004", "004"));
        // Without a marker, the code is empty and the message comes back unchanged.
        assertEquals("", RecordErrorCode.getErrorCode("no marker"));
        assertEquals("no marker", RecordErrorCode.getErrorMsg("no marker", ""));
    }

    @Test
    void inoutAcceptsOnlyEmptyOnOrOff() {
        InOutConstraintValidator validator = new InOutConstraintValidator();
        // These calls pass null as the context, so a null or unset inout passes without using it.
        assertTrue(validator.isValid(null, null));
        assertTrue(validator.isValid("", null));
        assertTrue(validator.isValid("on", null));
        assertTrue(validator.isValid("off", null));
        // Matching is case-sensitive.
        assertFalse(validator.isValid("ON", null));
        assertFalse(validator.isValid("in", null));
    }
}
