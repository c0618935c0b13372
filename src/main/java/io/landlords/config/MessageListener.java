package io.landlords.config;

/**
 * Receives the messages that the managers' callbacks send to a screen registered under a name.
 */
public interface MessageListener {
    /**
     * values may be null; its length and meaning depend on type.
     */
    void onMessage(String type, String[] values);
}
