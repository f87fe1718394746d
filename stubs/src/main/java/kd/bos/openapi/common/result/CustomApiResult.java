/*
 * Stand-in for the host platform: the result of a web API call, serialized by the host.
 */
package kd.bos.openapi.common.result;

public class CustomApiResult<T> {

    private Boolean status;

    private String message;

    private T data;

    public Boolean getStatus() {
        return status;
    }

    public void setStatus(Boolean status) {
        this.status = status;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
