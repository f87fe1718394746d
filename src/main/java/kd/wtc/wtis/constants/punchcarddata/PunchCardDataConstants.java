/*
 * Default cap on the number of punch card records in one request.
 */
package kd.wtc.wtis.constants.punchcarddata;

public interface PunchCardDataConstants {

    /**
     * 打卡记录条数上限的默认值
     */
    int PUNCH_CARD_RECORD_DEFAULT_SIZE = 1000;
}
