package com.telmerel.sixjfkd.entity

import com.doris.media.picker.model.MediaModel

/**
 * 反馈图片：isAdd 为 true 时是列表末尾的“添加图片”项，否则为已选的图片
 */
class FeedbackImgModel(var mediaModel: MediaModel, var isAdd: Boolean)
