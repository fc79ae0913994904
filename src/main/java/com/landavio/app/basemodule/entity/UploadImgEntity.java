package com.landavio.app.basemodule.entity;

import com.landavio.app.basemodule.base.BaseEntity;
import com.google.gson.annotations.SerializedName;

/**
 * 图片上传实体类
 */
public class UploadImgEntity extends BaseEntity {

    /**
     * fileName1 ~ fileName5 : 上传后的文件路径，统一解析到 fileName1
     */
    @SerializedName(value = "fileName1", alternate = {"fileName2", "fileName3", "fileName4", "fileName5"})
    public String fileName1;
}
