package com.talratix.support.voice;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 识别错误（跨进程传给 IRecognizerSpeechState.onRecognizerError）：错误来源类型、错误码、描述。
 */
public class RecognizeError implements Parcelable {
    public static final int TYPE_AIUI = 1;

    private int type;
    private int errorCode;
    private String errorDescription;

    public RecognizeError(int type, int errorCode, String errorDescription) {
        this.type = type;
        this.errorCode = errorCode;
        this.errorDescription = errorDescription;
    }

    protected RecognizeError(Parcel in) {
        type = in.readInt();
        errorCode = in.readInt();
        errorDescription = in.readString();
    }

    /** AIUI / 讯飞引擎的错误 */
    public static RecognizeError getAiuiTypeError(int errorCode, String errorDescription) {
        return new RecognizeError(TYPE_AIUI, errorCode, errorDescription);
    }

    public int getType() {
        return type;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorDescription() {
        return errorDescription;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(type);
        dest.writeInt(errorCode);
        dest.writeString(errorDescription);
    }

    public void readFromParcel(Parcel in) {
        type = in.readInt();
        errorCode = in.readInt();
        errorDescription = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<RecognizeError> CREATOR = new Creator<RecognizeError>() {
        @Override
        public RecognizeError createFromParcel(Parcel in) {
            return new RecognizeError(in);
        }

        @Override
        public RecognizeError[] newArray(int size) {
            return new RecognizeError[size];
        }
    };

    @Override
    public String toString() {
        return "RecognizeError{type=" + type + ", errorCode=" + errorCode + ", errorDescription=" + errorDescription + "}";
    }
}
