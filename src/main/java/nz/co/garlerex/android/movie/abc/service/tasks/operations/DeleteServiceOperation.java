/*
 * Base class for operations that send an HTTP DELETE with a JSON body and map the reply onto the
 * operation listener. Subclasses supply the URL and request object and may override isBadData,
 * which by default accepts every response. executeAsync is final: it serializes the request and
 * sends it through HttpDeleteWithBodyHelper with a client from HttpClientFactory. The reply body
 * is deserialized into the response type taken from the subclass's generic arguments. Status 200
 * with acceptable data completes, 200 with bad data fails as FailedBadData, and any other status
 * fails as FailedServerError.
 */
package nz.co.garlerex.android.movie.abc.service.tasks.operations;

import java.lang.reflect.ParameterizedType;
import java.net.URI;
import java.util.List;

import nz.co.garlerex.android.movie.abc.service.tasks.TaskSuccessState;
import nz.co.garlerex.android.movie.abc.VistaApplication;

import unnamed.HttpClientFactory;
import unnamed.JsonDeserializer;
import unnamed.JsonSerializer;

public abstract class DeleteServiceOperation<TRequest, TResponse> extends ServiceOperation {

    public DeleteServiceOperation(VistaApplication vistaApplication) {
        super(vistaApplication);
    }

    // Resolves TResponse from the concrete subclass's generic superclass
    final Class<TResponse> getResponseClass() {
        // The cast works only when the runtime class directly extends DeleteServiceOperation with
        // concrete type arguments; index 1 is TResponse because TRequest comes first.
        ParameterizedType superclass = (ParameterizedType) getClass().getGenericSuperclass();
        return (Class<TResponse>) superclass.getActualTypeArguments()[1];
    }

    protected abstract String getUrl();

    protected abstract TRequest getRequest();

    protected boolean isBadData(TResponse response) {
        return false;
    }

    protected String getRequestBodyJson() {
        return JsonSerializer.serialize(getRequest());
    }

    @Override
    public final void executeAsync(final OperationCompletionListener listener, List<OperationResult> previousResults) {
        String requestBodyJson = getRequestBodyJson();
        HttpDeleteWithBodyHelper.DeleteListener deleteListener = new HttpDeleteWithBodyHelper.DeleteListener() {
            @Override
            public void deleteResponse(int statusCode, String body, URI target, Object attachment) {
                try {
                    // Deserialization runs before the status check, so a non-200 reply with an
                    // unparsable body lands in the catch branch as FailedBadData instead of
                    // FailedServerError.
                    TResponse response = JsonDeserializer.deserialize(body, getResponseClass());

                    if (statusCode == 200) {
                        if (!isBadData(response)) {
                            listener.onOperationComplete(new OperationResult(DeleteServiceOperation.this));
                        } else {
                            listener.onOperationFailure(TaskSuccessState.FailedBadData, new OperationResult(DeleteServiceOperation.this));
                        }
                    } else {
                        listener.onOperationFailure(TaskSuccessState.FailedServerError, new OperationResult(DeleteServiceOperation.this));
                    }
                } catch (Exception e) {
                    // Unlike the other failure branches, this one passes no OperationResult to the
                    // listener.
                    listener.onOperationFailure(TaskSuccessState.FailedBadData);
                }
            }
        };

        HttpDeleteWithBodyHelper.deleteAsync(HttpClientFactory.create(this.getVistaApplication()), URI.create(getUrl()), HttpDeleteWithBodyHelper.getJsonRequestHeaders(), requestBodyJson, null, deleteListener);
    }
}
