package nz.co.garlerex.android.framework.service.responses;

import unnamed.ResultCode;

/**
 * A server answer that carries a result code.
 */
public interface IResponse {
    /**
     * Lets code read the result of any answer type without knowing which type it is.
     */
    ResultCode getResult();
}
