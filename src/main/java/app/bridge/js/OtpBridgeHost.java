package app.bridge.js;

/**
 * The host of an {@link OtpJsBridge}
 */
public interface OtpBridgeHost { }
