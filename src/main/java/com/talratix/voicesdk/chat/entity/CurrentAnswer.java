package com.talratix.voicesdk.chat.entity;

/**
 *
 * Description :单条语音结果数据
 *
 */
public class CurrentAnswer extends StormoraiAnswer<AnswerData<InfoData>>{
}
