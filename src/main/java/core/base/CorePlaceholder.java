package core.base;

public class CorePlaceholder {
}
