package com.talratix.voicesdk.chat.entity;

import java.util.List;

/**
 *
 * Description :多条语音数据结果，例如天气
 *
 */
public class CurrentListAnswer extends StormoraiAnswer<AnswerData<List<InfoData>>>{
}
