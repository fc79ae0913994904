/*
 * Generic envelope for a server reply: a status, a code and a message, plus a typed data payload.
 */
package com.landavio.app.basemodule.net.response;

public class HttpResponse<T> {

    /**
     * Stays -1 when the reply does not set it.
     */
    public int status = -1;
    public String code;
    public String message;
    public T data;
    
}
