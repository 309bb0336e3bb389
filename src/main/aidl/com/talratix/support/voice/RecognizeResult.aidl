// 识别结果，Java 类见 src/main/java/com/talratix/support/voice/RecognizeResult.java
package com.talratix.support.voice;

parcelable RecognizeResult;
