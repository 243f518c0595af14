package unnamed;

public class Logger3 extends Logger2 {
}
