/*
 * Converts between numbered error codes and validation messages that embed them as "ErrorCode="
 * followed by the code. getErrorCode finds which code a message carries, getErrorMsg strips that
 * marker from the text, and getAppendDesc adds a code's localized description to a message. The
 * constraint messages on the punch card request model supply such markers.
 */
package kd.wtc.wtis.webapi.punchcard.enums;

import kd.wtc.wtbs.common.MultiLangEnumBridge;
import kd.wtc.wtbs.common.util.WTCStringUtils;

public enum RecordErrorCode {

    ERROR_CODE_001("001", new MultiLangEnumBridge("参数不能为空", "RecordErrorCode_0", "wtc-wtis-webapi")),
    ERROR_CODE_002("002", new MultiLangEnumBridge("格式错误", "RecordErrorCode_1", "wtc-wtis-webapi")),
    ERROR_CODE_003("003", new MultiLangEnumBridge("数据重复", "RecordErrorCode_2", "wtc-wtis-webapi")),
    ERROR_CODE_004("004", new MultiLangEnumBridge("参数长度不合法。", "RecordErrorCode_3", "wtc-wtis-webapi"));


    private String code;

    private MultiLangEnumBridge desc;
    /**
     * 用于标记异常返回数据前缀
     */
    private static String ERROR_CODE = "ErrorCode=";

    RecordErrorCode(String code, MultiLangEnumBridge desc) {
        this.code = code;
        this.desc = desc;
    }


    /**
     * 根据消息返回错误码
     *
     * @param message
     * @return
     */
    public static String getErrorCode(String message) {
        // Checks codes in declaration order and returns the first whose marker occurs in the
        // message; a null message throws NullPointerException, and "" means no marker was found.
        for (RecordErrorCode value : RecordErrorCode.values()) {
            String errorCode = ERROR_CODE + value.getCode();
            if (message.contains(errorCode)) {
                return value.getCode();
            }
        }
        return "";
    }

    /**
     * 获取错误信息
     *
     * @param message
     * @param errorCode
     * @return
     */
    public static String getErrorMsg(String message, String errorCode) {
        if (WTCStringUtils.isEmpty(errorCode)) {
            return message;
        }
        // replaceAll treats the marker as a regex, which matches literally for these digit codes,
        // so "x ErrorCode=001" becomes "x " with the trailing space kept.
        return message.replaceAll(RecordErrorCode.ERROR_CODE + errorCode, "");
    }

    /**
     * 附加错误码描述
     *
     * @param errorCode
     * @param message
     */
    public static String getAppendDesc(RecordErrorCode errorCode, String message) {
        return message + errorCode.getDesc();
    }

    public String getCode() {
        return code;
    }

    public String getDesc() {
        // Loads the localized text on each call, so the result follows the current language.
        return desc.loadKDString();
    }

}
