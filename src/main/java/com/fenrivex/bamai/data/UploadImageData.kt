package com.fenrivex.bamai.data

/**
 * 图片上传结果
 */
class UploadImageData {
    // 图片地址
    var src: String = ""
}
