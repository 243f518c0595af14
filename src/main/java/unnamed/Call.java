/*
 * A request paired with an execute that returns its response or throws IOException.
 */
package unnamed;

import java.io.IOException;

public interface Call {
    Request request();

    Response execute() throws IOException;
}
