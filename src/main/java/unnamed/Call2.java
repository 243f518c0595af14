package unnamed;

import java.io.IOException;

public interface Call2 {
    Request2 request();

    Response2 execute() throws IOException;
}
