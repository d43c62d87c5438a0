package art.client.gost.components.accessprofiles.invokes;

/**
 * A remote method that an access profile can grant. Its toString is the method name that the
 * server dispatches on.
 */
public interface IReflectionMethod {
}
