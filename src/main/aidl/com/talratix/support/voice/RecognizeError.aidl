// 识别错误，Java 类见 src/main/java/com/talratix/support/voice/RecognizeError.java
package com.talratix.support.voice;

parcelable RecognizeError;
