/*
 * Turns a finished response into a new promise: resolved with that same response when its result
 * code is OK, otherwise rejected with FailedBadData, so fail callbacks further down see bad data.
 */
package nz.co.garlerex.android.movie.abc.utils;

import nz.co.garlerex.android.framework.service.responses.IResponse;
import nz.co.garlerex.android.movie.abc.service.tasks.TaskSuccessState;

import org.jdeferred.DonePipe;
import org.jdeferred.Promise;

import unnamed.ResultCode;

final class ResponseDonePipe implements DonePipe<IResponse, Object, Object, Object> {
    @Override
    public Promise pipeDone(IResponse result) {
        return result.getResult() == ResultCode.OK ? Promises.resolve(result) :
                Promises.reject(TaskSuccessState.FailedBadData);
    }
}
