/*
 * Marks punch card rows as synced: each row's status becomes "1", its sync count rises by one and
 * its modify time is set, and then all rows are saved in a single call.
 */
package kd.wtc.wtis.business.punchcarddata;

import java.util.Date;

import kd.bos.dataentity.entity.DynamicObject;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;

public class PunchCardDataService {

    private static final HRBaseServiceHelper PUNCH_CARD_HELPER = new HRBaseServiceHelper("wtis_punchcarddata");

    /**
     * 同步一批打卡记录：状态由 "0"（已保存）改为 "1"（已同步），同步次数加一
     */
    public static void dealWithData(DynamicObject[] data) {
        // Taken once before the loop, so every row of one call gets the same modify time.
        Date now = new Date();
        for (DynamicObject dyn : data) {
            dyn.set("status", "1");
            // A newly stored record starts at 0, so its first sync makes this 1, as the background
            // sync test expects.
            dyn.set("times", dyn.getInt("times") + 1);
            dyn.set("modifytime", now);
        }
        PUNCH_CARD_HELPER.save(data);
    }
}
