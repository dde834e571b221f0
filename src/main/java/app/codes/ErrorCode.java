/*
 * Declares a serializable contract for anything that can report an integer code.
 */
package app.codes;

import java.io.Serializable;

public interface ErrorCode extends Serializable {
    int code();
}
