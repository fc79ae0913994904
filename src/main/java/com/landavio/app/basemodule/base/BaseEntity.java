/*
 * Empty base type that makes every subclass Serializable.
 */
package com.landavio.app.basemodule.base;

import java.io.Serializable;

public class BaseEntity implements Serializable{
}
