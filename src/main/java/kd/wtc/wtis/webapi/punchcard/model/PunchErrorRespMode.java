/*
 * Response model for one rejected record of a punch card request: the record's dataId, an error
 * code such as 001 to 004, and the error message. The class has getters but no setters, so values
 * are set only through the constructor. It is serializable.
 */
package kd.wtc.wtis.webapi.punchcard.model;

import java.io.Serializable;

import kd.bos.openapi.common.custom.annotation.ApiModel;
import kd.bos.openapi.common.custom.annotation.ApiParam;

/**
 * One rejected record of a request, identified by its dataId.
 */
@ApiModel
public class PunchErrorRespMode implements Serializable {

    /**
     * 行数据唯一标识
     */
    @ApiParam(value = "dataId", message = "dataId", example = "111")
    private String dataId;

    /**
     * 错误码
     */
    @ApiParam(value = "errorCode", message = "errorCode", example = "001")
    private String errorCode;

    /**
     * 错误信息
     */
    @ApiParam(value = "errorMsg", message = "errorMsg")
    private String errorMsg;

    /**
     * Stores the three values unchanged, so any cleanup of the message has to happen before
     * construction.
     */
    public PunchErrorRespMode(String dataId, String errorCode, String errorMsg) {
        this.dataId = dataId;
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
    }

    public String getDataId() {
        return dataId;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

}
