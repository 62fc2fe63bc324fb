package com.landavik.network;

import javax.annotation.Nullable;

/**
 * The outcome of one API call: the result of a successful reply, or the error type, warning and
 * error body of a failed one.
 */
public class ApiResponse<T> {

    /**
     * A successful response has only a result; a failed one has no result but the error fields.
     */
    private final boolean successful;
    @Nullable private final T result;
    @Nullable private final String errorData;
    @Nullable private final ApiError.ErrorType errorType;
    @Nullable private final ApiError.WarningType warningType;

    private ApiResponse(boolean successful, @Nullable T result, @Nullable String errorData,
                        @Nullable ApiError.ErrorType errorType, @Nullable ApiError.WarningType warningType) {
        this.successful = successful;
        this.result = result;
        this.errorData = errorData;
        this.errorType = errorType;
        this.warningType = warningType;
    }

    /**
     * A successful reply may carry a null result.
     */
    public static <T> ApiResponse<T> successful(@Nullable T result) {
        return new ApiResponse<>(true, result, null, null, null);
    }

    /**
     * errorType is not marked nullable here, but a null one still reaches getErrorMessage.
     */
    public static <T> ApiResponse<T> failed(@Nullable String errorData, ApiError.ErrorType errorType,
                                            @Nullable ApiError.WarningType warningType) {
        return new ApiResponse<>(false, null, errorData, errorType, warningType);
    }

    public boolean isSuccessful() {
        return successful;
    }

    @Nullable
    public T getResult() {
        return result;
    }

    @Nullable
    public ApiError.ErrorType getErrorType() {
        return errorType;
    }

    @Nullable
    public ApiError.WarningType getWarningType() {
        return warningType;
    }

    /**
     * The error body as the server sent it.
     */
    @Nullable
    public String getErrorData() {
        return errorData;
    }

    /**
     * The error type, the warning when there is one, and the error body, for exception messages.
     */
    public String getErrorMessage() {
        // String.valueOf gives "null" for a missing error type instead of throwing.
        StringBuilder message = new StringBuilder(String.valueOf(errorType));
        if (warningType != null) {
            message.append(" (").append(warningType).append(')');
        }
        // An empty body adds nothing: type T and warning W read "T (W)", with body B "T (W): B".
        if (errorData != null && !errorData.isEmpty()) {
            message.append(": ").append(errorData);
        }
        return message.toString();
    }
}
