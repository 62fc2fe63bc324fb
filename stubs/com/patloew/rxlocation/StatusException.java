// Stand-in for com.patloew.rxlocation.StatusException (rxlocation 1.0.5): a failed result.
package com.patloew.rxlocation;

import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;

public class StatusException extends RuntimeException {

    private final Result result;

    public StatusException(Result result) {
        super(result.getStatus().toString());
        this.result = result;
    }

    public Status getStatus() {
        return result.getStatus();
    }
}
