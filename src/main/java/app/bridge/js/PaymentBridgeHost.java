package app.bridge.js;

/**
 * The host of a {@link JsPaymentBridge}
 */
public interface PaymentBridgeHost { }
