/*
 * Plain response bean holding a message, an int code, a proxy IP and port, and an IP. Each field
 * has a getter and a setter with no validation, and code defaults to 0 when it is never set. The
 * proxy port is kept as a String and is not parsed.
 */
package com.milerio.detector.bean.response;

public class ConfigData {

    private String msg;
    private String proxyPort;
    private int code;
    private String proxyIp;
    private String ip;

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getProxyPort() {
        return proxyPort;
    }

    public void setProxyPort(String proxyPort) {
        this.proxyPort = proxyPort;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getProxyIp() {
        return proxyIp;
    }

    public void setProxyIp(String proxyIp) {
        this.proxyIp = proxyIp;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    @Override
    public String toString() {
        // Renders all five fields in declaration order, with the string values in single quotes
        // and the number bare.
        return "ConfigData{" +
                "msg='" + msg + '\'' +
                ", proxyPort='" + proxyPort + '\'' +
                ", code=" + code +
                ", proxyIp='" + proxyIp + '\'' +
                ", ip='" + ip + '\'' +
                '}';
    }
}
