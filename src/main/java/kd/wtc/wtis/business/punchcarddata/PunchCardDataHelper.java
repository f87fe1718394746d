/*
 * Reads back the stored punch card records of one batch, loading only status, times and
 * modifytime, the properties that PunchCardDataService.dealWithData changes before it saves the
 * rows again.
 */
package kd.wtc.wtis.business.punchcarddata;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;

public class PunchCardDataHelper {

    private static final HRBaseServiceHelper PUNCH_CARD_HELPER = new HRBaseServiceHelper("wtis_punchcarddata");

    /**
     * The properties that PunchCardDataService reads and writes.
     */
    private static final String SYNC_PROPERTIES = "status,times,modifytime";

    /**
     * 根据批次号查询打卡记录
     */
    public static DynamicObject[] getDataByBatchNumber(String batchNumber) {
        return PUNCH_CARD_HELPER.query(SYNC_PROPERTIES, new QFilter[]{new QFilter("batchnumber", "=", batchNumber)});
    }
}
