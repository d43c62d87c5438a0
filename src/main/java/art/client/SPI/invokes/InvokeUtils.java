package art.client.SPI.invokes;

import art.client.gost.Gost;
import art.client.gost.components.accessprofiles.invokes.IReflectionMethod;
import art.client.invokes.Invokes;
import art.library.interop.InteropParameter;
import art.library.interop.InteropParameters;
import art.library.interop.InteropResponse;
import art.library.model.devices.Device;

import java.util.Objects;
import java.util.Optional;
import java.util.stream.Stream;

/**
 * Contract for a remote operation. getResponse sends getRoute() and getMethod(), both as text, to
 * a Device.
 */
public interface InvokeUtils {

    enum ROUTE {
        ART("art"),
        GET("get");

        private final String route;

        ROUTE(String route) {
            this.route = route;
        }

        @Override
        public String toString() {
            return route;
        }
    }

    enum METHOD implements IReflectionMethod {
        LIST_MAPS("listMaps"),
        GET_MAP("getMap"),
        DELETE_MAP("deleteMap"),
        /**
         * GET_DEVICE_WHEN and GET_DEVICE_NEXT both send "getDevices", so the remote side cannot
         * tell them apart.
         */
        GET_DEVICE_WHEN("getDevices"),
        GET_DEVICE_NEXT("getDevices");

        private final String methodName;

        METHOD(String method) {
            this.methodName = method;
        }

        @Override
        public String toString() {
            return methodName;
        }

    }

    ROUTE getRoute();

    IReflectionMethod getMethod();

    default InteropParameter getInteropIdentifier(Object obj) {
        // A null obj throws NullPointerException here.
        return new InteropParameter("identifier", obj.toString());
    }

    default <T> Optional<T> getValue(Device device, Object bodyContent, InteropParameter... parameters) throws Exception {
        // Optional.of makes a null payload throw NullPointerException, so this never returns an
        // empty Optional.
        return Optional.of(getResponse(device, bodyContent, parameters).get().getResponse());
    }

    default <T> Optional<T> getValue(Device device, InteropParameter... parameters) throws Exception {
        return getValue(device,null,parameters );
    }

    default Optional<InteropResponse> getResponse(Device device, Object bodyContent, InteropParameter... parameters) throws Exception {
        // The method name comes from toString, so implementations must return the remote method
        // name there.
        final InteropParameters interopParameters = Invokes.getParameters("unknown", this.getMethod().toString());

        // Null entries are dropped and the rest keep their order.
        Stream.of(parameters)
                .filter(Objects::nonNull)
                .forEach(interopParameters::addParameter);
        if (bodyContent != null) {
            interopParameters.addBodycontent(bodyContent);
        }

        // Every operation uses the same 15000 timeout. A null result from invoke throws instead of
        // giving an empty Optional.
        return Optional.of(device.invoke(this.getRoute().toString(), interopParameters, 15000, Gost.isConnectionExternal));
    }

    default Optional<InteropResponse> getResponse(Device device, InteropParameter... parameters) throws Exception {
        return getResponse(device, null, parameters);
    }

    static InteropParameters getInteropParameters(String operation) {
        return Gost.getConfiguration().getSessionParameters(operation);
    }

}
