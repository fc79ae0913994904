/*
 * Event carrying a type and code, defaulting to an empty string and -100.
 */
package com.landavio.app.basemodule.base;

public class BaseEvent {
    public String type="";
    public int code=-100;
}
