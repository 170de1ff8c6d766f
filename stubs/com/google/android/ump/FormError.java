/*
 * Stand-in for Google UMP's FormError: why a consent update or form failed (error code and
 * message). This stand-in never fails, so nothing here creates one.
 */
package com.google.android.ump;

public class FormError {
    private final int errorCode;
    private final String message;

    public FormError(int errorCode, String message) {
        this.errorCode = errorCode;
        this.message = message;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public interface ErrorCode {
        int INTERNET_ERROR = 2;
        int TIME_OUT = 4;
    }
}
