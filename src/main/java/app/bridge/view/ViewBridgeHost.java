/*
 * Empty marker interface; it declares no methods for its implementers to provide.
 */
package app.bridge.view;

public interface ViewBridgeHost { }
