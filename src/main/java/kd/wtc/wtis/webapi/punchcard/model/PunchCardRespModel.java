/*
 * Response to a punch-card push: the count of rows accepted and the list of rows that failed, each
 * as a PunchErrorRespMode; both stay null until set.
 */
package kd.wtc.wtis.webapi.punchcard.model;

import java.io.Serializable;
import java.util.List;

import kd.bos.openapi.common.custom.annotation.ApiModel;
import kd.bos.openapi.common.custom.annotation.ApiParam;

@ApiModel
public class PunchCardRespModel implements Serializable {

    /**
     * 成功个数
     */
    @ApiParam(value = "successNum", message = "successNum", example = "1")
    private Integer successNum;

    /**
     * 推送失败数据集合
     */
    @ApiParam(value = "errorRecords", message = "errorRecords")
    private List<PunchErrorRespMode> errorRecords;

    public Integer getSuccessNum() {
        return successNum;
    }

    public void setSuccessNum(final Integer successNum) {
        this.successNum = successNum;
    }

    /**
     * Returns the stored list itself, so a caller's changes to it show up in this response.
     */
    public List<PunchErrorRespMode> getErrorRecords() {
        return errorRecords;
    }

    public void setErrorRecords(final List<PunchErrorRespMode> errorRecords) {
        this.errorRecords = errorRecords;
    }

}
