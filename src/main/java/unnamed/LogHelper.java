package unnamed;

public class LogHelper extends Logger2 {
}
