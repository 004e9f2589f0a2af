package core.base;

public interface CoreMarker {
}
