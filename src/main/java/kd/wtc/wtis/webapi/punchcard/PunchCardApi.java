/*
 * Accepts a batch of punch-card records over the open API and marks each bad record in place with
 * an error code and message. It saves the good ones under one shared batch number, then queues
 * that batch on a background pool for further processing. Checks run in a fixed order: batch size,
 * bean constraints, checkParam's field checks, then duplicate detection within the request and
 * against stored rows. Each record's valFlag is the shared state: every later check skips records
 * already failed. The success count and the returned error list are both split on that flag.
 */
package kd.wtc.wtis.webapi.punchcard;

import java.io.Serializable;
import java.security.SecureRandom;
import java.text.DecimalFormat;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import javax.validation.ConstraintViolation;

import kd.bos.context.RequestContext;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.exception.ErrorCode;
import kd.bos.exception.KDBizException;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.openapi.common.custom.annotation.ApiController;
import kd.bos.openapi.common.custom.annotation.ApiMapping;
import kd.bos.openapi.common.custom.annotation.ApiParam;
import kd.bos.openapi.common.custom.annotation.ApiPostMapping;
import kd.bos.openapi.common.result.CustomApiResult;
import kd.bos.openapi.service.custom.validation.ValidatorUtil;
import kd.bos.orm.query.QFilter;
import kd.bos.orm.util.CollectionUtils;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;
import kd.hr.hbp.common.util.HRStringUtils;
import kd.wtc.wtbs.common.helper.WTCAppContextHelper;
import kd.wtc.wtbs.common.util.WTCDateUtils;
import kd.wtc.wtbs.common.util.WTCStringUtils;
import kd.wtc.wtbs.common.util.third.collect.Maps;
import kd.wtc.wtis.business.punchcarddata.PunchCardDataHelper;
import kd.wtc.wtis.business.punchcarddata.PunchCardDataService;
import kd.wtc.wtis.constants.punchcarddata.PunchCardDataConstants;
import kd.wtc.wtis.webapi.punchcard.enums.RecordErrorCode;
import kd.wtc.wtis.webapi.punchcard.model.PunchCardReqMode;
import kd.wtc.wtis.webapi.punchcard.model.PunchCardRespModel;
import kd.wtc.wtis.webapi.punchcard.model.PunchErrorRespMode;
import kd.wtc.wtis.webapi.punchcard.validate.ListValidator;

@ApiController(desc = "punchCardData sync api", value = "punchCardData sync api")
@ApiMapping("/punchCard")
public class PunchCardApi implements Serializable, PunchCardDataConstants {

    private static final long serialVersionUID = 51164900357787652L;
    private static final Log logger = LogFactory.getLog(PunchCardApi.class);

    public static final String DATE_FORMAT = "yyyyMMddHHmmsss";
    /**
     * Pads to four digits, so 7 becomes "0007". Being static and shared, it is only used through a
     * clone.
     */
    public static final DecimalFormat df = new DecimalFormat("0000");


    private static HRBaseServiceHelper PUNCH_CARD_HELPER = new HRBaseServiceHelper("wtis_punchcarddata");
    private static HRBaseServiceHelper PAGE_TIMEZONE_HELPER = new HRBaseServiceHelper("inte_timezone");
    /**
     * Only these two columns are read back, which is enough to rebuild the equipnumber_dataid
     * duplicate key.
     */
    private static String PUNCH_CARD_PROPERTIES = WTCStringUtils.joinOnComma(new String[]{"dataid", "equipnumber"});
    private static String TIMEZONE_PROPERTIES = WTCStringUtils.joinOnComma(new String[]{"name", "number"});


    /**
     * Validate punch card records, store the valid ones in database
     * and sync the stored records asynchronously
     */
    @ApiPostMapping(desc = "punchcard data sync", value = "/syncCardRecords")
    public CustomApiResult<PunchCardRespModel> syncCardRecordService(@ApiParam("records,count cannot exceed 1000") ListValidator<PunchCardReqMode> records) {
        // Any Exception or Throwable is logged and rethrown as KDBizException with an empty code
        // and the cause's message, so the caller never gets a partial result.
        try {
            long startTime = System.currentTimeMillis();
            logger.info("PunchCardApi_accept");
            CustomApiResult<PunchCardRespModel> customApiResult = new CustomApiResult<>();
            // A null or empty list fails at once, without any query or save.
            if (CollectionUtils.isEmpty(records)) {
                customApiResult.setStatus(Boolean.FALSE);
                customApiResult.setMessage(ResManager.loadKDString("请按要求填写“打卡记录”。", "PunchCardApi_1", "wtc-wtis-webapi"));
                return customApiResult;
            }
            // The limit is read from project parameters on every request, not cached.
            if (records.size() > getRecordSize()) {
                customApiResult.setStatus(Boolean.FALSE);
                customApiResult.setMessage(ResManager.loadKDString("打卡记录条数不能超过1000条。", "PunchCardApi_2", "wtc-wtis-webapi"));
                return customApiResult;
            }
            long countTime= System.currentTimeMillis();
            logger.info("PunchCardApi_count_{}",countTime-startTime);

            // bos model validate
            Set<ConstraintViolation<ListValidator<PunchCardReqMode>>> validate = ValidatorUtil.validate(records, PunchCardReqMode.Save.class);
            long validateTime= System.currentTimeMillis();
            logger.info("PunchCardApi_bos_{}",validateTime-countTime);

            if (!CollectionUtils.isEmpty(validate)) {
                for (ConstraintViolation<ListValidator<PunchCardReqMode>> val : validate) {
                    // The leaf bean of each violation is the record that broke the constraint. It
                    // is marked invalid with a code and message derived from the violation
                    // message.
                    PunchCardReqMode valFail = (PunchCardReqMode) val.getLeafBean();
                    String errorCode = RecordErrorCode.getErrorCode(val.getMessage());
                    String errorMsg = RecordErrorCode.getErrorMsg(val.getMessage(), errorCode);
                    setErrorMsg(valFail, errorCode, errorMsg);
                }
            }

            // business param validate
            checkParam(records);

            // stored punch card record
            List<PunchCardReqMode> successList = records.stream().filter(PunchCardReqMode::isValFlag).collect(Collectors.toList());
            PunchCardRespModel punchCardRespModel = new PunchCardRespModel();
            punchCardRespModel.setSuccessNum(successList.size());
            // The response is built before saving. If the save throws, the catch blocks turn that
            // into an exception instead of this result.
            punchCardRespModel.setErrorRecords(buildErrorRecords(records));
            long paramTime= System.currentTimeMillis();
            logger.info("PunchCardApi_param_{}",paramTime-validateTime);
            saveRecords(successList);
            long saveTime= System.currentTimeMillis();
            logger.info("PunchCardApi_save_{}", saveTime - paramTime);

            customApiResult.setStatus(Boolean.TRUE);
            customApiResult.setData(punchCardRespModel);
            long endTime= System.currentTimeMillis();

            logger.info("PunchCardApi_total_{}",endTime-startTime);
            return customApiResult;
        } catch (Exception e) {
            logger.warn("punch_card_error", e);
            throw new KDBizException(e, new ErrorCode("", e.getMessage()));
        }catch (Throwable thr){
            logger.warn("thr_punch_card_error",thr);
            throw new KDBizException(thr, new ErrorCode("", thr.getMessage()));
        }
    }

    /**
     * save record
     */
    private void saveRecords(List<PunchCardReqMode> records) {
        // An empty list generates no batch number and queues nothing.
        if (CollectionUtils.isEmpty(records)) {
            return;
        }
        String batchNumber = getBatchNumber();
        Date currDate = new Date();
        // Every row shares one batch number and one timestamp, so the background task can reload
        // exactly this request's rows.
        List<DynamicObject> saveList = records.stream().map(data -> punchCardModelToDy(data, batchNumber, currDate)).collect(Collectors.toList());
        // The save must finish before the task is queued, otherwise the batch lookup in
        // syncCardRecord could find nothing.
        PUNCH_CARD_HELPER.save(saveList.toArray(new DynamicObject[0]));

        try{
            long syncStart= System.currentTimeMillis();
            // execute returns after queuing, so the logged time covers submission only. A
            // submission failure is logged and swallowed, and the rows stay saved.
            PunchCardSyncSupport.execute(() -> syncCardRecord(batchNumber));
            long syncEnd= System.currentTimeMillis();
            logger.info("PunchCardApi_sync_cardData_{}",syncEnd-syncStart);

        }catch (Exception e){
            logger.warn("PunchCardApi_sync_cardData_error ",e);
        }

    }

    /**
     * Runs on a pool thread: it reloads the saved batch and passes it to the data service. Its
     * rethrown exceptions stay on that thread and never reach the API caller.
     */
    private void syncCardRecord(String batchNumber) {
        try{
            long start= System.currentTimeMillis();
            DynamicObject[] data = PunchCardDataHelper.getDataByBatchNumber(batchNumber);
            PunchCardDataService.dealWithData(data);
            long end= System.currentTimeMillis();
            logger.info("PunchCardApi_sync_cardData：{}",end-start);
        }catch (Exception e){
            logger.warn("PunchCardApi_sync_cardData_error",e);
            throw new KDBizException(e, new ErrorCode("", e.getMessage()));
        }catch (Throwable thr){
            logger.warn("PunchCardApi_sync_cardData_thr",thr);
            throw new KDBizException(thr, new ErrorCode("", thr.getMessage()));
        }
    }


    /**
     * The creator and modifier come from the request context, read on the request thread.
     * punchcarddate takes the combined date-time Date set by checkCardDate. timezone takes the id
     * resolved by checkTimeZone.
     */
    private DynamicObject punchCardModelToDy(PunchCardReqMode mode, String batchNumber, Date currDate) {
        Long uid = RequestContext.get().getCurrUserId();
        DynamicObject dynamicObject = PUNCH_CARD_HELPER.generateEmptyDynamicObject();
        dynamicObject.set("number", mode.getNumber());
        dynamicObject.set("card", mode.getCard());
        dynamicObject.set("punchcarddate", mode.getCardDate());
        dynamicObject.set("punchcardtime", mode.getPunchCardTime());
        dynamicObject.set("timezone", mode.getTimeZoneId());
        dynamicObject.set("accesstag", mode.getInout());
        dynamicObject.set("signsourcename", mode.getSignSource());
        dynamicObject.set("place", mode.getPlace());
        dynamicObject.set("equipment", mode.getEquipment());
        dynamicObject.set("equipnumber", mode.getEquipNumber());
        dynamicObject.set("status", "0");
        dynamicObject.set("times", 0);
        dynamicObject.set("dataid", mode.getDataId());
        dynamicObject.set("batchnumber",batchNumber);
        dynamicObject.set("creator", uid);
        dynamicObject.set("modifier", uid);
        dynamicObject.set("createtime",currDate);
        dynamicObject.set("modifytime", currDate);
        dynamicObject.set("presetbiz1",mode.getPresetBiz1());
        dynamicObject.set("presetbiz2",mode.getPresetBiz2());

        return dynamicObject;
    }

    /**
     * Time zones for the whole list are resolved in one query before the loop. Per record, the
     * first failing check wins and later checks are skipped. The duplicate check then runs only
     * over the survivors.
     */
    public void checkParam(List<PunchCardReqMode> records) {
        Map<String,Long> timeZoneMap=getTimeZoneMap(records);
        Set<String> keySet = timeZoneMap.keySet();
        for (PunchCardReqMode mode : records) {
            if (!mode.isValFlag()) {
                continue;
            }
            nullCheck(mode);

            if (!mode.isValFlag()) {
                continue;
            }
            checkCardDate(mode);

            if (!mode.isValFlag()) {
                continue;
            }
            checkTimeZone(mode, keySet, timeZoneMap);
            if (!mode.isValFlag()) {
                continue;
            }
        }
        checkRepeat(records);
    }

    /**
     * repeat check
     */
    private void checkRepeat(List<PunchCardReqMode> records) {
        // Records failed earlier are excluded, so they neither count as duplicates nor get flagged
        // as one.
        List<PunchCardReqMode> successList = records.stream().filter(PunchCardReqMode::isValFlag).collect(Collectors.toList());
        // request parameters repeat check
        Map<String, Long> keyCountMap = successList.stream().collect(Collectors.groupingBy(this::getGroupKey, Collectors.counting()));

        List<String> dataIds = successList.stream().map(PunchCardReqMode::getDataId).collect(Collectors.toList());
        List<String> equipNumbers = successList.stream().map(PunchCardReqMode::getEquipNumber).collect(Collectors.toList());

        // database repeat check
        List<String> dbKey = getDbDataKey(dataIds, equipNumbers);
        for (PunchCardReqMode data : successList) {
            String repeatKey = getGroupKey(data);
            // repeated in request: reject all but the last occurrence
            Long num = keyCountMap.get(repeatKey);
            if(null !=num && 1< num){
                setErrorMsg(data, RecordErrorCode.ERROR_CODE_003, RecordErrorCode.ERROR_CODE_003.getDesc());
                num=num-1;
                keyCountMap.put(getGroupKey(data),num);
                continue;
            }
            // Only the one occurrence left in the request is compared with stored rows.
            if (dbKey.contains(repeatKey)) {
                setErrorMsg(data, RecordErrorCode.ERROR_CODE_003, RecordErrorCode.ERROR_CODE_003.getDesc());
            }
        }
    }

    /**
     * get timeZone db key
     */
    private Map<String,Long> getTimeZoneMap(List<PunchCardReqMode> list) {
        // Takes every record with a non-empty time zone, including ones already marked invalid.
        // Repeated numbers stay in the IN list.
        List<String> timeZoneList = list.stream().filter(data -> WTCStringUtils.isNotEmpty(data.getTimeZone()))
                .map(PunchCardReqMode::getTimeZone).collect(Collectors.toList());
        return getDbTimeZoneKey(timeZoneList);
    }

    private Map<String, Long> getDbTimeZoneKey(List<String> timeZoneNumberList) {
        // An empty list returns an empty map and skips the query.
        Map<String, Long> resMap = Maps.newHashMapWithExpectedSize(16);
        if (CollectionUtils.isEmpty(timeZoneNumberList)) {
            return resMap;
        }
        DynamicObject[] query = PAGE_TIMEZONE_HELPER.query(TIMEZONE_PROPERTIES, new QFilter[]{new QFilter("number", "in", timeZoneNumberList)});
        for (DynamicObject dyn : query) {
            // Maps time-zone number to row id. If two rows share a number, the later one wins.
            resMap.put(dyn.getString("number"), dyn.getLong("id"));
        }
        return resMap;
    }

    /**
     * null check
     */
    private void nullCheck(PunchCardReqMode mode) {
        // Fails only when both the number and the card are empty. Either one alone is enough. The
        // message is appended to whatever message the record already carries.
        if (HRStringUtils.isEmpty(mode.getNumber()) && HRStringUtils.isEmpty(mode.getCard())) {
            String msg = ResManager.loadKDString("工号和考勤卡号不能同时为空；", "PunchCardApi_3", "wtc-wtis-webapi");
            String errorMsg = mode.getErrorMsg() + msg;
            setErrorMsg(mode, RecordErrorCode.ERROR_CODE_001, errorMsg);
        }
    }





    /**
     * card date check
     */
    private void checkCardDate(PunchCardReqMode mode) {
        // Parses in two stages: the date alone as yyyy-MM-dd, then the date plus a space plus the
        // time as yyyy-MM-dd HH:mm:ss. Either a null result or an exception marks ERROR_CODE_002,
        // with a message naming the field that failed.
        String dateErrorMsg = ResManager.loadKDString("打卡日期:punchCardDate,数据格式错误。", "PunchCardApi_4", "wtc-wtis-webapi");
        try {
            String date = mode.getPunchCardDate();
            Date cardDate = WTCDateUtils.str2Date(date, "yyyy-MM-dd");
            if (null == cardDate) {
                setErrorMsg(mode, RecordErrorCode.ERROR_CODE_002, dateErrorMsg);
                return;
            }
        } catch (Exception e) {
            setErrorMsg(mode, RecordErrorCode.ERROR_CODE_002, dateErrorMsg);
            return;
        }

        String dateTimeErrorMsg = ResManager.loadKDString("打卡时间点:punchCardTime,数据格式错误。", "PunchCardApi_5", "wtc-wtis-webapi");
        try {
            String time = mode.getPunchCardTime();
            Date cardTime = WTCDateUtils.str2Date(mode.getPunchCardDate() + " " + time, "yyyy-MM-dd HH:mm:ss");
            if (null == cardTime) {
                setErrorMsg(mode, RecordErrorCode.ERROR_CODE_002, dateTimeErrorMsg);
                return;
            }
            // Only a fully parsed date-time is stored. This Date is what punchCardModelToDy writes
            // to punchcarddate.
            mode.setCardDate(cardTime);
        } catch (Exception e) {
            setErrorMsg(mode, RecordErrorCode.ERROR_CODE_002, dateTimeErrorMsg);
            return;
        }
    }

    /**
     * time zone check
     */
    private void checkTimeZone(PunchCardReqMode mode, Set<String> timeZoneKey,  Map<String,Long> timeZoneMap) {
        // A blank time zone is allowed and leaves timeZoneId untouched.
        if (HRStringUtils.isEmpty(mode.getTimeZone())) {
            return;
        }
        // has no param
        if (!timeZoneKey.contains(mode.getTimeZone())) {
            // A number missing from the table fails with ERROR_CODE_002, using the code's
            // description combined with the time-zone label.
            setErrorMsg(mode, RecordErrorCode.ERROR_CODE_002, getAppendErrorMsg(RecordErrorCode.ERROR_CODE_002,ResManager.loadKDString("时区", "PunchCardApi_6", "wtc-wtis-webapi")));
        }else {
            mode.setTimeZoneId(timeZoneMap.get(mode.getTimeZone()));
        }
    }

    /**
     * appen error msg
     */
    private String getAppendErrorMsg(RecordErrorCode errorCode,String errorMsg){
    	// RecordErrorCode builds the combined text.
    	return RecordErrorCode.getAppendDesc(errorCode,errorMsg);
    }


    /**
     * param invalidate
     */
    private void setErrorMsg(PunchCardReqMode mode, RecordErrorCode errorCode, String errorMsg) {
        // Clearing valFlag is what removes the record from every later check and from the saved
        // list. The message and code overwrite any earlier values.
        mode.setValFlag(false);
        mode.setErrorMsg(errorMsg);
        mode.setErrorCode(errorCode.getCode());
    }

    /**
     * bos validate invalidate
     */
    private void setErrorMsg(PunchCardReqMode mode, String errorCode, String errorMsg) {
        // Used for bean-validation failures, where the code is a string derived from the violation
        // message rather than an enum.
        mode.setValFlag(false);
        mode.setErrorMsg(errorMsg);
        mode.setErrorCode(errorCode);
    }

    private String getGroupKey(PunchCardReqMode mode) {
        // Equipment "E1" and dataId "100" give "E1_100". String concatenation turns a null part
        // into "null".
        return mode.getEquipNumber() + "_" + mode.getDataId();
    }

    private String getGroupKeyByDyn(DynamicObject dyn) {
        // Uses the same format as getGroupKey, so stored keys compare directly with request keys.
        return dyn.getString("equipnumber") + "_" + dyn.getString("dataid");
    }

    /**
     * serach db data key
     */
    private List<String> getDbDataKey(List<String> dataIds, List<String> equipNumbers) {
        // With no valid records, this returns without querying.
        if (CollectionUtils.isEmpty(dataIds)) {
            return Collections.emptyList();
        }
        QFilter equipNumberQf = new QFilter("equipnumber", "in", equipNumbers);
        QFilter dataIdQf = new QFilter("dataid", "in", dataIds);
        DynamicObject[] query = PUNCH_CARD_HELPER.query(PUNCH_CARD_PROPERTIES, new QFilter[]{equipNumberQf, dataIdQf});
        // Yields one key per matching stored row.
        return Arrays.asList(query).stream().map(this::getGroupKeyByDyn).collect(Collectors.toList());
    }


    private String getBatchNumber() {
        // Two requests in the same second differ only in these four random digits, for example
        // "0042" when the draw is 42. DecimalFormat is not thread-safe, so each call formats with
        // its own copy of df.
        return WTCDateUtils.date2Str(new Date(), DATE_FORMAT) + ((DecimalFormat) df.clone()).format(new SecureRandom().nextInt(10000));
    }


    public int getRecordSize() {
        // Falls back to PUNCH_CARD_RECORD_DEFAULT_SIZE when the parameter is absent.
        return WTCAppContextHelper.getProjectParams().getIntValue("kd.wtc.wtis.punchcard.requestSize", PUNCH_CARD_RECORD_DEFAULT_SIZE);
    }

    /**
     * build error records by punch card record
     */
   private List<PunchErrorRespMode> buildErrorRecords(List<PunchCardReqMode> records){
        // Covers every record with valFlag cleared, in request order, whichever check failed it.
        return records.stream().filter(req-> !req.isValFlag()).map(this::punchCardToErrorRespMode).collect(Collectors.toList());
   }

    /**
     * punch card record to errorModel
     */
   private PunchErrorRespMode punchCardToErrorRespMode(PunchCardReqMode mode){
        // The dataId lets the caller match each error to the record it sent.
        return new PunchErrorRespMode(mode.getDataId(),mode.getErrorCode(),mode.getErrorMsg());
   }



}
