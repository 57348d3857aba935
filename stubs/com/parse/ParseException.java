// Stand-in for the Parse Android SDK's ParseException: an error with the parse-server's numeric code.
package com.parse;

public class ParseException extends Exception {
    public static final int OTHER_CAUSE = -1;
    public static final int INTERNAL_SERVER_ERROR = 1;
    public static final int CONNECTION_FAILED = 100;
    public static final int OBJECT_NOT_FOUND = 101;
    public static final int INVALID_QUERY = 102;
    public static final int MISSING_OBJECT_ID = 104;
    public static final int INVALID_JSON = 107;
    public static final int OPERATION_FORBIDDEN = 119;
    public static final int TIMEOUT = 124;
    public static final int INVALID_EMAIL_ADDRESS = 125;
    public static final int SCRIPT_ERROR = 141;
    public static final int VALIDATION_ERROR = 142;
    public static final int USERNAME_MISSING = 200;
    public static final int PASSWORD_MISSING = 201;
    public static final int USERNAME_TAKEN = 202;
    public static final int EMAIL_TAKEN = 203;
    public static final int EMAIL_MISSING = 204;
    public static final int EMAIL_NOT_FOUND = 205;
    public static final int INVALID_SESSION_TOKEN = 209;

    /** The server's error code (public: the app's files read it directly). */
    public final int code;

    public ParseException(int code, String message) {
        super(message);
        this.code = code;
    }

    public ParseException(int code, String message, Throwable cause) {
        super(message, cause);
        this.code = code;
    }

    public ParseException(Throwable cause) {
        super(cause);
        this.code = OTHER_CAUSE;
    }

    public int getCode() {
        return code;
    }

    /** Any failure as a ParseException: kept if it already is one, else wrapped with OTHER_CAUSE. */
    static ParseException wrap(Exception error) {
        if (error == null || error instanceof ParseException) {
            return (ParseException) error;
        }
        if (error.getCause() instanceof ParseException) {
            return (ParseException) error.getCause();
        }
        return new ParseException(OTHER_CAUSE, String.valueOf(error.getMessage()), error);
    }
}
