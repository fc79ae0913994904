/*
 * Empty holder class that declares no constants or other members.
 */
package com.landavio.app.mainmodule.constant;

public class DWSConstant {
}
