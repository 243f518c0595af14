package unnamed;

public class Logger extends Logger2 {
}
