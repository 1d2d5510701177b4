package platform.core.content;

/**
 * Where the product's content comes from; the product registers its source under it.
 */
public interface ContentSource {
}
