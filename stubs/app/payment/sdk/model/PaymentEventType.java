// Replacement for the Cashfree SDK's payment statuses and the events of its event log.
package app.payment.sdk.model;

public class PaymentEventType {
    public enum PaymentStatus {
        SUCCESS,
        FAILED,
        CANCELLED,
        PENDING,
        INCOMPLETE
    }

    public enum PaymentEvent {
        SUCCESS,
        FAILED,
        CANCELLED,
        PENDING,
        INCOMPLETE,
        NAV_BACK_EXIT
    }
}
