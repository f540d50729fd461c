package com.pelsarix.sdk;

/**
 * A question whose answer is being sent from its row.
 */
interface StateMessage {

    State getState();

    void setState(State state);

    enum State {
        NORMAL, LOADING, ERROR
    }
}
