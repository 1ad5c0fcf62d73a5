package nz.co.garlerex.android.framework.service.responses;

import unnamed.ResultCode;

/**
 * The answer to adding member activities.
 */
public class AddMemberActivityResponse {
    /**
     * The code is in ResponseCode, not Result, so this type is not an IResponse.
     */
    public ResultCode ResponseCode;
}
