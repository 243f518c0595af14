package unnamed;

public abstract class InstanceBase {
    public abstract ConfigOptions getConfig();
}
