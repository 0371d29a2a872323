package net.norvilia.exceptions;

/**
 * A job, or the service that runs it, failed; the message is the reason the window shows.
 */
public class MerchantpulseException extends Exception {

    public MerchantpulseException(String message) {
        super(message);
    }
}
