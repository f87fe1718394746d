/*
 * Holds one request row of a punch-card push, checked with Bean Validation under the Save group,
 * and then records its own outcome. Each failing constraint gives a message ending in
 * "ErrorCode=NNN", which RecordErrorCode can split into code and text. Results are stacked on the
 * row through setErrorMsg and setErrorCode, which append rather than replace. cardDate and
 * timeZoneId have no constraint or API description and are filled only through their setters.
 */
package kd.wtc.wtis.webapi.punchcard.model;

import java.io.Serializable;
import java.util.Date;

import javax.validation.constraints.NotBlank;

import kd.bos.openapi.common.custom.annotation.ApiModel;
import kd.bos.openapi.common.custom.annotation.ApiParam;
import kd.wtc.wtis.webapi.punchcard.constraints.InOut;

import org.hibernate.validator.constraints.Length;

@ApiModel
public class PunchCardReqMode implements Serializable {

    /**
     * These constraints fire only when a validator runs with the Save group; a blank value gives
     * code 001, more than 50 characters gives 004, and null passes Length but fails NotBlank.
     */
    @NotBlank(groups = Save.class, message = "Row data unique ID:dataId,Parameter cannot be empty ErrorCode=001")
    @Length(max = 50, message = "Row data unique ID:dataId,Length cannot exceed 50 ErrorCode=004", groups = Save.class)
    @ApiParam(required = true, value = "Row data unique ID,The same attendance equipment cannot be duplicate,Length cannot exceed 50",
            example = "111", message = "Row data unique ID")
    private String dataId;

    /**
     * Optional: only the length is checked, so a null or empty value passes.
     */
    @Length(max = 50, message = "number,Length cannot exceed 50 ErrorCode=004", groups = Save.class)
    @ApiParam(value = "number,Length cannot exceed 50",
            example = "0005", message = "number")
    private String number;

    /**
     * The enforced limit is the Length maximum of 100 characters; no constraint in this class
     * requires number or card to be present.
     */
    @Length(max = 100, message = "card number:card,Length cannot exceed 100  ErrorCode=004", groups = Save.class)
    @ApiParam(value = "card number, Both the job number and the attendance card number cannot be blank at the same time. One must have a value,Length cannot exceed 50"
            , example = "0000008"
            , message = "card number")
    private String card;

    /**
     * Only non-blankness is checked; nothing on this field enforces the yyyy-MM-dd format, so
     * "15/08/2022" passes validation here.
     */
    @NotBlank(groups = Save.class,
            message = "punchCardDate,Parameter cannot be empty ErrorCode=001")
    @ApiParam(required = true, value = "punchCardDate：format：`yyyy-MM-dd`"
            , example = "2022-08-15"
            , message = "punchCardDate")
    private String punchCardDate;

    /**
     * Date-typed counterpart of punchCardDate, with no constraint and no API description.
     */
    private Date cardDate;

    /**
     * As with the date, only NotBlank applies; the HH:mm:ss format is not checked by any
     * annotation here.
     */
    @NotBlank(groups = Save.class, message = "punchCardTime,Parameter cannot be empty ErrorCode=001")
    @ApiParam(required = true, value = "punchCardTime: format：`HH:mm:ss`", example = "14:15:16", message = "punchCardTime",
            groups = Save.class)
    private String punchCardTime;

    @Length(max = 50, groups = Save.class, message = "timeZone,Length cannot exceed 50  ErrorCode=004")
    @ApiParam(value = "timeZone,Length cannot exceed 50", example = "Asia/Shanghai", message = "timeZone")
    private String timeZone;

    /**
     * Numeric id form of the time zone, with no constraint; it is set only through setTimeZoneId.
     */
    private Long timeZoneId;

    /**
     * InOutConstraintValidator accepts an empty value or exactly "on" or "off"; any other value,
     * such as "in", gives code 002.
     */
    @InOut(groups = Save.class, message = "inout,value must on-in or off-out  ErrorCode=002")
    @ApiParam(value = "inout on-in off-out", example = "on", message = "inout")
    private String inout;

    /**
     * Required: a blank value yields 001, and more than 60 characters yields 004.
     */
    @NotBlank(groups = Save.class, message = "equipNumber,Parameter cannot be empty  ErrorCode=001")
    @Length(max = 60, groups = Save.class, message = "equipNumber,Length cannot exceed 60  ErrorCode=004")
    @ApiParam(required = true,
            value = "equipNumber，It is used to identify equipment and maintain equipment information in the system before docking,Length cannot exceed 60",
            example = "cqk00062024",
            message = "equipNumber")
    private String equipNumber;

    @Length(max = 100, groups = Save.class, message = "equipment,Length cannot exceed 100  ErrorCode=004")
    @ApiParam(value = "equipment,Length cannot exceed 100", example = "Akaoqingji", message = "equipment",
            groups = Save.class)
    private String equipment;

    @Length(max = 100, groups = Save.class, message = "signSource,Length cannot exceed 100  ErrorCode=004")
    @ApiParam(value = "signSource,Length cannot exceed 100", example = "shenzhengkaoqingji", message = "signSource",
            groups = Save.class)
    private String signSource;

    @Length(max = 255, groups = Save.class, message = "place,Length cannot exceed 255  ErrorCode=004")
    @ApiParam(value = "place,Length cannot exceed 255 ", example = "aaaa", message = "place",
            groups = Save.class)
    private String place;

    @Length(max = 255, groups = Save.class, message = "presetBiz1,Length cannot exceed 255  ErrorCode=004")
    @ApiParam(value = "presetBiz1,Length cannot exceed 255 ", example = "Reserved Business Fields 1", message = "presetBiz1",
            groups = Save.class)
    private String presetBiz1;

    @Length(max = 255, groups = Save.class, message = "presetBiz2,Length cannot exceed 255  ErrorCode=004")
    @ApiParam(value = "presetBiz2,Length cannot exceed 255 ", example = "Reserved Business Fields 2", message = "presetBiz2",
            groups = Save.class)
    private String presetBiz2;

    /**
     * Starts true for every new row and changes only through setValFlag.
     */
    private boolean valFlag = Boolean.TRUE;

    /**
     * 保存错误信息
     */
    private String errorMsg;

    /**
     * Null until the first setErrorCode call; unlike getErrorMsg, getErrorCode then returns null,
     * not "".
     */
    private String errorCode;

    public boolean isValFlag() {
        return valFlag;
    }

    public void setValFlag(boolean valFlag) {
        this.valFlag = valFlag;
    }

    public String getDataId() {
        return dataId;
    }

    public void setDataId(String dataId) {
        this.dataId = dataId;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getCard() {
        return card;
    }

    public void setCard(String card) {
        this.card = card;
    }

    public String getPunchCardDate() {
        return punchCardDate;
    }


    public void setPunchCardDate(String punchCardDate) {
        this.punchCardDate = punchCardDate;
    }

    public String getPunchCardTime() {
        return punchCardTime;
    }

    public void setPunchCardTime(String punchCardTime) {
        this.punchCardTime = punchCardTime;
    }

    public String getTimeZone() {
        return timeZone;
    }

    public void setTimeZone(String timeZone) {
        this.timeZone = timeZone;
    }

    public String getInout() {
        return inout;
    }

    public void setInout(String inout) {
        this.inout = inout;
    }

    public String getEquipNumber() {
        return equipNumber;
    }

    public void setEquipNumber(String equipNumber) {
        this.equipNumber = equipNumber;
    }


    public String getEquipment() {
        return equipment;
    }

    public void setEquipment(String equipment) {
        this.equipment = equipment;
    }

    public String getSignSource() {
        return signSource;
    }

    public void setSignSource(String signSource) {
        this.signSource = signSource;
    }

    public String getPlace() {
        return place;
    }

    public void setPlace(String place) {
        this.place = place;
    }

    public String getErrorMsg() {
        // Returns "" rather than null before any message has been set.
        return errorMsg == null ? "" : errorMsg;

    }

    public void setErrorMsg(final String errorMsg) {
        // Appends instead of overwriting: after setErrorMsg("a") and then setErrorMsg("b") the
        // field holds "a;b", so one row can collect several failures, and this setter cannot clear
        // it.
        this.errorMsg = this.errorMsg == null ? errorMsg : this.errorMsg + ";" + errorMsg;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(final String errorCode) {
        // Same accumulation as setErrorMsg, so setting "001" and then "004" leaves "001;004".
        this.errorCode = this.errorCode == null ? errorCode : this.errorCode + ";" + errorCode;
    }

    public Long getTimeZoneId() {
        return timeZoneId;
    }

    public void setTimeZoneId(Long timeZoneId) {
        this.timeZoneId = timeZoneId;
    }

    public Date getCardDate() {
        return cardDate;
    }

    public void setCardDate(Date cardDate) {
        this.cardDate = cardDate;
    }

    public String getPresetBiz1() {
        return presetBiz1;
    }

    public void setPresetBiz1(String presetBiz1) {
        this.presetBiz1 = presetBiz1;
    }

    public String getPresetBiz2() {
        return presetBiz2;
    }

    public void setPresetBiz2(String presetBiz2) {
        this.presetBiz2 = presetBiz2;
    }

    /**
     * Marker interface naming the validation group on the constraints above; every one of them
     * lists only this group, so validating with the default group alone skips them all.
     */
    public interface Save {

    }
}
