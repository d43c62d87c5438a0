package art.client.SPI.invokes;

import art.client.gost.components.accessprofiles.invokes.IReflectionMethod;
import art.library.interop.InteropParameter;
import art.library.model.devices.Device;
import art.library.model.transactions.gmao.pdi.accidentability.Accident;
import art.library.model.transactions.gmao.pdi.dictionary.Dictionary;
import art.library.model.transactions.gmao.pdi.payments.Customer;
import art.library.model.transactions.gmao.pdi.payments.Rate;
import art.library.model.transactions.gmao.pdi.traffic.Segment;

import java.util.Optional;

/**
 * Static wrappers for dictionary, segment, customer, rate and accident operations on a device.
 * Each throwing method either returns a present Optional or throws. Its NoException twin turns any
 * exception into an empty Optional.
 */
public class InvokesSPI {

    // Remote operations, each bound to its route and method name
    public enum INVOKE implements InvokeUtils {
        GET_DICTIONARY(ROUTE.ART, "getDictionary"),
        SET_DICTIONARY(ROUTE.ART, "setDictionary"),
        DELETE_DICTIONARY(ROUTE.ART, "deleteDictionary"),
        LIST_SEGMENTS(ROUTE.ART, "listSegments"),
        GET_SEGMENT(ROUTE.ART, "getSegment"),
        SET_SEGMENT(ROUTE.ART, "setSegment"),
        DELETE_SEGMENT(ROUTE.ART, "deleteSegment"),
        LIST_CUSTOMERS(ROUTE.ART, "listCustomers"),
        GET_CUSTOMER(ROUTE.ART, "getCustomer"),
        SET_CUSTOMER(ROUTE.ART, "setCustomer"),
        DELETE_CUSTOMER(ROUTE.ART, "deleteCustomer"),
        LIST_RATES(ROUTE.ART, "listRates"),
        GET_RATE(ROUTE.ART, "getRate"),
        SET_RATE(ROUTE.ART, "setRate"),
        DELETE_RATE(ROUTE.ART, "deleteRate"),
        LIST_ACCIDENTS(ROUTE.ART, "listAccidents"),
        GET_ACCIDENT(ROUTE.ART, "getAccident"),
        SET_ACCIDENT(ROUTE.ART, "setAccident"),
        DELETE_ACCIDENT(ROUTE.ART, "deleteAccident");
        
        private final ROUTE route;
        private final IReflectionMethod method;

        /**
         * Every constant uses ROUTE.ART, and the string is the method name sent to the device.
         */
        INVOKE(ROUTE route, String method) {
            this.route = route;
            // Only toString is overridden because getResponse sends getMethod().toString() as the
            // remote method name.
            this.method = new IReflectionMethod() {
                @Override
                public String toString() {
                    return method;
                }
            };
        }

        @Override
        public ROUTE getRoute() {
            return route;
        }

        @Override
        public IReflectionMethod getMethod() {
            return method;
        }
    }

    //---------------- Diccionarios-----------------
    public static Optional<Dictionary> getDictionary(Device device, String name) throws Exception {
        // String.valueOf turns a null name into the text "null", so a null name is sent as that
        // literal rather than left out.
        return INVOKE.GET_DICTIONARY.getValue(device, new InteropParameter("name", String.valueOf(name)));
    }

    public static Optional<Boolean> setDictionary(Device device, Dictionary dictionary) throws Exception {
        // A Dictionary is passed where no InteropParameter is expected, so it binds to the
        // bodyContent overload and goes as the request body with no parameters. A null dictionary
        // sends no body at all.
        return INVOKE.SET_DICTIONARY.getValue(device, dictionary);
    }

    public static Optional<Boolean> deleteDictionary(Device device, String name) throws Exception {
        return INVOKE.DELETE_DICTIONARY.getValue(device, new InteropParameter("name", String.valueOf(name)));
    }

    //-----------------Segmentos-------------------
    public static Optional<Segment[]> listSegments(Device device) throws Exception {

        // No parameters are sent, and the whole list comes back as one array payload.
        return INVOKE.LIST_SEGMENTS.getValue(device);
    }

    public static Optional<Segment> getSegment(Device device, int number) throws Exception {

        // The number is sent as decimal text, so 42 becomes "42".
        return INVOKE.GET_SEGMENT.getValue(device, new InteropParameter("number", String.valueOf(number)));
    }

    public static Optional<Boolean> setSegment(Device device, Segment segment) throws Exception {
        // The segment goes as the request body, the same way as in setDictionary.
        return INVOKE.SET_SEGMENT.getValue(device, segment);
    }

    public static Optional<Boolean> deleteSegment(Device device, int number) throws Exception {
        return INVOKE.DELETE_SEGMENT.getValue(device, new InteropParameter("number", String.valueOf(number)));
    }

    //-----------------Clientes-------------------
    public static Optional<Customer[]> listCustomers(Device device) throws Exception {

        return INVOKE.LIST_CUSTOMERS.getValue(device);
    }

    public static Optional<Customer> getCustomer(Device device, int number) throws Exception {

        return INVOKE.GET_CUSTOMER.getValue(device, new InteropParameter("number", String.valueOf(number)));
    }

    public static Optional<Boolean> setCustomer(Device device, Customer customer) throws Exception {
        // The customer goes as the request body, the same way as in setDictionary.
        return INVOKE.SET_CUSTOMER.getValue(device, customer);
    }

    public static Optional<Boolean> deleteCustomer(Device device, int number) throws Exception {
        return INVOKE.DELETE_CUSTOMER.getValue(device, new InteropParameter("number", String.valueOf(number)));
    }

    //-----------------Tarifas-------------------
    public static Optional<Rate[]> listRates(Device device) throws Exception {

        return INVOKE.LIST_RATES.getValue(device);
    }

    public static Optional<Rate> getRate(Device device, int number) throws Exception {

        return INVOKE.GET_RATE.getValue(device, new InteropParameter("number", String.valueOf(number)));
    }

    public static Optional<Boolean> setRate(Device device, Rate rate) throws Exception {
        // The rate goes as the request body, the same way as in setDictionary.
        return INVOKE.SET_RATE.getValue(device, rate);
    }

    public static Optional<Boolean> deleteRate(Device device, int number) throws Exception {
        return INVOKE.DELETE_RATE.getValue(device, new InteropParameter("number", String.valueOf(number)));
    }

    //-----------------Siniestros-------------------
    public static Optional<Accident[]> listAccidents(Device device) throws Exception {

        return INVOKE.LIST_ACCIDENTS.getValue(device);
    }

    public static Optional<Accident> getAccident(Device device, long number) throws Exception {

        // Accident numbers are long, so values past the int range are sent as text too, e.g.
        // 3000000000 becomes "3000000000".
        return INVOKE.GET_ACCIDENT.getValue(device, new InteropParameter("number", String.valueOf(number)));
    }

    public static Optional<Boolean> setAccident(Device device, Accident accident) throws Exception {
        // The accident goes as the request body, the same way as in setDictionary.
        return INVOKE.SET_ACCIDENT.getValue(device, accident);
    }

    public static Optional<Boolean> deleteAccident(Device device, long number) throws Exception {
        return INVOKE.DELETE_ACCIDENT.getValue(device, new InteropParameter("number", String.valueOf(number)));
    }

    //------------------------- NoException  -------------------
        public static Optional<Dictionary> getDictionaryNoException(Device device, String name) {
            // Any exception becomes Optional.empty(), including a failed device call or a null
            // payload. getDictionary never returns empty, so an empty result here only ever means
            // an exception was caught.
            try {
                return getDictionary(device, name);
            } catch (Exception e) {
                return Optional.empty();
            }
        }
    
        public static Optional<Boolean> setDictionaryNoException(Device device, Dictionary dictionary) {
            try {
                return setDictionary(device, dictionary);
            } catch (Exception e) {
                return Optional.empty();
            }
        }
    
        public static Optional<Boolean> deleteDictionaryNoException(Device device, String name) {
            try {
                return deleteDictionary(device, name);
            } catch (Exception e) {
                return Optional.empty();
            }
        }
    
        /**
         * An empty result only ever means listSegments threw. An empty remote list still comes
         * back as a present array.
         */
        public static Optional<Segment[]> listSegmentsNoException(Device device) {
            try {
                return listSegments(device);
            } catch (Exception e) {
                return Optional.empty();
            }
        }
    
        public static Optional<Segment> getSegmentNoException(Device device, int number) {
            // An empty result cannot be told apart from any other failure, such as an unknown
            // number or a failed call.
            try {
                return getSegment(device,number);
            } catch (Exception e) {
                return Optional.empty();
            }
        }
    
        public static Optional<Boolean> setSegmentNoException(Device device, Segment segment) {
            try {
                return setSegment(device, segment);
            } catch (Exception e) {
                return Optional.empty();
            }
        }
        public static Optional<Boolean> deleteSegmentNoException(Device device, int number) {
            try {
                return deleteSegment(device,number);
            } catch (Exception e) {
                return Optional.empty();
            }
        }
    
        public static Optional<Customer[]> listCustomersNoException(Device device) {
            try {
                return listCustomers(device);
            } catch (Exception e) {
                return Optional.empty();
            }
        }
    
        public static Optional<Customer> getCustomerNoException(Device device, int number) {
            try {
                return getCustomer(device,number);
            } catch (Exception e) {
                return Optional.empty();
            }
        }
    
        public static Optional<Boolean> setCustomerNoException(Device device, Customer customer) {
            try {
                return setCustomer(device, customer);
            } catch (Exception e) {
                return Optional.empty();
            }
        }
        public static Optional<Boolean> deleteCustomerNoException(Device device, int number) {
            try {
                return deleteCustomer(device,number);
            } catch (Exception e) {
                return Optional.empty();
            }
        }
    
        public static Optional<Rate[]> listRatesNoException(Device device) {
            try {
                return listRates(device);
            } catch (Exception e) {
                return Optional.empty();
            }
        }
    
        public static Optional<Rate> getRateNoException(Device device, int number) {
            try {
                return getRate(device,number);
            } catch (Exception e) {
                return Optional.empty();
            }
        }
    
        public static Optional<Boolean> setRateNoException(Device device, Rate rate) {
            try {
                return setRate(device, rate);
            } catch (Exception e) {
                return Optional.empty();
            }
        }
        public static Optional<Boolean> deleteRateNoException(Device device, int number) {
            try {
                return deleteRate(device,number);
            } catch (Exception e) {
                return Optional.empty();
            }
        }
    
        public static Optional<Accident[]> listAccidentsNoException(Device device) {
            try {
                return listAccidents(device);
            } catch (Exception e) {
                return Optional.empty();
            }
        }
    
        public static Optional<Accident> getAccidentNoException(Device device, long number) {
            try {
                return getAccident(device,number);
            } catch (Exception e) {
                return Optional.empty();
            }
        }
    
        public static Optional<Boolean> setAccidentNoException(Device device, Accident accident) {
            try {
                return setAccident(device, accident);
            } catch (Exception e) {
                return Optional.empty();
            }
        }
    
        public static Optional<Boolean> deleteAccidentNoException(Device device, long number) {
            try {
                return deleteAccident(device,number);
            } catch (Exception e) {
                return Optional.empty();
            }
        }
    
}
