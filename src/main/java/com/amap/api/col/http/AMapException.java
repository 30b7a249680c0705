/*
 * Checked exception for failed map-library requests; AbstractRequest wraps I/O failures in it, and
 * HttpStatusException extends it for non-2xx replies.
 */
package com.amap.api.col.http;

/**
 * 地图库请求失败（网络、读写或服务端错误）
 */
public class AMapException extends Exception {

    public AMapException(String message) {
        super(message);
    }

    public AMapException(String message, Throwable cause) {
        super(message, cause);
    }
}
