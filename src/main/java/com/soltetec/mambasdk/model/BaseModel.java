package com.soltetec.mambasdk.model;

/**
 * The server's answer: status "error" with msg on failure, else data holds the encrypted result
 * (see AES.getEncryptionParam), which parses to a BaseModel with the token.
 */
public class BaseModel {
    private String status;
    private String msg;
    private int code;
    private String data;
    private String token;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
