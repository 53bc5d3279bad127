package com.tordabex.config.net;

/**
 * Holds the decrypted server reply: error is the status code JsonResponseCallback switches on,
 * message is the server text, and data is the payload as a raw JSON string that callers parse.
 */
public class ApiResponse extends BaseBean {

    private int error;
    private String message;
    private String data;

    public String getData() {
        return data;
    }

    public int getError() {
        return error;
    }

    public String getMessage() {
        return message;
    }

    public void setData(String data) {
        this.data = data;
    }

    public void setError(int error) {
        this.error = error;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    @Override
    public String toString() {
        // The text labels the class as BaseBean and the error code as d.
        return "BaseBean{" +
                "d=" + error +
                ", message='" + message + '\'' +
                ", data='" + data + '\'' +
                '}';
    }
}
