package com.landavio.app.basemodule.entity;

import com.landavio.app.basemodule.base.BaseEntity;

/**
 * The code and message of an answer that carries no data.
 */
public class CodeEntity extends BaseEntity {

    private String code;
    private String message;

    public CodeEntity(String code, String message) {
        this.code = code;
        this.message = message;
    }

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
