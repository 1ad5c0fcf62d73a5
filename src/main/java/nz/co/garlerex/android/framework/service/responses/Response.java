package nz.co.garlerex.android.framework.service.responses;

import unnamed.ResultCode;

/**
 * A server answer with only a result code.
 */
public class Response implements IResponse {
    /**
     * getResult returns this field as it is, null included.
     */
    public ResultCode Result;

    @Override
    public ResultCode getResult() {
        return Result;
    }
}
