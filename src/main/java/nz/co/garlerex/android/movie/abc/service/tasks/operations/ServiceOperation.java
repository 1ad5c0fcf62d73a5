package nz.co.garlerex.android.movie.abc.service.tasks.operations;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.lang.reflect.ParameterizedType;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import nz.co.garlerex.android.movie.abc.VistaApplication;
import nz.co.garlerex.android.movie.abc.service.tasks.TaskSuccessState;

import org.jdeferred.Deferred;
import org.jdeferred.Promise;
import org.jdeferred.impl.DeferredObject;

import unnamed.ResultCode;

/**
 * One asynchronous call to the cinema's services. Operations run one after another through
 * runInOrder, each seeing the results of those before it.
 */
public abstract class ServiceOperation {

    public interface OperationCompletionListener {
        void onOperationComplete(OperationResult result);

        void onOperationFailure(TaskSuccessState state, OperationResult result);

        /**
         * For failures with nothing to report, the result is null.
         */
        default void onOperationFailure(TaskSuccessState state) {
            onOperationFailure(state, null);
        }
    }

    /**
     * What an operation ended with: a result code, data for the operations after it, or both.
     */
    public static class OperationResult {
        public final ServiceOperation operation;
        public final ResultCode resultCode;
        private final Object data;

        public OperationResult(ServiceOperation operation) {
            this(operation, null, null);
        }

        public OperationResult(ServiceOperation operation, ResultCode resultCode) {
            this(operation, resultCode, null);
        }

        public OperationResult(ServiceOperation operation, Object data) {
            this(operation, null, data);
        }

        public OperationResult(ServiceOperation operation, ResultCode resultCode, Object data) {
            this.operation = operation;
            this.resultCode = resultCode;
            this.data = data;
        }

        public Object getData() {
            return data;
        }
    }

    private final VistaApplication mVistaApplication;

    public ServiceOperation(VistaApplication vistaApplication) {
        mVistaApplication = vistaApplication;
    }

    public VistaApplication getVistaApplication() {
        return mVistaApplication;
    }

    public abstract void executeAsync(OperationCompletionListener listener, List<OperationResult> previousResults);

    /**
     * Reports a Volley failure to the listener, with the error as the result's data.
     */
    protected Response.ErrorListener getErrorListener(final OperationCompletionListener listener) {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                listener.onOperationFailure(TaskSuccessState.from(error), new OperationResult(ServiceOperation.this, error));
            }
        };
    }

    /**
     * The class given as the index-th type argument by the concrete operation's superclass.
     */
    @SuppressWarnings("unchecked")
    final <T> Class<T> getTypeArgument(int index) {
        // Only the direct superclass is read; if it is not parameterised with concrete classes,
        // the cast fails at run time.
        return (Class<T>) ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[index];
    }

    /**
     * Runs the operations in turn, handing each the results of those before it. Resolves with all
     * results, or rejects with the first failure; the operations after a failure do not run.
     */
    public static Promise<List<OperationResult>, TaskSuccessState, Void> runInOrder(List<? extends ServiceOperation> operations) {
        Deferred<List<OperationResult>, TaskSuccessState, Void> deferred = new DeferredObject<>();
        // An empty list resolves at once with an empty result list.
        runNext(operations.iterator(), new ArrayList<OperationResult>(), deferred);
        return deferred.promise();
    }

    private static void runNext(final Iterator<? extends ServiceOperation> operations, final List<OperationResult> results,
                                final Deferred<List<OperationResult>, TaskSuccessState, Void> deferred) {
        if (!operations.hasNext()) {
            deferred.resolve(results);
            return;
        }
        // Each operation gets its own copy of the results so far, so changing it cannot alter the
        // shared list.
        operations.next().executeAsync(new OperationCompletionListener() {
            @Override
            public void onOperationComplete(OperationResult result) {
                // Results are added in run order, so index i holds the i-th operation's result.
                results.add(result);
                runNext(operations, results, deferred);
            }

            @Override
            public void onOperationFailure(TaskSuccessState state, OperationResult result) {
                // Only the state is passed on; the failing result and those gathered before it are
                // dropped.
                deferred.reject(state);
            }
        }, new ArrayList<>(results));
    }
}
