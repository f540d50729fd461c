/*
 * An unchecked exception that wraps a cause and keeps the DSN string that failed, readable through
 * dsn().
 */
package com.pelsarix.sdk;

public final class InvalidDsnException extends RuntimeException {
    public static final long serialVersionUID = 412945154259913013L;

    public final String dsn;

    public InvalidDsnException(String dsn, Throwable cause) {
        super(cause);
        this.dsn = dsn;
    }

    public String dsn() {
        return dsn;
    }
}
