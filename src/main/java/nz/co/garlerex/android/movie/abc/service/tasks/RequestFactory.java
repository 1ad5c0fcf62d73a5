package nz.co.garlerex.android.movie.abc.service.tasks;

import java.lang.reflect.Field;

import nz.co.garlerex.android.movie.abc.dataprovider.settings.ConnectivitySettings;

/**
 * Creates a ticketing or loyalty request with the client identity every request carries
 * (OptionalClientId and OptionalClientClass, where the request has them).
 */
public final class RequestFactory {

    private RequestFactory() {
    }

    /**
     * The class needs a public no-argument constructor; any reflective failure comes back as
     * IllegalArgumentException.
     */
    public static <T> T create(Class<T> requestClass, ConnectivitySettings settings) {
        try {
            T request = requestClass.newInstance();
            setIfPresent(request, "OptionalClientId", settings.getClientId());
            setIfPresent(request, "OptionalClientClass", settings.getClientClass());
            return request;
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("Cannot create " + requestClass.getName(), e);
        }
    }

    private static void setIfPresent(Object request, String name, String value) throws IllegalAccessException {
        try {
            // getField finds only public fields, inherited ones included; a non-public field of
            // that name counts as absent.
            Field field = request.getClass().getField(name);
            field.set(request, value);
        } catch (NoSuchFieldException e) {
            // this request does not carry that part of the identity
        }
    }
}
